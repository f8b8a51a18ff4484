/*
 * Answers GET and POST with an XML document of database performance. Each request parameter's
 * value is read as host:port, DBMeta looks up that node's database metadata, and XMLBuilder turns
 * an OraclePerformance built from it into an element. A node without metadata adds a plain text
 * message instead. The result is sent as text/xml and also printed to standard output.
 */
package vig.utility.monitor.performance;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.monitor.db.DBMeta;
import vig.core.monitor.db.OraclePerformance;
import vig.core.util.StringUtil;

public class DBMonitorServlet extends HttpServlet {
    @Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
        StringBuffer XMLBuffer = new StringBuffer("<performance>");
        Enumeration<String> eu = request.getParameterNames();
        String key;
        while (eu.hasMoreElements()) {
            key = eu.nextElement();
            // Only the first value of each parameter is used; parameter names only drive the loop.
            String name = request.getParameter(key);
            // Expects index 0 to be the host and index 1 the port.
            String[] s = StringUtil.getHostAndPort(name);
            System.out.println("ip:" + s[0] + ":" + s[1]);
            String[] dbInformation = DBMeta.getDBMeta(s[0],s[1]);
            if(dbInformation!=null){
                OraclePerformance oraclePerformance = new OraclePerformance(dbInformation);
                XMLBuffer.append(XMLBuilder.buildNodeElement(s[0]+":"+s[1], oraclePerformance));
            }else{
                // Placed as bare text inside the performance root, not as an element.
                XMLBuffer.append("your datasource is not found in data_node.xml");
            }
        }
        XMLBuffer.append("</performance>");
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
        System.out.println("retnXML:"+XMLBuffer.toString());
    }


    @Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
        // POST is handled exactly like GET.
        this.doGet(request,response);

    }


}
