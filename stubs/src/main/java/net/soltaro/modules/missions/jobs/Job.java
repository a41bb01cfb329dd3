// Stand-in for a job of the maker's missions module.
package net.soltaro.modules.missions.jobs;

public class Job {

    private final String internalName;
    private final String name;

    public Job(String internalName, String name) {
        this.internalName = internalName;
        this.name = name;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getName() {
        return name;
    }
}
