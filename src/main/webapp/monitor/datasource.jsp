<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="java.util.ArrayList,vig.core.SessionContainer,vig.core.exception.ShellException,vig.utility.monitor.performance.DataSource,vig.utility.monitor.performance.ManagerDataSource,vig.utility.util.JspUtils,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "datasource.jsp", "datasource.jsp");
	// the fields of a DataSource: the grid node (as in vig_hosts.xml) and its database
	String[] fields = { "name", "port", "dbip", "dbtype", "dbport", "dbname", "dbuser", "dbpasswd" };
	ManagerDataSource manager = new ManagerDataSource();
	String action = request.getParameter("action");
	String answer = "";
	if ("delete".equals(action)) {
		manager.deletRecord(Integer.parseInt(request.getParameter("index")));
		answer = "Deleted";
	} else if (action != null) {
		DataSource ds = new DataSource();
		ds.setName(request.getParameter("name"));
		ds.setPort(request.getParameter("port"));
		ds.setDbip(request.getParameter("dbip"));
		ds.setDbtype(request.getParameter("dbtype"));
		ds.setDbport(request.getParameter("dbport"));
		ds.setDbname(request.getParameter("dbname"));
		ds.setDbuser(request.getParameter("dbuser"));
		ds.setDbpasswd(request.getParameter("dbpasswd"));
		if (action.equals("add")) {
			manager.addRecord(ds);
			answer = "Added " + ds.getName() + ":" + ds.getPort();
		} else if (action.equals("edit")) {
			manager.editRecord(ds);
			answer = "Edited " + ds.getName();
		}
	}
	ArrayList list = manager.read();
%>
<html>
<head><title>Monitored databases</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<h3>Monitored databases (data_nodes.xml)</h3>
<%
	for (int i = 0; list != null && i < list.size(); i++) {
		DataSource ds = (DataSource) list.get(i);
		String[] values = { ds.getName(), ds.getPort(), ds.getDbip(), ds.getDbtype(), ds.getDbport(),
				ds.getDbname(), ds.getDbuser(), ds.getDbpasswd() };
%>
<form method="post" action="../monitor/datasource.jsp">
<input type="hidden" name="index" value="<%= i %>">
<% for (int j = 0; j < fields.length; j++) { %><%= fields[j] %> <input name="<%= fields[j] %>" size="12" value="<%= StringHandle.toView(JspUtils.init(values[j])) %>"> <% } %>
<button name="action" value="edit">Edit</button> <button name="action" value="delete">Delete</button>
<a href="../DBMonitorServlet?n=<%= ds.getName() %>:<%= ds.getPort() %>">performance</a>
</form>
<% } %>
<p>Edit saves the entry of the same node name, Delete removes the entry.</p>
<h3>Add a database</h3>
<form method="post" action="../monitor/datasource.jsp">
<input type="hidden" name="action" value="add">
<% for (int j = 0; j < fields.length; j++) { %><%= fields[j] %> <input name="<%= fields[j] %>"><br><% } %>
<input type="submit" value="Add">
</form>
</body>
</html>
