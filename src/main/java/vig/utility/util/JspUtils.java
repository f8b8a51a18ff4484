package vig.utility.util;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import vig.core.util.StringUtil;

public class JspUtils {

  /**
  * 初始化没有赋值的HTML表单元素
  * @param str String 表单元素
  * @return String 初始化后的HTML表单元素
  */
  public static String init(String str) {
    String str1 = null;
    if (str == null) {
      str1 = "";
    }
    else {
      str1 = str;
    }
    return str1;
  }

  /**
  * 初始化没有赋值的HTML表单元素
  * @param str String 表单元素
  * @return String 初始化后的HTML表单元素
  */
  public static String init(String str, String defaultValue) {
    String str1 = null;
    if (str == null || str.equals("")) {
      str1 = defaultValue;
    }
    else {
      str1 = str;
    }
    return str1;
  }

  /**
  * 对非法字符的HTML表单元素的进行过滤
  * @param str String 表单元素
  * @return String 过滤后的HTML表单元素
  */
  public static String set(String str, String defaultValue) {
    String str1 = null;
    if (str != null) {
      str1 = StringUtil.toEncodeFilter(str);
    }
    else {
      str1 = defaultValue;
    }
    return str1;
  }
  
  /**
  * 对非法字符的HTML表单元素的进行过滤
  * @param str String 表单元素
  * @return String 过滤后的HTML表单元素
  */
  public static String setForGet(String str, String defaultValue) {
    String str1 = null;
    if (str != null) {
      str1 = StringUtil.toEncodeFilter("GET", str);
    }
    else {
      str1 = defaultValue;
    }
    return str1;
  }

  /**
   * 对非法字符的HTML表单元素的进行过滤
   * @param str String 表单元素
   * @return String 过滤后的HTML表单元素
   */
  public static String set(String str) {
    String str1 = null;
    if (str != null) {
      str1 = StringUtil.toEncodeFilter(str);
    }
    else {
      str1 = "";
    }
    return str1;
  }

  /**
   * 对非法字符的HTML表单元素的进行过滤
   * @param str String 表单元素
   * @return String 过滤后的HTML表单元素
   */
  public static String setForGet(String str) {
    String str1 = null;
    if (str != null) {
      str1 = StringUtil.toEncodeFilter("GET", str);
    }
    else {
      str1 = "";
    }
    return str1;
  }

  /**
   * 对非法字符的HTML表单元素的进行过滤
   * @param str String 表单元素
   * @return String 过滤后的HTML表单元素
   */
  public static String[] set(String[] str)
  {
    if (str == null) return str;

    for(int index = 0 ; index < str.length ; index ++)
    {
      str[index] = set(str[index]);
    }
    return str;
  }

  /**
   * 对非法字符的HTML表单元素的进行过滤
   * @param str String 表单元素
   * @return String 过滤后的HTML表单元素
   */
  public static String[] set(String[] str, String s)
  {
    if (str == null) return str;

    for(int index = 0 ; index < str.length ; index ++)
    {
      str[index] = set(str[index], s);
    }
    return str;
  }

  /**
   * 返回系统唯一的标识
   * @return String 系统唯一的标识
   */
  public static String getID(String s) {
    String id = null;
    //当前系统时间
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
    id = df.format(new Date());
    return s + id ;
  }
  
