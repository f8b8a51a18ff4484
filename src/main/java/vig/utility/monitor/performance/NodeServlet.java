/*
 * On GET or POST, returns every node known to NodeLoader as XML, one XMLBuilder element per
 * NodeDescriptor inside a nodes root, for the front end to choose from. Request parameters are not
 * read.
 */
package vig.utility.monitor.performance;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.communityservice.NodeLoader;
import vig.core.construct.NodeDescriptor;

/**
 * 当这个Servlet访问时，把所有节点返回供前台用户选择
 */
public class NodeServlet extends HttpServlet {
    @Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
        NodeLoader nodeLoader = NodeLoader.getInstance();
        NodeDescriptor[] nodeDescriptor =nodeLoader.getNode();
        StringBuffer XMLBuffer = new StringBuffer("<nodes>");
        // Elements follow the order of the array NodeLoader returns.
        for (int i = 0; i < nodeDescriptor.length; i++) {
          XMLBuffer.append(XMLBuilder.buildNodeElement(nodeDescriptor[i])); //使用XMLBuilder组装好
        }
          XMLBuffer.append("</nodes>");
          // The content type is set before the writer is taken.
          response.setContentType("text/xml");
          PrintWriter out;
            try {
                out = response.getWriter();
                out.print(XMLBuffer.toString());
                out.flush();
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
    }
    @Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
      this.doGet(request,response);
    }
}
