/*
 * Builds the deploy-side trees as JavaScript: the community's roles, the user's VR sets and the
 * user's PR sets. Each builder fetches its records and maps them to ChSet items that carry a
 * parent id. It then sets the shared channelDefaultApp and image, nests the items and emits the
 * tree from DefaultRoot and then DefaultRootAmend under its own variable prefix. Only the
 * SessionContainer constructor creates the keepers, so VRResource and PRResource need it.
 */
package vig.utility.sessionshell;

import java.util.ArrayList;
import java.util.Hashtable;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.metadata.prmanager.PRSet;
import vig.core.metadata.vrmanager.VRSet;
import vig.core.role.Role;
import vig.core.role.RoleToolKit;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.utility.resource.PRKeeper;
import vig.utility.resource.VRKeeper;
import vig.utility.role.RoleFactory;

public class ShellDeploy extends ShellAbstract{

	//---------------------------------------------------
	//Deploy Component and Runtime Change Component 
	//---------------------------------------------------
	   protected String RoleDefaultApp = 
			  "../shell/shell.jsp?App=../role/role_read.jsp&channel=ROLEBUS";
	   /**
	    * These URLs become the app of every node in the matching tree; each one routes through the
	    * shell with a fixed App page and channel value.
	    */
	   protected String VRDefaultApp =
			  "../shell/shell.jsp?App=../resource/VR_view.jsp&channel=VRBUS";
	   protected String PRDefaultApp=
			  "../shell/shell.jsp?App=../resource/PR_view.jsp&channel=PRBUS";
	   
	   //=========================
	   //constructor 
	   //=========================
		public ShellDeploy(){
			super();
		}
		
	   public ShellDeploy(SessionContainer sc){
			super(sc);
			vrKeeper = new VRKeeper(sc);
			prKeeper = new PRKeeper(sc);
		}
		
	   //setting
	   public void setChannelApp(String s){
		      channelDefaultApp = s;
		   }
	   
	   public String getChannelApp(){
			  return channelDefaultApp;
	   }
	   
	   public void setChannelImage(String s){
		      image = s;
		   }
	   
	   public String getChannelImage(){
			  return image;
	   }   
	   
	//=======================================================
	// Role
	//=======================================================
	//Community role tree.
	  public String CommunityRole() throws VIGException{
		  RoleFactory rolef = new RoleFactory(SC);
		  
		    Role[] roles = null;
	        roles =  rolef.searchRole(null, null);
	                                                
	        if (roles == null || roles.length==0) return "";
	        Role[] rsl = RoleToolKit.reproduceRole(roles);

	        ArrayList chChSet_liste = new ArrayList();

	        for (int i=0; i<rsl.length; i++) {
	           String prid = "";
	           String rds = "";
                   String rid = rsl[i].getRid();
                   
	           //DHTree node value.
	           String name = rid; 
                   // The node name keeps only the part of the role id before the first underscore,
                   // so "admin_2" becomes "admin"; the entry still encodes the full id.
                   if (rid.indexOf("_") != -1){
                      name = name.substring(0,name.indexOf("_"));
                    }
	           String app = rsl[i].getRName();
	           
	           // Only the first super role is used as the parent, encoded with this role's cid;
	           // roles without one sit under DefaultRoot.
	           if (rsl[i].getSuperRole()!=null)
	           { prid = rsl[i].getSuperRole()[0];
	             prid = Encode.encode(rsl[i].getCid(), prid, Encode.roleFlag);
	             }
	           if (prid==null || prid.equals(""))
	           { prid = DefaultRoot; }

	           String crid = Encode.encode(rsl[i].getCid(), name, Encode.roleFlag);

	           String entry = Encode.encode(rsl[i].getCid(), rid, Encode.roleFlag);
	           String info = rsl[i].getDescription();
	           rds = "";
	           String sort = "0";
	           int intsort = 0;
	           // rds is always empty and sort always "0", so intsort always ends as 0 and every
	           // role sorts equally.
	           if (!rds.equals("")) { intsort = Integer.parseInt(rds); }
	           else if (!sort.equals("")) { intsort = Integer.parseInt(sort); }

	           ChSet rid_ch = new ChSet(entry,crid,app,info,prid,intsort);
	           chChSet_liste.add(rid_ch);

	        } //end for

	        Hashtable rolech = new Hashtable();

	        //Last step.=======================
	        setChannelApp(RoleDefaultApp);
	        // Must come before displayChannel, since channelNode reads these shared fields; the
	        // other builders overwrite them.
	        setChannelImage("wd");

	        rolech = nestChannel(chChSet_liste,rolech,1);

	        String tmp = displayChannel(DefaultRoot,DefaultRoot,rolech,"crol");
	        // Passing DefaultRoot as parentId here attaches the amend root's children to the
	        // DefaultRoot variable as well.
	        tmp += displayChannel(DefaultRootAmend,DefaultRoot,rolech,"crol");

	        return tmp;
	   
	  }
	  
