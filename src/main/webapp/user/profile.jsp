<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.core.SessionContainer,vig.core.exception.ShellException,vig.utility.profile.UserProfile,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "profile.jsp", "profile.jsp");
	String action = request.getParameter("action");
	String name = request.getParameter("name");
	// the profile read when the page opens; adds and deletes change it until it is saved
	UserProfile profile = (UserProfile) session.getAttribute("UserProfile");
	if (profile == null || action == null) {
		profile = new UserProfile(sc);
		session.setAttribute("UserProfile", profile);
	}
	String answer = "";
	if ("add".equals(action)) {
		profile.addProperty(name, request.getParameter("value"));
		answer = "Set " + name + " (not saved yet)";
	} else if ("delete".equals(action)) {
		profile.deleteProperty(name);
		answer = "Deleted " + name + " (not saved yet)";
	} else if ("save".equals(action)) {
		profile.setProfile();
		answer = "Saved";
	}
	String[][] properties = profile.getProperties();
%>
<html>
<head><title>Profile</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<h3>Profile</h3>
<table border="1">
<tr><th>name</th><th>value</th><th></th></tr>
<% for (int i = 0; properties != null && i < properties.length; i++) { %>
<tr><td><%= StringHandle.toView(properties[i][0]) %></td><td><%= properties[i].length > 1 ? StringHandle.toView(properties[i][1]) : "" %></td>
<td><form method="post" action="../user/profile.jsp"><input type="hidden" name="action" value="delete">
<input type="hidden" name="name" value="<%= StringHandle.toView(properties[i][0]) %>"><input type="submit" value="Delete"></form></td></tr>
<% } %>
</table>
<h3>Set a property</h3>
<form method="post" action="../user/profile.jsp">
<input type="hidden" name="action" value="add">
name <input name="name"> value <input name="value">
<input type="submit" value="Set">
</form>
<form method="post" action="../user/profile.jsp">
<input type="hidden" name="action" value="save">
<input type="submit" value="Save the profile">
</form>
</body>
</html>
