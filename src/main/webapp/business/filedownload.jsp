<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
	import="vig.core.SessionContainer,vig.utility.upload.DataHandle" %>
<%
	// a file of a file relation (fileVid), by its folder and name: DataHandle.DownLoadFile gives its URI
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null) {
		out.println("<a href=\"../index.jsp\">login</a>");
		return;
	}
	String uri = null;
	try {
		uri = new DataHandle(sc).DownLoadFile(request.getParameter("fileVid"), request.getParameter("subdir"),
				request.getParameter("filename"));
	} catch (Exception e) {
		out.println("<p>" + e + "</p>");
	}
	if (uri != null) {
		response.sendRedirect(uri);
		return;
	}
%>
<html><body><p>no file <%= request.getParameter("filename") %></p></body></html>
