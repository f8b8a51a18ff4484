<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" import="vig.utility.util.StringHandle" %>
<html>
<head><title>vig error</title></head>
<body>
<p><%= StringHandle.toView(exception == null ? "" : exception.getMessage()) %></p>
<p><a href="<%= request.getContextPath() %>/index.jsp">Login</a> <a href="<%= request.getContextPath() %>/adminindex.jsp">Root login</a></p>
</body>
</html>
