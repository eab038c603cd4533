/*
 * Plain mutable bean that DOMParser fills through the setters, one per parsed item. It is
 * Serializable, so a feed that holds items can be passed in intent extras. Fields stay null until
 * they are set.
 */
package xplo.section.rss;

import java.io.Serializable;

/**
 * One item of an RSS feed. DOMParser sets completeDescription to "no desc" and the image links to
 * "" when the item has none.
 */
public class RSSItem implements Serializable {

	private String title;
	private String link;
	private String date;
	private String description;
	private String completeDescription;
	/**
	 * The url attribute of the enclosure element; image2 holds the one from media:thumbnail, and
	 * either is empty when its tag is missing.
	 */
	private String image;
	private String image2;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompleteDescription() {
		return completeDescription;
	}

	public void setCompleteDescription(String completeDescription) {
		this.completeDescription = completeDescription;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}
}
