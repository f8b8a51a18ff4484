<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="java.util.Enumeration,vig.core.SessionContainer,vig.core.construct.ResourceConstruct,vig.core.exception.ShellException,vig.core.metadata.vrmanager.VRConstructor,vig.core.metadata.vrmanager.VRPersistent,vig.core.metadata.vrmanager.VirtualRelation,vig.core.runtime.RuntimeContext,vig.utility.resource.Frontier,vig.utility.resource.VRFactory,vig.utility.resource.VRKeeper,vig.utility.resource.VRToolKit,vig.utility.util.JspUtils,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "VR_view.jsp", "VR_view.jsp");
	String address = request.getParameter("systemaddress");
	String action = request.getParameter("action");
	String answer = "";
	if (action != null) {
		// the posted fields are the session keys that Frontier and VRFactory read
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			sc.put(name, request.getParameter(name));
		}
		if (action.equals("create")) {
			address = new Frontier(sc).CreateObject();
			answer = "Created " + address;
		} else if (action.equals("modify")) {
			answer = "Modified: " + new VRFactory(sc).ModifyVRBaseInfo(address);
		} else if (action.equals("addattribute")) {
			answer = "Attributes added: " + new Frontier(sc).AddAttribute(address);
		} else if (action.equals("delete")) {
			answer = "Deleted: " + new VRFactory(sc).DeleteObject(address);
			address = null;
		}
	}
%>
<html>
<head><title>Virtual relations</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<%
	VirtualRelation vr = address == null ? null : new VRToolKit(sc).getVR(address);
	if (vr != null) {
		VRPersistent persistent = VRConstructor.VRToPersistent(vr);
		String[] names = persistent.getVRPersistentAttribute();
		String[] values = persistent.getPersistentValue();
%>
<h3>Virtual relation <%= StringHandle.toView(address) %></h3>
<table border="1">
<% for (int i = 0; i < names.length; i++) if (!names[i].equals("attributes")) { %>
<tr><td><%= names[i] %></td><td><%= StringHandle.toView(values[i]) %></td></tr>
<% } %>
</table>
<h4>Attributes</h4>
<table border="1">
<tr><% for (int j = 0; j < ResourceConstruct.RelationAttributeAlias.length; j++) { %><th><%= ResourceConstruct.RelationAttributeAlias[j] %></th><% } %></tr>
<%
		String[][] attributes = VRToolKit.ChinesedAttribute(vr);
		for (int i = 0; attributes != null && i < attributes.length; i++) {
%>
<tr><% for (int j = 0; j < attributes[i].length; j++) { %><td><%= JspUtils.init(attributes[i][j]) %></td><% } %></tr>
<% } %>
</table>
<h4>Modify</h4>
<form method="post" action="../resource/VR_view.jsp">
<input type="hidden" name="action" value="modify">
<input type="hidden" name="systemaddress" value="<%= address %>">
<%
		new VRFactory(sc).VRModifyInitialize(address);
		for (int i = 0; i < VRFactory.VRModifyBasicAttribute.length; i++) {
			String name = VRFactory.VRModifyBasicAttribute[i];
%>
<%= name %> <input name="<%= name %>" value="<%= StringHandle.toView(sc.pop(name)) %>"><br>
<% } %>
<input type="submit" value="Modify">
</form>
<h4>Add attributes</h4>
<form method="post" action="../resource/VR_view.jsp">
<input type="hidden" name="action" value="addattribute">
<input type="hidden" name="systemaddress" value="<%= address %>">
<input type="hidden" name="ManageType" value="70">
attrvalue (rows of <%= String.join(",", ResourceConstruct.RelationAttributeAlias) %>: cells led by ##, rows joined by ***)<br>
<textarea name="attrvalue" rows="3" cols="100">##note##NOTE##0##80####0##text######0##0########1##null##null</textarea><br>
<input type="submit" value="Add">
</form>
<h4>Delete</h4>
<form method="post" action="../resource/VR_view.jsp">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="systemaddress" value="<%= address %>">
<input type="submit" value="Delete">
</form>
<p><a href="../resource/VR_view.jsp">All virtual relations</a></p>
<%
	} else {
		VRKeeper keeper = new VRKeeper(sc);
		String[][][] lists = { keeper.getVRSetArray(keeper.getSelfVRSet()), keeper.getVRSetArray(keeper.getCommunityVRSet("")) };
		String[] titles = { "My virtual relations", "Virtual relations of the community" };
		for (int k = 0; k < lists.length; k++) {
%>
<h3><%= titles[k] %></h3>
<table border="1">
<tr><th>address</th><th>name</th><th>publishPointer</th></tr>
<% for (int i = 0; lists[k] != null && i < lists[k].length; i++) { %>
<tr><td><%= VRToolKit.getVRHref(lists[k][i][0], lists[k][i][0]) %></td><td><%= StringHandle.toView(lists[k][i][1]) %></td><td><%= JspUtils.init(lists[k][i][2]) %></td></tr>
<% } %>
</table>
<%
		}
		// the community's physics service and first database are the defaults of a new relation
		RuntimeContext context = new RuntimeContext(sc);
		String[] db = context.dbs != null && context.dbs.length > 0 ? context.dbs[0] : new String[7];
%>
<h3>Create a virtual relation</h3>
<form method="post" action="../resource/VR_view.jsp">
<input type="hidden" name="action" value="create">
<input type="hidden" name="ManageType" value="0">
objname <input name="objname"><br>
objdesc <input name="objdesc"><br>
keyword <input name="keyword"><br>
objtype <input name="objtype" value="DB"> (DB, FS, URL)<br>
ConnectType <input name="ConnectType" value="C"> (C: a new table, R: a table of the database)<br>
prtype <input name="prtype" value="table"><br>
tablename <input name="tablename"> (ConnectType R)<br>
shared <input name="shared" value="N"><br>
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
