package vig.utility.reference;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.util.ResourceUtil;
import vig.utility.resource.VRFactory;

/**
 * The RequestAddress of the reference editor applets (reference/editor.jsp writes it). The posted
 * fields go into the session container of the HTTP session ("SC"), and the answer is the factory's
 * result as text. With a vid (the VR address in RequestAddress's query) it is ReferenceEdit's post,
 * which VRFactory.ModifyVRReference reads; without one it is ReferenceCreate's, which
 * RelationFactory.CreateObject reads. That post names no table, so the new VR is made without a PR.
 */
public class ReferenceSave extends HttpServlet {
  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws
      ServletException, IOException {
    SessionContainer sc = (SessionContainer) request.getSession(true).getAttribute("SC");
    if (sc == null) {
      response.sendError(HttpServletResponse.SC_FORBIDDEN, "no session: log in first");
      return;
    }
    for (Enumeration names = request.getParameterNames(); names.hasMoreElements(); ) {
      String name = (String) names.nextElement();
      sc.put(name, request.getParameter(name));
    }
    String vid = request.getParameter("vid");
    VRFactory factory = new VRFactory(sc);
    String answer;
    try {
      if (vid == null) {
        factory.setManageType(ResourceUtil.MetaManageType.CreateVR);
        answer = factory.CreateObject();
      }
      else {
        answer = String.valueOf(factory.ModifyVRReference(vid));
      }
    }
    catch (VIGException e) {
      throw new ServletException(e.getMessage(), e);
    }
    response.setContentType("text/plain; charset=UTF-8");
    response.getWriter().print(answer);
  }
}
