package vig.library.systemdeploy.databasedeploy;

/**
 * Describes the tables of an application for TableSchema. An application subclasses it with a
 * public no-argument constructor that passes its tables to the five-argument constructor; the
 * class is then named in $VIG_HOME/config/<app>/schema.ini.
 * Row i of basic (name, tablename, description, joinor) describes table i, whose column rows in
 * tables[i] follow TableSchema.SchemaAttributesIndex.
 */
public class Schema {
	private String[][] schemaBasicAttributes = null;
	private String[][][] tablesSchema = null;
	// tables synchronized between nodes
	private String[] synchronizeTables = null;
	// tables synchronized within a community
	private String[] communityTables = null;
	private String[] virtualTables = null;

	public Schema() {

	}

	public Schema(String[][] basic, String[][][] tables, String[] synchronize, String[] community, String[] virtual) {
		this.schemaBasicAttributes = basic;
		this.tablesSchema = tables;
		this.synchronizeTables = synchronize;
		this.communityTables = community;
		this.virtualTables = virtual;
	}

	public String[][] getSchemaBasicAttribute() {
		return schemaBasicAttributes;
	}

	public String[][][] getTablesSchema() {
		return tablesSchema;
	}

	public String[] getSynchronizeTable() {
		return synchronizeTables;
	}

	public String[] getCommunityTable() {
		return communityTables;
	}

	public String[] getVirtualTable() {
		return virtualTables;
	}
}
