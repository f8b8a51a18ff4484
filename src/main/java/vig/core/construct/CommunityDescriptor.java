/*
 * Holds one community's attributes and its database connection entries, and converts them to and
 * from a single delimited string. toString joins the eleven basic attributes with "***", encodes
 * the DB value rows with MetaDataEncode's 2D encoder, then joins the two parts with "$$$$";
 * toObject decodes them in reverse into a fresh descriptor. StringToBasicAttribute and
 * BasicAttributeToString share one positional layout, so both must change together.
 */
package vig.core.construct;

import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;

public class CommunityDescriptor extends ObjectConstruct implements Comparable {
	public String cid; // CommunityID
	public String areaCode; // AreaCode
	public String name; // Name
	public String host; // Host
	public String creator; // Creator
	public String tempDir; // TempDir
	public String fileDir; // FileDir
	public String phySvcURI; // PhySvcURI
	public String phySvcPort; // PhySvcPort
	public String desc; // Desc
	public String parent; // Parent

	/**
	 * Stays null until assigned; toObject leaves it null when the encoded DB part decodes to null
	 * or no rows.
	 */
	public DB[] dbs = null;

	/**
	 * Expects at least eleven elements; index 7 holds phySvcPort and index 8 phySvcURI, the
	 * reverse of the field declaration order.
	 */
	public void StringToBasicAttribute(String[] CommunityDescriptor) {
		cid = CommunityDescriptor[0];
		areaCode = CommunityDescriptor[1];
		name = CommunityDescriptor[2];
		host = CommunityDescriptor[3];
		creator = CommunityDescriptor[4];
		tempDir = CommunityDescriptor[5];
		fileDir = CommunityDescriptor[6];
		phySvcPort = CommunityDescriptor[7];
		phySvcURI = CommunityDescriptor[8];
		desc = CommunityDescriptor[9];
		parent = CommunityDescriptor[10];
	}

	public String[] BasicAttributeToString() {
		String[] str = new String[] { cid, areaCode, name, host, creator, tempDir, fileDir, phySvcPort, phySvcURI,
				desc, parent };
		return str;
	}

	public class DB {
		public String alias; // Alias
		public String dbhost; // Dbhost
		public String dbport; // DbPort
		public String dbtype; // DbType
		public String dbname; // DbName
		public String dbuid; // Dbuid
		public String dbpasswd; // dbpasswd

		/**
		 * Row 0 holds attribute names and row 1 the values, in the order arrayToDB reads them, so
		 * getDBValue output round-trips through arrayToDB.
		 */
		public String[][] toPairs() {
			return new String[][] {
					{ "alias", "dbhost", "dbport", "dbtype", "dbname", "dbuid", "dbpasswd" },
					{ alias, dbhost, dbport, dbtype, dbname, dbuid, dbpasswd } };
		}

		public String[] getDBAttribute() {
			String s[][] = toPairs();
			return s[0];
		}

		public String[] getDBValue() {
			String s[][] = toPairs();
			return s[1];
		}

		/**
		 * Ignores the receiver's own fields and returns a new DB filled from the first seven
		 * elements of s.
		 */
		public CommunityDescriptor.DB arrayToDB(String[] s) {
			CommunityDescriptor.DB db = new DB();
			db.alias = s[0];
			db.dbhost = s[1];
			db.dbport = s[2];
			db.dbtype = s[3];
			db.dbname = s[4];
			db.dbuid = s[5];
			db.dbpasswd = s[6];
			return db;

		}
	}

	public CommunityDescriptor() {
		super(ResourceUtil.ResourceType.COMMUNITY);
	}

	/**
	 * DB is an inner class and needs an enclosing descriptor to be created; contDBS returns an
	 * array whose slots are all null.
	 */
	public DB cont() {
		return this.new DB();
	}

	public DB[] contDBS(int size) {
		return new DB[size];
	}

	public String toString() {
		String CommunityDescriptor[] = new String[2];
		CommunityDescriptor[0] = MetaDataEncode.encode1DArray(this.BasicAttributeToString(), "***");
		String Metainfo1[][] = new String[dbs.length][];
		for (int i = 0; i < dbs.length; i++) {
			Metainfo1[i] = dbs[i].getDBValue();
		}
		CommunityDescriptor[1] = MetaDataEncode.encode2DArray(Metainfo1);
		return MetaDataEncode.encode1DArray(CommunityDescriptor, "$$$$");
	}

	public ObjectConstruct toObject(String ObjectString) {
		CommunityDescriptor CommunityDescriptorObject = new CommunityDescriptor();
		String CommunityDescriptor[] = MetaDataEncode.decode1DArray(ObjectString, "$$$$");

		String VigDBAttribute[] = MetaDataEncode.decode1DArray(CommunityDescriptor[0],
				"***");
		CommunityDescriptorObject.StringToBasicAttribute(VigDBAttribute);
		String temp[][] = MetaDataEncode.decode2DArray(CommunityDescriptor[1]);
		if (temp == null || temp.length == 0)
			return CommunityDescriptorObject;
		CommunityDescriptorObject.dbs = new DB[temp.length];
		for (int i = 0; i < temp.length; i++) {
			// The placeholder DB exists only so arrayToDB can be called; the new DB it returns
			// replaces it in the slot.
			CommunityDescriptorObject.dbs[i] = new DB();
			CommunityDescriptorObject.dbs[i] = CommunityDescriptorObject.dbs[i].arrayToDB(temp[i]);
		}
		return CommunityDescriptorObject;
	}

	public int compareTo(Object comObject2) {

		// cid values are compared as integers, so "9" sorts before "10" although string order
		// would put it after; a null or non-numeric cid throws NumberFormatException.
		int cid2 = Integer.valueOf(((CommunityDescriptor) comObject2).cid).intValue();
		int cid1 = Integer.valueOf(this.cid).intValue();

		if (cid1 < cid2)
			return -1;
		else if (cid1 == cid2)
			return 0;
		else
			return 1;
	}

}
