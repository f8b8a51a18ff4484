/*
 * Turns the rows of a View class into table schema entries: each row is parsed, its query is
 * stored in the TableSchema, and all parsed rows are loaded together as one View.
 */
package vig.library.systemdeploy.databasedeploy;

import vig.core.queryparser.SQLParser;
import vig.core.util.StringUtil;

public class ViewSchema {
	
	public static ViewSchema getInstance() {
		return new ViewSchema();
	}
	
	public void load(String viewClassName, TableSchema tableSchema) {
		try {
			View view = null;
			try {
				view = (View)Class.forName(viewClassName).newInstance();
			}
			catch(ClassCastException cce) {}
			
			String[][] schemaRows = null;
			// Column 0 of each row becomes a virtual table name and, together with column 1, the
			// parser input. A class that isn't a View leaves view null, and the outer catch prints
			// the resulting error.
			if((schemaRows = view.getSchemaView()) != null && schemaRows.length != 0) {
				
				String[][] schemaBasicAttributes = null;
				String[][][] tablesSchema = null;
				String[] virtualTables = null;
				for(int j = 0; j < schemaRows.length; j++) {
					SQLParser parser = new SQLParser(StringUtil.getCell(schemaRows, j, 0),
							                         StringUtil.getCell(schemaRows, j, 1));
					
					schemaBasicAttributes = StringUtil.appendToArray(schemaBasicAttributes, parser.getBasicSchema());
					tablesSchema = StringUtil.appendToArray(tablesSchema, parser.getSchema());
					virtualTables = StringUtil.appendToArray(virtualTables, StringUtil.getCell(schemaRows, j, 0));
	
					tableSchema.putViewQuery(parser.getViewTableName(), parser.getQuery());
					
				}
				tableSchema.loadSchema(new View(schemaBasicAttributes, tablesSchema, virtualTables));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		ViewSchema viewSchema = getInstance();
		viewSchema.load("tresearch", null);
	}
}