	//=======================================================
	// VR
	//=======================================================
	   private VRKeeper vrKeeper = null;
	   
	    public String VRResource() throws VIGException{

	    	VRSet[] vrs = null;
	        vrs = vrKeeper.getSelfVRSet();
	        
	        if (vrs == null || vrs.length==0) return "";

	        // Order the list for chSet nest.
	        ArrayList chChSet_liste = new ArrayList();
	       
	        for (int i=0; i<vrs.length; i++) {
		          //DHTree node value.
		           String app = vrs[i].name;
		           String prid = vrs[i].publishPointer;
		           if (prid==null || prid.equals(""))
		           { prid = DefaultRoot; }

		           // The entry encodes the set's cid and vid with the resource flag and doubles as
		           // crid.
		           String entry = Encode.encode(vrs[i].cid, vrs[i].vid, Encode.resourceFlag);
		           String info = "";
		           String rds = "";
		           String sort = "0";

		           // As in CommunityRole, intsort always ends as 0.
		           int intsort = 0;
		           if (!rds.equals(""))
		           { intsort = Integer.parseInt(rds);  }
		           else if (!sort.equals(""))
		           { intsort = Integer.parseInt(sort); }

		           String crid = entry;
		           // A set whose publish pointer equals its own encoded id would be its own
		           // parent, so it is moved under DefaultRoot.
		           if (crid!= null && StringUtil.isEqual(crid,prid)){ prid = DefaultRoot; }

		           ChSet vrsch = new ChSet(entry,crid,app,info,prid,intsort);
		           chChSet_liste.add(vrsch);

		      } //end for

		      Hashtable vrch = new Hashtable();

		      //Last step.=======================
		      setChannelApp(VRDefaultApp);
		      setChannelImage("db");
		      vrch = nestChannel(chChSet_liste,vrch,1);

		      String tmp = displayChannel(DefaultRoot,DefaultRoot,vrch,"cvrs");
		      tmp += displayChannel(DefaultRootAmend,DefaultRoot,vrch,"cvrs");
		      
		      return tmp;
	   }
	    
	//=======================================================
	// PR
	//=======================================================
	    private PRKeeper prKeeper = null;
	    public String PRResource() throws VIGException{

	    	PRSet[] prs = null;
	        prs = prKeeper.getSelfPRSet();

	        if (prs == null || prs.length==0) return "";

	        // Order the list for chSet nest.
	        ArrayList chChSet_liste = new ArrayList();


	        for (int i=0; i<prs.length; i++) {
		          //DHTree node value.
		           String app = prs[i].alias;
		           // The parent is never read from the record, so every PR entry gets DefaultRoot
		           // as prid.
		           String prid = "";
		           if (prid.equals(""))
		           { prid = DefaultRoot; }

		           // The sid is used as is, without Encode, for both entry and crid.
		           String entry = prs[i].sid;
		           String info = "";
		           String rds = "";
		           String sort = "0";

		           int intsort = 0;
		           if (!rds.equals(""))
		           { intsort = Integer.parseInt(rds);  }
		           else if (!sort.equals(""))
		           { intsort = Integer.parseInt(sort); }

		           String crid = entry;

		           ChSet vrsch = new ChSet(entry,crid,app,info,prid,intsort);
		           chChSet_liste.add(vrsch);

		      } //end for

		      Hashtable vrch = new Hashtable();

		      //Last step.=======================
		      setChannelApp(PRDefaultApp);
		      setChannelImage("db");
		      vrch = nestChannel(chChSet_liste,vrch,1);

		      String tmp = displayChannel(DefaultRoot,DefaultRoot,vrch,"cprs");
		      tmp += displayChannel(DefaultRootAmend,DefaultRoot,vrch,"cprs");
		      
		      return tmp;
	   }
}
