/*
 * Runs the same delete, insert, update and read cycle as TestBlob against the store bound to vid.
 * It inserts with write rather than writeBatch. When saving, column 2 cells go through
 * StringToClobFile and column 1 cells through StringToFile.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

public class TestBlobOracle {
	public String vid = "00005500634";

	private SessionContainer session = null;

	public TestBlobOracle() {
		try {

			// construction fails with the cause when the container lookup throws.
			session = RuntimeSystem.getSystemSessionContainer();

		} catch (VIGException e) {
			throw new IllegalStateException("system session container lookup failed", e);
		}
	}

	public void insert() {// insert 增加 覆盖 追加数据都需要 startTransaction endTransaction
		try {

			int bindId = session.bind(vid);
			session.startTransaction();

			// The header row is followed by two records, and both rows go to the store in the
			// single write call below.
			String[][] info = new String[][] { { "name", "image", "resume" },
					{ "yy", "http://localhost:8080/vig/temp/anquan.jpg",
							"D:\\test\\text.txt" },
							{ "alice", "http://localhost:8080/vig/temp/text.txt",
							"D:\\test\\text.txt" }
					};

			session.write(bindId, info);
			session.endTransaction();

		} catch (VIGException e) {
			// On failure the transaction is closed with false instead of the plain endTransaction
			// used on success.
			session.endTransaction(false);
			e.printStackTrace();

		}
	}

	public void delete() {
		try {
			//delete 没有额外辅助的 扩展属性 所以不需要打开和关闭读事务
			int bindId = session.bind(vid);
			session.delete(bindId, null);
		} catch (VIGException e) {
			session.endTransaction(false);
			e.printStackTrace();

		}
	}

	public void update() {
		try {
			int bindId = session.bind(vid);
			session.startTransaction();

			String[][] info = new String[][] { { "name", "image", "resume" },
					{ "yy", "D:\\test\\xjhw.mp3",
							"http://localhost:8080/vig/temp/text.txt" } };

			// The header row of info names the columns set on the rows selected by the name = 'yy'
			// condition.
			session.update(bindId, info, "name = 'yy'");
			session.endTransaction();

		} catch (VIGException e) {
			session.endTransaction(false);
			e.printStackTrace();

		}
	}

	public String[][] read() {
		try {
			int bindId = session.bind(vid);
			// No transaction is opened for a read, and a VIGException leads to the null return
			// below.
			return session.read(bindId);

		} catch (VIGException e) {
			session.endTransaction(false);
			e.printStackTrace();

		}
		return null;
	}

	public static void main(String[] args) {

		TestBlobOracle test = new TestBlobOracle();
		test.delete();
		test.insert();
		test.update();
		String[][] data = test.read();
		// File output is skipped when read returned null or at most one row.
		if(data!=null&&data.length>1){
			FileUtil.StringToFile(StringUtil.getCell(data, 2, 1), "D:\\test\\text4.txt");
			FileUtil.StringToClobFile(StringUtil.getCell(data, 2, 2), "D:\\test\\text2.txt");
			FileUtil.StringToFile(StringUtil.getCell(data, 1, 1), "D:\\test\\xjhw3.mp3");
			FileUtil.StringToClobFile(StringUtil.getCell(data, 1, 2), "D:\\test\\text3.txt");
		}

		System.out.println("over");
	}

}
