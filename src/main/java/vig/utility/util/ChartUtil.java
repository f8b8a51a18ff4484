/*
 * Draws a chart image for the current HTTP session. service reads labels, counts, size and chart
 * type from session attributes, removes them, and calls one of four paint methods. Each paint
 * method builds a JFreeChart from a dataset that pairs the label and value arrays by index, then
 * writes it as a JPEG to the response. The arrays and size are instance fields shared by all
 * requests, and service is synchronized so one request cannot replace them while another draws.
 */
package vig.utility.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class ChartUtil extends HttpServlet
{
  private long[] itemValues = null;   //存放图表的数值
  private String itemLabels[] = null; //存放图表的标识
  private int chartWidth = 640;       //图表宽
  private int chartHeight = 480;      //图表高

  public synchronized void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    HttpSession session = request.getSession(true);
    String viewType = null;
    itemLabels = (String[])session.getAttribute("options");
    itemValues = (long[])session.getAttribute("selectItemStat");
    chartWidth = 640;
    chartHeight = 480;

    try
    {
      // A missing or non-numeric attribute throws NumberFormatException and leaves the default. If
      // width fails, height is never parsed, so both stay at 640x480; "800" with "abc" gives
      // 800x480.
      chartWidth = Integer.parseInt((String)session.getAttribute("chartwidth"));
      chartHeight = Integer.parseInt((String)session.getAttribute("chartheight"));
    }
    catch (NumberFormatException exc) { }

    viewType = (String)session.getAttribute("viewtype");
    //删除session中的属性
    session.removeAttribute("options");
    // Removing the attributes means each chart request uses its data once; a repeat request finds
    // no view type and draws nothing.
    session.removeAttribute("selectItemStat");
    session.removeAttribute("chartwidth");
    session.removeAttribute("chartheight");
    session.removeAttribute("viewtype");

    response.setContentType("text/html;charset=gb2312");
    response.setContentType("image/jpeg");

    // Any other or absent view type writes no image body.
    if ("3DBar".equals(viewType)) {
      paint3DBar(response);
    } else if ("2DBar".equals(viewType)) {
      paint2DBar(response);
    } else if ("3DPie".equals(viewType)) {
      paint3DPie(response);
    } else if ("2DPie".equals(viewType)) {
      paint2DPie(response);
    }
  }

  /**
   * 在指定的响应中生成二维柱状图
   * @param response 图表输出的响应
   * @throws IOException
   */
  public void paint2DBar(ServletResponse response) throws IOException
  {
    // The three false flags turn off legend, tooltips and URLs; the pie charts keep the legend
    // instead.
    JFreeChart chart = ChartFactory.createBarChart("柱状统计图", "统计选项", "统计数目", createCategoryDataset(), PlotOrientation.VERTICAL, false, false, false);
    ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 100.0F, chart, chartWidth, chartHeight);
  }

  /**
   * 载指定的响应中生成三维柱状图
   * @param response 图表输出的响应
   * @throws IOException
   */
  public void paint3DBar(ServletResponse response) throws IOException
  {
    JFreeChart chart = ChartFactory.createBarChart3D("柱状统计图", "统计选项", "统计数目", createCategoryDataset(), PlotOrientation.VERTICAL, false, false, false);
    ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 100.0F, chart, chartWidth, chartHeight);
  }

  /**
   * 在指定的响应中生成二维饼状图
   * @param response 图表输出的响应
   * @throws IOException
   */
  public void paint2DPie(ServletResponse response) throws IOException
  {
    JFreeChart chart = ChartFactory.createPieChart("饼状统计图", createPieDataset(), true, false, false);
    ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 100.0F, chart, chartWidth, chartHeight, null);
  }

  /**
   * 在指定的响应中生成三维饼状图
   * @param response 图表输出的响应
   * @throws IOException
   */
   public void paint3DPie(ServletResponse response) throws IOException
   {
     JFreeChart chart = ChartFactory.createPie3DChart("饼状统计图", createPieDataset(), true, false, false);
     ChartUtilities.writeChartAsJPEG(response.getOutputStream(), 100.0F, chart, chartWidth, chartHeight, null);
   }

   /**
    * 生成用于图表的类别数据
    * @return 用于图表的类别数据
    */
   private DefaultCategoryDataset createCategoryDataset()
   {
     DefaultCategoryDataset dataset = new DefaultCategoryDataset();
     for (int i = 0;i<itemValues.length;i++) {
       // Labels and values are paired by index, so itemLabels needs at least as many entries as
       // itemValues; the null row key puts every bar in one series.
       dataset.addValue(itemValues[i], null, itemLabels[i]);
     }
     return dataset;
   }

   /**
    * 生成用于图表的饼图数据
    * @return  用于图表的饼图数据
    */
   private DefaultPieDataset createPieDataset()
   {
     DefaultPieDataset dataset = new DefaultPieDataset();
     for (int i = 0;i<itemValues.length;i++) {
       // A repeated label replaces the earlier slice value rather than adding a second slice.
       dataset.setValue(itemLabels[i], itemValues[i]);
     }
     return dataset;
   }
}
