/*
 * Runs SQL-like statements against a directory that is treated as a table. sqlParser copies the
 * parsed statement into the instance fields, and later calls read those fields. excute then
 * dispatches update, delete or insert, and getQueryResultSet serves selects. Where conditions are
 * OR groups of AND triples, and a filename condition whose value is a directory points the
 * statement at that subdirectory of sqlDir. Matching rows come from getFilePros through
 * FileProperty, and disk changes go through FileManage, so sqlParser must succeed before any other
 * call.
 */
package vig.core.physicsservice.wrapper.filewrapper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import vig.core.exception.PhysicsServiceException;
import vig.core.exception.VIGException;
import vig.core.util.CursorParser;
import vig.core.util.FileUtil;
import vig.core.util.PackageUtil;
import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

public class FileService {

	// sql语法解析

	private String sqlType = null; // sql类型

	/**
	 * Base directory for every path built here; sqlParser runs it through StringUtil.toCn after
	 * parsing.
	 */
	private String sqlDir = null; // 查询的文件路径即表名

	/**
	 * Array position is the column index used in every row from propsToArray; filename, filetype
	 * and fileURI are found by scanning this array.
	 */
	private String[] columnNames = null; // 文件属性，数组下标即为一次属性列，值即为属性名，如：字段 文件类型

	/**
	 * Outer index is an OR group, inner index an AND condition; only slots 1 (field) and 2 (value)
	 * are read here.
	 */
	private String[][][] whereConditions = null; // 按或语句分组的与条件，[i][j][1]为字段名，[i][j][2]为值

	/**
	 * Row count selects the update mode: 3 rows replace file content from a URL, 1 row renames.
	 */
	private String[][] updateItems = null; // 更新项，[0][1]为字段名，[0][2]为新值

	/**
	 * Slot 0 is a source URL or empty, slot 1 the target name, slot 2 either "dir" or "file".
	 */
	private String[] insertValues = null;// 插入文件属性值，值即为属性的值

	/**
	 * Each row holds a column name at [0] and an optional direction at [1]; orderSearchResult uses
	 * "asc" when the direction is empty.
	 */
	private String[][] orderItems = null; // 排序项

	/**
	 * Last property string from getFilePros; update and delete read "##" as no match.
	 */
	private String fileProps = null;

	/**
	 * Rows split from fileProps, with one column per entry of columnNames.
	 */
	private String[][] propsArray = null;

	public FileService() {
		String[] sortOrders = new String[]{"asc","desc"};
	}

	/**
	 * Returns the parser's match result; on a failed match the fields keep their earlier values.
	 */
	public boolean sqlParser(String sql) {
		boolean flag = false;
		FileSqlParser parser = new FileSqlParser();
		if (flag = parser.matchSql(sql)) {
			sqlType = parser.getSqlType();
			sqlDir = parser.getSqlDir();
			columnNames = parser.getSqlItem();
			whereConditions = parser.getWhereCon();
			updateItems = parser.getUpdateitem();
			insertValues = parser.getInsertColName();
			insertValues = parser.getInsertColVal();
			orderItems = parser.getOrderVal();

			sqlDir = StringUtil.toCn(sqlDir);
			if (whereConditions != null) {
				for (int index = 0; index < whereConditions.length; index++) {
					if (whereConditions[index] != null) {
						for (int j = 0; j < whereConditions[index].length; j++) {
							// Only the value slot [2] is converted; field names stay as parsed.
							whereConditions[index][j][2] = StringUtil
									.toCn(whereConditions[index][j][2]);
						}
					}
				}
			}

			if (updateItems != null) {
				for (int index = 0; index < updateItems.length; index++) {
					if (updateItems[index] != null) {
						for (int j = 0; j < updateItems[index].length; j++) {
							// Unlike the where values, every slot of each update row is converted.
							updateItems[index][j] = StringUtil
									.toCn(updateItems[index][j]);
						}
					}
				}
			}

			if (insertValues != null) {
				// Slot 2 holds the "dir"/"file" keyword and is left unconverted.
				insertValues[0] = StringUtil.toCn(insertValues[0]);
				insertValues[1] = StringUtil.toCn(insertValues[1]);
			}

		}
		return flag;
	}
	public boolean excute() throws VIGException {

		boolean isSuccess = false;

		// Matching is case-insensitive; any other type, select included, returns false without
		// touching disk.
		if (sqlType.equalsIgnoreCase("update")) {// 更新
			isSuccess = this.excuteUpdate();
		} else if (sqlType.equalsIgnoreCase("delete")) {// 删除
			isSuccess = this.excuteDelete();
		} else if (sqlType.equalsIgnoreCase("insert")) {// 添加
			isSuccess = this.excuteInsert();
		}
		return isSuccess;
	}

