/*
 * Collects table definitions from every schema class configured for a schema name into combined
 * arrays: one basic-attribute row and one column-schema block per table, plus lists of
 * synchronized, community and virtual tables. The constructor instantiates each configured class
 * by name. Ordinary schemas are appended through loadSchema. View classes go to ViewSchema, which
 * parses their rows, stores each view's Query here and then calls loadSchema with the parsed
 * result. Because both arrays grow together, a table has the same index in
 * getSchemaBasicAttribute() and getTablesSchema(), and the deploy code relies on this.
 */
package vig.library.systemdeploy.databasedeploy;

import java.util.Hashtable;

import vig.core.exception.EnvException;
import vig.core.exception.VIGException;
import vig.core.util.StringUtil;
import vig.core.vrengine.query.Query;
import vig.library.systemdeploy.runtime.GateWayFactory;

public class TableSchema{
	private Hashtable viewQueries = new Hashtable();//used to store query for views

    /**
     * Column names of a basic-attribute row; getIndexTablename and getTablenameList read column 1,
     * the tablename entry.
     */
    public String[] SchemaBasicAttributeIndex =
            {"name", "tablename",
             "description",     "joinor"};

	public String[] SchemaAttributesIndex =
           {"cname", "name", "type",
            "length", "primaryKey", "unique",
            "inputType", "defaultValue", "precision",
            "reference"};

    // attributes of complete schema saved in the databse
    private String[][] schemaBasicAttributes = null;
    /**
     * One block of column rows per table, at the same index as that table's row in
     * schemaBasicAttributes.
     */
    private String[][][] tablesSchemas = null;
    // list of all tables that need to be synchronized between nodes
    private String[] synchronizeTables = null;
    // list of all tables that needed to be synchronized within a community
    private String[] communityTables = null;
    // list of all virtual tables
    private String[] virtualTables = null;

    private boolean loaded = false;
    
	public TableSchema(String schemaName) {
		loadSchemaClasses(schemaName);
	}
    
    public static TableSchema getInstance(String schema) {
        return GateWayFactory.getTSInstance(schema);
    }


    /**
     * If Config returns no classes, loaded stays false. A failing class, including a count
     * mismatch from loadSchema, stops the loop but keeps what earlier classes appended, and loaded
     * is still set.
     */
    private void loadSchemaClasses(String schemaName) {
    	if(loaded) return;
    	Schema schema = null;
        ViewSchema viewSchema = ViewSchema.getInstance();
    	
    	String[] schemaClasses = Config.loadSchema(schemaName);
    	if( schemaClasses == null) return;
    	   	
    	try{
        	for(int i = 0; i < schemaClasses.length; i++){
        		schema = (Schema)Class.forName(schemaClasses[i]).newInstance();
                if(schema instanceof View){
                    viewSchema.load(schemaClasses[i], this);
                }
                else{
            		loadSchema(schema);
                }
        	}
        }
    	catch(Exception se) {
    		System.out.println("TableSchema: 加载schema失败");
    		se.printStackTrace();
    	}
 		
		loaded = true;
    }

    /**
     * A missing array counts as size -1, so two missing arrays pass and one missing array fails.
     * For example, 3 basic rows against 2 column blocks throws EnvException before anything is
     * appended.
     */
    public void loadSchema(Schema schema) throws VIGException {
        String[][] basicAttribute = StringUtil.clone(schema.getSchemaBasicAttribute());
        String[][][] tablesSchema = StringUtil.clone(schema.getTablesSchema());

        int size1 = -1, size2 = -1;
        if(basicAttribute != null)
        	size1 = basicAttribute.length;
        if(tablesSchema != null)
        	size2 = tablesSchema.length;
        if(size1 != size2)
            throw new EnvException(EnvException.SCHEMA_NO_MATCH,
                                               "schema定义文件"+schema.getClass().getName()+" 中的数据表数量与属性schema集合个数不匹配, 请检查对应的schema定义文件 ",
                                               "loadSchema()", "TableSchema");


        // Appending both arrays only after the check keeps their indexes aligned across schemas.
        schemaBasicAttributes = StringUtil.appendToArray(schemaBasicAttributes, basicAttribute);

        tablesSchemas = StringUtil.appendToArray(tablesSchemas, tablesSchema);

        synchronizeTables = StringUtil.appendToArray(synchronizeTables, schema.getSynchronizeTable());
        communityTables = StringUtil.appendToArray(communityTables, schema.getCommunityTable());

        virtualTables = StringUtil.appendToArray(virtualTables, schema.getVirtualTable());
    }


    public String[][] getSchemaBasicAttribute() {
        return schemaBasicAttributes;
    }

    /**
     * The getters return the stored arrays themselves, so callers share them with this object.
     */
    public String[][][] getTablesSchema() {
        return tablesSchemas;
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

    public String getIndexTablename(int indexSchemaBasic){
		return StringUtil.getCell(getSchemaBasicAttribute(), indexSchemaBasic, 1);
	}

    public String[] getTablenameList(){
        return StringUtil.getColumn(getSchemaBasicAttribute(), 1);
    }
    
    public void remove(String name) {
    	viewQueries.remove(name);
    }
    
    /**
     * viewQueries is a Hashtable, so a null view name or query throws NullPointerException.
     */
    public void putViewQuery(String viewName, Query query) {
    	viewQueries.put(viewName, query);
    }
    
    public Query getViewQuery(String viewName) {
    	if(viewQueries.containsKey(viewName)) {
    		return (Query)viewQueries.get(viewName);
    	}
    	else
    		return null;
    }

    public static void main(String[] args) {
        try{
            TableSchema tss = null;
            tss = TableSchema.getInstance("tresearch");

        }catch(Exception e){

        }
    }
}
