/*
 * Receives multipart form posts, saves uploaded files into a temporary directory and turns each
 * submission into a String[][] of a header row followed by data rows, for binding to a virtual
 * relation. UploadEntry uses file mode when the relation's type is "FS" and form mode otherwise,
 * while UploadForm and UploadExcel handle files only. Every request method first records the
 * request's server name and port, which ParseTempFile later uses to build the URL it returns.
 * ParseTempFile adds every file it saves to tempFiles so that DeleteTempFile can remove them.
 * getPhysicalAddress maps such a URL back to a path under tempDir, and DownLoadFile finds a stored
 * fileURI by the same filename address that file mode writes.
 */
package vig.utility.upload;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


import vig.core.SessionContainer;
import vig.core.configure.SystemEnvironment;
import vig.core.exception.ContentFactoryException;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.FileUtil;
import vig.core.util.MetaDataEncode;
import vig.core.util.ResourceUtil;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.core.util.TimeCycle;
import vig.utility.resource.VRToolKit;
import vig.utility.util.JspUtils;

/**
 * One instance holds state across calls: serverName and serverPort are overwritten by each request
 * method, and tempFiles keeps growing with every saved file.
 */
public class DataHandle
    extends HttpServlet {
  /**
   * Directory where ParseTempFile saves uploads and from which getPhysicalAddress resolves names;
   * every constructor sets it through initTempDir, and setSaveTemp can replace it.
   */
  private String tempDir = "";
  /**
   * Relation type read in UploadEntry; the value "FS" selects file mode.
   */
  private String vrType = null;

  // 记录存放在服务器中的临时文件
  private ArrayList tempFiles = new ArrayList();
  /**
   * Recorded from the current request by each request method; ParseTempFile passes them to
   * SystemUtil.getServerNetworkTempDir to form its returned URL, so they must be set before it
   * runs.
   */
  private String serverName = null;
  private String serverPort = null;

  private SessionContainer sessionContainer = null;
  /**
   * Created only in CommonConstruct; the no-argument constructor leaves it and sessionContainer
   * null, so UploadEntry and DownLoadFile need another constructor, while UploadForm and
   * UploadExcel do not use either field.
   */
  private VRToolKit vrToolKit = null;
  private String vrName = null;
  private int rowCount = 1; //虚关系中显示的数据行数

  public DataHandle(SessionContainer sessionContainer, String vrName) {
    // rowCount still holds its initial value here, so this constructor, like the next one,
    // collects a single form row.
    CommonConstruct(sessionContainer, vrName, rowCount);
  }

  public DataHandle(SessionContainer sessionContainer) {
    CommonConstruct(sessionContainer, null, rowCount);
  }

  public DataHandle(SessionContainer sessionContainer, String vrName, int rowc) {
    CommonConstruct(sessionContainer, vrName, rowc);
  }

  public DataHandle() {
    initTempDir();
  }

  /**
   * 通用构造方法
   * @param sessionContainer SessionContainer
   * @param vrName String
   * @param rowc int
   */
  public void CommonConstruct(SessionContainer sessionContainer, String vrName,
                              int rowc) {
    this.sessionContainer = sessionContainer;
    // The toolkit is bound to the same session container, and every relation lookup in UploadEntry
    // goes through it.
    vrToolKit = new VRToolKit(this.sessionContainer);
    this.vrName = vrName;
    this.rowCount = rowc;

    initTempDir();
  }

  /**
   * 初始化缺省的临时存放目录
   */
  public void initTempDir() {
    tempDir = FileUtil.getTempDir();
  }

  /**
   * 设置临时参数目录
   * @param dir String
   */
  public void setSaveTemp(String dir) {
    // Unlike initTempDir, a null argument falls back to the JVM's java.io.tmpdir with the platform
    // separator appended; a non-null dir is stored exactly as given, with no separator added.
    String slash = SystemEnvironment.getDirSlash();
    if (dir == null) {
      tempDir = System.getProperty("java.io.tmpdir") + slash;
    }
    else {
      tempDir = dir;
    }
  }

  /**
   * 上传文件条目
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws IOException
   * @throws ServletException
   * @throws ContentFactoryException
   * @throws Exception
   * @return String[][]
   */
  public String[][] UploadEntry(HttpServletRequest request,
                                HttpServletResponse response) throws
      IOException, ServletException, ContentFactoryException, Exception {
    // 记录服务器名称、端口号，用于生成临时文件地址
    serverName = request.getServerName();
    serverPort = String.valueOf(request.getServerPort());

    response.setContentType("text/html;charset=gb2312");
    // The writer is obtained up front but is only written to when the request is not multipart.
    PrintWriter out = response.getWriter();

    // 确定会话
    request.getSession(true);

    // 设定内容工厂
    ContentFactory cf = ContentFactory.getContentFactory(request, 20971520);

    // A null factory is treated as a non-multipart request: a prompt page is written and null
    // returned. Null is also returned just below for an unknown relation, but without any output.
    if (cf == null) {
      out.println(JspUtils.
                  pagePrompt(
          "请确认页面中表单的编码为 multipart/form-data 形式<br>如确认，可能你的浏览器不支持该种编码方式"));
      return null;
    }

    VirtualRelation vr = vrToolKit.getVR(vrName);
    if (vr == null) {
      return null;
    }
    vrType = vr.type;

    // Only properties.length is used later; it sets how many attribute positions form mode visits
    // for each row.
    String[][] properties = vrToolKit.getVRAttribute(vrName);

    ArrayList dataList = new ArrayList();
    ArrayList attributeList = new ArrayList();
    String[][] BindData = null;
    String[] ls_ret = null;
    Enumeration etype = null;
    // File mode: each file becomes one row of temporary URL, stored filename address and file
    // type.
    if (vrType.equals("FS")) {

      // 上传文件
      etype = cf.getFileParameterNames();
      // Read before the branch, but these plain "filename" fields are used only when the request
      // carries no file parts.
      String[] userFileNameArray = cf.getParameterValues("filename");

      // 获取上传路径
      String subDir = FileUtil.trunStartSlash(sessionContainer.pop(
          "SubDir"));

      // 遍历文件
      String fileType = cf.getParameter("filetype");
      if (fileType == null) {
        fileType = "file";
      }

      // When file parts exist, each non-null holder under each part name is saved through
      // ParseTempFile. The filename column joins subDir to the generated stored name, not to the
      // user's original name.
      if (etype.hasMoreElements()) {
        while (etype.hasMoreElements()) {
          String eTypeName = (String) etype.nextElement();
          FileHolder[] fh = cf.getFileParameterValues(eTypeName);
          for (int i = 0; i < fh.length; i++) {
            if (fh[i] != null) {
              ls_ret = new String[3];
              ls_ret[0] = ParseTempFile(fh[i]);
              ls_ret[1] = FileUtil.getFileAddress(subDir,
                  FileUtil.getFileName(ls_ret[0]));
              ls_ret[2] = fileType;
              dataList.add(ls_ret);
            }

          } //end of for
        }

      }
      else {
        // With no file parts, rows come from the submitted names alone: fileURI is empty and null
        // or empty names are skipped, so {"a.doc", ""} under subDir "docs" gives one row whose
        // filename is what FileUtil.getFileAddress builds from docs and a.doc.
        if (userFileNameArray != null && userFileNameArray.length > 0) {
          for (int i = 0; i < userFileNameArray.length; i++) {
            if (userFileNameArray[i] != null && !userFileNameArray[i].equals("")) {
              ls_ret = new String[3];
              ls_ret[0] = "";
              ls_ret[1] = FileUtil.getFileAddress(subDir, userFileNameArray[i]);
              ls_ret[2] = fileType;
              dataList.add(ls_ret);
            }
          }
        }
      }

      String[] attributeArray = {"fileURI", "filename", "filetype"};

      String[][] dataArray = StringUtil.toArray2D(dataList);
      dataList.clear();

      // The header row is placed before the data rows, so two saved files give three rows.
      return (StringUtil.appendToArray(attributeArray, dataArray));
    }
    else { // 表单模式

        // Form mode: a non-empty comma-separated ADD_FIELDS value from the session selects add
        // mode, where only the listed attributes are collected; otherwise modify mode collects
        // every attribute and notes which ones the form actually sent.
        String[] addArray = MetaDataEncode.decode1DArray(sessionContainer.
            pop("ADD_FIELDS"), ",");
        String[] defaultNameSet = null;
        boolean isAddMode = false;
        if (addArray != null && addArray.length > 0) {
            isAddMode = true;
        }

 				// Full list of attribute names, used after the loop to drop, in modify mode, the
 				// columns of attributes that were never submitted.
 				String[] dataNameSet = vrToolKit.getVRAttributeSet("name");

            // Each pass builds one data row, and fields are keyed by attribute name and row index,
            // so with rowCount 2 the attribute "title" is read from "title_0" and then from
            // "title_1".
            for (int count = 0; count < rowCount; count++) { //数据重复设置
                for (int i = 0; i < properties.length; i++) { //子域集合
                    String dataValue = "";
                    String dataName = "";

                    String inputType = vrToolKit.getVRAttributeSet("inputType", i);
                    if (inputType == null) {
                        inputType = String.valueOf(0);
                    }

                    dataName = vrToolKit.getVRAttributeSet("name", i);

                    String dataKey = dataName + "_" + count;

                    if (isAddMode) { //添加模式
                        if (!StringUtil.isElement(addArray, dataName)) {
                            continue; //如果不是选取的数据不处理
                        }
                    }
                    else { //修改模式
                        // A field present in any row marks its attribute as submitted, and
                        // appendToDistinctArray keeps each name only once across rows.
                        if (cf.getParameter(dataKey) != null) {
                          defaultNameSet = StringUtil.
                                appendToDistinctArray(defaultNameSet, dataName);
                        }
                    }

                  	// Checkbox values are joined with semicolons in the order received, so ["a",
                  	// "b", "c"] becomes "a;b;c"; no checked box gives an empty string.
                  	if (inputType.equals(String.valueOf(ResourceUtil.AttributeInputType.CHECKBOX))) { //多选框
                  	    StringBuffer sb = new StringBuffer();
                  		String[] dataObjects = cf.getParameterValues(dataKey);
                  		if(dataObjects != null) {
                  			for(int j=0; j< dataObjects.length; j++) {
                  			    sb.append(dataObjects[j]);
                    			if(j!=dataObjects.length-1) {
                    			    sb.append(";");
                    			}
                  			}
                  		}
                  		dataValue = sb.toString();
                  	} else if (inputType.equals(String.valueOf(ResourceUtil.AttributeInputType.FILE))) {//如果为文件选取
                        // A file attribute is saved to the temporary directory and its value
                        // becomes the temporary URL; a missing file part makes ParseTempFile
                        // return null, which becomes an empty string below.
                        FileHolder theFileHolder = cf.getFileParameter(dataKey);
                        dataValue = ParseTempFile(theFileHolder);
                    }
                  	else {
                  	    dataValue = cf.getParameter(dataKey);
                  	}

                    if (dataValue == null) { //空处理
                        dataValue = "";
                    }
                    // Names and values are added in the same order, so header position k always
                    // matches data position k.
                    attributeList.add(dataName);
                    dataList.add(dataValue);
                }
                // The header comes only from the first row that collected attributes. Later rows
                // line up with it because the add-mode filter and the attribute loop are the same
                // on every pass.
                if ( (BindData == null || BindData.length == 0) && !attributeList.isEmpty()) {
                    String[] attributeArray = StringUtil.toArray(attributeList);
                    BindData = StringUtil.appendToArray(BindData, attributeArray);
                }

                if (!dataList.isEmpty()) {
                    // Data rows pass through JspUtils.capturePageQuote before they are appended;
                    // the header row does not.
                    String[] dataArray = StringUtil.
                        toArray(dataList);
                    BindData = StringUtil.appendToArray(BindData,
                        JspUtils.capturePageQuote(dataArray));
                }

                // Clearing both lists makes each pass start a fresh row.
                attributeList.clear();
                dataList.clear();

            }

        //修改模式下，删除未提交的属性列
        if (!isAddMode) {
            // Columns are cut, by name lookup in the header row, for attributes whose key appeared
            // in no row. For example, with attributes title and body and only title_0 submitted,
            // the body column is removed and the result is [[title], [titleValue]].
            if (BindData != null && BindData.length != 0) {
                for (int m = 0; m < dataNameSet.length; m++) {
                    int tmp_index = -1;
                    if ( (tmp_index = StringUtil.getIndex(defaultNameSet,
                        dataNameSet[m])) < 0) { //没选择

                        tmp_index = StringUtil.getIndex(BindData[0],
                                                        dataNameSet[m]);
                        if (tmp_index >= 0) { //存在
                            //删除该属性
                            BindData = StringUtil.cutColumn(BindData, tmp_index);
                        }
                    }
                }
            }
        }

        // Stays null when nothing was collected, for example when rowCount is 0 or when the add
        // list matches no attribute.
        return BindData;


    } //end of if else

  }

  /**
   * 文件的上传操作
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws IOException
   * @throws ServletException
   * @return String[][]
   */
  public String[][] UploadForm(HttpServletRequest request,
                               HttpServletResponse response) throws
      IOException, ServletException, ContentFactoryException, Exception {

    // 记录服务器名称、端口号，用于生成临时文件地址
    serverName = request.getServerName();
    serverPort = String.valueOf(request.getServerPort());

    response.setContentType("text/html;charset=gb2312"); // 设置内容类型
    PrintWriter out = response.getWriter(); // 为response的正文部分返回一个writer
    // 确定会话
    request.getSession(true);
    // 设定内容工厂
    ContentFactory cf = ContentFactory.getContentFactory(request, 20971520);
    if (cf == null) {
      out.println(JspUtils.
                  pagePrompt(
          "请确认页面中表单的编码为 multipart/form-data 形式<br>如确认，可能你的浏览器不支持该种编码方式"));
      return null;
    }

    // 上传文件
    String subDir = ""; // 上传路径为空
    // Unlike file mode in UploadEntry, no relation or session directory is used: subDir is empty,
    // and "file" is passed to JspUtils.init as the fallback type.
    String fileType = JspUtils.init(cf.getParameter("filetype"), "file");

		ArrayList readLine = new ArrayList(); //记录每行读进得数据
		Enumeration etype = cf.getFileParameterNames();// 文件参数名称集合
		String[] userFileNameArray = cf.getParameterValues("filename");
		// Same two cases as file mode: saved file parts take precedence, and plain "filename"
		// values are used only when there are no file parts.
		if(etype.hasMoreElements()) {
			while(etype.hasMoreElements()) {
				String eTypeName = (String) etype.nextElement();
				FileHolder[] fh = cf.getFileParameterValues(eTypeName);//如果多个文件同名的获取，则合并成数组
				for (int i = 0; i < fh.length; i++) {
					if (fh[i] != null) {
						String[] userFileName = new String[3];
						userFileName[0] = ParseTempFile(fh[i]);
						userFileName[1] = FileUtil.getFileAddress(subDir,FileUtil.getFileName(userFileName[0]) );
						userFileName[2] = fileType;
						readLine.add(userFileName);
					}
				} // end of for
			}
		}
		else {
			if (userFileNameArray != null && userFileNameArray.length >0) {
				for(int i=0; i<userFileNameArray.length; i++) {
					if (userFileNameArray[i] != null && !userFileNameArray[i].equals("")) {
						String[] userFileName = new String[3];
            userFileName[0] = "";
            userFileName[1] = FileUtil.getFileAddress(subDir,
                                                      userFileNameArray[i]);
            userFileName[2] = fileType;

						readLine.add(userFileName);
					}
				}
			}
		}//end of if

    String[] attributeArray = {"fileURI", "filename", "filetype"};
    // As in file mode, the result is the header {fileURI, filename, filetype} followed by one row
    // per file.
    String[][] BindData = StringUtil.toArray2D(readLine);
    readLine.clear();

    return (StringUtil.appendToArray(attributeArray, BindData)); // 绑定
  }

  /**
   * 按表名、虚关系名、用户文件名查找，返回匹配记录的fileURI字段值。
   * @param tableSchemaName String
   *   @param visualRelationName String
   *   @param userFileName String
   * @throws Exception
   * @return String
   */
  public String DownLoadFile(String tableSchemaName, String visualRelationName,
                             String userFileName) throws Exception {
    int SQLID = 0;
    // bind returns the SQL handle for the table schema, and read then queries through that handle.
    SQLID = sessionContainer.bind(tableSchemaName);

    String[] selectSet = {
        "fileURI", "filename",
        "filetype"};
    // The filename column is matched against the same directory-plus-name address that file mode
    // stores, so visualRelationName must be the value that served as the directory when the row
    // was written.
    String condition = SQLUtil.composeSQL("filename",
                                          FileUtil.getFileAddress(
        visualRelationName, userFileName),
                                          "=",
                                          0);
    String[][] outRel = sessionContainer.read(SQLID, selectSet, condition);
    // Row 0 of the result is taken as the header, so at least two rows are needed. The cell read
    // is the fileURI of the first match, since fileURI comes first in selectSet; any further
    // matches are ignored.
    if (outRel != null && outRel.length > 1) {
      return StringUtil.getCell(outRel, 1, 0); //取出URI字段
    }
    else {
      return null;
    }
  }

  /**
   * 把接收到的前端文件复制到临时目录，并返回上载文件的临时路径(上载文件的URI)
   * @param fh FileHolder
   * @throws IOException
   * @throws ServletException
   * @throws ContentFactoryException
   * @throws Exception
   * @return String
   */
  public String ParseTempFile(FileHolder fh) throws IOException,
      ServletException,
      ContentFactoryException, Exception {
    String sting_return = null;
    // A null holder, such as a missing file field in form mode, returns null and leaves tempFiles
    // unchanged.
    if (fh == null) {
      return null;
    }
    // 取上载文件的文件名
    String user_file_path_name = FileUtil.getFileName(fh.getFileName());

    String fileType = FileUtil.getFileType(user_file_path_name);
    // Only the extension of the user's name is kept; the stored name is built from
    // TimeCycle.getDate() and that extension, so the user's original name is not used on disk.
    String user_file_name = FileUtil.getFileName(TimeCycle.getDate(), fileType);
    // The trimmed, lower-cased extension is checked before anything is saved, so "JSP", "jspx",
    // "jspf" and "xsp" are refused with an IOException and no file is written.
    if (fileType.trim().toLowerCase().matches("jsp[fx]?|xsp")) { //临时目录由服务器发布，JSP类型的文件会被执行
      throw new IOException("不允许上传该类型的文件");
    }
    String tempPath = FileUtil.getFileAddress(tempDir, user_file_name);
    File tempFile = new File(tempPath);
    fh.saveTo(tempFile); //上传文件
    // Recording the file here is what lets DeleteTempFile remove it later.
    tempFiles.add(tempFile); //要删除的临时文件集合
    // The return value is a URL under the server's network temp directory, not a disk path;
    // getPhysicalAddress converts it back.
    sting_return = FileUtil.getUrlAddress(SystemUtil.getServerNetworkTempDir(
        serverName, serverPort), user_file_name);
    return sting_return;

  }

  /**
   * 获取上传文件的物理地址
   * @param uri String 上传文件名
   * @return String 上传文件物理地址
   */
  public String getPhysicalAddress(String uri) {
    // Only the name part of the URI is kept and joined to tempDir; this finds the file
    // ParseTempFile saved as long as tempDir has not changed in between.
    String fileName = FileUtil.getFileName(uri);
    return FileUtil.getFileAddress(tempDir, fileName);
  }

  public void DeleteTempFile() {
    // Deletes each file recorded by ParseTempFile; the list is not cleared and the results of
    // File.delete are ignored, so a second call just repeats the same attempts.
    for (int i = 0; i < tempFiles.size(); i++) {
      ( (File) tempFiles.get(i)).delete();
    }
  }

  /**
   * 上传Excel文件，返回其物理路径
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws IOException
   * @throws ServletException
   * @throws ContentFactoryException
   * @throws Exception
   * @return String
   */

  public String UploadExcel(HttpServletRequest request,
                            HttpServletResponse response) throws
      IOException, ServletException, ContentFactoryException, Exception {
    serverName = request.getServerName();
    serverPort = String.valueOf(request.getServerPort());

    Vector vector_filename = new Vector();
    response.setContentType("text/html;charset=gb2312");
    PrintWriter out = response.getWriter();
    // 确定会话
    request.getSession(true);

    try {

      ContentFactory cf = ContentFactory.getContentFactory(request, 20971520);
      if (cf == null) {
        out.println(JspUtils.
                    pagePrompt(
            "请确认页面中表单的编码为 multipart/form-data 形式<br>如确认，可能你的浏览器不支持该种编码方式"));
        return null;
      }
      //获取要上传的excel文件名
      FileHolder fh = cf.getFileParameter("excelname");
      // Without an "excelname" file part, null is returned and nothing is written.
      if (fh == null) {
        return null;
      }
      // The saved file has a generated name but keeps the user's extension, which is what the
      // check below tests.
      String somePath = getPhysicalAddress(ParseTempFile(fh)); //上传文件的物理路径

      // 判断上传文件是否为Excel文件
      if (!somePath.endsWith(".xls")) {
        // The suffix test is exact and case-sensitive: "book.xls" passes, while "book.XLS" or
        // "book.xlsx" is deleted from tempDir and answered with a prompt page.
        new File(somePath).delete();
        out.println(JspUtils.pagePrompt("只能导入Excel文件，请重新选择"));
        return null;
      }
      return somePath;

    }
    catch (ContentFactoryException e) {
      // Factory errors surface as a ServletException that carries only the exception's text.
      throw new ServletException(e.toString());
    }

  }

  /**
   * 记录服务器名称和端口，不做修改
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws IOException
   * @throws ServletException
   * @throws ContentFactoryException
   * @throws Exception
   * @return boolean 始终为false
   */
  public boolean modify(HttpServletRequest request,
                        HttpServletResponse response) throws IOException,
      ServletException, ContentFactoryException, Exception {
    serverName = request.getServerName();
    serverPort = String.valueOf(request.getServerPort());
    return false;
  }
}
