/*
 * Plain mapped object for blog rows: three public string fields with setters, extending
 * AbstractObject.
 */
package vig.library.example;

import vig.library.AbstractObject.AbstractObject;

public class Blog extends AbstractObject{

	public String BlogOwner = null;
	
	public String BlogName = null;

	/**
	 * Holds a template label; BlogConstructor stores "新模板" as 2 and any other value as 1.
	 */
	public String ModelNo = null;

	public void setBlogOwner(String blogOwner) {
		BlogOwner = blogOwner;
	}

	public void setBlogName(String blogName) {
		BlogName = blogName;
	}

	public void setModelNo(String modelNo) {
		ModelNo = modelNo;
	}
	
}
