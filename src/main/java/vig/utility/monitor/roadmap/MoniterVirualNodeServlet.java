package vig.utility.monitor.roadmap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.util.FileUtil;
import vig.core.vrengine.composer.RoadMapFactory;

/**
 * Answers GET and POST with the road-map virtual-node tree serialized as XML.
 */
public class MoniterVirualNodeServlet extends HttpServlet {

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {

		String retnXML = "";
		

		// Every parameter value is the vid of a query and must parse as an integer, or
		// NumberFormatException ends the request. Each parameter builds the tree of its query's
		// road map, and only the last build is kept. With no parameters, the body sent is empty.
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String valueStr = request.getParameter(name);
			// 参数值须为整数
			Integer.parseInt(valueStr);
			Drawout drawout = new Drawout();
			drawout.setVid(valueStr);
			drawout.readData();
			RoadMapFactory rd=new RoadMapFactory(drawout.getRoadmap());
			try {
				// BuildXMLDoc also writes to the file named by its second argument, in the node's
				// temp folder. If that fails, the error is printed and the request ends with a server error status.
				retnXML= WriteXML.BuildXMLDoc(rd.getRoadMapVirtualNode(), FileUtil.getFileAddress(FileUtil.getTempDir(), "roadmap_virtualnode.xml"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
		}

		
		response.setContentType("text/xml");
		PrintWriter out;
		try {
			out = response.getWriter();
			out.print(retnXML);
			out.flush();
			out.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		System.out.println("retnXML:" + retnXML);
		response.setContentType("text/xml");
		PrintWriter c_out;
		try {
			c_out = response.getWriter();
			c_out.print(retnXML);
			c_out.flush();
			c_out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) {

		doGet(request, response);
	}

}
