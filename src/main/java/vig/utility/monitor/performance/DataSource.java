/*
 * Plain bean for one data node: the node's name and port plus where and how its database is
 * reached (address, type, port, name, user, password). Every value is a string, set and read with
 * no check, so a field stays null until its setter runs.
 */
package vig.utility.monitor.performance;

/**
 * A grid node (name and port, as in vig_hosts.xml) and the database it holds, one entry of
 * data_nodes.xml.
 */
public class DataSource {
	/**
	 * name and port identify the node itself; the db fields below describe its database
	 * separately.
	 */
	private String name;
	private String port;
	private String dbip;
	private String dbtype;
	private String dbport;
	private String dbname;
	private String dbuser;
	private String dbpasswd;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDbip() {
		return dbip;
	}

	public void setDbip(String dbip) {
		this.dbip = dbip;
	}

	public String getDbtype() {
		return dbtype;
	}

	public void setDbtype(String dbtype) {
		this.dbtype = dbtype;
	}

	public String getDbport() {
		return dbport;
	}

	public void setDbport(String dbport) {
		this.dbport = dbport;
	}

	public String getDbname() {
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	public String getDbuser() {
		return dbuser;
	}

	public void setDbuser(String dbuser) {
		this.dbuser = dbuser;
	}

	public String getDbpasswd() {
		return dbpasswd;
	}

	public void setDbpasswd(String dbpasswd) {
		this.dbpasswd = dbpasswd;
	}
}
