/*
 * Moves user data between three shapes: the User object, the flat all-string UserPersistent, and
 * the session-side Uset. The arrays role and mapUid become single strings through
 * MetaDataEncode.encode1DArray and are restored with decode1DArray. Every other field is copied as
 * is.
 */
package vig.core.user;

import vig.core.sessioncontainer.Uset;
import vig.core.util.MetaDataEncode;

public class UserConstructor {
    /**
     * Field-for-field copy from the getters. Only role and mapUid are encoded into strings.
     */
    public static UserPersistent userToPersistent( User user ) {
        UserPersistent up = new UserPersistent();
        up.sid = user.getSid();
        up.userid = user.getUid();
        up.cid = user.getCid();
        up.defaultCid = user.getDefaultCid();
        up.rootCid = user.getRootCid();
        up.rootUid = user.getRootUid();
        up.passwd = user.getPasswd();
        up.name = user.getName();
        up.email = user.getEmail();
        up.description = user.getDescription();
        up.role = MetaDataEncode.encode1DArray( user.getRole() );
        up.mapUid = MetaDataEncode.encode1DArray( user.getMapUid() );
        up.disable = user.getDisable();
        up.certificate = user.getCertificate();
        up.profile = user.getProfile();
        return up;
    }

    /**
     * Order matters: setUid and setCid overwrite rootUid and rootCid, so setRootCid and setRootUid
     * run after them to restore the persisted root values.
     */
    public static User persistentToUser( UserPersistent up ) {
        User user = new User();
        user.setSid( up.sid );
        user.setUid( up.userid );
        user.setCid( up.cid );
        user.setDefaultCid( up.defaultCid );
        user.setRootCid( up.rootCid );
        user.setRootUid( up.rootUid );
        user.setPasswd( up.passwd );
        user.setName( up.name );
        user.setEmail( up.email );
        user.setDescription( up.description );
        user.setRole( MetaDataEncode.decode1DArray( up.role ) );
        user.setMapUid( MetaDataEncode.decode1DArray( up.mapUid ) );
        user.setDisable( up.disable );
        user.setCertificate( up.certificate );
        user.setProfile( up.profile );
        return user;
    }

    /**
     * A null user yields an empty Uset rather than null. Only sid, cid, rootCid, rootUid, uid and
     * role are carried over. role is the User's own array, so both objects share it.
     */
    public static Uset UserToUset( User user ) {
        Uset uset = new Uset();
        if ( user == null )
            return uset;

        uset.sid = user.getSid();
        uset.cid = user.getCid();
        uset.rootCid = user.getRootCid();
        uset.rootUid = user.getRootUid();
        uset.uid = user.getUid();
        uset.role = user.getRole();
        return uset;
    }

}
