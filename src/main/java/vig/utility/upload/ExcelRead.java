/*
 * Reads a legacy .xls workbook through the jxl library and exposes its sheets as plain strings,
 * counts and column type codes. The constructor parses the whole file once into the workbook
 * field, and every other accessor reads from that object until close() releases it. Sheets can be
 * addressed either by zero-based index or by name, and each by-index method has a by-name twin
 * with the same logic. getContent and getType produce arrays indexed the same way as
 * getRows/getColumns, and getMaxLength turns string lengths into doubled column widths.
 */
package vig.utility.upload;

import java.io.FileInputStream;
import java.io.IOException;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import vig.core.exception.ExcelReadWriteException;

public class ExcelRead {// just support .xls format Excel file

	/**
	 * Filled by the constructor, which throws instead of leaving it unset, and shared by all
	 * accessors.
	 */
	private Workbook workbook = null;

	/**
	 * ExcelRead
	 * 
	 * @param filename
	 *            String
	 * @throws ExcelReadWriteException
	 */
	public ExcelRead(String filename) throws ExcelReadWriteException {
		FileInputStream fs = null;
		try {
			// Opening failures are reported separately from parse failures, so the message tells a
			// missing or unreadable file apart from a bad workbook.
			fs = new FileInputStream(filename);
		} catch (IOException e) {
			throw new ExcelReadWriteException("读文件[" + filename + "]失败，可能原因：" + e.toString());
		}
		try {
			workbook = Workbook.getWorkbook(fs);
		} catch (BiffException e) {
			throw new ExcelReadWriteException("读Excel文件[" + filename + "]失败，可能原因：" + e.toString());
		} catch (IOException e) {
			throw new ExcelReadWriteException("读Excel文件[" + filename + "]失败，可能原因：" + e.toString());
		} finally {
			try {
				// fs cannot be null here because a failed open already threw; the stream is only
				// needed while jxl parses, so it is closed whether parsing succeeds or not.
				fs.close();
			} catch (IOException e) {
				// ignore
			}
		}

	}

	public int getSheetNumber() {
		return workbook.getNumberOfSheets();
	}

	public String[] getSheetNames() {
		Sheet sheets[] = workbook.getSheets();
		// Names come back in workbook order, so names[k] matches the sheet used by getSheetName(k)
		// and getContent(k).
		String[] names = new String[sheets.length];
		for (int i = 0; i < sheets.length; i++) {
			names[i] = sheets[i].getName();
		}
		return names;
	}

	public String getSheetName(int sheetno) {
		return workbook.getSheet(sheetno).getName();
	}

