/*
 * Periodically samples the local node's OS performance figures and, when DBMeta returns metadata
 * for the node, its Oracle performance figures. Each set is written as a header-plus-one-row table
 * through the system SessionContainer. The local IP and port are read once at construction and
 * used both to find the monitor service and to name the rows. Within one run, failed attempts are
 * retried; after three failures isSeccess is cleared. That makes every later run exit at once, and
 * StartMonitorServlet polls the same flag to cancel the timer.
 */
package vig.utility.monitor.history;

import java.util.TimerTask;

import vig.core.SessionContainer;
import vig.core.monitor.MonitorServiceFactory;
import vig.core.monitor.db.DBMeta;
import vig.core.monitor.db.OraclePerformance;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;

public class MyTimerTask extends TimerTask{
    /**
     * Captured at construction, so a later change of the local address is not seen.
     */
    private String localIp;
    private String localPort;
    /**
     * Read by StartMonitorServlet's polling thread. Once false, every later run skips its loop.
     */
    public boolean isSeccess=true;
    public MyTimerTask() {
        localIp=SystemUtil.getLocalIP();
        localPort=SystemUtil.getLocalPort();
    }

    @Override
    public void run() {
        // Counts attempts within a single run and restarts at 0 each time the timer fires.
        int controlTime=0;
        while(controlTime<=3&&isSeccess){
            try{
                // At least nine values are needed for indexes 0 to 8 below. A null or shorter
                // array throws and counts as a failed attempt in the catch block.
                double[] performances =MonitorServiceFactory.getInstance().getMonitorService(localIp, localPort).getPerformanceSet();
                String[] strPerformances = new String[performances.length];
                for (int i = 0; i < performances.length; i++) {
                    strPerformances[i] = Double.toString(performances[i]);
                }

                SessionContainer sc=RuntimeSystem.getSystemSessionContainer();
                // The value row must match the header in length and order. The id is the first 14
                // characters of TimeCycle.getDate().
                sc.write(sc.bind("00000580004"),
                        new String[][] {
                        {"id","name", "gridip", "gridport","cpurate","memerytotal","memeryused","memeryfree", "memeryrate","disktotal", "diskused","diskfree", "diskrate"},
                        {TimeCycle.getDate().substring(0,14),localIp+":"+localPort,localIp,localPort,strPerformances[0],strPerformances[1],strPerformances[2],strPerformances[3],strPerformances[4],strPerformances[5],strPerformances[6],strPerformances[7],strPerformances[8]}});

                //监测DB
                String[] dbMetas=DBMeta.getDBMeta(localIp,localPort);
                // Stays null when DBMeta has no metadata for this node, so the database write is
                // skipped.
                OraclePerformance dbMeta = null;
                if (dbMetas != null) {
                    dbMeta = new OraclePerformance(dbMetas);
                }
                if (dbMeta != null) {
                String date = TimeCycle.getDate();
                String[][] parameters = dbMeta.parametersToArray();
                SessionContainer dbSc=RuntimeSystem.getSystemSessionContainer();
                // All 32 header names line up by position with the values. parameters supplies
                // groups of 6, 4, 2, 10 and 5 values, and dbMetas[1] is split at its last colon
                // into host and port, e.g. "h:1521" gives "h" and "1521".
                dbSc.write(dbSc.bind("00000580005"), new String[][] { {
                             "id",
                             "gridname",
                             "dbname",
                             "dbip",
                             "dbport",
                             "pgaTarget",
                             "pgaUsed",
                             "dedicated",
                             "shared",
                             "paralQuery",
                             "jobQueue",
                             "response",
                             "totalUser",
                             "activeUser",
                             "activeSession",
                             "totalCpuUsage",
                             "memoryFree",
                             "currentSize",
                             "bufferCache",
                             "keepPool",
                             "recyclePool",
                             "bufferCacheHitRatio",
                             "redoBuffer",
                             "sharedPool",
                             "sharedPoolUsed",
                             "javaPool",
                             "largePool",
                             "dfTablespaceCount",
                             "dfTablespaceUsed",
                             "dfTablespaceFree",
                             "rlGroup",
                             "rlSize"
                     }, {
                             date,
                             localIp + ":" + localPort,
                             dbMetas[2],
                             dbMetas[1].substring(0, dbMetas[1].lastIndexOf(':')),
                             dbMetas[1].substring(dbMetas[1].lastIndexOf(':') + 1),
                             parameters[0][0],
                             parameters[0][1],
                             parameters[0][2],
                             parameters[0][3],
                             parameters[0][4],
                             parameters[0][5],
                             parameters[1][0],
                             parameters[1][1],
                             parameters[1][2],
                             parameters[1][3],
                             parameters[2][0],
                             parameters[2][1],
                             parameters[3][0],
                             parameters[3][1],
                             parameters[3][2],
                             parameters[3][3],
                             parameters[3][4],
                             parameters[3][5],
                             parameters[3][6],
                             parameters[3][7],
                             parameters[3][8],
                             parameters[3][9],
                             parameters[4][0],
                             parameters[4][1],
                             parameters[4][2],
                             parameters[4][3],
                             parameters[4][4]
                     }});
                }

                controlTime++;
                //若都查找错误，检查3次以上后不查找
                if(performances==null&&dbMeta==null){
                   if(controlTime>=3){
                       isSeccess=false;
                   }
               }else{
                   // Any result ends the loop, since 4 is past the limit of 3.
                   controlTime=4;
               }
            }catch(Exception ex){
                 // Exceptions count as attempts too, so three failures in one run stop monitoring.
                 controlTime++;
                 if(controlTime>=3){
                    isSeccess=false;
                }
                ex.printStackTrace();
            }
        }
    }

    public boolean isSeccess() {
        return isSeccess;
    }
    public void setSeccess(boolean seccess) {
        isSeccess = seccess;
    }
}
