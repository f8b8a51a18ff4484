<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="vig.core.SessionContainer,vig.channel.ChannelContainer,vig.channel.ChannelToolKit,vig.utility.resource.VRToolKit,vig.utility.upload.DataHandle,vig.utility.util.JspUtils" %>
<%
	// events Add and Modify: the form's fields (name_0) and files go through DataHandle.UploadEntry into rows
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	ChannelContainer cc = (ChannelContainer) session.getAttribute("CC");
	if (sc == null || cc == null) {
		out.println("<a href=\"../index.jsp\">login</a>");
		return;
	}
	String key = cc.popEventKey("Add");
	String event = cc.getEventType(key);
	String condition = request.getParameter("condition");
	String resource = new ChannelToolKit(cc.getChannelInstance()).getChannelResource();
	VRToolKit toolKit = new VRToolKit(sc);
	String[][] rows = null;
	String[] names = null, inputTypes = null;
	String type = null, result = null;
	try {
		names = toolKit.getVRAttributeSet(resource, "name");
		inputTypes = toolKit.getVRAttributeSet(resource, "inputType");
		type = toolKit.getType(resource);
		if ("POST".equals(request.getMethod())) {
			rows = new DataHandle(sc, resource).UploadEntry(request, response);
			if (rows != null)
				result = String.valueOf("Modify".equals(event) ? cc.Modify(rows, condition) : cc.Import(rows));
		}
	} catch (Exception e) {
		out.println("<p>" + e + "</p>");
	}
%>
<html><head><title><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %></title></head>
<body>
<h3><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %> (<%= event %>)</h3>
<% if (result != null) { %><p><%= event %>: <%= result %></p><% } %>
<table border="1">
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
	<tr><% for (int j = 0; j < rows[i].length; j++) { %><td><%= rows[i][j] %></td><% } %></tr>
<% } %>
</table>
<form method="post" enctype="multipart/form-data"
	action="../shell/console.jsp?EventKey=<%= JspUtils.encodeUrl(key) %>&condition=<%= JspUtils.encodeUrl(condition == null ? "" : condition) %>">
<table>
<% if ("FS".equals(type)) { %>
	<tr><td>file</td><td><input type="file" name="upload"></td></tr>
<% } else for (int i = 0; names != null && i < names.length; i++) { %>
	<tr><td><%= names[i] %></td><td><input type="<%= inputTypes != null && "5".equals(inputTypes[i]) ? "file" : "text" %>" name="<%= names[i] %>_0"></td></tr>
<% } %>
</table>
<input type="submit">
</form>
</body></html>
