/*
 * Converts between Blog and BlogPersistent in both directions. Each direction copies owner and
 * name and turns the template label into an integer code or back; null input yields null.
 */
package vig.library.example;

import vig.library.AbstractObject.AbstractConstructor;
import vig.library.AbstractObject.AbstractObject;

public class BlogConstructor extends AbstractConstructor{

	@Override
	public AbstractObject toObject(AbstractObject persistentObject) {
		if (persistentObject == null) {
			return null;
		} else {
			BlogPersistent blogPs = (BlogPersistent) persistentObject;
			Blog blog = new Blog();
			blog.BlogName = blogPs.BlogName;
			blog.BlogOwner = blogPs.BlogOwner;
			
			// Any stored code above 1 becomes "新模板"; 1, 0 or a negative becomes "旧模板". For
			// example, code 3 reads as "新模板" and is written back as 2.
			if (blogPs.ModelNo > 1) {
				blog.ModelNo = "新模板";
			} else {
				blog.ModelNo = "旧模板";
			}
			
			return blog;
		}
	}

	@Override
	public AbstractObject toPersistent(AbstractObject object) {
		if (object == null) {
			return null;
		} else {
			Blog blog = (Blog) object;
			BlogPersistent blogPs = new BlogPersistent();
			blogPs.BlogName = blog.BlogName;
			blogPs.BlogOwner = blog.BlogOwner;
			
			// Only the exact string "新模板" gives 2; null or any other label, such as "M", gives 1.
			if ("新模板".equals(blog.ModelNo)) {
				blogPs.ModelNo = 2;
			} else {
				blogPs.ModelNo = 1;
			}
			
			return blogPs;
		}
	}

}
