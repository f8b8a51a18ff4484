/*
 * On GET or POST, reports OS performance for each requested node as XML. Every value of every
 * request parameter is read as host:port, and MonitorServiceFactory supplies that node's
 * MonitorService. XMLBuilder wraps the returned performance array in an element under a
 * performance root. A node with no service, no data or an error still gets an element, so the
 * reply has one element per requested value.
 */
package vig.utility.monitor.performance;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import vig.core.monitor.MonitorService;
import vig.core.monitor.MonitorServiceFactory;
import vig.core.util.StringUtil;

/**
 * 监视器Servlet，提供了所请求主机的性能信息
 */
public class OSMonitorServlet extends HttpServlet {
    @Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
        StringBuffer XMLBuffer = new StringBuffer("<performance>");
        Enumeration<String> eu = request.getParameterNames();
        String key;
        while (eu.hasMoreElements()) {
            key = eu.nextElement();

            String name = request.getParameter(key);
            // All values are used, so repeating a parameter asks for several nodes.
            String[] ipPortNames = request.getParameterValues(key);
            if (ipPortNames == null||ipPortNames.length<=0) {
                continue;
            }
            for (int m = 0; m < ipPortNames.length; m++) {
                double[] performanceSet = null;
                String[] ips = null;
                try {
                    ips = StringUtil.getHostAndPort(ipPortNames[m]);
                    MonitorService monitorService = MonitorServiceFactory.getInstance().getMonitorService(StringUtil.getCell(ips, 0), StringUtil.getCell(ips, 1));
                    if(monitorService!=null){
                        performanceSet = monitorService.getPerformanceSet();
                    }
                    // With no service or an empty result, nine values of -1 mark the node as
                    // unavailable.
                    if (performanceSet == null || performanceSet.length <= 0) {
                        performanceSet = new double[9];
                        for (int i = 0; i < performanceSet.length; i++) {
                            performanceSet[i] = -1;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The same -1 fallback on an exception, so one failing node does not stop the
                    // rest.
                    performanceSet = new double[9];
                    Arrays.fill(performanceSet, -1);
                }
                XMLBuffer.append(XMLBuilder.buildNodeElement(StringUtil.getCell(ips, 0), StringUtil.getCell(ips, 1), performanceSet)); //使用XMLBuilder组装好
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
    }

    @Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
        // POST is handled exactly like GET.
        this.doGet(request,response);

    }
}
