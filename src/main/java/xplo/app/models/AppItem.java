package xplo.app.models;

/**
 * An app of the maker's, shown in the App Store grid and the house banner.
 */
public class AppItem {

	private int id;
	private String title;
	private int logo;
	private String packageName;
	private String promoText;
	private String link;

	public AppItem(int id, String title, int logo, String packageName, String promoText, String link) {
		this.id = id;
		this.title = title;
		this.logo = logo;
		this.packageName = packageName;
		this.promoText = promoText;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	/** A drawable resource id. */
	public int getLogo() {
		return logo;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPromoText() {
		return promoText;
	}
}
