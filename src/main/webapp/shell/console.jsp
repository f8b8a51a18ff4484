<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.utility.sessionshell.Console" %>
<% new Console().console(request, response); %>