	public String[][] getContent(String sheetname) {
		Cell tcell = null;
		Sheet sheet = workbook.getSheet(sheetname);
		int rows = sheet.getRows();
		int cols = sheet.getColumns();

		String[][] mat = new String[rows][cols];

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// jxl's getCell takes (column, row), so the result is row-major: a sheet with 3
				// used rows and 2 columns gives a 3x2 matrix where mat[2][1] is the cell in row 3,
				// column 2.
				tcell = sheet.getCell(j, i);
				mat[i][j] = tcell.getContents();
			}
		}
		return mat;
	}

	public String[][] getContent(int sheetno) {
		Cell tcell = null;
		Sheet sheet = workbook.getSheet(sheetno);
		int rows = sheet.getRows();
		int cols = sheet.getColumns();
		String[][] mat = new String[rows][cols];

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				tcell = sheet.getCell(j, i);
				mat[i][j] = tcell.getContents();
			}
		}
		return mat;
	}

	/**
	 * 取得列属性（4：日期，2：数字，0：其他），IsHead 为 true 时从首行开始判断
	 * 
	 * @param sheetno
	 * @param IsHead
	 * @return int[]
	 */
	public int[] getType(int sheetno, boolean IsHead) {
		Sheet sheet = workbook.getSheet(sheetno);
		int cols = sheet.getColumns();
		int[] mat = new int[cols];
		int rows = sheet.getRows();

		// Row 0 is skipped unless IsHead is true, so with IsHead false a header row of text does
		// not mark every column as 0.
		int tint = 1;
		if (IsHead) {
			tint = 0;
		} else {
			tint = 1;
		}
		Cell tcell = null;
		for (int j = 0; j < cols; j++) {
			// The first non-blank cell downward decides the column and break stops the scan; for
			// example blank, then a date, then text gives 4. A column with no non-blank cell keeps
			// the array's default 0.
			for (int i = tint; i < rows; i++) {
				tcell = sheet.getCell(j, i);
				// Null and whitespace-only contents are both treated as blank so they never decide
				// a column's code.
				if (tcell.getContents() == null) {
					continue;
				} else if (tcell.getContents().trim().equals("")) {
					continue;
				} else if (tcell.getType().equals(CellType.DATE)) {
					mat[j] = 4;
					break;
				} else if (tcell.getType().equals(CellType.NUMBER)) {
					mat[j] = 2;
					break;
				} else {
					mat[j] = 0;
					break;
				}
			}
		}
		return mat;
	}

	/**
	 * 取得列属性（4：日期，2：数字，0：其他），IsHead 为 true 时从首行开始判断
	 * 
	 * @param sheetname
	 * @param IsHead
	 * @return int[]
	 */
	public int[] getType(String sheetname, boolean IsHead) {
		Sheet sheet = workbook.getSheet(sheetname);
		int cols = sheet.getColumns();
		int[] mat = new int[cols];
		int rows = sheet.getRows();
		int tint = 1;
		if (IsHead) {
			tint = 0;
		} else {
			tint = 1;
		}
		Cell tcell = null;
		for (int j = 0; j < cols; j++) {
			for (int i = tint; i < rows; i++) {
				tcell = sheet.getCell(j, i);
				if (tcell.getContents() == null) {
					continue;
				} else if (tcell.getContents().trim().equals("")) {
					continue;
				} else if (tcell.getType().equals(CellType.DATE)) {
					mat[j] = 4;
					break;
				} else if (tcell.getType().equals(CellType.NUMBER)) {
					mat[j] = 2;
					break;
				} else {
					mat[j] = 0;
					break;
				}
			}
		}
		return mat;
	}

	public int getColumns(String sheetname) {
		Sheet sheet = workbook.getSheet(sheetname);
		return sheet.getColumns();
	}

	public int getColumns(int sheetno) {
		Sheet sheet = workbook.getSheet(sheetno);
		return sheet.getColumns();
	}

	public int getRows(String sheetname) {
		Sheet sheet = workbook.getSheet(sheetname);
		return sheet.getRows();
	}

	public int getRows(int sheetno) {
		Sheet sheet = workbook.getSheet(sheetno);
		return sheet.getRows();
	}

	public void close() {
		if (workbook != null) {
			workbook.close();
		}
	}

	public int getMaxLength(String[] in) {
		int length = 0;
		for (int i = 0; i < in.length; i++) {
			if (in[i] != null) {
				if (in[i].length() > length) {
					length = in[i].length();
				}
			}
		}
		// Doubles the longest length and adds one; a longest string of 5 characters gives (5 << 1)
		// + 1 = 11. Null entries are skipped, and an empty array gives 1.
		return (length << 1) + 1;
	}

	public int[] getMaxLength(String[][] in) {
		// The width count comes from the first row, so in needs at least one row and every row
		// must have at least as many cells as the first.
		int width[] = new int[in[0].length];
		for (int j = 0; j < in[0].length; j++) {
			int length = 0;
			for (int i = 0; i < in.length; i++) {
				if (in[i][j] != null) {
					if (in[i][j].length() > length) {
						length = in[i][j].length();
					}
				}
			}
			width[j] = (length << 1) + 1;
		}
		return width;
	}

	/**
	 * main
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		// Prints "2003": 2 rows, then the literal "00", then 3 columns.
		int a[][] = new int[2][3];
		System.out.print(a.length + "00" + a[0].length);
	}
}
