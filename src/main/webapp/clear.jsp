<%@ page contentType="text/html; charset=UTF-8" import="vig.utility.sessionshell.Login" %>
<% new Login().logout(request); %>
<html>
<head><title>vig</title></head>
<body>
<p>Logged out.</p>
<p><a href="index.jsp">Login</a> <a href="adminindex.jsp">Root login</a></p>
</body>
</html>
