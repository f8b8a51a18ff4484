<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.core.SessionContainer,vig.core.runtime.RuntimeUsetParser,vig.utility.reference.ReferenceToolKit" %>
<%
	// The reference editor: ReferenceEdit for the VR "vid", ReferenceCreate without one. Its
	// parameters are the session community's VRs and those named by "other" in the communities of
	// "othercommunity" ("$" between VRs and between communities, "??" between the VR groups of the
	// communities), as ReferenceToolKit serialises them. "null" stands for a missing one.
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	ReferenceToolKit toolKit = new ReferenceToolKit(sc);
	String community = RuntimeUsetParser.getUserCommunity(sc.getCurrentContext());
	String vid = request.getParameter("vid");
	String requestAddress = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
		+ request.getContextPath() + "/reference/ReferenceSave" + (vid == null ? "" : "?vid=" + vid);
	String[][] params = {
		{"community", community},
		{"referencesource", toolKit.SerializeReferenceSource(community)},
		{"othercommunity", request.getParameter("othercommunity")},
		{"otherVR", toolKit.getAllSourceSchema(request.getParameter("other"))},
		{"currentVR", vid == null ? null : toolKit.getAllSourceSchema(vid)},
		{"RequestAddress", requestAddress}};
%>
<html>
<head><title>vig reference editor</title></head>
<body>
<applet code="vig.utility.reference.<%= vid == null ? "ReferenceCreate" : "ReferenceEdit" %>" width="1000" height="800">
<% for (int i = 0; i < params.length; i++) { %>
<param name="<%= params[i][0] %>" value="<%= String.valueOf(params[i][1]).replace("&", "&amp;").replace("\"", "&quot;") %>">
<% } %>
</applet>
</body>
</html>
