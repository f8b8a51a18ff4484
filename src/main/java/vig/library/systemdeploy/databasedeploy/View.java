/*
 * A Schema subclass that either carries raw view rows for ViewSchema to parse or wraps the parsed
 * result as virtual tables with no synchronized or community tables.
 */
package vig.library.systemdeploy.databasedeploy;

public class View extends Schema {
	private String[][] schemaRows = null;
	
	public View() {
		
	}

	public View(String[][] schemaRows) {
		this.schemaRows = schemaRows;
	}
	
	public View(String[][] schemaBasicAttributes, String[][][] tablesSchema, String[] virtualTables) {
		super(schemaBasicAttributes, tablesSchema, null, null, virtualTables);
	}
		
	public String[][] getSchemaView() {
		return schemaRows;
	}
}
