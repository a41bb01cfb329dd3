// Stand-in for a Sloth clan.
package net.raldenix.sloth.common.clans.clan;

public class CommonClan {

    private final long id;
    private final String tag;

    public CommonClan(long id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
