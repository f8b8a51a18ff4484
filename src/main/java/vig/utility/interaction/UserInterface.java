/*
 * Builds HTML and inline-script fragments for a paged record listing and a file-browsing console:
 * sortable column headers, a page-number bar, record index links, range captions, download and
 * directory links, plain form inputs, and script calls that preset form values. The links call
 * page-side JavaScript functions by name (clickorder, clickpage, clickindex, clickshowmode,
 * clickall, initSelect, initCheckbox, initRadio), so the hosting page must define them. Directory
 * rows that appendDir inserts carry SelfDirTag or ParentDirTag in the file-name column, and
 * displayFileBrowser turns exactly those markers into links to the current or parent directory.
 * getTotalPage supplies the page count that displayPage expects, and the nested Constant and
 * ConstantInit interfaces pair request parameter names with their default values.
 */
package vig.utility.interaction;

import vig.core.exception.VIGException;
import vig.core.util.FileUtil;
import vig.core.util.MetaDataEncode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;
import vig.utility.util.JspUtils;

/**
 * All members are static, so the public fields interval, SelfDirTag and ParentDirTag are shared by
 * every caller and are read again on each call.
 */
public class UserInterface {
	// 常量域
	//显示页面时,页码显示间隔
	public static int interval = 10;
	//显示文件列表视图的目录时,用来表示本级目录的标记
	public static String SelfDirTag = ".";
	//显示文件列表视图的目录时,用来表示上级目录的标记
	public static String ParentDirTag = "..";
	
	// 数据操作
	/*
	 * 为本级目录和上级目录加入到显示的行
	 */
	public static String[][] appendDir(
		String FullFileName,
		int FileNameAt,
		int FileTypeAt,
		String[][] ArrayData,
		int Order
	) {
		//文件名的列未找到,函数返回原始数据
		if(FileNameAt < 0) {
			return ArrayData;
		}
		//无任何数据或数据中第一行无数据(说明无目录)
		if(ArrayData == null || ArrayData.length == 0 || ArrayData[0] == null) {
			return ArrayData;
		}
		//是否带有上级目录
		boolean hasParentRecord = true;
		// The parent-directory row is only added when a full file name is given; with an empty
		// name the listing is treated as having no parent.
		if(FullFileName != null && !FullFileName.equals("")) {
			hasParentRecord = true;
		} else {
			hasParentRecord = false;
		}
		String[] ArrayParent = null;
		String[] ArraySelf = null;
		// Both marker rows take the width of the first data row, so FileNameAt and a non-negative
		// FileTypeAt must be valid indexes into that row.
		ArraySelf = new String[ArrayData[0].length];
		ArraySelf = StringUtil.initialize(ArraySelf,"");
		ArraySelf[FileNameAt] = SelfDirTag;
		if(FileTypeAt >= 0) {
			ArraySelf[FileTypeAt] = "dir";
		} 		
		if(hasParentRecord) {
			ArrayParent = new String[ArrayData[0].length];
			ArrayParent = StringUtil.initialize(ArrayParent,"");
			ArrayParent[FileNameAt] = ParentDirTag;
			if(FileTypeAt >= 0) {
				ArrayParent[FileTypeAt] = "dir";
			} 		
		}
		//是否增加上级目录
		if(hasParentRecord) {
			// The parent row is inserted before the self row, and both use the same Order.
			ArrayData = StringUtil.addRow(ArrayData,ArrayParent,Order);
		}
		//自动增加本级目录
		ArrayData = StringUtil.addRow(ArrayData,ArraySelf,Order);
		return ArrayData;
	}
	
