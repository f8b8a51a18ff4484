/*
 * Data-access object for blog rows. The constructor configures the AbstractDAO base with a source
 * name, the session, the table and a Blog prototype. It then registers BlogPersistent with
 * BlogConstructor, so objects go through that conversion. main runs a demo: it reads all rows,
 * deletes them inside a transaction if any exist, inserts two Blogs and commits, or rolls back on
 * VIGException.
 */
package vig.library.example;

import java.util.ArrayList;
import java.util.List;

import vig.core.exception.VIGException;
import vig.library.AbstractObject.AbstractDAO;

public class BlogDao extends AbstractDAO {
	
	public static String tablename = "T_blog";

	
	/**
	 * If setEnv throws, the error is printed and rethrown unchecked, so no unconfigured DAO is
	 * returned.
	 */
	public BlogDao(String sessionID) {
		try {
			super.setEnv("dongguan", sessionID, tablename, new Blog());
			super.setAbstractConstructorInstance(new BlogPersistent(), new BlogConstructor());
		} catch (VIGException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
	
	public static void main(String[] args) throws VIGException {
		BlogDao bd = new BlogDao("00002");

		
		
		String tmpS = bd.getClass().getName();
		String tmpS2 = bd.getClass().toString();

		System.out.println("BD instanceof AbstractDAO");
		System.out.println("BD instanceof BlogDao");
		
		// The list is read once, before any delete or insert, and is not fetched again, so the
		// size printed at the end is the count from before the changes.
		List blogList = bd.getObject((String)null);
		try {
			System.out.println("总共有 " + blogList.size() + " 个对象");
			int blogListSize = blogList.size();
			if (blogListSize > 0) {
				// startTransaction runs only when rows exist; with an empty table the insert and
				// endTransaction below run without it.
				bd.startTransaction();
				Object firstObject = blogList.get(0);
				String condition = (String) null;
				bd.deleteObject(condition);
				System.out.println("finish delete");
			}

			Blog bg = new Blog();
			bg.setBlogOwner("3");
			bg.setBlogName("ceshi");
			// "M" is not "新模板", so BlogConstructor stores both rows with template code 1.
			bg.setModelNo("M");
			List insertList = new ArrayList();
			insertList.add(bg);

			Blog bg2 = new Blog();
			bg2.setBlogOwner("4");
			bg2.setBlogName("ceshi");
			bg2.setModelNo("M");
			insertList.add(bg2);
			bd.insertObject(insertList);
			bd.endTransaction();
		} catch (VIGException e) {
			bd.endTransaction(false);
			throw e;
		}

		System.out.println("finish insert");

		System.out.println(blogList.size());
	}

}
