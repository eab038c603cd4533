/*
 * Tests DbHelperWritable's score tables: rows added through insertScore and through insertData,
 * which takes the score as text. They are read back as a list, as a Score by id, or as one column
 * by index. Missing ids give null. Calling creatTable again leaves the table empty, and clearTable
 * works on a helper that has not opened the database before.
 */
package xplo.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import xplo.app.models.Score;

@RunWith(RobolectricTestRunner.class)
public class DbHelperWritableTest {

	@Test
	public void scoresRoundTripAndRecreationEmptiesTable() {
		DbHelperWritable db = new DbHelperWritable(RuntimeEnvironment.getApplication());
		db.creatTable("level1");
		db.insertScore("level1", new Score(1, "Ana", 12.5, 2));
		// The same kind of row as insertScore, with the score passed as a string.
		db.insertData("level1", 2, "Bo", "30.0", 1);

		ArrayList<Score> all = db.getAllScore("level1");
		assertEquals(2, all.size());
		Score ana = db.getScoreById("level1", 1);
		assertEquals("Ana", ana.getName());
		assertEquals(12.5, ana.getScore(), 0);
		assertEquals(2, ana.getPosition());
		// Column index 1 holds the name.
		assertEquals("Bo", db.getDataById("level1", 2, 1));
		// An id with no row gives null from both readers.
		assertNull(db.getScoreById("level1", 3));
		assertNull(db.getDataById("level1", 3, 1));

		// Creating an existing table again removes its rows.
		db.creatTable("level1");
		assertEquals(0, db.getRowCount("level1"));

		// a fresh helper clears a table before anything else opened the database
		db.insertData("level1", 2, "Bo", "30.0", 1);
		// Closing and making a new helper means clearTable is that helper's first use of the
		// database.
		db.close();
		db = new DbHelperWritable(RuntimeEnvironment.getApplication());
		db.clearTable("level1");
		assertEquals(0, db.getRowCount("level1"));
		db.close();
	}
}
