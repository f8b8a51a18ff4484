/*
 * Holds a table of string rows and can shrink it to per-interval averages or draw it as a
 * JFreeChart time-series line chart. Row 0 is a header of series names, and each later row is a
 * time key followed by numeric values. standardTreat groups rows into buckets starting at a row's
 * time and spanning interval, then averages each column through averageRow. makeJFreeChart turns
 * each time key into a JFreeChart period through getTimeArray and timeFactory and builds one
 * TimeSeries per value column. Both methods work on the shared data field, so averaging must run
 * before charting to change the chart.
 */
package vig.utility.monitor.history;

import java.awt.Color;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Month;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Year;

/**
 * 历史数据，按时间间隔求平均值，并生成时间序列折线图。
 *
 * 格式 String[intervalCount][dataCount] Date+Num1+Num2...
 */

public class HistoryData {
    /**
     * The table shared by the constructor, standardTreat (which replaces it) and makeJFreeChart
     * (which reads it).
     */
    private String[][] data;
    /**
     * Bucket width, added directly to a row's parsed time key, so it is in the key's own units.
     */
    private long interval;
    private String title;
    public HistoryData(String[][] source,long interval,String title){
        this.interval=interval;
        this.title=title;
        this.data=source;
    }

    //按interval分段求平均值，结果写入data
    public void standardTreat(String[][]src){
        if(src!=null){
            long startTime;
            long endTime;
            // The time column is not counted. Data starts at index 1 because src[0] is the header,
            // so src needs at least one data row.
            int columns=src[0].length-1;
            double[] sumValue=new double[columns];
            long countSum=0;
            ArrayList averageTimes=new ArrayList();
            // Example with interval 60 and times 100, 130, 170: the first two fall in [100,160)
            // and are summed; 170 closes that bucket, whose average is stored at time 100, and
            // opens [170,230).
            startTime=Long.parseLong(src[1][0]);
            endTime=startTime+interval;
            for(int i=1;i<src.length;i++){
                long time=Long.parseLong(src[i][0]);
                if(time<endTime){
                    for(int j=0;j<columns;j++){
                        sumValue[j]=sumValue[j]+Double.parseDouble(src[i][j+1]);
                    }
                    countSum++;
                }else{
                    // The row that closes a bucket seeds the next bucket's sums with a count of 1.
                    if(countSum!=0){
                        averageTimes.add(averageRow(startTime,sumValue,countSum));
                        for(int j=0;j<columns;j++){
                            sumValue[j]=Double.parseDouble(src[i][j+1]);
                        }
                        countSum=1;
                    }
                    // The new bucket starts at the closing row's own time rather than at endTime,
                    // so gaps between rows never produce empty buckets.
                    startTime=Long.parseLong(src[i][0]);
                    endTime=startTime+interval;
                }
            }
            // Flushes the last bucket, which the loop never closes.
            averageTimes.add(averageRow(startTime,sumValue,countSum));
            String[][] result=new String[averageTimes.size()+1][];
            // The header row is carried over as the same array.
            result[0]=src[0];
            for(int i=0;i<averageTimes.size();i++){
                result[i+1]=(String[])averageTimes.get(i);
            }
            data=result;

        }
    }
    /**
     * Builds one output row: the bucket start time, then each sum divided by the row count, e.g.
     * sums {30, 90} with count 3 give {"10.0", "30.0"}.
     */
    private String[] averageRow(long time,double[] sumValue,long countSum){
        String[] row=new String[sumValue.length+1];
        row[0]=Long.toString(time);
        for(int j=0;j<sumValue.length;j++){
            row[j+1]=Double.toString(sumValue[j]/countSum);
        }
        return row;
    }
    //数组长度为7个及以上时返回null
    public RegularTimePeriod timeFactory(int[] dateTime){
        RegularTimePeriod t=null;
        // The array length picks the granularity. Index 0 is the year, and later indexes are finer
        // units, passed to the constructors in reverse order: 6 elements give a Second, 5 a
        // Minute, and so on down to 1, which gives a Year.
        if(dateTime!=null&&dateTime.length<7){
            int length=dateTime.length;
            if(length==6){
                t=new Second(dateTime[5],dateTime[4],dateTime[3],dateTime[2],dateTime[1],dateTime[0]);
            }else if(length==5){
                t=new Minute(dateTime[4],dateTime[3],dateTime[2],dateTime[1],dateTime[0]);
            }else if(length==4){
                t=new Hour(dateTime[3],dateTime[2],dateTime[1],dateTime[0]);
            }else if(length==3){
                 t=new Day(dateTime[2],dateTime[1],dateTime[0]);
            }else if(length==2){
                 t=new Month(dateTime[1],dateTime[0]);
            }else{
                 t=new Year(dateTime[0]);
            }

        }
        return t;
    }
    public JFreeChart makeJFreeChart(){
        //data[0]是核心表头,data[0][1~data[0].length-1]是数据项目名
        //data[1~max][0]是核心时间标识,data[1~max][1~data[0].length-1]是数据项目的1~max个数据值
        RegularTimePeriod timePeriod = timeFactory(getTimeArray(data[1][0]));
        //创建数据项目的系列
        ArrayList seires=new ArrayList();
        for(int m=0;m<data[0].length-1;m++){
            seires.add(new TimeSeries(data[0][m+1],timePeriod.getClass()));
        }
        //添加数据值
        for(int m=0;m<data[0].length-1;m++){
            TimeSeries creator=(TimeSeries)seires.get(m);
            for (int n = 1; n < data.length; n++) {
                // A JFreeChart TimeSeries rejects a second value for a period it already holds, so
                // each row's key must map to a distinct period at this granularity.
                creator.add(timeFactory(getTimeArray(data[n][0])),Double.parseDouble(data[n][m+1]));
            }
        }

        //1: TimeSeriesCollection 数据集的容器
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        for(int i=0;i<data[0].length-1;i++){
            dataset.addSeries((TimeSeries)seires.get(i));
        }

        // 2：创建JFreeChart
        JFreeChart chart = ChartFactory.createTimeSeriesChart(title,"时间（秒）", "利用率 %",dataset, true, true, false);
        chart.addSubtitle(new TextTitle("Four datasets and four range axes."));

        // 3： 从图表对象中获取Plot对象并设置Plot的属性
        XYPlot plot = chart.getXYPlot();
        plot.setOrientation(PlotOrientation.VERTICAL);
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        return chart;

    }
    /**
     * Right-pads src with character up to length, e.g. ("ab", 5, 'x') gives "abxxx". Strings
     * already longer than length come back unchanged.
     */
    public static String append(String src,int length,char character){
        if(src.length()>length){
            return src;
        }
        String middle="";
        for(int i=0;i<length-src.length();i++){
            middle=middle+character;
        }
        String result=src+middle;
        return result;
    }

    /**
     * Splits a digit string into a four-digit year followed by two-digit fields. The array length
     * is (length - 2) / 2, so 14 digits give 6 values, 8 give 3 and 4 give 1. An odd trailing
     * digit is ignored.
     */
    public static int[] getTimeArray(String dateTime){
        int[] date=new int[(dateTime.length()-2)/2];
        // Strings of two or three characters return an empty array, and one-character strings an
        // array of length 0.
        if(dateTime.length()>3){
            date[0]=Integer.parseInt(dateTime.substring(0,4));
            for(int i=0;i<date.length-1;i++){
               date[i+1]=Integer.parseInt(dateTime.substring(4+(i<<1),6+(i<<1)));
           }
        }
        return date;
    }
    /**
     * Immutable pair of a time and an average. Being a non-static inner class, each instance
     * belongs to a HistoryData.
     */
    final class TimeAverage{
        private long time;
        private double average;
        public TimeAverage(long time,double average){
            this.time=time;
            this.average=average;
        }
        public final long getTime(){
            return time;
        }
       public final double getAverage(){
            return average;
        }

    }

    public static void main(String[] args) {
    }
}
