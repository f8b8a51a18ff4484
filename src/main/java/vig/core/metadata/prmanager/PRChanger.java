/*
 * Static helpers that fill in or edit a PhysicalRelation in place and return the same object, so
 * calls can be chained. They set the sid, the table name, connection context from the community,
 * and the referencedBy lists of attributes. Relations with derivation "R" are left unchanged by
 * the table-name and context steps.
 */
package vig.core.metadata.prmanager;

import vig.core.communityservice.CommunityService;
import vig.core.construct.CommunityDescriptor;
import vig.core.metadata.prmanager.PhysicalRelation.PhysicalAttributes;
import vig.core.util.Encode;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

public class PRChanger {
	public static PhysicalRelation initPRSid(PhysicalRelation pr, String encode) {
		pr.sid = encode;
		return pr;
	}

	public static PhysicalRelation initPRTableName(PhysicalRelation pr,
			String address) {
		// Relations that already have a table name are kept as they are. Otherwise "FS" relations
		// use the address, and "DB" relations use "T" plus the address, for example "abc" becoming
		// "Tabc".
		if (pr.derivation.equals("R"))
			return pr;
		if (!StringUtil.isNullOrEmpty(pr.tableName))
			return pr;
		if (pr.type.equals("FS")) {
			// A full-length address is decoded, and its element 1 becomes the name. If decoding
			// fails, the exception is ignored and the whole address is used.
			if (address.length() == Encode.addressLen) {
				try {
					String[] ref = Encode.decode(address);
					address = ref[1];
				} catch (Exception e) {
				}
			}
			pr.tableName = address;
		} else if (pr.type.equals("DB")) {
			pr.tableName = "T" + address;
		}
		return pr;
	}

	public static PhysicalRelation initPRContext(PhysicalRelation pr,
			String community) {
		if (pr.derivation.equals("R"))
			return pr;
		CommunityDescriptor cd = null;
		try {
			// Any failure here, including an empty result array, leaves cd null. The "FS" branch
			// then keeps its dbName, and the "DB" branch returns unchanged.
			cd = CommunityService.getCommunity(community)[0];
		} catch (Exception ce) {
		}
		if (pr.type.equals("FS")) {
			if ((pr.dbName == null || pr.dbName.equals("")) && cd != null) {
				pr.dbName = cd.fileDir;
			}
			// If dbName begins with the local file directory, that prefix is removed and the
			// slashes are trimmed, which makes the path relative to it.
			String localdir = FileUtil.getFileDir();
			if (pr.dbName != null && pr.dbName.indexOf(localdir) == 0) {
				pr.dbName = pr.dbName.substring(localdir.length());
				pr.dbName = FileUtil.trimSlash(pr.dbName);
			}
		} else if (pr.type.equals("DB")) {
			if (cd == null || cd.dbs == null || cd.dbs.length == 0)
				return pr;
			// The database entry whose alias matches pr.alias is used. If pr.alias is set but
			// matches nothing, entry 0 is used. If pr.alias is empty, it is set to entry 0's
			// alias.
			int dbs = 0;
			if (pr.alias != null && !pr.alias.equals("")) {
				for (int i = 0; i < cd.dbs.length; i++) {
					if (pr.alias.equals(cd.dbs[i].alias)) {
						dbs = i;
						break;
					}
				}
			} else {
				pr.alias = cd.dbs[0].alias;
			}
			// Only null or empty fields are filled, so values already on the relation take
			// priority over community defaults.
			if (pr.dbName == null || pr.dbName.equals(""))
				pr.dbName = cd.dbs[dbs].dbname;
			if (pr.dbType == null || pr.dbType.equals(""))
				pr.dbType = cd.dbs[dbs].dbtype;
			if (pr.dbUid == null || pr.dbUid.equals(""))
				pr.dbUid = cd.dbs[dbs].dbuid;
			if (pr.dbPasswd == null || pr.dbPasswd.equals(""))
				pr.dbPasswd = cd.dbs[dbs].dbpasswd;
			if (pr.resURI == null || pr.resURI.equals(""))
				pr.resURI = cd.dbs[dbs].dbhost;
			if (pr.resURIPort == null || pr.resURIPort.equals(""))
				pr.resURIPort = cd.dbs[dbs].dbport;
			if (pr.phySvc == null || pr.phySvc.equals(""))
				pr.phySvc = cd.phySvcURI;
			if (pr.phySvcPort == null || pr.phySvcPort.equals(""))
				pr.phySvcPort = cd.phySvcPort;
		}
		return pr;
	}

	public static PhysicalRelation initPRReferencedBy(PhysicalRelation pr,
			String encode) {
		// Nothing is done unless encode is a resource encode. Only attributes with no referencedBy
		// list get one, holding the attribute id built from encode and their sn.
		if (!Encode.isEncode(encode, Encode.resourceFlag))
			return pr;
		PhysicalAttributes[] atts = pr.getAttributes();
		for (int i = 0; i < atts.length; i++) {
			if (atts[i].referencedBy == null) {
				atts[i].referencedBy = new String[1];
				atts[i].referencedBy[0] = Encode.encodeAttribute(encode,
						atts[i].sn);
			}
		}
		return pr;
	}

	public static PhysicalRelation initPRReferencedBy(PhysicalRelation pr,
			String[] names, String encode) {
		if (!Encode.isEncode(encode, Encode.resourceFlag))
			return pr;
		PhysicalAttributes[] atts = pr.getAttributes();
		for (int i = 0; i < atts.length; i++) {
			for (int j = 0; j < names.length; j++) {
				if (atts[i].sn.equals(names[j])) {
					if (atts[i].referencedBy == null) {
						atts[i].referencedBy = new String[1];
						// Unlike the other overload, the reference is encode concatenated directly
						// with the name, without Encode.encodeAttribute.
						atts[i].referencedBy[0] = encode + names[j];
					}
				}
			}
		}
		return pr;
	}

	public static PhysicalRelation cutPRReferencedBy(PhysicalRelation pr,
			String encode) {
		if (!Encode.isEncode(encode, Encode.resourceFlag))
			return pr;
		PhysicalAttributes[] atts = pr.getAttributes();
		for (int i = 0; i < atts.length; i++) {
			if (atts[i].referencedBy != null) {
				for (int j = 0; j < atts[i].referencedBy.length; j++) {
					String ref = atts[i].referencedBy[j];
					// Every reference that starts with encode is cut. j is stepped back so that
					// position j is checked again against the array returned by cutFromArray.
					if (ref != null && ref.indexOf(encode) == 0) {
						atts[i].referencedBy = StringUtil.cutFromArray(
								atts[i].referencedBy, ref);
						j--;
					}
				}
			}
		}
		return pr;
	}

	public static PhysicalRelation cutPRReferencedBy(PhysicalRelation pr,
			String[] encodes) {
		PhysicalAttributes[] atts = pr.getAttributes();
		for (int i = 0; i < atts.length; i++) {
			if (atts[i].referencedBy != null) {
				// All given encodes are cut from every attribute's list, with no resource-encode
				// check.
				atts[i].referencedBy = StringUtil.cutFromArray(
						atts[i].referencedBy, encodes);
			}
		}
		return pr;
	}
}