	/*
	 * 参数:
	 * 	排序字段,标题,当前排序字段,句柄
	 */
	public static String displayOrderBy(	
		String OrderSelfBy,
		String title,
		String OrderBy,
		String OrderType
	) {
		StringBuffer buffer = new StringBuffer();
		//排序字段为空时只显示标题
		if(OrderSelfBy == null || OrderSelfBy.equals("")) {
			// Columns that cannot be sorted get their bare title and no link.
			return title;
		}
		OrderType = initSortType(OrderType);
		//当前显示字段不是排序字段
		if(OrderBy == null || !OrderBy.equals(OrderSelfBy)) {
			// For a column that is not the current sort column, getSortType(null) gives the
			// opposite of whatever initSortType returns for null, so the link offers the flip of
			// the default order.
			buffer.append("<a title=\"点击可以按 "+title+" "+getSortType(null)[1]+"排序\"");
			buffer.append(" href = \"javascript:clickorder('"+OrderSelfBy+"','"+getSortType(null)[0]+"')\">");
			buffer.append(title);
			buffer.append("</a>");
			return buffer.toString();
		} 
		//当前显示字段是排序字段
		else {
			// For the current sort column, the link offers the opposite of the active order, and
			// the arrow image is named after the active order: OrderType "desc" shows
			// ../images/desc.gif and links with 'asc'.
			buffer.append("<a title=\"点击可以按 "+title+" "+getSortType(OrderType)[1]+"排序\"");
			buffer.append(" href = \"javascript:clickorder('"+OrderSelfBy+"','"+getSortType(OrderType)[0]+"')\">");
			buffer.append(title);
			buffer.append("<img src=\"../images/"+OrderType+".gif\" border=0>");
			buffer.append("</a>");
		}
		return buffer.toString();	
	}
	
