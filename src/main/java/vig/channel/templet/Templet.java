/*
 * Holds a tid, name and relation as plain mutable state; tid is fixed once constructed, because
 * only name and relation have setters.
 */
package vig.channel.templet;

public class Templet {
    private String tid;
    private String name;
    private String relation;

    public static final String LOCATION = "/channel/templet/";

    /**
     * Leaves all three fields null, and tid stays null for good since no setter assigns it.
     */
    public Templet(){};
    // The first argument is accepted but not stored.
    public Templet(String source, String tid, String name, String relation) {
        this.tid = tid;
        this.name = name;
        this.relation = relation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTid() {

        return tid;
    }

    public String getName() {
        return name;
    }

    public String getRelation() {
        return relation;
    }
}
