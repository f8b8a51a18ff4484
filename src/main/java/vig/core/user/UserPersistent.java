/*
 * Flat, all-string form of a user. role and mapUid are held as encoded strings. toPairs lays out
 * the fields as a two-row table, names over values, in a fixed order of 15 columns.
 * getPersistentAttribute and getPersistentValue return each row. arrayToUserPersistent reads a
 * value array back by position in that same order.
 */
package vig.core.user;

public class UserPersistent {
    public String sid;
    public String userid;
    public String cid;
    public String defaultCid;
    public String rootCid;
    public String rootUid;
    public String passwd;
    public String name;
    public String email;
    public String description;
    public String role;
    public String mapUid;
    public String disable;
    public String certificate;
    public String profile;

    /**
     * Builds new arrays on each call. Index i of row 0 names index i of row 1; for example, index
     * 10 is "role" and this.role.
     */
    public String[][] toPairs() {
        String[][] up = { { "sid", "userid", "cid",
                "defaultCid", "rootCid", "rootUid", "passwd",
                "name", "email", "description", "role",
                "mapUid", "disable", "certificate", "profile" },
                {
                        this.sid, this.userid, this.cid,
                        this.defaultCid, this.rootCid, this.rootUid, this.passwd,
                        this.name, this.email, this.description, this.role,
                        this.mapUid, this.disable, this.certificate, this.profile
                } };
        return up;
    }

    /**
     * Both getters rebuild the whole table and keep one row, so names and values always line up by
     * index.
     */
    public String[] getPersistentAttribute() {
        return toPairs()[0];
    }

    public String[] getPersistentValue() {
        return toPairs()[1];
    }

    /**
     * Reads nothing from this instance and returns a new object. Positions must match toPairs. An
     * array shorter than 15 throws ArrayIndexOutOfBoundsException, and extra elements are ignored.
     */
    public UserPersistent arrayToUserPersistent( String[] up ) {
        UserPersistent upObject = new UserPersistent();
        upObject.sid = up[0];
        upObject.userid = up[1];
        upObject.cid = up[2];
        upObject.defaultCid = up[3];
        upObject.rootCid = up[4];
        upObject.rootUid = up[5];
        upObject.passwd = up[6];
        upObject.name = up[7];
        upObject.email = up[8];
        upObject.description = up[9];
        upObject.role = up[10];
        upObject.mapUid = up[11];
        upObject.disable = up[12];
        upObject.certificate = up[13];
        upObject.profile = up[14];
        return upObject;
    }
}
