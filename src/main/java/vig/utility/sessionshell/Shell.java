/*
 * Dispatches each shell request. It checks that the session holds a SessionContainer and copies
 * the request parameters into an AppObject. It classifies the first "channel" parameter as a
 * channel, community or resource target and then forwards to the page named by the App parameter.
 * GripletFactory looks up the session's griplet, and the SessionContainer environment is pointed
 * at that griplet, or at a forked one for channel and resource targets. The mode flags are set
 * while the parameters are scanned and are read afterwards to choose the branch.
 */
package vig.utility.sessionshell;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vig.channel.ChannelContainer;
import vig.core.SessionContainer;
import vig.core.exception.ShellException;
import vig.core.exception.VIGException;
import vig.core.griplet.Griplet;
import vig.core.griplet.GripletFactory;
import vig.core.util.Encode;
import vig.core.util.StringUtil;

public class Shell extends HttpServlet {

    private AppObject appObject=null;
    /**
     * Set once the first "channel" parameter is consumed; later parameters of that name are stored
     * like any other.
     */
    private boolean channelParsed=false;
    /**
     * The channel classification sets one of these three flags: the value is encoded with
     * Encode.channelFlag, Encode.isCommunity recognises it, or neither.
     */
    private boolean channelMode=false;
    private boolean resourceMode=false;
    private boolean communityMode=false;

    public void checkTimeOut(HttpSession session) throws VIGException{
    }

    public void doRequest(HttpServletRequest request, HttpServletResponse response) throws VIGException {

       HttpSession session=request.getSession(true);

       // The SessionContainer must already be stored under "SC"; without it the request fails with
       // SESSION_TIMEOUT before any parameter is read.
       SessionContainer sc=(SessionContainer)session.getAttribute("SC");
       if(sc==null)
         throw new ShellException(ShellException.SESSION_TIMEOUT,
                        "\u4f1a\u8bdd\u8fc7\u671f,\u8bf7\u91cd\u65b0<a href=../index.jsp>\u767b\u5f55</a>",
                        "shell.doRequest()",
                        this.getClass().getName());

       appObject=AppObject.getAppObject(request);

       Enumeration shellParam=request.getParameterNames();
       while(shellParam.hasMoreElements()){
            String param = (String) shellParam.nextElement();
            // Only the first channel parameter takes this branch. Its value is filtered by request
            // method, classified and stored as appObject.Instance, and it is kept out of Params
            // and Values.
            if(channelParsed==false&&param.equalsIgnoreCase("channel")){
              String channel=request.getParameter(param);
              channel=StringUtil.toEncodeFilter(request.getMethod(),channel);

              if((Encode.isEncode(channel,Encode.channelFlag))){
                channelMode=true;
              }else if((Encode.isCommunity(channel))){
                communityMode=true;
              }else{
                 resourceMode=true;
              }

              appObject.Instance=channel;
              channelParsed=true;
              continue;
            }
            // Params and Values are filled in step, so the name and value of one parameter share
            // an index; the App value also goes into Values.
            appObject.Params.add(param);
            if(param.equalsIgnoreCase("App")){
               appObject.App=StringUtil.toEncodeFilter(request.getMethod(),request.getParameter(param));
               // Rejects App targets that resolve into WEB-INF or META-INF before anything else
               // runs.
               if(isContainerPrivatePath(request,appObject.App))
                  throw new ShellException(ShellException.FORWARD_ERR,
                                appObject.App,
                                "shell.doRequest()",
                                this.getClass().getName());
            }
            appObject.Values.add(StringUtil.toEncodeFilter(request.getMethod(),request.getParameter(param)));
       }

        GripletFactory gripletFactory =
            new GripletFactory(appObject);

        Griplet g=null;

        // A null griplet and any exception from the lookup both end as a SESSION_TIMEOUT
        // ShellException.
        try{
            g= GripletFactory.findGriplet(sc.cid,appObject.SessionID,AppObject.getShellApp());
            if(g==null)
               throw new ShellException(ShellException.SESSION_TIMEOUT,
                                        "\u4f1a\u8bdd\u5df2\u7ecf\u8fc7\u671f,\u8bf7\u91cd\u65b0<a href=../index.jsp>\u767b\u5f55</a>",
                                        "shell.doRequest()",
                                        this.getClass().getName());
        }catch(Exception ex){
            throw new ShellException(ShellException.SESSION_TIMEOUT,
                                    "\u4f1a\u8bdd\u53ef\u80fd\u5df2\u7ecf\u8fc7\u671f,\u6216\u8005\u7528\u4e86\u4ee5\u524d\u7684\u4f1a\u8bdd, <br>\u8bf7\u5173\u95ed\u5f53\u524d\u6d4f\u89c8\u5668, \u91cd\u65b0\u5f00\u542f\u65b0\u7684\u6d4f\u89c8\u5668<a href=../index.jsp>\u767b\u5f55</a>",
                                    "shell.doRequest()",
                                    this.getClass().getName());
        }

        try{
            // The environment first points at the session's griplet; channel and resource modes
            // then repoint it at a griplet forked from that one.
            sc.setEnv(g.cid,appObject.SessionID,g.gid);

            if (channelMode) {
                sc.setEnv(g.cid,appObject.SessionID,gripletFactory.fork(g.cid,g.gid));

                ChannelContainer cc=null;
                cc=(ChannelContainer)session.getAttribute("CC");
                // The ChannelContainer is created once per session and stored under "CC"; on later
                // requests it is rebound to the current SessionContainer.
                if(cc==null){
                   cc=new ChannelContainer(sc);
                   session.setAttribute("CC",cc);
                }else{
                   cc.setSessionContainer(sc);
                }
                cc.setChannel(appObject.Instance);
                // The page parsed from the channel's Browse event key replaces the App to forward
                // to, and the key is kept in the container as "EventKey".
                String eventKey=cc.getEventKey("Browse");
                appObject.App=cc.parseEventKey(eventKey);
                sc.put("EventKey",eventKey);
             }else if (resourceMode) {
                sc.setEnv(g.cid,appObject.SessionID,gripletFactory.fork(g.cid,g.gid));

             }else if(communityMode){
                String community=appObject.Instance;
                GripletFactory.switchCommunity(g,community);

                response.setContentType("text/html");
                PrintWriter out=null;
                try{
                    out=response.getWriter();
                }catch(Exception e){
                    e.printStackTrace();
                    throw new ShellException(ShellException.FORWARD_ERR,
                                      e.getMessage(),
                                      "shell.freshChannelTree()",
                                      "Shell");
                }
                // The script reloads the left_first frame of the parent window with the tree page;
                // clearing App below means no forward follows.
                out.println("<script language=\"javascript\">");
                out.println("parent.window.left_first.location=\"../shell/tree.jsp\";");
                out.println("</script>");
                appObject.App="";
             }

            sc.put("CHANNEL",appObject.Instance);

        }catch(Exception e){
            // Any failure in this block, including the ShellException raised when getWriter fails,
            // surfaces as REQUEST_PARSE_ERR carrying the App value.
            throw new ShellException(ShellException.REQUEST_PARSE_ERR,
                        appObject.App,
                        "shell.doRequest()",
                        this.getClass().getName());
        }

        RequestDispatcher rd=null;
        //(3)将请求的事务交给事务app程序处理
        if(appObject.App!=null&&!appObject.App.equals("")){
            rd = request.getRequestDispatcher(appObject.App);
           try{
                rd.forward(request,response);
           }catch(Exception e){
                e.printStackTrace();
                throw new ShellException(ShellException.FORWARD_ERR,
                              appObject.App+"\n"+e.getMessage(),
                              "shell.doRequest()",
                              this.getClass().getName());
           }
        }
    }

