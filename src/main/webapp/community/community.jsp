<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="java.util.Enumeration,vig.core.SessionContainer,vig.core.construct.CommunityDescriptor,vig.core.exception.ShellException,vig.core.runtime.RuntimeSystem,vig.core.util.FileUtil,vig.core.util.MetaDataEncode,vig.core.util.SystemUtil,vig.utility.community.Community,vig.utility.community.CommunityFactory,vig.utility.community.CommunityToolKit,vig.utility.util.JspUtils,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "community.jsp", "community.jsp");
	String cid = request.getParameter("cid");
	String action = request.getParameter("action");
	String answer = "";
	if (action != null) {
		// CommunityFactory reads its keys from the system session container
		SessionContainer system = RuntimeSystem.getSystemSessionContainer();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			system.put(name, request.getParameter(name));
		}
		if (action.equals("create")) {
			cid = new CommunityFactory().CreateCommunity();
			answer = "Created " + cid;
		} else if (action.equals("modify")) {
			answer = "Modified: " + new CommunityFactory().ModifyCommunity();
		} else if (action.equals("delete")) {
			answer = "Deleted: " + new CommunityFactory().DeleteCommunity();
			cid = null;
		}
	}
	String[][] rows = CommunityToolKit.getCommunity();
%>
<html>
<head><title>Communities</title></head>
<body>
<p><%= StringHandle.toView(answer) %></p>
<h3>Communities</h3>
<table border="1">
<tr><th>cid</th><th>name</th><th>parent</th><th>area code</th><th>description</th><th>host</th></tr>
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
<tr><td><a href="../community/community.jsp?cid=<%= rows[i][0] %>"><%= rows[i][0] %></a></td>
<% for (int j = 1; j < rows[i].length; j++) { %><td><%= StringHandle.toView(rows[i][j]) %></td><% } %></tr>
<% } %>
</table>
<%
	CommunityDescriptor[] found = cid == null ? null : Community.getCommunity(cid);
	if (found != null && found.length > 0) {
		CommunityDescriptor community = found[0];
		String[][] dbs = new String[community.dbs == null ? 0 : community.dbs.length][];
		for (int i = 0; i < dbs.length; i++)
			dbs[i] = community.dbs[i].getDBValue();
%>
<h3>Community <%= cid %></h3>
<form method="post" action="../community/community.jsp?cid=<%= cid %>">
<input type="hidden" name="action" value="modify">
<input type="hidden" name="ModifyCid" value="<%= cid %>">
name <input name="name" value="<%= StringHandle.toView(community.name) %>"><br>
area code <input name="areacode" value="<%= JspUtils.init(community.areaCode) %>"><br>
host <input name="host" value="<%= JspUtils.init(community.host) %>"><br>
physics service <input name="phySvcURI" value="<%= JspUtils.init(community.phySvcURI) %>">
port <input name="phySvcPort" value="<%= JspUtils.init(community.phySvcPort) %>"><br>
temp folder <input name="tempDir" size="60" value="<%= JspUtils.init(community.tempDir) %>"><br>
file folder <input name="fileDir" size="60" value="<%= JspUtils.init(community.fileDir) %>"><br>
description <input name="desc" value="<%= StringHandle.toView(community.desc) %>"><br>
parent <input name="parent" value="<%= JspUtils.init(community.parent) %>"><br>
databases (alias##host##port##type##name##user##password, joined by ***) <input name="dbs" size="80" value="<%= JspUtils.init(MetaDataEncode.encode2DArray(dbs)) %>"><br>
<input type="submit" value="Modify">
</form>
<form method="post" action="../community/community.jsp">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="DeleteCid" value="<%= cid %>">
<input type="submit" value="Delete">
</form>
<% } %>
<h3>Create a community</h3>
<form method="post" action="../community/community.jsp">
<input type="hidden" name="action" value="create">
name <input name="name"><br>
area code <input name="areacode"><br>
host <input name="host" value="<%= SystemUtil.getLocalIP() %>"><br>
physics service <input name="phySvcURI" value="<%= SystemUtil.getLocalIP() %>">
port <input name="phySvcPort" value="<%= SystemUtil.getLocalPort() %>"><br>
temp folder <input name="tempDir" size="60" value="<%= FileUtil.getTempDir() %>"><br>
file folder ($cid stands for the new id) <input name="fileDir" size="60" value="<%= FileUtil.getFileAddress(FileUtil.getFileDir(), "c$cid") %>"><br>
description <input name="desc"><br>
parent <input name="parent"><br>
databases (alias##host##port##type##name##user##password, joined by ***) <input name="dbs" size="80"><br>
<input type="submit" value="Create">
</form>
</body>
</html>
