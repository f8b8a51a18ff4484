/*
 * Packs a result table, optional extra rows and one roadMap row into a single String[][], with a
 * header placed in the last cell of row 0; the header is a 2D array encoded by MetaDataEncode. Its
 * rows hold the total, then the start row and length of the result, of the extra rows and of the
 * roadMap. getPackage writes this layout, and the one-argument constructor strips the header from
 * row 0 and slices the table by those offsets. getTotal and getDataLength read the header without
 * changing the table.
 */
package vig.core.util;

/**
 * 本类主要提供了alphalink从管道中取得的数据按照传送对象进行打包和解包
 * 
 */
public class PackageUtil {

	/**
	 * 输出数据
	 */
	private String[][] result = null;

	/**
	 * 任意输出数据
	 */
	private String[][] expCollector = null;

	/**
	 * 切片数据
	 */
	private String[] roadMap = null;

	/**
	 * Set only by the constructor that unpacks a received table, where its row 0 loses the header
	 * cell.
	 */
	private String[][] dataTable = null;

	/**
	 * 数据总数
	 */
	private int total = 0;

	/**
	 * 根据已经拥有的若干数据实例化一个对象
	 * 
	 * @param result
	 *            输出的数据
	 * @param total
	 *            输总长度
	 */
	public PackageUtil(String[][] result, int total) {
		this.result = result;
		this.total = total;
	}
	
	/**
	 * @param result
	 *            输出的数据
	 * @param total
	 *            输总长度
	 * @param expCollector
	 *            任意数目的附加数据
	 * @param roadMap
	 *            切片数据
	 */
	public PackageUtil(String[][] result, int total, 
			  String[][] expCollector,
			  String[] roadMap) {
		this.result = result;
		this.total = total;
		this.expCollector = expCollector;
		this.roadMap = roadMap;
	}

	public static int getTotal(String[][] dataTable) {
		if (dataTable == null || dataTable.length == 0)
			return 0;
		// Reads the total from header cell (0,0) without stripping the header.
		String[] packageHead = StringUtil.getRow(dataTable, 0);
		String packageInfo = StringUtil.getCell(packageHead, StringUtil.getLength(packageHead) - 1);
		return StringUtil
				.parseInt(StringUtil.getCell(MetaDataEncode.decode2DArray(packageInfo), 0, 0));

	}

	public static int getDataLength(String[][] dataTable) {
		if (dataTable == null || dataTable.length == 0)
			return 0;
		String[] packageHead = StringUtil.getRow(dataTable, 0);
		String packageInfo = StringUtil.getCell(packageHead,
				StringUtil.getLength(packageHead) - 1);
		String[][] packageDef = MetaDataEncode
				.decode2DArray(packageInfo);
		int packageindex = StringUtil
				.parseInt(StringUtil.getCell(packageDef, 1, 0));
		int packageLength = StringUtil.parseInt(StringUtil.getCell(packageDef, 1,
				1));
		// Gives the result length minus its start minus one, floored at zero; e.g. header row {0,
		// 3} gives 2, and a negative length gives 0.
		if (packageLength < 0)
			packageLength = 0;
		else
				{ packageLength = packageLength - packageindex - 1; }
		if (packageLength < 0)
			packageLength = 0;		
		return packageLength;
	}

