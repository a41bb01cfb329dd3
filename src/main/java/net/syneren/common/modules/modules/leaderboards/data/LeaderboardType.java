/*
 * Value kinds for leaderboards; get matches aliases case-insensitively and falls back to DEFAULT
 * on null or unmatched input.
 */
package net.syneren.common.modules.modules.leaderboards.data;

public enum LeaderboardType {

    DEFAULT(null),

    ONLINE_TIME(new String[]{"time", "onlinetime"}),
    
    BALANCE(new String[]{"money", "balance"});

    public static final LeaderboardType[] CACHE;
    
    /**
     * Example: "Money" matches BALANCE's alias "money"; "coins" matches nothing and gives DEFAULT.
     */
    public static LeaderboardType get(String s) {
        if(s == null) return DEFAULT;
        for(LeaderboardType type : CACHE)
            if(type.aliases != null) for(String alias : type.aliases)
                if(s.equalsIgnoreCase(alias)) return type;
        return DEFAULT;
    }
    
    private String[] aliases;
    
    public String[] getAliases() { return aliases; }
   
    
    LeaderboardType(String[] aliases) { this.aliases = aliases; }
    
    static { CACHE = values(); }
}
