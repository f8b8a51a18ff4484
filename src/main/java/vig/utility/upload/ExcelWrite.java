/*
 * Writes a string matrix to a new .xls file in the temp directory using jxl. The constructor only
 * stores the matrix and two offsets; each writeToFile call creates, fills, writes and closes its
 * own workbook. The no-argument version turns each column into a separate sheet and returns the
 * full path. The named version lays the matrix out on one sheet and returns only the file name.
 */
package vig.utility.upload;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import vig.core.exception.ExcelReadWriteException;
import vig.core.util.FileUtil;
import vig.core.util.TimeCycle;

public class ExcelWrite {// just support .xls format Excel file

	private int startColumn = 0;
	private int startRow = 0;
	private String[][] contents = null;

	/**
	 * ExcelWrite
	 * 
	 * @param contents
	 *            String[][]
	 * @param startColumn
	 *            int
	 * @param startRow
	 *            int
	 */
	public ExcelWrite(String[][] contents, int startColumn, int startRow) {
		this.contents = contents;
		this.startColumn = startColumn;
		this.startRow = startRow;
	}

	/**
	 * 将文件内容写到文件中，每一列为一Sheet，sheetname为Sheet+序号
	 * 
	 * @return String
	 * @throws ExcelReadWriteException
	 */
	public String writeToFile() throws ExcelReadWriteException {
		String sheetName = "Sheet";
		String fileName = TimeCycle.getTimeStamp() + ".xls";
		String fullPath = FileUtil.getFileAddress(FileUtil.getTempDir(), fileName);
		try {
			WritableWorkbook wb = Workbook.createWorkbook(new File(fullPath));
			// With no rows there is nothing to iterate, so a single empty sheet named "Sheet1" is
			// written to keep the file a valid workbook.
			if (contents == null || contents.length == 0) {
				wb.createSheet(sheetName + 1, 0);
				wb.write();
				wb.close();
				return fullPath;
			}
			WritableSheet ws = null;
			Label label;
			// Columns before startColumn and rows before startRow are dropped; with startColumn 1,
			// source column 3 becomes sheet "Sheet3" at index 2, and its values go down cell
			// column 0 starting at row 0. The column count is taken from row 0.
			for (int j = startColumn; j < contents[0].length; j++) {
				ws = wb.createSheet(sheetName + (j - startColumn + 1), j - startColumn);
				for (int i = startRow; i < contents.length; i++) {
					label = new Label(0, i - startRow, contents[i][j]);
					try {
						ws.addCell(label);
					} catch (WriteException e) {
						// The workbook is closed before rethrowing so its file handle is released.
						wb.close();
						throw new ExcelReadWriteException("写文件出现错误：" + e.toString());
					}
				}
			}
			wb.write();
			wb.close();
		} catch (IOException | WriteException e) {
			throw new ExcelReadWriteException("写文件出现错误：" + e.toString());
		}
		return fullPath;
	}

	/**
	 * 将文件内容写到文件中,无字段名
	 * 
	 * @param sheetName
	 *            String
	 * @return String
	 * @throws ExcelReadWriteException
	 */
	public String writeToFile(String sheetName) throws ExcelReadWriteException {
		String fileName = sheetName + ".xls";
		String fullPath = FileUtil.getFileAddress(FileUtil.getTempDir(), fileName);
		try {
			WritableWorkbook wb = Workbook.createWorkbook(new File(fullPath));
			WritableSheet ws = wb.createSheet(sheetName, 0);
			if (contents == null || contents.length == 0) {
				wb.write();
				wb.close();
				return fileName;
			}

			Label label;
			// here startColumn offsets the rows and startRow offsets the cells of each row
			for (int i = startColumn; i < contents.length; i++) {
				// Each row uses its own length here, so rows of different lengths are written as
				// they are.
				for (int j = startRow; j < contents[i].length; j++) {
					label = new Label(j - startRow, i - startColumn,
							contents[i][j]);
					try {
						ws.addCell(label);
					} catch (WriteException e) {
						wb.close();
						throw new ExcelReadWriteException("写文件出现错误："
								+ e.toString());
					}
				}
			}

			wb.write();
			wb.close();
		} catch (IOException | WriteException e) {
			throw new ExcelReadWriteException("写文件出现错误：" + e.toString());
		}
		// Only the name is returned, not fullPath, so callers must resolve it against the temp
		// directory themselves.
		return fileName;
	}

}
