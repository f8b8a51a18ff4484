<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="vig.core.SessionContainer,vig.channel.ChannelContainer,vig.channel.ChannelKeeper,vig.channel.ChannelToolKit,vig.utility.util.JspUtils" %>
<%
	// event Transfer: the rows of this channel that meet the condition move to another channel
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	ChannelContainer cc = (ChannelContainer) session.getAttribute("CC");
	if (sc == null || cc == null) {
		out.println("<a href=\"../index.jsp\">login</a>");
		return;
	}
	String key = cc.popEventKey("Transfer");
	String condition = request.getParameter("condition");
	String toChannel = request.getParameter("toChannel");
	String[][] channels = null;
	String moved = null;
	try {
		if (condition != null && toChannel != null)
			moved = String.valueOf(cc.ChannelInteraction(condition, toChannel, key));
		ChannelKeeper keeper = new ChannelKeeper(sc);
		channels = keeper.getChannelArray(keeper.getCommunityChannelSet(null));
	} catch (Exception e) {
		out.println("<p>" + e + "</p>");
	}
%>
<html><head><title><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %></title></head>
<body>
<h3><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %> (<%= cc.getEventType(key) %>)</h3>
<% if (moved != null) { %><p>moved: <%= moved %></p><% } %>
<form method="post" action="../shell/console.jsp">
	<input type="hidden" name="EventKey" value="<%= key %>">
	condition <input name="condition">
	to <select name="toChannel"><%= JspUtils.displayOption(channels) %></select>
	<input type="submit">
</form>
</body></html>
