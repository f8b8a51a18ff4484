/*
 * Account record: ids, credentials, contact text, role and mapped-uid lists, and two lists of
 * attribute names (mustAttribute, mayAttribute). Plain getters and setters expose each field.
 * setUid and setCid also overwrite rootUid and rootCid, so callers set the roots afterwards if
 * they must differ. The array fields are edited with add methods, which append through
 * StringUtil.appendToDistinctArray, and delete methods, which remove through
 * StringUtil.cutFromArray; each replaces the field with the helper's result.
 */
package vig.core.user;

import java.util.ArrayList;

import vig.core.util.StringUtil;

public class User {


    /**
     * Every field starts null unless a constructor or setter assigns it.
     */
    private String sid;
    private String uid;
    private String cid;
    private String defaultCid;
    private String rootCid;
    private String rootUid;
    private String passwd;
    private String name;
    private String email;
    private String description;
    private String[] role;
    private String[] mapUid;
    private String disable;
    private String certificate;
    private String profile;

    /**
     * Default attribute-name lists. They use "userid" rather than uid, matching the field name in
     * UserPersistent.
     */
    private String[] mustAttribute = { "userid", "passwd", "cid", "defaultCid", "rootCid", "rootUid", "certificate" };
    private String[] mayAttribute = { "sid", "mapUid", "name", "email", "description", "role", "disable", "profile" };

    public User() {
    }

    /**
     * Replaces both attribute-name lists; all account fields stay null.
     */
    public User( String[] mustAttribute, String[] mayAttribute ) {
        this.mustAttribute = mustAttribute;
        this.mayAttribute = mayAttribute;
    }

    /**
     * Sets only uid and passwd. Unlike setUid, this leaves rootUid null.
     */
    public User( String uid , String passwd ){
        this.uid = uid;
        this.passwd = passwd;
    }

