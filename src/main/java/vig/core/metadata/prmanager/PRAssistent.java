/*
 * Read-only helper around one PhysicalRelation. It derives connection arrays, element names,
 * attribute lookups by encoded id, projected attribute tables and primary-key names from that
 * relation. Some methods return null when no relation is set, while getSpecificElementName,
 * getSpecificAttribute and getPRAttributeSet use pr directly and need it set first.
 */
package vig.core.metadata.prmanager;

import java.util.ArrayList;

import vig.core.construct.ResourceConstruct;
import vig.core.metadata.prmanager.PhysicalRelation.PhysicalAttributes;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

public class PRAssistent {
	public PhysicalRelation pr = null;
	
	public PRAssistent(PhysicalRelation pr) {
		super();
		this.pr = pr;
	}
	
	public PRAssistent() {
		super();
	}
	
	public void setPR(PhysicalRelation pr) {
		this.pr = pr;
	}

	public String[] getPRDatabase() {
		return getPRDatabase(null);
	}
	
	public String getEncode() {
		if(pr==null)
			return null;
		return pr.sid;
	}
	
	/**
	 * Returns eight entries: type, host:port, database, user, password, table, physical service
	 * host and its port. For "FS" relations the type slot holds "FS" instead of dbType.
	 */
	public String[] getPRDatabase(String nodeIP) {
		if(pr==null)
			return null;
		String dbType = pr.dbType;
		if("FS".equals(pr.type))
			dbType = pr.type;	
		if(StringUtil.isNullOrEmpty(nodeIP))
			return new String[] {dbType,pr.resURI+":"+pr.resURIPort,pr.dbName
				,pr.dbUid,pr.dbPasswd,pr.tableName,pr.phySvc,pr.phySvcPort};		
		String resURI = pr.resURI;
		String phySvc = pr.phySvc;
		// The seed is the host part of nodeIP. If resURI or phySvc is a local alias and the seed
		// is non-empty, the seed replaces it, so the result points at that node rather than the
		// local alias.
		String seed = StringUtil.getCell(StringUtil.getHostAndPort(nodeIP), 0);
		if(SystemUtil.isLocalAlias(resURI) && !StringUtil.isNullOrEmpty(seed))
			resURI = seed;
		if(SystemUtil.isLocalAlias(phySvc) && !StringUtil.isNullOrEmpty(seed))
			phySvc = seed;
		return new String[] {dbType,resURI+":"+pr.resURIPort,pr.dbName
				,pr.dbUid,pr.dbPasswd,pr.tableName,phySvc,pr.phySvcPort};	
	}
	
	public String getPRName() {
		if(pr==null)
			return null;
		return pr.alias;
	}
	
	public String getTableName(){
		if(pr==null)
			return null;
		return pr.getTableName();
	}
	
	public synchronized String getSpecificElementName(String encode) {
		String r = null;
		// An encode equal to the relation's sid names the relation itself. That is its physical
		// directory for "FS" relations and its table name otherwise. Any other encode is treated
		// as an attribute id.
		if(encode.equals(pr.sid)) {
			if(pr.type.equals("FS"))
				r = pr.getPhysicalDir();
			else
				r = pr.tableName;
		}
		else {
			PhysicalAttributes pa = getSpecificAttribute(encode);
			if(pa!=null)
				r = pa.name;
		}
		return r;
	}
	
	public synchronized PhysicalAttributes getSpecificAttribute(String encode) {
		PhysicalAttributes[] pas = pr.getAttributes();
		for(int i=0;i<pas.length;i++) {
			PhysicalAttributes pa = pas[i];
			// Each attribute's id is rebuilt from the relation sid and the attribute's sn, then
			// compared. The first match wins, and null is returned if none matches.
			if(encode.equals(Encode.encodeAttribute(pr.sid,pa.sn)))
				return pa;
		}
		return null;
	}
	
	/**
	 * point how special attributes will be selected (select all if names == null)
	 * (use ResourceConstruct's PhysicalRelationAttributeAlias order)
	 * */
	public String[][] getPRAttributeSet(String[] names) {
		String[][] originR = PRConstructor.encodeAttributes(pr.getAttributes());
		if(originR==null)
			return null;
		if(names==null)
			return originR;
		else {
			// Each requested name is matched, ignoring case, to its position in
			// PhysicalRelationAttributeAlias, which is assumed to be the column order of originR.
			// Unknown names map to -1.
			int[] cols = new int[names.length];
			for(int i=0;i<names.length;i++) {
				boolean isSet = false;
				for(int j=0;j<ResourceConstruct.PhysicalRelationAttributeAlias.length;j++) {
					String att = ResourceConstruct.PhysicalRelationAttributeAlias[j];
					if(att.equalsIgnoreCase(names[i])) {
						cols[i] = j;
						isSet = true;
						break;
					}
				}
				if(!isSet)
					cols[i] = -1;
			}				
			// Columns for unknown names stay null. For example, if "name" is alias 2, then names
			// {"bogus","name"} give rows of {null, originR[i][2]}.
			String[][] r = new String[originR.length][names.length];
			for(int i=0;i<originR.length;i++) {
				for(int j=0;j<names.length;j++) {
					if(cols[j]!=-1)
						r[i][j] = originR[i][cols[j]];
				}
			}
			return r;				
		}			
	}
	
	public String[] getPrimaryAttributesName() {
		if(pr==null)
			return null;
		ArrayList<String> r = new ArrayList<String>();
		PhysicalAttributes[] atts = pr.getAttributes();
		for(int i=0;i<atts.length;i++) {
			// Only attributes whose primaryKey is exactly "1" count as keys. The names are kept in
			// attribute order.
			if("1".equals(atts[i].primaryKey))
				r.add(atts[i].name);
		}			
		return StringUtil.toArray(r);
	}
}
