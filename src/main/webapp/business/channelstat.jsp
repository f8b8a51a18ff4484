<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="vig.core.SessionContainer,vig.core.util.StringUtil,vig.channel.ChannelContainer,vig.channel.ChannelToolKit,vig.utility.util.StatUtil" %>
<%
	// event Stat: count, max, min, avg and sum of one attribute of the channel's rows; ChartUtil draws the count of each value
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	ChannelContainer cc = (ChannelContainer) session.getAttribute("CC");
	if (sc == null || cc == null) {
		out.println("<a href=\"../index.jsp\">login</a>");
		return;
	}
	String key = cc.popEventKey("Stat");
	String attr = request.getParameter("attr");
	String condition = request.getParameter("condition");
	String[] rules = { "count", "max", "min", "avg", "sum" };
	String[] values = null, stat = null, options = null;
	try {
		if (attr != null)
			values = StringUtil.getColumn(StringUtil.cutRow(cc.Read(new String[] { attr }, condition), 0), 0);
	} catch (Exception e) {
		out.println("<p>" + e + "</p>");
	}
	if (values != null) {
		stat = StatUtil.stat(values, rules);
		options = StringUtil.appendToDistinctArray((String[]) null, values);
		session.setAttribute("options", options);
		session.setAttribute("selectItemStat", StatUtil.selectItemStat(values, options));
		session.setAttribute("viewtype", "2DBar");
	}
%>
<html><head><title><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %></title></head>
<body>
<h3><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %> (<%= cc.getEventType(key) %>)</h3>
<form method="get" action="../shell/console.jsp">
	<input type="hidden" name="EventKey" value="<%= key %>">
	attribute <input name="attr" value="<%= attr == null ? "" : attr %>">
	condition <input name="condition" value="<%= condition == null ? "" : condition %>">
	<input type="submit">
</form>
<% if (stat != null) { %>
<table border="1">
	<tr><% for (int i = 0; i < rules.length; i++) { %><th><%= rules[i] %></th><% } %></tr>
	<tr><% for (int i = 0; i < stat.length; i++) { %><td><%= stat[i] %></td><% } %></tr>
</table>
<img src="../ChartUtil">
<% } %>
</body></html>