	public static String displayRelationship(
		String[] info,
		String CurrentValue
	) throws VIGException {
		// info is used positionally: [0] is a display name, [1] is the target channel and [2] is
		// the field that composeSQL combines with CurrentValue into the query condition.
		String UserCondition = SQLUtil.composeSQL(info[2],CurrentValue);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<a title=\"点击可以查看 "+info[0]+" 相关联的其他信息\"");	
		buffer.append(" href=\"../shell/shell.jsp?");
		buffer.append("channel="+info[1]+"&");
		buffer.append(Constant.UserCondition+"="+JspUtils.encodeUrl(UserCondition));
		buffer.append("\">"+CurrentValue+"</a>");
		return buffer.toString();
	}
	
	// 排序操作
	/*
	 * 初始化排序句柄,默认为desc.
	 */
	public static String initSortType(String OldOrderIndicatorType) {
		return JspUtils.init(OldOrderIndicatorType,ConstantInit.OrderType);
	}

	
	/**
	 * Returns the order to switch to together with its Chinese label. "asc", in any letter case,
	 * gives {"desc","降序"}; every other value gives {"asc","升序"}.
	 */
	public static String[] getSortType(String OldOrderIndicatorType) {
		String SortType = "降序";
		OldOrderIndicatorType = initSortType(OldOrderIndicatorType);
		if(OldOrderIndicatorType.equalsIgnoreCase("asc")) {
			OldOrderIndicatorType = "desc";
		}	else {
			OldOrderIndicatorType = "asc";
			SortType = "升序";
		}
		return new String[]{OldOrderIndicatorType,SortType};	
	}
	
	
	//显示页面
	public static String displayPage(int TotalPage,int GotoPage) {
		String PageList = "";
		int start = 1;
		int end = TotalPage;
		// The window reaches interval pages back and interval-1 pages forward. With interval 10,
		// TotalPage 50 and GotoPage 15, pages 5 through 24 are shown; with TotalPage 8 and
		// GotoPage 3, pages 1 through 8 are shown.
		if(GotoPage > UserInterface.interval) {
			start = GotoPage-UserInterface.interval;
		}
		if(TotalPage > GotoPage+UserInterface.interval) {
			end = GotoPage+UserInterface.interval-1;
		}
		
		//尚有前页
		if(GotoPage > 1) {
			PageList = PageList+"&nbsp<a  class=page href=\"javascript:clickpage('"+(GotoPage-1)+"')\">上一页"+"</a>";
		}
		
		// The current page is plain text, and every other page in the window is a clickpage link.
		// When TotalPage is 0 the loop adds nothing.
		for(int i = start; i <= end; i++) {
			if(i == GotoPage) {
				PageList = PageList+"&nbsp"+i;
			} else {
				PageList = PageList+"&nbsp<a  class=page href=\"javascript:clickpage('"+i+"')\" >"+i+"</a>";
			}
		}
		if(GotoPage < TotalPage) {
			PageList = PageList+"&nbsp<a  class=page href=\"javascript:clickpage('"+(GotoPage+1)+"')\" >下一页</a>";
		}
		return PageList;
	}
	
	/*
	 * 显示当前记录序号
	 */
	public static String displayIndexPage(int GotoPage,int PageSize,int index) {
		StringBuffer buffer = new StringBuffer();
		// Turns a position within the page into an overall record number: page 3, size 20, index 5
		// gives 45.
		int index_real = (GotoPage-1)*PageSize+index;
		buffer.append("&nbsp<a class=page");
		buffer.append(" title=\"点击可以查看该记录的详细信息\"");
		buffer.append(" href=\"javascript:clickindex('"+index_real+"')\">");
		buffer.append(index_real);
		buffer.append("</a>");		
		return buffer.toString();
	}
	
	//显示浏览模式
	public static String displayShowMode(String showmode, int OperationCount) {
		String PageList = "";
		
		// The select-all link is only offered when at least one operation is available.
		if(OperationCount >= 1) {
			PageList = PageList+"&nbsp<a class=event href=\"javascript:clickall()\" >全选</a>";
			PageList = PageList+"\n";
		}
		//转向
		if(ConstantValue.ShowModePortrait.equals(showmode)) {
			PageList = PageList+"&nbsp<a class=event href=\"javascript:clickshowmode('"+showmode+"')\">横向显示</a>";
			PageList = PageList+"\n";
		} else {
			PageList = PageList+"&nbsp<a class=event href=\"javascript:clickshowmode('"+showmode+"')\">纵向显示</a>";
			PageList = PageList+"\n";
		}
		return PageList;
	}
	
	public static String displayPageTitle(
		int GotoPage,
		int PageSize,
		int TotalRecords,
		String UserCondition
	) {
		String PageList = "";
		PageList += "共有 <B>"+TotalRecords;
		// The condition is HTML-escaped before it goes into the caption. A null condition comes
		// back as null and is printed as "null".
		PageList += "</B> 项符合 <B>"+escapeHtml(UserCondition)+"</B> 查询结果";
		PageList += ", ";
		PageList += "以下是第 <B>";
		if(TotalRecords == 0) {
			PageList += "0";
        } else {
        	// With 45 records, size 20 and page 3, the caption reads 41 - 45, because the upper
        	// bound is capped at TotalRecords. With no records it reads 0 - 0.
        	PageList += (GotoPage - 1) * PageSize + 1;
        }
		PageList += " - ";

		if ((GotoPage * PageSize) > TotalRecords) {
			PageList += TotalRecords;
        }  else {
        	PageList += (GotoPage * PageSize);
        }
		PageList += "</B> 项";
		return PageList;
	}
	

	/*
	 * 显示文件下载链接 
	 * @param ShowThumbnailIfYouCan 是否显示原始文件的缩略图
	 * @return 下载链接,如果文件名为空,返回空
	 */
	public static String displayFileDownLoad(
		String str, 
		String SubDir,
		String FileName,
		boolean ShowThumbnailIfYouCan
	) {
		String PageList = "";
		String PageList_temp = "";
		if(SubDir == null) {
			SubDir = "";
		}
		// An empty or missing file name produces no link at all.
		if(FileName == null || FileName.equals("")) {
			return PageList;
		}
		if(ShowThumbnailIfYouCan) {
			String ShortFileName = FileUtil.getFileName(FileName);
			//如果是合法网址
			String url_thumbnail = FileName;
			// A file name that is already a URI is used directly as the thumbnail source.
			// Otherwise the image URL is built from the server's network temp directory and the
			// bare file name.
			if(!FileUtil.isURI(FileName)) {
				url_thumbnail = SystemUtil.getServerNetworkTempDir();
				url_thumbnail = FileUtil.getUrlAddress(url_thumbnail,ShortFileName);
			} 
			PageList_temp +="<img width=60 height=75 border=0 src=\""+url_thumbnail+"\">";
		} else {
			// Without a thumbnail, the raw file name becomes the link text without escaping.
			PageList_temp +=FileName;
		}
		PageList += displayDownloadLink(str,SubDir,FileName,PageList_temp);
		return PageList;
	}

	/**
	 * 文件浏览的模式
	 */
	public static String displayFileBrowser(
		String ChannelOrDataStructID, 
		String SubDir,
		String FileName,
		String fileordir
	) {
		//第一层时
		if(FileName == null || FileName.equals("")) {
			return "";
		}
		if(fileordir == null || fileordir.equals("")) {
			fileordir = "file";
		}
		//文件类型
		String FileType = FileUtil.getFileType(FileName);
		if(SubDir == null) {
			SubDir = "";
		}
		String temp = FileName;
		//回到自身目录
		if(FileName.equals(SelfDirTag)) {
			fileordir = "dir";
			FileName = "";
			temp = "本级目录";
		} 
		//回到上一级目录
		if(FileName.equals(ParentDirTag)) {
			//最顶级目录
			if(SubDir.equals("")) {
				return "";
			}
			fileordir = "dir";
			SubDir = FileUtil.getFileDir(
				FileUtil.trunEndSlash(SubDir));
			FileName = "";
			temp = "上级目录";
		} 
		//目录类型
		if("dir".equals(fileordir)) {
			FileType = "folder";
		}

		//文件类型图标
		String PageList = "";
		if(FileType != null && !FileType.equals("")) {
			PageList += "<img border=0 src=\"../images/"+FileType+".gif"+"\">";
			PageList+="&nbsp";
		}
		
		//前缀
		PageList+="";
		// A fileordir value other than "file" or "dir" gets only the icon.
		if("file".equals(fileordir)) {
			PageList += displayDownloadLink(ChannelOrDataStructID,SubDir,FileName,temp);
		} 
		else if("dir".equals(fileordir)) {
			if(FileName == null) {
				FileName = "";
			}
			SubDir = FileUtil.trunStartSlash(SubDir);
			// The console link lists the directory through a LIKE condition on the filename
			// column. The pattern is the full directory path joined with "%%", and it is passed on
			// together with SubDir.
			String fulldir = FileUtil.getFileAddress(SubDir,FileName);
			String condition = FileUtil.getFileAddress(fulldir,"%%");
			String UserCondition = SQLUtil.composeSQL(
				"filename",condition,"like");	
			StringBuffer buffer = new StringBuffer();
			buffer.append("<a title=\"点击可以浏览目录 "+FileName+" 文件信息\"");	
			buffer.append(" href=\"../shell/console.jsp?");
			buffer.append("SubDir="+JspUtils.encodeUrl(fulldir)+"&");
			buffer.append(Constant.UserCondition+"="+JspUtils.encodeUrl(UserCondition));
			buffer.append("\">"+temp+"</a>");
			PageList += buffer.toString();
		}
		return PageList;
	}

	/**
	 * Every query parameter is URL-encoded, but text is inserted as given, so callers can pass
	 * markup such as the thumbnail img tag.
	 */
	private static String displayDownloadLink(
		String str, 
		String SubDir,
		String FileName,
		String text
	) {
		String PageList = "";
		PageList += "<a ";
		PageList += "title=\"点击可以下载该文件\"";	
		PageList += " target=\"_blank\"";
		PageList += " href=\"../business/filedownload.jsp?";
		PageList += "fileVid="+JspUtils.encodeUrl(str)+"&";
		PageList += "subdir="+JspUtils.encodeUrl(SubDir)+"&";
		PageList += "filename="+JspUtils.encodeUrl(FileName);
		PageList += "\">"+text+"</a>";		
		return PageList;
	}
	
	public static String displaySelect(String name,String[] values_text) {
		StringBuffer buffer = new StringBuffer();
		// Each entry serves as both the option value and its visible text.
		String[][] values = StringUtil.parallelToArray(values_text,values_text);
		buffer.append("<select name=\""+name+"\"");
		buffer.append(">");
		buffer.append(JspUtils.displayOption(values));
		buffer.append("</select>");
		buffer.append("\n");
		return buffer.toString();	
	}
	
	public static String displayCheckBox(String name,String[] values) {
		if(values == null || values.length == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		// One input is made per value, and the value is written unescaped both as the value
		// attribute and as the label.
		for(int i=0;i<values.length;i++) {
			buffer.append("<input type=\"checkbox\" name=\"");
			buffer.append(name+"\"");
			buffer.append(" value=\""+values[i]+"\">");
			buffer.append(values[i]);
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	public static String displayRadio(String name,String[] values) {
		if(values == null || values.length == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<values.length;i++) {
			buffer.append("<input type=\"radio\" name=\"");
			buffer.append(name+"\"");
			buffer.append(" value=\""+values[i]+"\">");
			buffer.append(values[i]);
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	/*
	 * 初始化下拉菜单
	 */
	public static String initSelect(
		String name,
		String title,
		String value
	) {
		StringBuffer buffer = new StringBuffer();
		//单值
		buffer.append("<script language=\"JavaScript\">");
		buffer.append(" initSelect(\""+escapeJs(name)+"\",\""+escapeJs(title)+"\",\""+escapeJs(value)+"\");");
		buffer.append("</script>");
		buffer.append("\n");
		return buffer.toString();
	}
	
	
	/*
	 * 初始化检查盒
	 */
	public static String initCheckBox(
		String name,
		String title,
		String value
	) {
		// The value is split on ";". When there is more than one part, the page script receives
		// one initCheckbox call per part; otherwise the whole undecoded value is passed in a
		// single call.
		String[] values = MetaDataEncode.decode1DArray(
			value,";");
		StringBuffer buffer = new StringBuffer();
		buffer.append("<script language=\"JavaScript\">");
		if(values != null && values.length > 1) {
			for(int i=0; i < values.length; i++) {				
				buffer.append(" initCheckbox(\""+escapeJs(name)+"\",\""+escapeJs(title)+"\",\""+escapeJs(values[i])+"\");");
			}
		} else {			
			buffer.append(" initCheckbox(\""+escapeJs(name)+"\",\""+escapeJs(title)+"\",\""+escapeJs(value)+"\");");
		}
		buffer.append("</script>");
		buffer.append("\n");
		return buffer.toString();
	}
	
	public static String initRadio(
		String name,
		String title,
		String value
	) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<script language=\"JavaScript\">");
		buffer.append(" initRadio(\""+escapeJs(name)+"\",\""+escapeJs(title)+"\",\""+escapeJs(value)+"\");");
		buffer.append("</script>");
		buffer.append("\n");
		return buffer.toString();
	}
	
	private static String escapeHtml(String s) {
		if(s == null) {
			return null;
		}
		// Replaces the five characters that are special in HTML text and attributes with entities;
		// every other character is copied as it is.
		StringBuffer buffer = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '&': buffer.append("&amp;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&#39;"); break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	private static String escapeJs(String s) {
		if(s == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if(c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c < 0x20) {
				buffer.append(String.format("\\u%04x", (int) c));
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	
	// 其他操作
	//得到最大页码数
	public static int getTotalPage(int TotalRecords,int PageSize) {
		// Ceiling division: 45 records at 20 per page give 45/20 = 2, and because 45 > 40 the
		// result becomes 3. A PageSize of 0 throws ArithmeticException.
		int TotalPage = TotalRecords / PageSize;
		if (TotalRecords > (TotalPage * PageSize)) {
			TotalPage += 1;
		}
		return TotalPage;
	}
	
	public static String getFileType(String FileName) {
		if(FileName == null || FileName.equals("")) {
			return "";
		}
		String FileType;
		// Takes the text after the last dot: "a.tar.gz" gives "gz" and "name." gives "". A name
		// with no dot makes lastIndexOf return -1, and the increment turns that into 0, so the
		// whole name is returned.
		int FileTypeIndex = FileName.lastIndexOf(".");
		FileType = FileName.substring(++FileTypeIndex);
		return FileType;
	}
	
	/*
	 * 用于固定字段的显示长度
	 */
	public static String displayText(
		int GotoPage,
		int PageSize,
		int index,
		String str,
		int length
	) {
		if(str == null) {
			return "";
		}
		int OldLength = str.length();
		// The limit is widened so that anchor markup inside str does not use up the visible
		// length. A string that fits is returned as it is, without the leading &nbsp.
		length = getTruncationLen(str,length);
		if(OldLength <= length) {
			return str;
		}
		
		StringBuffer buffer = new StringBuffer();
		int index_real = (GotoPage-1)*PageSize+index;
		// The cut text is followed by an ellipsis link that opens the record's details through the
		// same index arithmetic as displayIndexPage.
		buffer.append("&nbsp"+str.substring(0,length));
		buffer.append("<a class=page");
		buffer.append(" title=\"点击可以查看该记录的详细信息\"");
		buffer.append(" href=\"javascript:clickindex('"+index_real+"')\">");
		buffer.append("<font size=2>...</font>");
		buffer.append("</a>");		
		return buffer.toString();
	}
	
	/*
	 * 计算截断长度,链接标签内的字符不计入显示长度
	 */
	public static int getTruncationLen(
		String str,
		int length
	) {
		if(str == null) {
			return 0;
		}
		int IndexBegin = 0;
		int IndexEnd = -1;
		int IndexStart = str.indexOf("<a",IndexBegin);
		// When there is no anchor, or the first one starts at or after the limit, the plain limit
		// already cuts before any markup.
		if(IndexStart == -1 || IndexStart >= length) {
			return length;
		}
		int MaxLength = 0;
		int Sum = 0;
		while(IndexStart != -1) {
			// Sum counts only the characters outside <a ...></a> blocks. MaxLength also adds each
			// whole block, including the text inside it, so it becomes the cut position in the raw
			// string.
			Sum += IndexStart-IndexBegin;
			MaxLength += IndexStart-IndexBegin;
			if(Sum >= length) {
				// The limit is reached inside this stretch of plain text, so the cut position is
				// moved back by the overshoot.
				return MaxLength-(Sum-length);
			}
			IndexBegin = IndexStart;
			IndexEnd = str.indexOf("</a>",IndexBegin);
			if(IndexEnd != -1) {
				MaxLength += IndexEnd+4-IndexBegin;
				IndexBegin = IndexEnd+4;
				IndexStart = str.indexOf("<a",IndexBegin);
			} else {
				IndexStart = str.indexOf("<a",IndexStart+2);
			}
		}
		// Visible characters still left after the last anchor are added at the end. For "ab<a
		// href=x>cd</a>efgh" with a limit of 5, Sum is 2 and MaxLength is 18 after the anchor, so
		// 3 more are added and the result is 21. That cut keeps "ab" and "efg" plus the whole
		// anchor.
		if(Sum < length) {
			MaxLength += length-Sum;
		}
		return (MaxLength < length ? length : MaxLength);
	}

	/*
	 * 得到文本框和文本域长度
	 */
	public static int getInputLength(String str) {
		if(str == null || str.equals("")){
			return 40;
		}
		// Only the part before the first comma is used, so "60,5" gives 60, which is capped to 40.
		// Input that is not numeric throws NumberFormatException, and an empty value defaults to
		// 40.
		int Index = str.indexOf(",");
		if(Index != -1) {
			str = str.substring(0,Index);
		}
		int length = Integer.parseInt(str);		
		return (length > 40 ? 
				40 : length);
	}
	
	/**
	 * Defaults for the request parameters named in Constant, matched field by field. OrderType
	 * "desc" is the fallback that initSortType passes along.
	 */
	public interface ConstantInit {
		String QueryItems = "";
		String SelectItems = "";
		String GotoPage = "1";
		String OrderBy = "ID";
		String OrderType = "desc";
		String KeyWord = "";
		String PageSize = "20";
		String ShowMode = "0";
		String EventKey = "Browse";
		String UserCondition = "";
		String Prompt = "";
	}
	
	public interface ConstantValue {
		/**
		 * displayShowMode compares against ShowModePortrait, and every other value is handled as
		 * horizontal.
		 */
		String ShowModePortrait = "1";
		String ShowModeHorizontal = "0";
	}
	
	/**
	 * Request parameter names. UserCondition is also the query parameter name in the generated
	 * shell and console links.
	 */
	public interface Constant {	
		String QueryItems = "QueryItems";
		String SelectItems = "SelectItems";
		String GotoPage = "GotoPage";
		String OrderBy = "OrderBy";
		String OrderType = "OrderType";	
		String KeyWord = "KeyWord";
		String PageSize = "PageSize";
		String ShowMode = "ShowMode";
		String EventKey = "EventKey";
		String UserCondition = "UserCondition";
		String Prompt = "Prompt";
	}
}
