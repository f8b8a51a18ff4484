<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.core.util.SystemUtil,vig.utility.sessionshell.Login" %>
<%
	String answer = "";
	if (request.getParameter("username") != null)
		answer = new Login().AuthenticateRoot(request) ? "Logged in as root." : "Root login refused.";
%>
<html>
<head><title>vig root</title></head>
<body>
<p><%= answer %></p>
<h3>Root login</h3>
<form method="post" action="adminindex.jsp">
User <input name="username">
Password <input type="password" name="password">
<input type="submit" value="Login">
</form>
<ul>
<li><a href="shell/tree.jsp">Tree</a></li>
<li><a href="resource/VR_view.jsp">Virtual relations</a></li>
<li><a href="resource/PR_view.jsp">Physical relations</a></li>
<li><a href="role/role_read.jsp">Roles</a></li>
<li><a href="community/community.jsp">Communities</a></li>
<li><a href="user/user_read.jsp">Users</a></li>
<li><a href="user/profile.jsp">Profile</a></li>
<li><a href="monitor/datasource.jsp">Monitored databases</a></li>
<li><form method="get" action="HistoryServlet">Monitor history: node <input name="n" value="<%= SystemUtil.getLocalIP() %>:<%= SystemUtil.getLocalPort() %>">
figure <input name="figure" value="cpurate" size="10"> interval <input name="interval" value="100" size="6">
<input type="submit" value="Chart"></form></li>
<li><a href="clear.jsp">Logout</a></li>
</ul>
</body>
</html>
