/*
 * Immutable holder of one content row. The constructor sets its id and bookmark once, and callers
 * read the title and body.
 */
package xplo.app.models;

/**
 * One row of a content table.
 */
public class Data {

	private int id;
	private String title;
	private String body;
	private int bookmark;

	public Data(int id, String title, String body, int bookmark) {
		this.id = id;
		this.title = title;
		this.body = body;
		this.bookmark = bookmark;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
