<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="vig.core.SessionContainer,vig.channel.ChannelContainer,vig.channel.ChannelToolKit,vig.utility.resource.VRToolKit,vig.utility.upload.DataHandle,vig.utility.upload.ExcelHandle,vig.utility.upload.ExcelRead,vig.utility.util.JspUtils" %>
<%
	// event Import: an uploaded Excel sheet (.xls) into rows of the channel; fields "column;attribute,..."
	// picks the columns, else the first columns fill the attributes in order
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	ChannelContainer cc = (ChannelContainer) session.getAttribute("CC");
	if (sc == null || cc == null) {
		out.println("<a href=\"../index.jsp\">login</a>");
		return;
	}
	String key = cc.popEventKey("Import");
	String fields = request.getParameter("fields");
	String resource = new ChannelToolKit(cc.getChannelInstance()).getChannelResource();
	String[][] rows = null;
	String result = null;
	try {
		if ("POST".equals(request.getMethod())) {
			String path = new DataHandle(sc).UploadExcel(request, response);
			if (path != null) {
				ExcelRead excel = new ExcelRead(path);
				String[][] content = excel.getContent(0);
				excel.close();
				rows = ExcelHandle.MatchEntry(fields == null || fields.equals("") ? null : fields.split(","),
						new VRToolKit(sc).getVRAttributeSet(resource, "name"), content, 1);
				result = String.valueOf(cc.Import(rows));
			}
		}
	} catch (Exception e) {
		out.println("<p>" + e + "</p>");
	}
%>
<html><head><title><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %></title></head>
<body>
<h3><%= new ChannelToolKit(cc.getChannelInstance()).getChannelName() %> (<%= cc.getEventType(key) %>)</h3>
<% if (result != null) { %><p>imported: <%= result %></p><% } %>
<table border="1">
<% for (int i = 0; rows != null && i < rows.length; i++) { %>
	<tr><% for (int j = 0; j < rows[i].length; j++) { %><td><%= rows[i][j] %></td><% } %></tr>
<% } %>
</table>
<form method="get" action="../shell/console.jsp">
	<input type="hidden" name="EventKey" value="<%= key %>">
	fields <input name="fields" value="<%= fields == null ? "" : fields %>"> <input type="submit" value="set">
</form>
<form method="post" enctype="multipart/form-data"
	action="../shell/console.jsp?EventKey=<%= JspUtils.encodeUrl(key) %>&fields=<%= JspUtils.encodeUrl(fields == null ? "" : fields) %>">
	<input type="file" name="excelname"> <input type="submit">
</form>
</body></html>