    /**
     * Assigns every field directly, so rootUid and rootCid may differ from uid and cid here, which
     * the setters would not allow. The arrays are stored as given, not copied.
     */
    public User( String sid, String uid, String cid, String defaultCid, String rootCid, String rootUid,
                 String passwd, String name, String email, String description, String[] role, String[] mapUid,
                 String disable, String certificate, String profile ) {

        this.sid = sid;
        this.uid = uid;
        this.cid = cid;
        this.defaultCid = defaultCid;
        this.rootCid = rootCid;
        this.rootUid = rootUid;
        this.passwd = passwd;
        this.name = name;
        this.email = email;
        this.description = description;
        this.role = role;
        this.mapUid = mapUid;
        this.disable = disable;
        this.certificate = certificate;
        this.profile = profile;
    }


    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }

    public String getDefaultCid() {
        return defaultCid;
    }

    public String getRootCid() {
        return rootCid;
    }

    public String getRootUid() {
        return rootUid;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public String[] getRole(){
        return role;
    }

    public ArrayList getRole( int i ){
        return StringUtil.toArrayList( role );
    }

    public String[] getMapUid(){
        return mapUid;
    }

    public String getDisable() {
        return disable;
    }

    public String getCertificate(){
        return certificate;
    }

    public String getProfile(){
        return profile;
    }

    /**
     * Returns the stored array itself, so a caller's edits change this user's list.
     */
    public String[] getMustAttribute(){
        return mustAttribute;
    }
    
    public String[] getMayAttribute(){
        return mayAttribute;
    }

    public void setSid( String sid ) {
        this.sid = sid;
    }

    /**
     * rootUid follows uid, so setRootUid must be called after setUid to keep a separate root;
     * persistentToUser relies on this order.
     */
    public void setUid( String uid ) {
        this.uid = uid;
        this.rootUid = uid;
    }

    /**
     * Like setUid: rootCid is overwritten, so setRootCid belongs after setCid.
     */
    public void setCid( String cid ) {
        this.cid = cid;
        this.rootCid = cid;
    }

    public void setDefaultCid( String defaultCid ) {
        this.defaultCid = defaultCid;
    }

    public void setRootCid( String rootCid ) {
        this.rootCid = rootCid;
    }

    public void setRootUid( String rootUid ) {
        this.rootUid = rootUid;
    }

    public void setPasswd( String passwd ) {
        this.passwd = passwd;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setEmail( String email ) {
        this.email = email;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public void setRole( String[] role ){
        this.role = role;
    }

    public void setMapUid( String[] mapUid ){
        this.mapUid = mapUid;
    }

    public void setDisable( String disable ) {
        this.disable = disable;
    }

    public void setCertificate( String certificate ){
        this.certificate = certificate;
    }

    public void setProfile( String profile ){
        this.profile = profile;
    }

    public void setMustAttribute( String[] mustAttribute ){
               this.mustAttribute = mustAttribute;
    }

    public void setMayAttribute( String[] mayAttribute ){
        this.mayAttribute = mayAttribute;
    }
       
    /**
     * Each value goes through StringUtil.appendToDistinctArray, and the field takes whatever array
     * it returns.
     */
    public void addRole( String role ){
        this.role = StringUtil.appendToDistinctArray( this.role, role );
    }

    /**
     * Appends element by element in order. A null array throws NullPointerException at
     * role.length.
     */
    public void addRole( String[] role ){
        for( int i = 0; i < role.length; i ++ )
            this.role = StringUtil.appendToDistinctArray( this.role, role[i] );
    }

    public void addMapUid( String mapUid ){
        this.mapUid = StringUtil.appendToDistinctArray( this.mapUid, mapUid );
    }

    /**
     * Same per-element append as addRole(String[]); a null argument throws NullPointerException.
     */
    public void addMapUid( String[] mapUid ){
        for( int i = 0; i < mapUid.length; i ++ )
            this.mapUid = StringUtil.appendToDistinctArray( this.mapUid, mapUid[i] );
    }

    public void addMustAttribute( String mustAttribute ){
               this.mustAttribute = StringUtil.appendToDistinctArray( this.mustAttribute, mustAttribute );
    }

    /**
     * Element-wise append into the name list; for a null argument, mustAttribute.length throws
     * NullPointerException.
     */
    public void addMustAttribute( String[] mustAttribute ){
        for ( int i = 0; i < mustAttribute.length; i ++ )
            this.mustAttribute = StringUtil.appendToDistinctArray( this.mustAttribute, mustAttribute[i] );
    }

    public void addMayAttribute( String mayAttribute ){
               this.mayAttribute = StringUtil.appendToDistinctArray( this.mayAttribute, mayAttribute );
    }

    public void addMayAttribute( String[] mayAttribute ){
        for ( int i = 0; i < mayAttribute.length; i ++ )
            this.mayAttribute = StringUtil.appendToDistinctArray( this.mayAttribute, mayAttribute[i] );
    }


    /**
     * Removal is delegated to StringUtil.cutFromArray, and the field is replaced by its result.
     */
    public void deleteRole( String role ){
        this.role = StringUtil.cutFromArray( this.role, role );
    }

    /**
     * Unlike the add overloads, the whole array is handed to cutFromArray in one call instead of
     * looping.
     */
    public void deleteRole( String[] role ){
                this.role = StringUtil.cutFromArray( this.role, role );
    }

    public void deleteMapUid( String mapUid ){
        this.mapUid = StringUtil.cutFromArray( this.mapUid, mapUid );
    }

    public void deleteMapUid( String[] mapUid ){
                this.mapUid = StringUtil.cutFromArray( this.mapUid, mapUid );
    }

    public void deleteMustAttribute( String mustAttribute ){
               this.mustAttribute = StringUtil.cutFromArray( this.mustAttribute, mustAttribute );
    }

    public void deleteMustAttribute( String[] mustAttribute ){
               this.mustAttribute = StringUtil.cutFromArray( this.mustAttribute, mustAttribute );
    }

    public void deleteMayAttribute( String mayAttribute ){
               this.mayAttribute = StringUtil.cutFromArray( this.mayAttribute, mayAttribute );
    }

    /**
     * Same single-call removal as deleteRole(String[]), applied to the optional-attribute names.
     */
    public void deleteMayAttribute( String[] mayAttribute ){
               this.mayAttribute = StringUtil.cutFromArray( this.mayAttribute, mayAttribute );
    }

    /**
     * Formats as uid: sid@cid, for example "u1: s1@c1"; null fields print as "null".
     */
    @Override
    public String toString(){
        return uid + ": " + sid + "@" + cid;
    }
}
