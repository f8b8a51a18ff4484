<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.core.SessionContainer,vig.core.exception.ShellException,vig.core.role.Role,vig.core.role.RoleToolKit,vig.core.util.Encode,vig.core.util.MetaDataEncode,vig.utility.role.RoleFactory,vig.utility.util.JspUtils,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "role_read.jsp", "role_read.jsp");
	RoleFactory factory = new RoleFactory(sc);
	// a role's address: its community and rid
	String address = request.getParameter("systemaddress");
	String rid = address == null ? null : Encode.decode(address)[1];
	String action = request.getParameter("action");
	String answer = "";
	if (action != null) {
		Role role = new Role();
		if (action.equals("add")) {
			role.setCid(sc.cid);
			role.setRid(factory.allotRid(sc.cid));
		} else {
			role = factory.searchRole(sc.cid, "rid", rid)[0];
		}
		role.setRName(request.getParameter("rName"));
		role.setDescription(request.getParameter("description"));
		role.setSuperRole(JspUtils.getSelectItems(request.getParameter("superRole")));
		if (action.equals("add")) {
			answer = "Added " + role.getRid() + ": " + factory.addRole(role);
		} else if (action.equals("modify")) {
			factory.modifyRole(role);
			answer = "Modified " + rid;
		} else if (action.equals("delete")) {
			factory.deleteRole(sc.cid, "rid", rid);
			answer = "Deleted " + rid;
			rid = null;
		}
	}
	Role[] roles = factory.searchRole(null, null);
	String[][] rows = RoleToolKit.SerializeRole(roles);
%>
<html>
<head><title>Roles</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<h3>Roles</h3>
<table border="1">
<tr><th>rid</th><th>name</th><th>super roles</th><th>sub roles</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
<tr><td><a href="../role/role_read.jsp?systemaddress=<%= Encode.encode(sc.cid, rows[i][0], Encode.roleFlag) %>"><%= rows[i][0] %></a></td>
<td><%= StringHandle.toView(rows[i][1]) %></td><td><%= JspUtils.init(rows[i][2]) %></td><td><%= JspUtils.init(rows[i][3]) %></td></tr>
<% } %>
</table>
<%
	Role[] found = rid == null ? null : factory.searchRole(sc.cid, "rid", rid);
	if (found != null) {
		Role role = found[0];
%>
<h3>Role <%= rid %></h3>
<form method="post" action="../role/role_read.jsp?systemaddress=<%= address %>">
<input type="hidden" name="action" value="modify">
cid <%= role.getCid() %><br>
name <input name="rName" value="<%= StringHandle.toView(role.getRName()) %>"><br>
description <input name="description" value="<%= StringHandle.toView(role.getDescription()) %>"><br>
super roles (rids joined by ;) <input name="superRole" value="<%= JspUtils.init(MetaDataEncode.encode1DArray(role.getSuperRole(), ";")) %>"><br>
exclude roles <%= JspUtils.init(MetaDataEncode.encode1DArray(role.getExcludeRole(), ";")) %><br>
<input type="submit" value="Modify">
</form>
<form method="post" action="../role/role_read.jsp?systemaddress=<%= address %>">
<input type="hidden" name="action" value="delete">
<input type="submit" value="Delete">
</form>
<% } %>
<h3>Add a role</h3>
<form method="post" action="../role/role_read.jsp">
<input type="hidden" name="action" value="add">
name <input name="rName"><br>
description <input name="description"><br>
super roles (rids joined by ;) <input name="superRole"><br>
<input type="submit" value="Add">
</form>
</body>
</html>
