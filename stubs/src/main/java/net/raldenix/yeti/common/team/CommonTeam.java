// Stand-in for a Yeti team.
package net.raldenix.yeti.common.team;

public class CommonTeam {

    private final long id;
    private final String tag;

    public CommonTeam(long id, String tag) {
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
