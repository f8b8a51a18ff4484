/*
 * Holds one physical relation as flat strings for storage, with all of its attributes packed into
 * the single attributes field. toPairs pairs each field name with its value by position, and
 * arrayToPRPersistent rebuilds a record from a value array in that same order.
 */
package vig.core.metadata.prmanager;

/**
 * 物理资源数据持久化时的格式
 *
 */

public class PRPersistent {
    public String sid;	        //源的代码
    public String alias;		//源的名字
    public String creator;		//数据源产生者

    public String derivation;   //资源来源
    public String type;			//资源类型
    public String resURI;		//供服务使用的资源地址

    public String resURIPort;	//服务端口
    public String phySvc;		//数据源提供服务
    public String phySvcPort;	//数据源提供服务的端口

    public String dbType;		//数据库类型
    public String dbName;		//所在数据库名
    public String tableName;	//表名

    public String prType;		//内容类型
    public String dbUid;		//数据库用户名
    public String dbPasswd;		//数据库密码

    public String description;	//描述信息
    public String createTime;	//创建时间
    /**
     * Filled by PRConstructor from MetaDataEncode.encode2DArray.
     */
    public String attributes; 	//编码后的字段信息


    public String[][] toPairs() {
        // Row 0 holds the names and row 1 the values at matching positions. attributes sits at
        // index 15, before description and createTime, which differs from the declaration order.
        String[][] pair = new String[][]{
                {"sid", "alias", "creator", "derivation", "type", "resURI",
                        "resURIPort", "phySvc", "phySvcPort", "dbType", "dbName",
                        "tableName", "prType", "dbUid", "dbPasswd", "attributes", "description",
                        "createTime"},
                {sid, alias, creator, derivation, type, resURI,
                        resURIPort, phySvc, phySvcPort, dbType, dbName,
                        tableName, prType, dbUid, dbPasswd, attributes, description,
                        createTime}};

        return pair;
    }

    public String[] getPersistentAttribute() {
        return toPairs()[0];
    }

    public String[] getPersistentValue() {
        return toPairs()[1];
    }

    /**
     * Reads indices 0 to 17 in toPairs order, so the array needs at least 18 entries. The receiver
     * is not changed; a new record is returned.
     */
    public PRPersistent arrayToPRPersistent(String[] array) {
        PRPersistent prp = new PRPersistent();
        prp.sid = array[0];
        prp.alias = array[1];
        prp.creator = array[2];
        prp.derivation = array[3];
        prp.type = array[4];
        prp.resURI = array[5];
        prp.resURIPort = array[6];
        prp.phySvc = array[7];
        prp.phySvcPort = array[8];
        prp.dbType = array[9];
        prp.dbName = array[10];
        prp.tableName = array[11];
        prp.prType = array[12];
        prp.dbUid = array[13];
        prp.dbPasswd = array[14];
        prp.attributes = array[15];

        prp.description = array[16];
        prp.createTime = array[17];

        return prp;
    }
}
