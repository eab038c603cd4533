package xplo.app.models;

/**
 * One distinct value of a table's column, shown as a grid cell. toString gives the title, which
 * the grid's search filters by.
 */
public class GridItem {

	private int id;
	private String title;
	private String conCol;
	private int icon;

	public GridItem(int id, String title, String conCol, int icon) {
		this.id = id;
		this.title = title;
		this.conCol = conCol;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getConCol() {
		return conCol;
	}

	@Override
	public String toString() {
		return title;
	}
}
