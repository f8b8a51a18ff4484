<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>vig</title></head>
<body>
<h3>Login</h3>
<form method="post" action="shell/login.jsp">
User id <input name="userid">
Password <input type="password" name="passwd">
<input type="submit" value="Login">
</form>
<form method="post" action="shell/login.jsp">
<input type="hidden" name="LoginType" value="name">
Name <input name="realname">
<input type="submit" value="Login by name">
</form>
<p><a href="adminindex.jsp">Root login</a></p>
</body>
</html>
