/*
 * Looks up a stored data source whose name equals ip and whose port matches ignoring case. It
 * returns the connection details as type, "host:port", database name, user and password, the order
 * Panel.queryPerformance reads; it returns null if the list can't be read or nothing matches.
 */
package vig.core.monitor.db;

import java.util.ArrayList;

import vig.utility.monitor.performance.DataSource;
import vig.utility.monitor.performance.ManagerDataSource;

public class DBMeta {
	public static String[] getDBMeta(String ip, String port) {
		ManagerDataSource mds = new ManagerDataSource();
		ArrayList<DataSource> dsList = null;
		// 读取DB文件
		if ((dsList = mds.read()) != null) {
			for (int i = 0; i < dsList.size(); i++) {
				DataSource ds = dsList.get(i);
				// The first match in the list wins.
				if (ds.getName().equals(ip) && ds.getPort().equalsIgnoreCase(port)) {
					// 构建数据库信息数组
					String[] dbInfo = new String[5];
					dbInfo[0] = ds.getDbtype();
					dbInfo[1] = ds.getDbip() + ":" + ds.getDbport();
					dbInfo[2] = ds.getDbname();
					dbInfo[3] = ds.getDbuser();
					dbInfo[4] = ds.getDbpasswd();
					return dbInfo;
				}
			}
			return null;
		}
		return null;
	}
	
	public static void main(String[] args) {
		String ip = "203.0.113.10";
		String port = "8080";
		
		String[] dbMeta = getDBMeta(ip, port);
		System.out.println();
	}
}
