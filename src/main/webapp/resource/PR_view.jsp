<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="java.util.Enumeration,vig.core.SessionContainer,vig.core.construct.ResourceConstruct,vig.core.exception.ShellException,vig.core.metadata.prmanager.PRConstructor,vig.core.metadata.prmanager.PRPersistent,vig.core.metadata.prmanager.PhysicalRelation,vig.core.runtime.RuntimeContext,vig.utility.resource.Frontier,vig.utility.resource.PRFactory,vig.utility.resource.PRKeeper,vig.utility.resource.PRToolKit,vig.utility.util.JspUtils,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "PR_view.jsp", "PR_view.jsp");
	String address = request.getParameter("systemaddress");
	String action = request.getParameter("action");
	String answer = "";
	if (action != null) {
		// the posted fields are the session keys that Frontier and PRFactory read
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			sc.put(name, request.getParameter(name));
		}
		if (action.equals("create")) {
			address = new Frontier(sc).CreateObject();
			answer = "Created " + address;
		} else if (action.equals("modify")) {
			answer = "Modified: " + new PRFactory(sc).ModifyPRBaseInfo(address);
		} else if (action.equals("addattribute")) {
			answer = "Attributes added: " + new Frontier(sc).AddAttribute(address);
		} else if (action.equals("delete")) {
			answer = "Deleted: " + new PRFactory(sc).DeleteObject(address);
			address = null;
		}
	}
%>
<html>
<head><title>Physical relations</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<%
	PhysicalRelation pr = address == null ? null : new PRToolKit(sc).getPR(address);
	if (pr != null) {
		PRPersistent persistent = PRConstructor.PRToPersistent(pr);
		String[] names = persistent.getPersistentAttribute();
		String[] values = persistent.getPersistentValue();
%>
<h3>Physical relation <%= StringHandle.toView(address) %></h3>
<table border="1">
<% for (int i = 0; i < names.length; i++) if (!names[i].equals("attributes") && !names[i].equals("dbPasswd")) { %>
<tr><td><%= names[i] %></td><td><%= StringHandle.toView(values[i]) %></td></tr>
<% } %>
</table>
<h4>Attributes</h4>
<table border="1">
<tr><% for (int j = 0; j < ResourceConstruct.PhysicalRelationAttributeAlias.length; j++) { %><th><%= ResourceConstruct.PhysicalRelationAttributeAlias[j] %></th><% } %></tr>
<%
		String[][] attributes = PRToolKit.ChinesedAttribute(pr);
		for (int i = 0; attributes != null && i < attributes.length; i++) {
%>
<tr><% for (int j = 0; j < attributes[i].length; j++) { %><td><%= JspUtils.init(attributes[i][j]) %></td><% } %></tr>
<% } %>
</table>
<h4>Modify</h4>
<form method="post" action="../resource/PR_view.jsp">
<input type="hidden" name="action" value="modify">
<input type="hidden" name="systemaddress" value="<%= address %>">
<%
		new PRFactory(sc).PRModifyInitialize(address);
		sc.remove("type");
		sc.remove("derivation");
		for (int i = 0; i < PRFactory.PRModifyBasicAttribute.length; i++) {
			String name = PRFactory.PRModifyBasicAttribute[i];
			String value = sc.pop(name);
			// the password is not shown, so it is not posted back
			if (name.equals("dbPasswd"))
				continue;
%>
<%= name %> <input name="<%= name %>" value="<%= StringHandle.toView(value) %>"><br>
<% } %>
<input type="submit" value="Modify">
</form>
<h4>Add attributes</h4>
<form method="post" action="../resource/PR_view.jsp">
<input type="hidden" name="action" value="addattribute">
<input type="hidden" name="systemaddress" value="<%= address %>">
<input type="hidden" name="ManageType" value="50">
attrvalue (rows of <%= String.join(",", ResourceConstruct.RelationAttributeAlias) %>: cells led by ##, rows joined by ***)<br>
<textarea name="attrvalue" rows="3" cols="100">##note##NOTE##0##80####0##text######0##0########1##null##null</textarea><br>
<input type="submit" value="Add">
</form>
<h4>Delete</h4>
<form method="post" action="../resource/PR_view.jsp">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="systemaddress" value="<%= address %>">
<input type="submit" value="Delete">
</form>
<p><a href="../resource/PR_view.jsp">All physical relations</a></p>
<%
	} else {
		PRKeeper keeper = new PRKeeper(sc);
		String[][][] lists = { keeper.getPRSetArray(keeper.getSelfPRSet()), keeper.getPRSetArray(keeper.getCommunityPRSet("")) };
		String[] titles = { "My physical relations", "Physical relations of the community" };
		for (int k = 0; k < lists.length; k++) {
%>
<h3><%= titles[k] %></h3>
<table border="1">
<tr><th>address</th><th>alias</th></tr>
<% for (int i = 0; lists[k] != null && i < lists[k].length; i++) { %>
<tr><td><%= PRToolKit.getPRHref(lists[k][i][0], lists[k][i][0]) %></td><td><%= StringHandle.toView(lists[k][i][1]) %></td></tr>
<% } %>
</table>
<%
		}
		// the community's physics service and first database are the defaults of a new relation
		RuntimeContext context = new RuntimeContext(sc);
		String[] db = context.dbs != null && context.dbs.length > 0 ? context.dbs[0] : new String[7];
%>
<h3>Create a physical relation</h3>
<form method="post" action="../resource/PR_view.jsp">
<input type="hidden" name="action" value="create">
<input type="hidden" name="ManageType" value="4">
objname <input name="objname"><br>
objdesc <input name="objdesc"><br>
objtype <input name="objtype" value="DB"> (DB, FS, URL)<br>
ConnectType <input name="ConnectType" value="C"> (C: a new table, R: a table of the database)<br>
prtype <input name="prtype" value="table"><br>
tablename <input name="tablename"> (ConnectType R)<br>
ip <input name="ip" value="<%= JspUtils.init(context.phySvcURI) %>"> port <input name="port" value="<%= JspUtils.init(context.phySvcPort) %>"><br>
db_ip <input name="db_ip" value="<%= JspUtils.init(db[1]) %>"> db_port <input name="db_port" value="<%= JspUtils.init(db[2]) %>">
db_type <input name="db_type" value="<%= JspUtils.init(db[3]) %>"> db_name <input name="db_name" value="<%= JspUtils.init(db[4]) %>"><br>
db_username <input name="db_username" value="<%= JspUtils.init(db[5]) %>"> db_passwd <input type="password" name="db_passwd"><br>
attrvalue (rows of <%= String.join(",", ResourceConstruct.RelationAttributeAlias) %>: cells led by ##, rows joined by ***)<br>
<textarea name="attrvalue" rows="3" cols="100">##title##TITLE##0##40####0##text######0##0########1##null##null</textarea><br>
<input type="submit" value="Create">
</form>
<% } %>
</body>
</html>
