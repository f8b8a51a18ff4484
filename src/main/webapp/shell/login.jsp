<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.utility.sessionshell.Login" %>
<% new Login().doLogin(request, response); %>
<html>
<head><title>vig</title></head>
<frameset cols="30%,*">
<frame name="left_first" src="tree.jsp">
<frame name="main" src="about:blank">
</frameset>
</html>
