/*
 * Wraps a Uset for the current user and exposes its IDs, roles and mapped IDs. The Uset comes from
 * an encoded context string, from a given Uset, or from a SessionContainer's current context. The
 * full User is fetched only when getUserName needs it. setUser then searches the user's community
 * by "userid", and if no container was given it first builds one from the decoded context string.
 * The administrator checks compare the Uset against values from Encode and RuntimeSystem.
 */
package vig.core.runtime;

import vig.core.SessionContainer;
import vig.core.griplet.GripletFactory;
import vig.core.griplet.GripletHandle;
import vig.core.sessioncontainer.Uset;
import vig.core.user.User;
import vig.core.user.UserService;
import vig.core.util.Encode;

public class UserContext {

    // The uset of this user
    private Uset uset = null;
    // instance of current user
    private User user = null;

    private SessionContainer sessionContainer;

    private String encodedContext = null;

    /**
     * Default Contructor.
     */
    public UserContext() {
        super();
    }

    /**
     * A string without Encode.gripletFlag, or any exception while reading the GripletHandle,
     * leaves uset null. After that the ID getters throw NullPointerException. encodedContext is
     * stored only after the flag check passes.
     */
    public UserContext(String encodedcontext) {

        try {
            // 如果不是我经编码得到的context，则不处理
            if (!Encode.isEncode(encodedcontext, Encode.gripletFlag)) {
                return;
            }
            encodedContext = encodedcontext;
            GripletHandle gh = new GripletHandle(encodedcontext);

            uset = gh.getUset();
        } catch (Exception ex) {
            return;
        }
    }

    public UserContext(Uset uset) {
        super();
        this.uset = uset;
    }

    /**
     * sc must not be null, because the current context is read from it at once and it is kept for
     * later user lookups.
     */
    public UserContext(SessionContainer sc) {
        sessionContainer = sc;
        uset = sessionContainer.getCurrentContext();
    }

    /**
     * 得到封装该context的Uset
     * <p>
     */
    public Uset getUset() {
        return uset;
    }

    public String getCName() {
        return "";
    }

    /**
     * Once a user is found, later calls return at once. A failed lookup leaves user null, so the
     * next call tries again. When the container is built here, decoded values [0] and [1] are
     * passed to GripletFactory.getGriplet to obtain the sid, and any failure in that step is
     * swallowed.
     */
    public void setUser() {
        if(user == null){
	    	
	    	if(sessionContainer == null){
	    		try{
	    			String[] values = Encode.decode(encodedContext);    		
	    			sessionContainer=new SessionContainer(values[0], GripletFactory.getGriplet(values[0], values[1]).sid, values[1]);
	    		}catch(Exception e){}	
	    	}
	    	if(sessionContainer == null) return;
	    	UserService us = new UserService(sessionContainer);    	
	    	User[] rtnUsers = null;
	        try {
				// Search errors are ignored and leave rtnUsers null; when several users match, the
				// first one is used.
				rtnUsers = us.searchUser(getCid(), "userid", getUid());
			} catch (Exception e) {
			}
		  if(rtnUsers != null ){
	     	if(rtnUsers.length > 0)
	     		user = rtnUsers[0];
	      }
    	}
      }      
    
    /**
     * Returns "" when no user can be found.
     */
    public String getUserName() {
	setUser();
	if (user != null)
		return user.getName();
	else 
		return "";
    }
    public String getUid() {
	return uset.uid;
    }

    public String getSid() {
	return uset.sid;
    }

    public String getCid() {
	return uset.cid;
    }

    public String getRootCid() {
	return uset.rootCid;
    }

    public String getRootUid() {
	return uset.rootUid;
    }

    public String[] getRole() {
	return uset.role;
    }

    public String[] getMapUid() {
	return uset.mapUid;
    }

    
    /**
     * True only when the role list is non-empty, RuntimeUsetParser accepts the uset as a logged-in
     * community user, and some role equals Encode.getNewDecode(0, Encode.roleFlag).
     */
    public boolean isCommunityAdministrator() {

		String[] roles = getRole();
		
		if (roles == null || roles.length == 0) {
			return false;
		}
		
		if (!RuntimeUsetParser.isLoginCommunityUser(uset))
			return false;
		
		for (int i = 0; i < roles.length; i++) {			
			if (roles[i] != null && roles[i].equals(Encode.getNewDecode(0, Encode.roleFlag)))
				return true;
		}
	
		return false;		
		
	}
    
    
    /**
     * Both the uid and the cid must match: the uid against RuntimeSystem.SystemUser.uid and the
     * cid against Encode.getNewDecode(0, Encode.CommunityFlag). A null uid or cid throws
     * NullPointerException.
     */
    public boolean isSystemAdministrator()
    {
    	if(!getUid().equals(RuntimeSystem.SystemUser.uid) || !getCid().equals(Encode.getNewDecode(0, Encode.CommunityFlag)) )
    		return false;
	
	return true;
    }

}
