/*
 * Immutable holder of one score row, filled once through the constructor and read through getters;
 * score is a double, so fractional scores keep their value.
 */
package xplo.app.models;

/**
 * One row of a score table in score.db.
 */
public class Score {

	private int id;
	private String name;
	private double score;
	private int position;

	public Score(int id, String name, double score, int position) {
		this.id = id;
		this.name = name;
		this.score = score;
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getScore() {
		return score;
	}

	public int getPosition() {
		return position;
	}
}