	/**
	 * 根据从消息通道收集的数据实例化一个包数据对象
	 * 
	 * @param dataTable
	 *            从消息通道收集的数据
	 */
	public PackageUtil(String[][] dataTable) {

		this.dataTable = dataTable;

		if (this.dataTable == null || this.dataTable.length == 0)
			return;

		/**
		 * 取得包结构的各部分信息,信息在第一行的最后一列
		 */
		String[] packageHead = StringUtil.getRow(this.dataTable, 0);

		// The header has to be read before row 0 is cut, and the cut is written back into the
		// passed array.
		String packageInfo = StringUtil.getCell(packageHead, StringUtil
				.getLength(packageHead) - 1);

		/*
		 * 包头信息格式为： Result: 定义了输出数据的起始位置和长度，任意输出的起始位置和长度，切片的起始位置和长度，
		 * 数据总数
		 */

		String[][] packageDef = MetaDataEncode
				.decode2DArray(packageInfo);

		/**
		 * 去掉处理过数据的包头信息
		 */
		this.dataTable[0] = StringUtil.cutColumn(packageHead,
				StringUtil.getLength(packageHead) - 1);

		// 数据总数
		total = StringUtil.parseInt(StringUtil
				.getCell(packageDef, 0, 0));

		/**
		 * 返回数据的起始位置
		 */
		int packageindex = StringUtil.parseInt(StringUtil.getCell(
				packageDef, 1, 0));

		int packageLength = StringUtil.parseInt(StringUtil.getCell(
				packageDef, 1, 1));

		// A negative length marks the section absent and leaves the field null; a zero length
		// still goes through getSubArray.
		if (packageLength < 0)
			this.result = null;
		else
			this.result = StringUtil.getSubArray(this.dataTable,
					packageindex, packageindex + packageLength);

		/**
		 * 任意数据的起始位置
		 */
		int expindex = StringUtil.parseInt(StringUtil.getCell(packageDef,
				2, 0));

		int expLength = StringUtil.parseInt(StringUtil.getCell(packageDef,
				2, 1));

		if (expLength < 0)
			this.expCollector = null;
		else
			this.expCollector = StringUtil.getSubArray(this.dataTable,
					expindex, expindex + expLength);

		/**
		 * 切片数据
		 */
		int packageOffset = StringUtil.parseInt(StringUtil.getCell(
				packageDef, 3, 0));

		int offsetLength = StringUtil.parseInt(StringUtil.getCell(packageDef,
				3, 1));

		// roadMap is the single row at the recorded offset; its recorded length only decides
		// whether that row is read.
		if (offsetLength < 0)
			this.roadMap = null;
		else
			this.roadMap = StringUtil.getRow(this.dataTable,
					packageOffset);

	}

	/**
	 * 根据已经收集的数据组合成包结构数据，并增加包头信息，其中返回数据始终放在第一行 任意数据其次截止到最后一行 切片信息放在最后一行
	 * 包结构为： Result: 定义了输出数据的起始位置和长度，任意输出的起始位置和长度，切片的起始位置和长度和数据总数 作为包格式数据，放在第一行最后一个
	 */
	public String[][] getPackage() {

		int i = StringUtil.getLength(result);

		int j, k, l;

		// l keeps the real result length for the header, while i is raised to 1 when there is no
		// result, because the header then takes row 0 alone.
		k = l = i;

		if (i <= 0)
			i = 1;

		j = i;
		
		k = StringUtil.getLength(expCollector);

		// The roadMap row follows the extra rows, or sits at i when there are none.
		if (k > 0)
			j += k;


		// E.g. 3 result rows, 2 extra rows, a 5-item roadMap and total 100 give
		// {{100,0},{0,3},{3,2},{5,5}}: result in rows 0 to 2, extras in 3 and 4, roadMap in row 5.
		String[][] packageDef = {
				// 数据总数
				{ total + "", "0" },
				// 返回数据的起始位置和长度
				{ "0", l + "" },
				// 任意数据的起始位置和长度
				{ i + "", k + "" },
				// 切片数据的起始位置和长度
				{ j + "", StringUtil.getLength(roadMap) + "" },
		};

		// With no result rows the header becomes a one-cell row 0; otherwise it is appended as the
		// last cell of result's first row, which replaces that row in the held result array.
		if (l <= 0)
			return StringUtil.appendToArray(
					new String[] { MetaDataEncode.encode2DArray(packageDef) },StringUtil
					.appendToArray(expCollector, roadMap));
		else {
			result[0] = StringUtil.appendToArray(result[0],MetaDataEncode.encode2DArray(packageDef));
			return StringUtil.appendToArray(result,StringUtil
				.appendToArray(expCollector, roadMap));
		}

	}

	// 获取特有数据

	/**
	 * 数据总数
	 * 
	 * @return 数据总数
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * 输出数据
	 * 
	 * @return 输出数据
	 */
	public String[][] getResult() {
		return result;
	}

	/**
	 * 任意数据
	 */
	public String[][] getExpCollector() {
		return expCollector;
	}

	/**
	 * 切片
	 * 
	 * @return 切片数据
	 */
	public String[] getRoadMap() {
		return roadMap;
	}

	public static void main(String[] args) {
	}


}
