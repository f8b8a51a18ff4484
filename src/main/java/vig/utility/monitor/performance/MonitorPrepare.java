/*
 * Holds a monitor target's ip, port, read frequency and cid, set together by setIpAndPort.
 * saveIpandPort writes them to a file as a small XML document with root pp.
 */
package vig.utility.monitor.performance;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 监视器页面准备
 */
public class MonitorPrepare {
    public String ip;
    public String port;
    public String readfrequency;
    public String cid;
    public MonitorPrepare() {
    }
    public void setIpAndPort(String ip,String port,String readfrequency,String cid){
        this.ip=ip;
        this.port=port;
        this.readfrequency=readfrequency;
        this.cid=cid;
    }
    public void saveIpandPort(String filePath) throws IOException{
        StringBuffer s = new StringBuffer();
        // Field values are concatenated into the element text, so a null field appears as the text
        // null.
        s.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><pp><ip>"+ip+"</ip><port>"+port+"</port><readfrequency>"+readfrequency+"</readfrequency><cid>"+cid+"</cid></pp>");
        // Opening the stream replaces any existing file content.
        FileOutputStream fout = new FileOutputStream(filePath);
        OutputStreamWriter or = new OutputStreamWriter(fout);
        BufferedWriter bResponse = new BufferedWriter(or);
        bResponse.write(s.toString());
        bResponse.close();
        or.close();
        fout.close();
    }
}
