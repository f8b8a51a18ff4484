/*
 * Extends UserContext with the record of one community. Each constructor first settles CurrentCid,
 * then Construct looks it up through CommunityService.getCommunity and copies the first
 * descriptor's fields, flattening its database entries into the dbs string table. When the lookup
 * fails or finds nothing, the community fields, cid included, stay null.
 */
package vig.core.runtime;

import vig.core.SessionContainer;
import vig.core.communityservice.CommunityService;
import vig.core.construct.CommunityDescriptor;
import vig.core.util.Encode;

public class RuntimeContext extends UserContext {

	public String CurrentCid;

	public String cid;

	public String areacode;

	public String name;

	public String host;

	public String creator;

	public String tempDir;

	public String fileDir;

	public String phySvcURI;

	public String phySvcPort;

	public String desc;

	public String parent;

	public CommunityDescriptor.DB[] CommunityDB = null;

	public String[][] dbs = null;

	public RuntimeContext(String proxygrip) {
		super(proxygrip);
		// For an encoded grip the first decoded element is the cid; a decoding failure is
		// swallowed and leaves CurrentCid null, as does a string that is neither encoded nor a
		// community id.
		if (Encode.isEncode(proxygrip,Encode.gripletFlag)) {
			try {
				String[] tmp = Encode.decode(proxygrip);
				CurrentCid = tmp[0];
			} catch (Exception e) {
			}
		} else if (Encode.isCommunity(proxygrip)) {
			CurrentCid = proxygrip;
		}
		Construct();
	}

	public RuntimeContext(SessionContainer container) {
		super(container);
		// The container form takes the cid already resolved by UserContext.
		CurrentCid = getCid();
		Construct();
	}

	public void Construct() {
		CommunityDescriptor desc1 = null;
		try {
			CommunityDescriptor[] com = CommunityService.getCommunity(CurrentCid);
			if ((com != null) && (com.length > 0)) {
				desc1 = com[0]; 
			}
			if (desc1 == null) {
				return;
			}
		} catch (Exception e) {
			// The failure is only printed to stdout; the object is still usable but carries no
			// community data.
			System.out.println("RuntimeContext.Construct() ERROR: get community in RuntimeSystem:"+ CurrentCid);
			return;
		}
		// cid is assigned only after a successful lookup, so a null cid means no community was
		// loaded.
		cid = CurrentCid;
		areacode = desc1.areaCode;
		name = desc1.name;
		host = desc1.host;
		creator = desc1.creator;
		tempDir = desc1.tempDir;
		fileDir = desc1.fileDir;
		phySvcPort = desc1.phySvcPort;
		phySvcURI = desc1.phySvcURI;
		desc = desc1.desc;
		parent = desc1.parent;
		CommunityDB = desc1.dbs;
		if (CommunityDB != null){
			// Each row holds alias, host, port, type, name, uid and password in columns 0 to 6.
			dbs = new String[CommunityDB.length][7];
			for(int i=0;i<CommunityDB.length;i++){
				dbs[i][0] = CommunityDB[i].alias;
				dbs[i][1] = CommunityDB[i].dbhost;
				dbs[i][2] = CommunityDB[i].dbport;
				dbs[i][3] = CommunityDB[i].dbtype;
				dbs[i][4] = CommunityDB[i].dbname;
				dbs[i][5] = CommunityDB[i].dbuid;
				dbs[i][6] = CommunityDB[i].dbpasswd;
			}
		}else{
			// No database entries give an empty table, unlike the null dbs left by a failed
			// lookup.
			dbs = new String[0][0];
		}
		return;
	}

	@Override
	public String getCName() {
		return  name;
	}

	public String getAreacode() {
	    return areacode;
	}
	public String getHost() {
	    return host;
	}
	
	@Override
	public String getUid(){
		return super.getUid();
	}

	@Override
	public String getSid() {
		return super.getSid();
	}

	@Override
	public String getCid() {
		return super.getCid();
	}

	@Override
	public String getRootCid() {
		return super.getRootCid();
	}

	@Override
	public String getRootUid() {
		return super.getRootUid();
	}

	@Override
	public String[] getRole() {
		return super.getRole();
	}

	@Override
	public String[] getMapUid(){
		return super.getMapUid();
	}

}