	/**
	 * update更新操作 //列为文件名称 //1.只更新文件名 //2.更新文件名，同时更新文件内容
	 * @return
	 * @throws VIGException
	 */
	public boolean excuteUpdate() throws VIGException {
		boolean isSuccess = false;// 操作是否成功
		FileProperty prop = new FileProperty();
		fileProps = getFilePros(whereConditions);

		if (fileProps == null||"##".equals(fileProps)) {// 没有结果
			return isSuccess;
		} else {
			propsArray = prop.propsToArray(fileProps, columnNames);

			if (propsArray == null || propsArray.length == 0) {// 没有结果
				return isSuccess;
			}

			// Subdirectories are collected over all OR groups, not per group.
			String[] dir = parserSubDir(whereConditions);

			// Content replace: download the URL into the target directory, then drop the old file.
			if (updateItems.length == 3) {// 更新内容

				// 原有文件路径

				String fileUrl = whereConditions[0][0][2];
				// The file being replaced is the value of the first condition in the first OR
				// group.
				String story = null;
				if (dir != null) {
					String subDir = FileUtil.getFileAddress(sqlDir, dir[0]);
					fileUrl = FileUtil.getFileAddress(subDir, fileUrl);
				} else {
					fileUrl = FileUtil.getFileAddress(sqlDir, fileUrl);
				}

				FileManage fm = new FileManage();

				// 其次上传URl下文件到指定目录

				String fileUri = updateItems[0][2];
				URL url = null;
				try {
					// Spaces are encoded so URL accepts the string; the trim runs first, so only
					// interior spaces remain, e.g. "a b.rm" becomes "a%20b.rm".
					fileUri=fileUri.trim();
					if(fileUri.indexOf(" ")>0){
						fileUri=fileUri.replaceAll(" ", "%20");
					}
					url = new URL(fileUri);
				} catch (Exception e) {
					throw new PhysicsServiceException(
							PhysicsServiceException.CreateURL,
							"文件上传时创建URL失败",
							"excuteInsert()", "FileService");
				}
				String fileName = updateItems[0][2]
						.trim()
						.substring(
								updateItems[0][2].trim().lastIndexOf(FileUtil.getDirSlash()) + 1,
								updateItems[0][2].trim().length());

				String target = sqlDir;
				if (dir != null) {
					target = FileUtil.getFileAddress(sqlDir, dir[0]);
				}
				String newUrl = FileUtil.getFileAddress(target, fileName);
				// On a same-name target the old file must go first; otherwise it is deleted only
				// after a successful pull, so a failed download leaves it in place.
				if (newUrl.equals(fileUrl)) {// 同名时先删除原有文件
					fm.delete(fileUrl);
				}
				isSuccess = fm.filePull(url, newUrl);
				if (isSuccess && !newUrl.equals(fileUrl)) {// 上传成功后删除原有文件
					fm.delete(fileUrl);
				}
			} else if (updateItems.length == 1) {// 只更新名称

				// If no column matches the updated field, column 0 supplies the old names.
				int index = 0;// 找到用户操作的字段索引
				for (int i = 0; i < columnNames.length; i++) {
					if (columnNames[i].equals(this.updateItems[0][1])) {
						index = i;
						break;
					}
				}
				FileManage fm = new FileManage();
				// Missing files are skipped, so isSuccess ends as the result of the last rename
				// actually attempted.
				for (int i = 0; i < propsArray.length; i++) {// 逐一重命名
					if(dir==null) {// 无子目录时在表目录下重命名
						String _fileOld=FileUtil.getFileAddress(sqlDir, propsArray[i][index]);
						File _filetest=new File(_fileOld);
						if(_filetest.exists()){
							isSuccess = fm.reName(FileUtil.getFileAddress(sqlDir, propsArray[i][index]),
									FileUtil.getFileAddress(sqlDir,this.updateItems[0][2]));
						}
						continue;
					}
					// Each matched name is tried in every listed subdirectory, and renamed only
					// where the file exists.
					for(int m=0;m<dir.length;m++){
					String _fileOld=FileUtil.getFileAddress(FileUtil.getFileAddress(sqlDir, dir[m]),propsArray[i][index]);
					File _filetest=new File(_fileOld);
					if(_filetest.exists()){
					isSuccess = fm.reName(FileUtil.getFileAddress(FileUtil.getFileAddress(sqlDir, dir[m]), propsArray[i][index]),
							FileUtil.getFileAddress(FileUtil.getFileAddress(sqlDir,dir[m]),this.updateItems[0][2]));
					}
				}
				}
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * insert 添加。目前的处理，是网络文件到服务器。 INSERT INTO XXX.xml (IF
	 * ('',fileURI,'')) VALUES ('files name') 备注：文件支持在指定的目录下创建文件，
	 * 目录不存在时会先创建， 路径写法参考 insert into /视频/新建.rm (iF
	 * ('',fileURI,'')) values ('ghi.rm'); 指定存放目录
	 * 
	 * @throws VIGException
	 */
	public boolean excuteInsert() throws VIGException {
		if(insertValues[0]==null||insertValues[1]==null){
			return false;
		}
		boolean isSuccess = false;// 操作是否成功
		FileManage fm = new FileManage();
		// A slot-2 value other than "dir" or "file" leaves isSuccess false.
		if (insertValues[2].equals("dir")) {
			isSuccess = fm.newDir(FileUtil.getFileAddress(sqlDir, insertValues[1]));
		} else if (insertValues[2].equals("file")) {
			if (!insertValues[0].equals("")) {// insert文件
				URL url = null;
				try {
					String fileUri=insertValues[0].trim();
					if(fileUri.indexOf(" ")>0){
						fileUri=fileUri.replaceAll(" ", "%20");
					}
					url = new URL(fileUri);
				} catch (Exception e) {
					throw new PhysicsServiceException(
							PhysicsServiceException.CreateURL,
							"文件上传时创建URL失败",
							"excuteInsert", "FileService");
				}

				// 用Url创建文件
				
				String target=sqlDir;
				// For a name with a path, e.g. "video/a.rm", every segment except the last becomes
				// a directory under sqlDir, created if absent.
				if(FileUtil.isDir(insertValues[1])){
					String slash=FileUtil.getDirSlash();
					// split takes a regex, so a backslash separator must be doubled.
					if("\\".equals(slash)){
						slash=slash+slash;
					}
					insertValues[1] = FileUtil.trimSlash(insertValues[1]);
					String[] ftemp=insertValues[1].split(slash);
					for(int i=0;i<ftemp.length-1;i++){
						target=FileUtil.getFileAddress(target, ftemp[i]);
						File f=new File(target);
						if(!f.exists()){
							fm.newDir(target);
						}
						
					}
				}
				// An empty target name falls back to the URL's last path segment.
				if(!insertValues[1].trim().equals("")){
					isSuccess = fm.filePull(url, FileUtil.getFileAddress(sqlDir,insertValues[1]));
				}else {
					isSuccess = fm.filePull(url, FileUtil.getFileAddress(sqlDir,insertValues[0].trim().substring(
									insertValues[0].trim().lastIndexOf(FileUtil.getDirSlash()) + 1,
									insertValues[0].trim().length())));
				}
			} else {// insert 创建文件
				// 无URL地址的前提下由文件名创建文件
				isSuccess = fm.newFile(FileUtil.getFileAddress(sqlDir, insertValues[1]));
			}
		}
		return isSuccess;
	}

	/**
	 * delete 操作 //根据where条件批量删除
	 * @return
	 * @throws VIGException
	 */
	public boolean excuteDelete() throws VIGException {
		boolean isSuccess = false;// 操作是否成功
		FileProperty prop = new FileProperty();
		fileProps = getFilePros(whereConditions);

		if (fileProps == null||"##".equals(fileProps)) {// 没有结果
			return isSuccess;
		}else {
			propsArray = prop.propsToArray(fileProps, columnNames);
			if(propsArray==null||propsArray.length==0){
				return isSuccess;
			}

			String[] dir=this.parserSubDir(whereConditions);

			// If no column is named filename (any case), column 0 supplies the names.
			int fFile=0;//文件名字段
			for (int i = 0; i < columnNames.length; i++) {
				if (columnNames[i].equalsIgnoreCase("filename")) {
					fFile=i;
					break;
				}
			}

			FileManage fm = new FileManage();
			// Each row is deleted wherever it exists; isSuccess ends as the result of the last
			// delete attempted.
			for (int i = 0; i < propsArray.length; i++) {
				if(dir!=null){
					for(int n=0;n<dir.length;n++){
						String fC=null;
						if(dir!=null){
							fC=FileUtil.getFileAddress(FileUtil.getFileAddress(sqlDir, dir[n]), propsArray[i][fFile]);
						}else {
							fC=FileUtil.getFileAddress(sqlDir, propsArray[i][fFile]);
						}
						File _ftre=new File(fC);
						if(_ftre.exists()){//文件存在删除
							isSuccess = fm.delete(FileUtil.getFileAddress(FileUtil.getFileAddress(sqlDir, dir[n]), propsArray[i][fFile]));
						}
					}
				}else {//无子目录，直接在表目录下删除
          String fC=FileUtil.getFileAddress(sqlDir, propsArray[i][fFile]);
          File _ftre=new File(fC);
          if(_ftre.exists()){//文件存在删除
          isSuccess = fm.delete(FileUtil.getFileAddress(sqlDir, propsArray[i][fFile]));
        	}
				}
			}
		}

		return isSuccess;
	}


	/**
	 * select 查询
	 * @param cursor
	 * @param length
	 * @return
	 * @throws VIGException
	 */
	public String[][]getQueryResultSet(int cursor,int length)throws VIGException{

    FileProperty prop = new FileProperty();
    
    // Pipeline: properties become rows, rows are ordered and paged, a single-row page is copied
    // out, and the header is prepended.
    String result=getFilePros(whereConditions);

    String[][]area=prop.propsToArray(result, columnNames);

    if(orderItems!=null){
     area=orderSearchResult(area,orderItems);
    }
    
    // The count is taken before paging, so the package reports the full match count, not the page
    // size.
    int totalRows = 0;
		if(area!=null){
			totalRows=area.length;
		}
 
    // CursorParser turns the cursor and page length into from/to bounds that are clamped to
    // totalRows.
    int from=CursorParser.getFromIndex(cursor, totalRows);//开始位置；
    int to = CursorParser.getToIndex(length,from,totalRows);
    
    area=StringUtil.getSubArray(area,from,to);

    // Only a page of exactly one row gets its file copied to the temp directory.
    if(area!=null&&area.length==1){//单条结果时复制文件到临时目录
    	area=ParseSearchResult(area);
    }
    
    // Column names become the first row of the returned array.
    area=StringUtil.appendToArray(columnNames, area);
    
    PackageUtil pk= new PackageUtil(area,totalRows,null,null);
    
    return pk.getPackage();
}
	
	/**
	 * 将查询到的非目录文件复制到临时目录，并把fileURI列设为临时目录下的访问地址
	 * @throws VIGException 
	 * 
	 */
	public String[][] ParseSearchResult(String[][] target) throws VIGException {
		// Copies each non-directory row's file to the local temp directory and points its fileURI
		// cell at the server's network temp address.
		if(target==null||target.length==0){
			return target;
		}
		int filetype=-1; //根据文件类型判断文件是否是dir如果是dir 则不需要cp
		for(int i=0;i<columnNames.length;i++){
			if(columnNames[i].equalsIgnoreCase("filetype")){
				filetype=i;
				break;
			}
		}
		// Without a filetype column the rows are returned unchanged.
		if(filetype==-1){//正常处理
			return target;
		}
		
		int filename=-1; // 根据filename去找别名为filename的属性
		for(int i=0;i<columnNames.length;i++){
			if(columnNames[i].equalsIgnoreCase("filename")){
				filename=i;
				break;
			}
		}
		int uri=-1; //找fileuri属性
		for(int i=0;i<columnNames.length;i++){
			if(columnNames[i].equalsIgnoreCase("fileURI")){
				uri=i;
				break;
			}
		}

		for (int i = 0; i < target.length; i++) {
		// Rows typed "dir" are skipped, and nothing is copied when no filename column exists.
		if (filename != -1&&!("dir").equals(target[i][filetype]) ) {
		String tmp = target[i][filename];
		String client = FileUtil.getFileAddress(FileUtil.getTempDir(), tmp);
		String child[] = this.parserSubDir(this.whereConditions);
		String file ="";
		// The source is the subdirectory only when exactly one is given; with none or several, it
		// is sqlDir itself.
		if(child!=null&&child.length==1){
			file = child[0];
		}
		String server = FileUtil.getFileAddress(FileUtil.getFileAddress(sqlDir, file), tmp);
		FileManage fm = new FileManage();
		fm.copy(server, client);
		if (uri != -1) {
				target[i][uri] = FileUtil
				.getUrlAddress(
						SystemUtil.getServerNetworkTempDir(), tmp);
		}
	}
}
		
		return target;
	}

	/**
	 * 按照指定的列名称对数组进行排序
     */
	public String[][] orderSearchResult(String[][] rs,String[][] sort) throws VIGException {
		// An empty result set yields null rather than an empty array.
		if(rs==null||rs.length==0){
			return null;
		}
		if(sort==null||sort.length==0){
			return rs;
		}
		int[]col=new int[sort.length];
		String[]order=new String[sort.length];

		for(int i=0;i<sort.length;i++){
			// Sort columns resolve to indexes in columnNames; StringUtil.sort applies the keys in
			// the order given.
			col[i]=StringUtil.getIndex(columnNames, sort[i][0]);
			if(sort[i][1]!=null&&!sort[i][1].equals("")){
				order[i]=sort[i][1];
			}else {
				order[i]="asc";
			}
		}

		return StringUtil.sort(rs, col, order);
	}


	/**
	 * 解析子目录在where后面，用来方便的指定查询文件所在目录， select /xxx/xxx/.rm where (name =
	 * '子目录') select *from /xxx/xxx/.rm where( a=1 and e=8) or( b=2 and d='子目录')
	 * or (c='子目录')
	 * 
	 * @param dir
	 */
	public String[] parserSubDir(String[][][] dir) {

		// Gathers, over every OR group, each filename condition whose value FileUtil.isDir
		// accepts; duplicates are kept and null replaces an empty array.
		ArrayList<String> subDirs = new ArrayList();

		if (whereConditions != null) {
			String[][] tmp = null;

			for (int i = 0; i < whereConditions.length; i++) {
				tmp = whereConditions[i];
				if (tmp != null && tmp.length != 0) {
					for (int j = 0; j < tmp.length; j++) {
						if (tmp[j] != null&& tmp[j][1].equalsIgnoreCase("filename")) {
							if(FileUtil.isDir(tmp[j][2])){
								subDirs.add(tmp[j][2]);
							}
						}
					}
				}
			}
		}
		String[] reault = null;
		if (subDirs.size() > 0) {
			reault = subDirs.toArray(new String[subDirs.size()]);
		}
		return reault;
	}

	/**
	 * 解析一组与条件中指定的子目录，没有时返回null
	 * 
	 * @param cond
	 */
	public String[] parserSubDir(String[][] cond) {

		// The same scan as the three-level overload, limited to one AND group.
		ArrayList<String> subDirs = new ArrayList();

		if (cond != null) {
			for (int i = 0; i < cond.length; i++) {
				if (cond[i] != null && cond[i][1].equalsIgnoreCase("filename")) {
					if(FileUtil.isDir(cond[i][2])){
						subDirs.add(cond[i][2]);
					}
				}
			}
		}
		String[] reault = null;
		if (subDirs.size() > 0) {
			reault = subDirs.toArray(new String[subDirs.size()]);
		}
		return reault;
	}

	/**
	 * 按where条件获取并过滤文件属性，返回属性字符串。<br/>
	 * 解析子目录在where后面，用来方便的指定查询文件所在目录， select /xxx/xxx/.rm where (name =
	 * '子目录') select *from /xxx/xxx/.rm where( a=1 and e=8) or( b=2 and d='子目录')
	 * or (c='子目录')
	 * 
	 * @param cond
	 */

	public String getFilePros(String[][][] cond) {
		// Each OR group reads properties from its own subdirectories, or from sqlDir when it has
		// none, filters them by its conditions and appends the result; filterFile also receives
		// the text collected from earlier groups.
		FileProperty prop = new FileProperty();
		String fileProps = "";
		if (cond != null) {
			for (int i = 0; i < cond.length; i++) {// 逐个或条件处理
				String[] dir = this.parserSubDir(cond[i]);// 获取子目录
				String files = "";
				if (dir != null) {// 由指定目录来确认要处理的文件属性！
					for (int d = 0; d < dir.length; d++) {
						files += prop.getPropertys(columnNames, FileUtil
								.getFileAddress(sqlDir, dir[d]));
					}
					fileProps += prop.filterFile(files, columnNames, cond[i],fileProps);

				} else {// 没有子目录，则取表目录下的文件属性
					String files1 = prop.getPropertys(columnNames, sqlDir);
					fileProps += prop.filterFile(files1, columnNames, cond[i],
							fileProps);
				}
			}
		} else {// 条件为null时取表目录下全部文件属性
			// Null conditions return every file's properties from sqlDir without filtering.
			fileProps = prop.getPropertys(columnNames, sqlDir);
		}
		return fileProps;
	}

	public static void main(String[] args) throws VIGException {
	
	}

}
