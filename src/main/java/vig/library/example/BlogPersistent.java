/*
 * Stored form of a blog row, keeping the template as an int code that BlogConstructor converts to
 * and from Blog's label.
 */
package vig.library.example;

import vig.library.AbstractObject.AbstractObject;

public class BlogPersistent extends AbstractObject{

	public String BlogOwner = null;
	
	public String BlogName = null;

	public int ModelNo;

	public void setBlogOwner(String blogOwner) {
		BlogOwner = blogOwner;
	}

	public void setBlogName(String blogName) {
		BlogName = blogName;
	}

	/**
	 * Takes no argument and always sets the code to 3, which BlogConstructor reads as "新模板".
	 */
	public void setModelNo() {
		ModelNo = 3;
	}
}
