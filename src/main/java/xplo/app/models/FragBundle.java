package xplo.app.models;

import java.io.Serializable;

/**
 * What a section shows: a table of a database, its title, and the column (and value) it is
 * grouped or filtered by. Passed to fragments under "mFragBundle".
 */
public class FragBundle implements Serializable {

	private String dbName;
	private String tableName;
	private String title;
	private String conCol;
	private String conValue;

	public FragBundle(String dbName, String tableName, String title) {
		this(dbName, tableName, title, null, null);
	}

	public FragBundle(String dbName, String tableName, String title, String conCol, String conValue) {
		this.dbName = dbName;
		this.tableName = tableName;
		this.title = title;
		this.conCol = conCol;
		this.conValue = conValue;
	}

	public String getDbName() {
		return dbName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTitle() {
		return title;
	}

	public String getConCol() {
		return conCol;
	}

	public String getConValue() {
		return conValue;
	}

	@Override
	public String toString() {
		return "FragBundle{" + dbName + ", " + tableName + ", " + title + ", " + conCol + ", " + conValue + "}";
	}
}
