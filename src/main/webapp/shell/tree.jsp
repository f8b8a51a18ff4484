<%@ page contentType="text/html; charset=UTF-8" errorPage="/error.jsp" import="vig.core.SessionContainer,vig.core.exception.ShellException,vig.core.exception.VIGException,vig.core.runtime.UserContext,vig.utility.sessionshell.ShellDeploy,vig.utility.sessionshell.ShellFront,vig.utility.util.StringHandle" %>
<%
	SessionContainer sc = (SessionContainer) session.getAttribute("SC");
	if (sc == null)
		throw new ShellException(17001, "session expired, please login again", "tree.jsp", "tree.jsp");
	// the entries of ShellFront and ShellDeploy hang under roots named prefix + community id
	String cid = new UserContext(sc).getCid();
	ShellFront front = new ShellFront(sc);
	ShellDeploy deploy = new ShellDeploy(sc);
	// a part that fails leaves its root empty and shows its error below the tree
	String[] parts = new String[5];
	String errors = "";
	for (int i = 0; i < parts.length; i++) {
		try {
			parts[i] = i == 0 ? front.PersonnalVirtualSpace() : i == 1 ? front.PersonnalCommunitySpace()
				: i == 2 ? deploy.CommunityRole() : i == 3 ? deploy.VRResource() : deploy.PRResource();
		} catch (VIGException e) {
			parts[i] = "";
			errors += e.getMessage();
		}
	}
%>
<html>
<head><title>vig tree</title>
<script type="text/javascript" src="tree.js"></script>
</head>
<body>
<script type="text/javascript">
mych<%= cid %> = new URLEntry("Personal channels", "", "--", "open_folder", "", "", "mych<%= cid %>", "0", "", "", "", "0");
cmch<%= cid %> = new URLEntry("Community channels", "", "--", "open_folder", "", "", "cmch<%= cid %>", "0", "", "", "", "0");
crol<%= cid %> = new URLEntry("Roles", "", "--", "open_folder", "", "../shell/shell.jsp?App=../role/role_read.jsp&channel=ROLEBUS", "crol<%= cid %>", "0", "", "", "wd", "0");
cvrs<%= cid %> = new URLEntry("Virtual relations", "", "--", "open_folder", "", "../shell/shell.jsp?App=../resource/VR_view.jsp&channel=VRBUS", "cvrs<%= cid %>", "0", "", "", "db", "0");
cprs<%= cid %> = new URLEntry("Physical relations", "", "--", "open_folder", "", "../shell/shell.jsp?App=../resource/PR_view.jsp&channel=PRBUS", "cprs<%= cid %>", "0", "", "", "db", "0");
<% for (int i = 0; i < parts.length; i++) { %><%= parts[i] %>
<% } %>writeURLTree([mych<%= cid %>, cmch<%= cid %>, crol<%= cid %>, cvrs<%= cid %>, cprs<%= cid %>]);
</script>
<p><%= StringHandle.toView(errors) %></p>
<p><a href="../user/profile.jsp" target="main">Profile</a> <a href="../clear.jsp" target="_top">Logout</a></p>
</body>
</html>
