<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.utility.sessionshell.Shell" %>
<% new Shell().doRequest(request, response); %>
