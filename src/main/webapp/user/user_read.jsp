<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="java.net.URLEncoder,vig.core.SessionContainer,vig.core.exception.ShellException,vig.core.user.User,vig.core.util.MetaDataEncode,vig.utility.user.UserFactory,vig.core.user.UserToolKit,vig.utility.util.JspUtils,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "user_read.jsp", "user_read.jsp");
	String uid = request.getParameter("userid");
	String action = request.getParameter("action");
	String passwd = request.getParameter("passwd");
	String answer = "";
	if (action != null) {
		// a modify without a new password keeps the stored one as it is (not encrypted again)
		UserFactory factory = new UserFactory(sc, passwd != null && passwd.length() > 0);
		if (action.equals("add")) {
			User user = new User();
			user.setSid(factory.allotSid(sc.cid));
			user.setUid(uid);
			user.setCid(sc.cid);
			user.setDefaultCid(sc.cid);
			user.setRootCid(sc.cid);
			user.setRootUid(uid);
			user.setPasswd(passwd);
			user.setName(request.getParameter("name"));
			user.setEmail(request.getParameter("email"));
			user.setDescription(request.getParameter("description"));
			answer = "Added " + uid + ": " + factory.addUser(user);
		} else if (action.equals("modify")) {
			User user = factory.searchUser(sc.cid, "userid", uid)[0];
			if (passwd != null && passwd.length() > 0)
				user.setPasswd(passwd);
			user.setName(request.getParameter("name"));
			user.setEmail(request.getParameter("email"));
			user.setDescription(request.getParameter("description"));
			answer = "Modified " + uid + ": " + factory.modifyUser(user);
		} else if (action.equals("delete")) {
			answer = "Deleted " + uid + ": " + factory.deleteUser(sc.cid, "userid", uid);
			uid = null;
		} else if (action.equals("addrole")) {
			answer = UserToolKit.addRid(sc, uid, request.getParameter("rid"));
		} else if (action.equals("deleterole")) {
			answer = UserToolKit.deleteRid(sc, uid, request.getParameter("rid"));
		}
	}
	UserFactory factory = new UserFactory(sc);
	// in UserPersistent's order: sid, userid, cid, defaultCid, rootCid, rootUid, passwd, name, email,
	// description, role, ...
	String[][] rows = factory.searchUserPairs(sc.cid, (String) null, null);
%>
<html>
<head><title>Users</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<h3>Users of community <%= sc.cid %></h3>
<table border="1">
<tr><th>userid</th><th>sid</th><th>name</th><th>email</th><th>description</th><th>roles</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
<tr><td><a href="../user/user_read.jsp?userid=<%= URLEncoder.encode(JspUtils.init(rows[i][1]), "UTF-8") %>"><%= StringHandle.toView(rows[i][1]) %></a></td>
<td><%= JspUtils.init(rows[i][0]) %></td><td><%= StringHandle.toView(rows[i][7]) %></td><td><%= StringHandle.toView(rows[i][8]) %></td>
<td><%= StringHandle.toView(rows[i][9]) %></td><td><%= JspUtils.init(rows[i][10]) %></td></tr>
<% } %>
</table>
<%
	User[] found = uid == null ? null : factory.searchUser(sc.cid, "userid", uid);
	if (found != null) {
		User user = found[0];
%>
<h3>User <%= StringHandle.toView(uid) %></h3>
<form method="post" action="../user/user_read.jsp">
<input type="hidden" name="action" value="modify">
<input type="hidden" name="userid" value="<%= StringHandle.toView(uid) %>">
new password (empty keeps it) <input type="password" name="passwd"><br>
name <input name="name" value="<%= StringHandle.toView(user.getName()) %>"><br>
email <input name="email" value="<%= StringHandle.toView(user.getEmail()) %>"><br>
description <input name="description" value="<%= StringHandle.toView(user.getDescription()) %>"><br>
<input type="submit" value="Modify">
</form>
<form method="post" action="../user/user_read.jsp">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="userid" value="<%= StringHandle.toView(uid) %>">
<input type="submit" value="Delete">
</form>
<p>roles <%= JspUtils.init(MetaDataEncode.encode1DArray(user.getRole(), ";")) %></p>
<form method="post" action="../user/user_read.jsp">
<input type="hidden" name="userid" value="<%= StringHandle.toView(uid) %>">
rid <input name="rid">
<button name="action" value="addrole">Add the role</button>
<button name="action" value="deleterole">Delete the role</button>
</form>
<% } %>
<h3>Add a user</h3>
<form method="post" action="../user/user_read.jsp">
<input type="hidden" name="action" value="add">
userid <input name="userid"><br>
password <input type="password" name="passwd"><br>
name <input name="name"><br>
email <input name="email"><br>
description <input name="description"><br>
<input type="submit" value="Add">
</form>
</body>
</html>
