package vig.library.example3;

/**
 * A row of table3 for TestContentDao: an id and the file text written as in TNews.content.
 */
public class TestContent extends vig.library.AbstractObject.AbstractObject{

	public String id = null;
	public String content = null;

	public void setId(String id) {
		this.id = id;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
