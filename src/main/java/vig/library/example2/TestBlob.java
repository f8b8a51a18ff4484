/*
 * Runs one delete, insert, update and read cycle against the store bound to vid through the system
 * SessionContainer, then writes four cells of the read result to local files. Each writing
 * operation binds vid, opens a transaction, makes the call and ends the transaction. On
 * VIGException it ends the transaction with false instead.
 */
package vig.library.example2;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.FileUtil;
import vig.core.util.StringUtil;

public class TestBlob {
	public String vid = "00005500633";

	private SessionContainer session = null;

	public TestBlob() {
		try {

			// If the lookup throws, construction fails rather than leaving session null.
			session = RuntimeSystem.getSystemSessionContainer();

		} catch (VIGException e) {
			throw new IllegalStateException(e);
		}
	}

	public void insert() {// insert 增加 覆盖 追加数据都需要 startTransaction endTransaction

		try {
			int bindId = session.bind(vid);
			session.startTransaction();

			// Row 0 names the columns, and each following row gives one record's values in that
			// order, here for two records.
			String[][] info = new String[][] { { "name", "image", "resume" },
					{ "yy", "http://localhost:8080/vig/temp/anquan.jpg",
							"D:\\test\\comat.jpg" },
					{ "alice3", "D:\\test\\comat.jpg",
							"http://localhost:8080/vig/temp/anquan.jpg" }
			};

			session.writeBatch(bindId, info);
			session.endTransaction();

		} catch (VIGException e) {
			session.endTransaction(false);
			e.printStackTrace();

		}
	}

	public void update() {// insert 增加 覆盖 追加数据都需要 startTransaction endTransaction
		try {
			int bindId = session.bind(vid);
			session.startTransaction();

			String[][] info = new String[][] { { "name", "image", "resume" },
					{ "yy", "D:\\test\\xjhw.mp3",
							"http://localhost:8080/vig/temp/text.txt" } };

			// The third argument is a condition on the name column, and the header row of info
			// names the columns being set.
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
			return session.read(bindId);

		} catch (VIGException e) {
			session.endTransaction(false);
			e.printStackTrace();

		}
		return null;
	}

	public void delete() {
		try {
			// delete 没有额外辅助的 扩展属性 所以不需要打开和关闭读事务
			int bindId = session.bind(vid);
			session.delete(bindId, null);
		} catch (VIGException e) {
			session.endTransaction(false);
			e.printStackTrace();

		}
	}

	public static void main(String[] args) {
		// getBytes() with no argument uses the platform default charset, so the byte count for
		// this two-char string depends on the platform, while length() prints 2.
		String ss = "a中";
		System.out.println(ss.getBytes().length);
		System.out.println(ss.length());
		char ch = '中';
		System.out.println(ch);

		// The order is delete, then insert, then update, so the read returns what the update left.
		TestBlob test = new TestBlob();
		test.delete();
		test.insert();
		test.update();
		String[][] data = test.read();

		// File output is skipped when read failed and returned null, or when it returned at most
		// one row.
		if (data != null && data.length > 1) {
			FileUtil.StringToFile(StringUtil.getCell(data, 2, 1),
					"D:\\test\\xjhw2.mp3");
			FileUtil.StringToFile(StringUtil.getCell(data, 2, 2),
					"D:\\test\\text2.txt");
			FileUtil.StringToFile(StringUtil.getCell(data, 1, 1),
					"D:\\test\\comat3.jpg");
			FileUtil.StringToFile(StringUtil.getCell(data, 1, 2),
					"D:\\test\\anquan3.jpg");
		}

		System.out.println("over");
	}

}
