package xplo.app.models;

/**
 * One row of a list: its id, the text shown, and its bookmark flag. toString gives the text,
 * which the list's search filters by.
 */
public class ListItem {

	private int id;
	private String data;
	private int bookmark;

	public ListItem(int id, String data, int bookmark) {
		this.id = id;
		this.data = data;
		this.bookmark = bookmark;
	}

	public int getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public int getBookmark() {
		return bookmark;
	}

	@Override
	public String toString() {
		return data;
	}
}
