package vig.library.example;

import vig.core.configure.VigConfig;
import vig.core.util.StringUtil;
import vig.library.systemdeploy.databasedeploy.Deploy;
import vig.library.systemdeploy.databasedeploy.Schema;

/**
 * The tables of the example application "tresearch", named in $VIG_HOME/config/tresearch/schema.ini:
 * the users of UserBaseDAO and their blogs. A basic row is name, tablename, description; a column
 * row is cname, name, type, length, primaryKey (TableSchema.SchemaAttributesIndex). T_blog is kept
 * in step with T_UserBase as config/tresearch/synchronizePair.xml maps it.
 */
public class Schema_UserBlog extends Schema {

	public Schema_UserBlog() {
		super(new String[][] { { "用户", "T_UserBase", "用户基本信息" }, { "博客", "T_blog", "用户的博客" } },
				new String[][][] {
						{ { "用户号", "Userid", "varchar", "20", "1" }, { "性别", "Sex", "varchar", "2", "0" },
								{ "姓名", "TrueName", "varchar", "40", "0" } },
						{ { "博主", "BlogOwner", "varchar", "20", "1" }, { "博客名", "BlogName", "varchar", "80", "0" },
								{ "模板号", "ModelNo", "int", "10", "0" } } },
				new String[] { "T_blog" }, null, null);
	}

	/**
	 * Deploys the application into the system community: the tables of database args[0] (default
	 * tresearch) are registered, then those of the schema classes are built there. The database is
	 * on the server of the node's cache database, with its user (vig_config.xml).
	 */
	public static void main(String[] args) {
		String[] db = VigConfig.getCacheDBMeta();
		String[] host = StringUtil.getHostAndPort(db[1]);
		Deploy deploy = new Deploy("tresearch");
		deploy.setEnv(db[0], host[0], host[1], args.length > 0 ? args[0] : "tresearch", db[3], db[4]);
		deploy.deploy(null, null);
	}
}
