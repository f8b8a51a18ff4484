package vig.utility.reference;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.utility.resource.VRFactory;
import vig.utility.resource.VRToolKit;

/**
 * The RequestAddress of the reference editor applets (reference/editor.jsp writes it). The posted
 * fields go into the session container of the HTTP session ("SC"), and the answer is the factory's
 * result as text. With a vid (the VR address in RequestAddress's query) it is ReferenceEdit's post,
 * which VRFactory.ModifyVRReference reads; without one it is ReferenceCreate's: its rows (name,
 * type, SN of the dragged attribute) become the attribute rows RelationFactory.CreateObject reads,
 * and each new attribute is then mapped onto its SN as an edit post maps it. That post names no
 * table, so the new VR is made without a PR.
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
        String[][] rows = MetaDataEncode.decode2DArray(request.getParameter("attrvalue"));
        String[][] attributes = new String[rows.length][16];
        for (int i = 0; i < rows.length; i++) {
          attributes[i][1] = rows[i][0];
          attributes[i][3] = rows[i][1];
        }
        sc.put("attrvalue", MetaDataEncode.encode2DArray(attributes));
        factory.setManageType(ResourceUtil.MetaManageType.CreateVR);
        answer = factory.CreateObject();
        VirtualRelation vr = new VRToolKit(sc).getVR(answer);
        String[][] references = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
          references[i] = new String[] {vr.getAttributes()[i].sn, rows[i][2]};
        }
        sc.put("reference", MetaDataEncode.encode2DArray(references));
        sc.put("groupby", vr.groupby);
        sc.put("orderby", vr.orderby);
        factory.ModifyVRReference(answer);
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
