package vig.utility.monitor.history;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.util.SQLUtil;

/**
 * The history of a node's performance as a chart (JPEG): the rows StartMonitorServlet's task writes
 * to the grid monitor resource 00000580004 for the node n (ip:port), read through the session
 * container ("SC") of the HTTP session, one figure of them (e.g. cpurate) averaged per interval.
 */
public class HistoryServlet extends HttpServlet {
  public static final String MonitorAddress = "00000580004";

  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws
      ServletException, IOException {
    SessionContainer sc = (SessionContainer) request.getSession(true).getAttribute("SC");
    if (sc == null) {
      response.sendError(HttpServletResponse.SC_FORBIDDEN, "no session: log in first");
      return;
    }
    String node = request.getParameter("n");
    String figure = request.getParameter("figure");
    long interval = Long.parseLong(request.getParameter("interval"));
    String[][] rows;
    try {
      int index = sc.bind(MonitorAddress);
      try {
        rows = sc.read(index, new String[] {"id", figure}, SQLUtil.composeSQL("name", node), null,
                       null, "id", false, 1, -1);
      }
      finally {
        sc.unbind(index);
      }
    }
    catch (VIGException e) {
      throw new ServletException(e.getMessage(), e);
    }
    if (rows == null || rows.length < 2) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "no history of " + node
                         + " was read (reads through the session container stop at the expiry check)");
      return;
    }
    HistoryData history = new HistoryData(rows, interval, figure + " " + node);
    history.standardTreat(rows);
    response.setContentType("image/jpeg");
    ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 100.0F,
                                    history.makeJFreeChart(), 800, 400);
  }
}
