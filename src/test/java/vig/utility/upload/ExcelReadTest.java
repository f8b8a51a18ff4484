package vig.utility.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

/**
 * The first step of an Excel import: ExcelRead gives a sheet's cells row by row.
 */
public class ExcelReadTest {

	@Test
	public void readsTheCellsOfASheetByRow() throws Exception {
		File file = File.createTempFile("vig", ".xls");
		file.deleteOnExit();
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet ws = wb.createSheet("rows", 0);
		String[][] cells = { { "sn", "name" }, { "1", "\u5f20\u4e09" }, { "2", "li" } };
		for (int i = 0; i < cells.length; i++)
			for (int j = 0; j < cells[i].length; j++)
				ws.addCell(new Label(j, i, cells[i][j]));
		wb.write();
		wb.close();

		ExcelRead read = new ExcelRead(file.getPath());
		assertArrayEquals(new String[] { "rows" }, read.getSheetNames());
		assertEquals(3, read.getRows(0));
		assertArrayEquals(cells, read.getContent("rows"));
		read.close();
	}
}
