<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="vig.core.SessionContainer,vig.channel.ChannelContainer,vig.channel.ChannelToolKit,vig.utility.upload.ExcelWrite" %>
<%
	// events Browse, Delete and Export of the channel that the shell opened (channel/event/EventDefinition)
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	ChannelContainer cc = (ChannelContainer) session.getAttribute("CC");
	if (sc == null || cc == null) {
		out.println("<a href=\"../index.jsp\">login</a>");
		return;
	}
	String key = cc.popEventKey("Browse");
	String event = cc.getEventType(key);
	String condition = request.getParameter("condition");
	String orderAttr = request.getParameter("orderAttr");
	String order = request.getParameter("order");
	int page_ = request.getParameter("page") == null ? 1 : Integer.parseInt(request.getParameter("page"));
	int size = request.getParameter("size") == null ? 20 : Integer.parseInt(request.getParameter("size"));
	String deleted = null, file = null;
	String[][] rows = null;
	try {
		if ("Delete".equals(event) && request.getParameter("delete") != null)
			deleted = String.valueOf(cc.Delete(new String[] { request.getParameter("delete") }));
		rows = cc.Read(null, condition, orderAttr, order, page_, size);
		if ("Export".equals(event))
			file = new ExcelWrite(rows, 0, 0).writeToFile("export" + System.currentTimeMillis());
	} catch (Exception e) {
		out.println("<p>" + e + "</p>");
	}
%>
<html><head><title><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %></title></head>
<body>
<h3><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %> (<%= event %>)</h3>
<form method="get" action="../shell/console.jsp">
	<input type="hidden" name="EventKey" value="<%= key %>">
	condition <input name="condition" value="<%= condition == null ? "" : condition %>">
	order by <input name="orderAttr" value="<%= orderAttr == null ? "" : orderAttr %>">
	<select name="order"><option>asc</option><option>desc</option></select>
	page <input name="page" size="3" value="<%= page_ %>"> size <input name="size" size="3" value="<%= size %>">
	<% if ("Delete".equals(event)) { %>delete where <input name="delete"><% } %>
	<input type="submit">
</form>
<% if (deleted != null) { %><p>deleted: <%= deleted %></p><% } %>
<% if (file != null) { %><p><a href="../temp/<%= file %>"><%= file %></a></p><% } %>
<table border="1">
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
	<tr><% for (int j = 0; j < rows[i].length; j++) { %><td><%= rows[i][j] %></td><% } %></tr>
<% } %>
</table>
</body></html>