    /**
     * Normalises the App path the way the container would resolve it and reports whether its first
     * segment is WEB-INF or META-INF, ignoring case. The query string and ';' segment parameters
     * are stripped, backslashes become slashes, relative paths get the servlet path's directory
     * prepended, and '.' and '..' are resolved. A '..' at the root is ignored. Example:
     * "../WEB-INF/web.xml?x=1" under servlet path "/shell/shell.jsp" becomes
     * "/shell/../WEB-INF/web.xml", which reduces to WEB-INF, web.xml, so the result is true.
     */
    private static boolean isContainerPrivatePath(HttpServletRequest request, String app){
      if(app==null)
         return false;
      String path=app;
      int q=path.indexOf('?');
      if(q>=0)
         path=path.substring(0,q);
      path=path.replace('\\','/');
      if(!path.startsWith("/")){
         String sp=request.getServletPath();
         // A null servlet path, or one without '/', makes the relative path resolve from the root.
         int idx=(sp==null)?-1:sp.lastIndexOf('/');
         path=(idx>=0?sp.substring(0,idx+1):"/")+path;
      }
      List segs=new ArrayList();
      String[] parts=path.split("/");
      for(int i=0;i<parts.length;i++){
         String seg=parts[i];
         int sc=seg.indexOf(';');
         if(sc>=0)
            seg=seg.substring(0,sc);
         if(seg.length()==0||seg.equals("."))
            continue;
         if(seg.equals("..")){
            if(!segs.isEmpty())
               segs.remove(segs.size()-1);
            continue;
         }
         segs.add(seg);
      }
      if(segs.isEmpty())
         return false;
      String first=(String)segs.get(0);
      return first.equalsIgnoreCase("WEB-INF")||first.equalsIgnoreCase("META-INF");
    }

    /**
     * Static pass-through to GripletFactory for callers that hold only a Griplet.
     */
    public static void SwitchCommunity(Griplet g,String community){
      GripletFactory.switchCommunity(g,community);
    }

    public static void initSharedParam(Griplet g,String[][] para){
      GripletFactory.initSharedParam(g,para);
    }
}