  /**
   * 返回系统唯一的标识
   * @return String 系统唯一的标识
   */
  public static String getID(String s, int i) {
    String id = null;
    //当前系统时间
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());
    id = df.format(new Date());
    id = String.valueOf(Long.parseLong(id) + i);
    return s + id ;
  }
  
  /**
   * 返回系统当前日期
   * @return String 系统当前日期
   */
  public static String getCurrentDate() {
    String currentDate = null;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
    currentDate = df.format(new Date());
    return currentDate;
  }
  
  /**
   * 返回系统当前日期时间
   * @return String 系统当前日期时间
   */
  public static String getCurrentDateTime() {
    String currentDate = null;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
    currentDate = df.format(new Date());
    return currentDate;
  }
  
  /**
   * 对多选菜单选择弹开框的内容进行处理, 采用英文分号(";")作为分隔符
   * @param s String 选项框在浏览器端的内容显示值
   * @return String[] 多选项内容值
   */
  public static String[] getSelectItems(String s) {
    return StringHandle.stringToArray(s, ";");
  }
  
  /**
  * 对多选菜单选择弹开框的内容进行处理
  * @param value String 选项框在浏览器端的内容显示值
  * @param splitFlag String 内容分隔符
  * @return String[] 多选项内容值
  */
 public static String[] getSelectItems(String value, String splitFlag)
 {
	 return StringHandle.stringToArray(value, splitFlag);
 }
  
  /**
   * 对多选菜单选择弹开框的内容进行处理
   * @param s String 选项框在浏览器端的内容显示值
   * @param i 为1时同时使用全角符号
   * @return String[] 多选项内容值
   */
  public static String[] getSelectItems(String s, int i) {
	String c[] = {";","；",",","，",":","："};
    if (i == 1) {      //支持中英文两种标点 使用英文分号([;]),逗号(,),冒号(:) 中文分号([；]),中文逗号([，]),中文冒号([：])
      return StringHandle.stringToArray(s,c);    
    }
    else{                   //默认方式
      return StringHandle.stringToArray(s,c[0]);        //使用分号作为分隔符
    }
  }
  
  /**
   * 对多选菜单选择弹开框的内容进行处理
   * @param value String 选项框在浏览器端的内容显示值
   * @param splitFlag String[] 内容分隔符
   * @return String[] 多选项内容值
   */
  public static String[] getSelectItems(String value, String[] splitFlag) { 
    return StringHandle.stringToArray(value, splitFlag);
  }
  
  /**
   * 分析该表单是否有文件域
   * @param formFields 表单的域
   * @return bollean 是否有文件域
   */
  public static boolean isFileForm(String formFields[][]) {
    boolean isMultiPart = false;
    for (int i = 0;i<formFields.length;i++) {
      if (formFields[i][6].equals("file")) {
        isMultiPart = true;
        break;
      }
    }
    return isMultiPart;
  }
  
  /**
   * 判断是否是基于Windows 系统
   * @return true 为当前系统为Windows 系列
   */
  public static boolean isWindows() {
    if ((System.getProperty("os.name")).indexOf("Windows") >= 0) {
      return true;
    }
    else {
      return false;
    }
  }
    
  
  /**
   * 格式化的数对象为整数或浮点数, 最多带有两位小数
   * @param d 数
   * @return 格式化的整数或浮点数，最多为两位小数点
   */
  public static String formatOutput(double d) {
    DecimalFormat df = new DecimalFormat("0.##");   //数值格式化 
    return df.format(d);
  }
  
  /**
   * 根据传递参数，返回HTML格式的树型结构数据字符串，方便HTML select选择
   * @param treeArray 树型结构数据二维数组(包含部门，分类等)
   * @return String HTML格式的的树型结构数据字符串
   */
  public static String getSelectTreeView(String treeArray[][]) {
    StringBuffer buffer = new StringBuffer();
    String treeResult[][] = null;
    //取得树型结构数组
    treeResult = getTree(treeArray,1);

    if (treeResult == null) {
      return "";
    }
    buffer.append("\n");      //加入换行转义

    for (int i=0;i<treeResult.length;i++) {
      if(treeResult[i] != null) {
        int layer = Integer.parseInt(treeResult[i][3]);  //取得层数
        buffer.append("<option value=\"").append(treeResult[i][0]).append("\">");

        //根据层数进行空格显示
        //空格数为2倍层数
        for (int j=0;j<layer<<1;j++) {
          buffer.append("&nbsp");     //加入空格
        }
        buffer.append(treeResult[i][1]);      //加入标识

        buffer.append("</option>");
        buffer.append("\n");        //加入换行转义
      }
    }

    return buffer.toString();
  }

  /**
   * 转换一维数组输出格式
   * @param s 一维数组
   * @return String 转换后的字符串
   */
  public static String getArrayView(String[] s) {
    String str = "";
    if (s == null || s.length == 0) return str;
    for (int index = 0 ; index < s.length ; index ++)
    {
      if (!str.equals("")) str += "<br>";
      str += s[index];
    }
    return str;
  }
  
  /**
   * 转换一维数组输出格式
   * @param s 一维数组
   * @return String 转换后的字符串
   */
  public static String getArrayText(String[] s) {
    String str = "";
    if (s == null || s.length == 0) return str;
    for (int index = 0 ; index < s.length ; index ++)
    {
      if (!str.equals("")) str += "\n";
      str += s[index];
    }
    return str;
  }  

  /**
   * 转换页面文本输出格式
   * @param value 页面文本
   * @return String 转换后的文本
   */
  public static String getPageView(String value) {
    try {
      if (value.indexOf(";") != -1) {
        value = StringHandle.replaceString(value, ";", "<br>");
      }
    }catch (Exception e){}

    return value;
  }
  
  /**
   * 取得树型的结构数据二级对象
   * @param objList 树结构数据  data[0] id;  data[1] desciption;  data[2] p_id
   * @param sortFlag = 1 忽略断开的树分支
   * @return String[][] data[0] id;  data[1] desciption;  data[2] p_id;  data[3] layer
   */
  public static String[][] getTree(ArrayList objList,int sortFlag) {
    //取整个树结构
    //第一级的父ID为""
    ArrayList returnList = new ArrayList();
    String[][] tree = null;    //将树结构的二级对象放入二维字符串对象中
    Hashtable hsTree = buildTree(objList,new Hashtable(),sortFlag);    //建立树结构
    returnList = displayTree("",hsTree,0,returnList);    //展开树结构

    //将ArrayList中的对象转换为二级字符串对象
    tree = StringHandle.toArray2D(returnList);
    
    return tree;
  }
  
  /**
   * 取得树型的结构数据二级对象
   * @param tree 树结构二维对象  data[0] id;  data[1] desciption;  data[2] p_id
   * @param sortFlag = 1 忽略断开的树分支
   * @return String[][]
   */
  public static String[][] getTree(String[][] tree,int sortFlag) {
    ArrayList arrayList = new ArrayList();
    if (tree == null || tree.length == 0)	return null;
    for (int index = 0 ; index < tree.length ; index ++)
    {
      arrayList.add(tree[index].clone());
    }
    
    return getTree(arrayList, sortFlag);
  }

  /**
   * 构造树结构的内部函数
   * @param data 需要生成树结构的一级ArrayList对象
   * @param tree Hashtable 对象 ，用于存放树型对象
   * @param sortFlag = 1 忽略断开的树分支,设置断开的树根为自身树根
   * @return tree 树结构对象 data[0] id;  data[1] desciption;  data[2] p_id;
   */
  private static Hashtable buildTree(ArrayList data, Hashtable tree, int sortFlag) {
    //data[0] id;  data[1] desciption;  data[2] p_id;
    ArrayList parentStack = new ArrayList();   //父ID栈
    String parentID = "";       //父ID设置
    Vector childObj = null;     //子对象
    String currentArray[] = null;  //当前二级数组

    parentStack.add(parentID);      //父ID栈入站

    for(int i = 0 ; i < parentStack.size() ; i++)
    {
      //设置当前二级数组的对象方便操作
      String currentParentID = (String)parentStack.get(i);

      String p_ID = "";
      String pp_ID = "";
      int hasChild = 0;

      childObj = new Vector();

      for(int j = 0 ; j < data.size() ; j++)
      {
        //设置当前二级数组的对象方便操作
        currentArray = (String[])data.get(j);     //当前二维数组

        //提取ID及父ID
        p_ID = currentArray[0];
        pp_ID = currentArray[2];

        //父ID为自身时视为根
        if(StringUtil.isEqual(p_ID, pp_ID)) pp_ID="";

        //匹配其所有父
        if(isParent(pp_ID , currentParentID))
        {
          //判断是否有子
          hasChild = 1;
          
          //将兄弟对象压栈
          childObj.add(currentArray);
          
          //清除父ID，准备删除
          pp_ID = takeOut(pp_ID , currentParentID);
          
          //检测父ID是否已经遍历完毕
          if(pp_ID != null && !pp_ID.equals(""))
          {
            //更新父ID
            currentArray[2] = pp_ID;
          }
          else
          {
            //最后的小子，删除节点
            data.remove(j);
            j--;
          }

          //对父ID栈进行重复性检测
          int stackHasParent = 0;
          for(int k = 0 ; k < parentStack.size() ; k++)
          {
            String currentStackParent = (String)parentStack.get(k);

            //重复
            if(currentStackParent.equals(p_ID))
            {
              stackHasParent = 1;
              break;
            }
          }
          if( stackHasParent == 0 )
          {
            //父ID栈加入子ID
            parentStack.add(p_ID);
          }
        }
      }
      if(hasChild == 1)
      {
        if( currentParentID.equals("") && tree.containsKey(currentParentID) )
        {
          Vector orgChildObject = (Vector)tree.get(currentParentID);

          //合并
          orgChildObject.addAll(childObj);

          tree.remove(currentParentID);

          tree.put(currentParentID , orgChildObject);
        }
        else
        {
          tree.put(currentParentID , childObj);
        }
      }
    }

    //忽略断开的树分支,设置断开的树父为自身树父
    if(sortFlag == 1 && !data.isEmpty())
    {
      parentStack.clear();
      for (int i = 0; i< data.size(); i++)
      {
        currentArray = (String[])data.get(i);
        parentStack.add(currentArray[0]);
      }
      boolean hasReset = false;
      for (int i = 0; i< data.size(); i++)
      {
        currentArray = (String[])data.get(i);
        boolean mayIsNext = false;
        for (int j = 0;j<parentStack.size();j++)
        {
          String cparent = (String)parentStack.get(j);
          if (isParent(currentArray[2],cparent))
          {
            mayIsNext = true;
            break;
          }
        }
        if (!mayIsNext)
        {
          currentArray[2] = "";
          hasReset = true;
        }
      }
      if (!hasReset) ((String[])data.get(0))[2] = "";
      tree = buildTree(data,tree,sortFlag);
    }
    //忽略断开的树分支 end

    return tree;
  }

  /**
   * 判断是否是ParentID 的父
   * @param ParentID 父ID，中间通过分号(;)分隔，可用分号转换方式转换多选值
   * @param parent 判断父ID
   * @return boolean 是否有父
   */
  public static boolean isParent(String ParentID , String parent)
  {
    if (ParentID == null) return false;
    if(ParentID.equals(parent)) return true;

    //父ID分隔符为";" "," ":" 或 "."
    String ParentIDs[] = StringHandle.stringToArray(ParentID,new String[]{";" , "," , ":" , "."});
    if(ParentIDs == null) return false;

    for(int j = 0 ; j < ParentIDs.length ; j++)
    {
      //找到父ID
      if( ParentIDs[j] != null && !ParentIDs[j].equals("") && ParentIDs[j].equals(parent))
      {
        return true;
      }
    }
    return false;
  }


  /**
   * 树结构展开数组
   * @param Parent 根父ID
   * @param tree 树结构对象 data[0] id;  data[1] desciption;  data[2] p_id; 数据已经自动加入
   * @param layer 层次数目
   * @param returnList  展开的树结构存放ArrayList对象
   * @return ArrayList展开树形，层次从零开始 data[0] id;  data[1] desciption;  data[2] p_id; data[3] layer;
   */
  public static ArrayList displayTree(String Parent, Hashtable tree ,int layer, ArrayList returnList )
  {
    if(tree.containsKey(Parent))
    {
      Vector currentChildren = (Vector)tree.get(Parent);   //提取当前子
      for( int i = 0 ; i < currentChildren.size() ; i++ )
      {
        String currentChildObject[] = (String[])currentChildren.get(i);
        String cuurentChildID = currentChildObject[0];
        String returnObject[] = new String[4];
        returnObject[0] = currentChildObject[0];
        returnObject[1] = currentChildObject[1];
        returnObject[2] = currentChildObject[2];
        returnObject[3] = String.valueOf(layer);
        returnList.add(returnObject);
        if( tree.containsKey(cuurentChildID) )
        {
          returnList = displayTree(cuurentChildID,tree,layer+1,returnList);
        }
      }
      //找完删除
      tree.remove(Parent);
      return returnList;
    }
    else
    {
      return returnList;
    }

  }


  /**
   * 删除ParentID里面的包含父，返回ParentID
   * @param ParentID 中间通过分号(;) or 逗号(,)/ 冒号(:) / 点(.) 分隔
   * @param parent 判断父ID
   * @return 删除父后的ParentID, 以分号(;)分隔
   */
  public static String takeOut(String ParentID , String parent)
  {
    //父ID分隔符为";" "," ":" 或 "."
    String ParentIDs[] = StringHandle.stringToArray(ParentID,new String[]{";" , "," , ":" , "."});

    String returnString = "";
    for(int j = 0 ; j < ParentIDs.length ; j++)
    {
      //滤去不是父ID
      if( ParentIDs[j] != null && !ParentIDs[j].equals(parent))
      {
        if(returnString.equals("")) 
          returnString = ParentIDs[j];
        else
          returnString += ";"+ParentIDs[j];
      }
    }
    return returnString;
  }

  /**
   * 系统状态提示显示页面信息
   * @param value 状态信息
   * @return HTML格式的提示信息
   */
  public static String pagePrompt(String value)
  {
    return pagePrompt( value , null);
  }
  
  /**
   * 系统状态提示显示页面信息
   * @param value 状态信息
   * @param agentUrl 代理页面, 为"#"时不显示清空链接
   * @return HTML格式的提示信息
   */
  public static String pagePrompt(String value , String agentUrl)
  { 
    if(StringUtil.isNullOrEmpty(agentUrl))
    {
      agentUrl = "../clear.jsp";
    }

    StringBuffer buffer = new StringBuffer();

	  buffer.append("<br>");
	  buffer.append("<center>");
	  buffer.append("<p class=info>");
	  buffer.append(value);
	  if(StringUtil.isEqual(agentUrl, "#"))
	  {
	    //do nothing
	  }
	  else
	  {
	    buffer.append("<br><br>如果操作无法继续进行, 请<a class=notice href=\"" + agentUrl + "\">清空当前环境变量</a>, 再试.");
	  }
	  buffer.append("</p>");
	  buffer.append("</center>");

	  buffer.append("\n");

	  return buffer.toString();
  }

  /**
   * 弹出JavaScript对话框
   * @param value 对话框内容信息
   * @return script 执行脚本语言
   */
  public static String alert(String value)
  {
    StringBuffer buffer = new StringBuffer();

	  buffer.append("<script language=\"JavaScript\">");
	  buffer.append(" alert(\"" +escapeScriptText(value)+ "\"); ");
	  buffer.append("</script>");

	  buffer.append("\n");

	  return buffer.toString();
  }

  /**
   * 转换脚本字符串中的引号、尖括号及换行字符
   * @param value 字符串内容
   * @return 转换后的字符串
   */
  private static String escapeScriptText(String value)
  {
    if (value == null) return value;
    StringBuffer buffer = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '\\') buffer.append("\\\\");
      else if (c == '"') buffer.append("\\u0022");
      else if (c == '\'') buffer.append("\\u0027");
      else if (c == '<') buffer.append("\\u003c");
      else if (c == '>') buffer.append("\\u003e");
      else if (c == '\r') buffer.append("\\r");
      else if (c == '\n') buffer.append("\\n");
      else if (c == (char) 0x2028) buffer.append("\\u2028");
      else if (c == (char) 0x2029) buffer.append("\\u2029");
      else buffer.append(c);
    }
    return buffer.toString();
  }

  /**
   * 将二维数据中的部分列作为HTML的选择项列表
   * @param list 二维数据
   * @return HTML 代码
   */
  public static String displayOption(String[][] list)
  {
    if (list == null) return "";
    StringBuffer buffer = new StringBuffer();    
    for (int i=0;i<list.length;i++) {
      buffer.append("<option value=\"");
      buffer.append(list[i][0]);
      buffer.append("\">");
      buffer.append(list[i][1]);
      buffer.append("</option>");
      buffer.append("\n");
    }    
    return buffer.toString();    
  }
  
  /**
   * 将二维数据中的部分列作为HTML的复选框列表
   * @param list 二维数据
   * @return HTML 代码
   */
  public static String displayCheckbox(String[][] list)
  {
    if (list == null) return "";
    StringBuffer buffer = new StringBuffer();    
    for (int i=0;i<list.length;i++) {
      buffer.append("<input type=\"checkbox\" name=\"chk" + i + "\"");
      buffer.append(" value=\"");
      buffer.append(list[i][0]);
      buffer.append("\">");
      buffer.append(list[i][1]);
      buffer.append("\n");
    }    
    return buffer.toString();    
  }
  
   /**
   * 排序表格
   * @param v 表格二维Vector
   * @param key 排序字段
   * @param desc true 降序排序，false 升序排序
   */
  public static Vector sort(Vector v , String key, boolean desc)
  {
    int count = v.size();
    int end   = count;
    int offset = 0;
    int sortKeyIndex = 0;

    if(v.get(0).getClass().getName().equals("java.lang.Integer")) offset = 1;

    //保留字段行
    if(count <= 2+offset) return v;

    String labels[] = (String[])v.get(offset);
    if(key != null)
    {
	    end = labels.length;
	    for(int i = 0 ; i < end ; i++)
	    {
	      if(labels[i].equals(key))
	      {
	        sortKeyIndex = i;
	        break;
	      }
	    }
    }

    //生成新的Vector
    Vector returnArray = new Vector();

    //加入字段头
    returnArray.add(v.get(0));
    v.remove(0);

    if(offset == 1)
    {
      //加入序号行
      returnArray.add(v.get(0));
      v.remove(0);
    }

    //按排序字段排序
    SortableRow sortRows[] = new SortableRow[v.size()];
    for(int i = 0 ; i < v.size() ; i++)
    {
      sortRows[i] = new SortableRow((String[])v.get(i));
      sortRows[i].setSortColumn(sortKeyIndex);
    }
    List sortedList = Arrays.asList(sortRows);
    Collections.sort(sortedList);

    if(desc)
    {
      //desc
      for(int i = sortedList.size()-1 ; i >= 0 ; i--)
      {
        SortableRow row = (SortableRow)sortedList.get(i);
        returnArray.add(row.getValues());
      }
    }
    else  //asc
    {
      for(int i = 0 ; i < sortedList.size() ; i++)
      {
        SortableRow row = (SortableRow)sortedList.get(i);
        returnArray.add(row.getValues());
      } 
    }
    
    return returnArray;
  }

  /**
   * 使用GBK编码对URL进行编码
   * @param s 要转换的字符串
   * @return 转换后的字符串, 出错时返回原字符串
   */
  public static String encodeUrl(String s)
  {     
    try
    {
      return URLEncoder.encode(s, "GBK");
    }
    catch(Exception e)
    {
      return s;
    }
  }
  
  /**
   * 将URL中的空格替换为%20
   * @param s 要转换的字符串
   * @return 转换后的字符串, 出错时返回原字符串
   */
  public static String decodeUrl(String s)
  {
    try
    {
      return StringUtil.replaceString(s, " ", "%20");
    }
    catch(Exception e)
    {
      return s;
    }
  }

  /**
   * 判断url是否是图象地址
   * @param imageUrl 要判断的字符串
   * @return boolean 是图象地址true false
   */
  public static boolean isImage(String imageUrl)
  {
    if(imageUrl==null) return false;
    String images[] = {".gif",".jpg",".jpeg",".bmp"};

    String currentUrl = imageUrl.toLowerCase();

    for (int index = 0 ; index < images.length ; index++)
    {
      if(currentUrl.endsWith(images[index]))
      {
        return true;
      }
    }
    return  false;
  }

  /**
   * 将空间从页面传回服务器后转换过滤
   * @param source 要转换的字符串
   * &34( "双引号)'(单引号)
   * @return 转换后的字符串
   */
  public static String escapePageQuote(String source)
  {
    if(source == null || source.equals("")) return source;
    source = StringUtil.replaceString(source,"\"" , "&#34");
    source = StringUtil.replaceString(source,"\'" , "&#39");

    return source;
  }

  /**
   * 将空间从服务器送回页面时转换过滤
   * @param source 要转换的字符串
   * &34( "双引号)'(单引号)
   * @return 转换后的字符串
   */
  public static String capturePageQuote(String source)
  {
    if(source == null || source.equals("")) return source;
    source = StringUtil.replaceString(source,"&#34" , "\"");
    source = StringUtil.replaceString(source,"&#39" , "\'");

    return source;
  }

  /**
   * 将处理过滤的数组从服务器送回页面时转换过滤
   * @param source 要转换的字符串数组
   *
   * @return 转换后的字符串
   */
  public static String[] capturePageQuote(String source[])
  {
    if(source == null || source.length==0) return source;
    for(int i = 0 ; i < source.length ; i++)
    {
      source[i] = capturePageQuote(source[i]);
    }
    return source;
  }


  /**
   * 测试
   */
  public static void main(String args[])
  {
    String array[][] = {
        {"2" , "主任" , "3"},
        {"3" , "所长" , ""},
        {"1" , "学生" , "2,3"},
    };

    String tree[][] = getTree(array, 1);

    for( int i=0;i<tree.length;i++ )
    {
      int layer = Integer.parseInt(tree[i][3]);
      for (int j=0;j<layer<<2;j++)
      {
        System.out.print(" ");
      }

      System.out.println(tree[i][1]);
    }

    String ccc = "233.13";
    int rp = Integer.parseInt(ccc);

    String kkk[][] = new String[4][];
    kkk[0] = new String[]{"2" , "主任" , "3", "3", ""};
    kkk[1] = new String[]{"3" , "所长" , ""};
    kkk[3] = new String[]{"1" , "学生" , "2,3",  ""};
    kkk = StringUtil.sort(kkk,new int[]{3,1} ,new String[]{"asc","asc"});

    kkk = StringUtil.sort(kkk,3,true);
  }
}
