package xplo.app.utils;

import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.models.AppItem;
import xplo.app.models.FragBundle;

/**
 * The sections of the app over the shipped database, and the apps the store and house banner
 * show. The order of getFragBundle feeds dmLocal, dmEnglish, dmLocalish and dmLocalish2.
 */
public class ResData {

	private static final String CATEGORY = "category";

	public static ArrayList<FragBundle> getFragBundle() {
		ArrayList<FragBundle> al = new ArrayList<FragBundle>();
		al.add(new FragBundle(ResUtils.DB_NAME1, ResUtils.TABLE_BN, "Bangla Jokes", CATEGORY, null));
		al.add(new FragBundle(ResUtils.DB_NAME1, ResUtils.TABLE_EN, "English Jokes", CATEGORY, null));
		al.add(new FragBundle(ResUtils.DB_NAME1, ResUtils.TABLE_BNEN, "Banglish Jokes", CATEGORY, null));
		al.add(new FragBundle(ResUtils.DB_NAME1, ResUtils.TABLE_EN2, "Short Jokes", CATEGORY, null));
		return al;
	}

	public static ArrayList<FragBundle> getFragBundleQuotes() {
		ArrayList<FragBundle> al = new ArrayList<FragBundle>();
		al.add(new FragBundle(ResUtils.DB_NAME1, ResUtils.TABLE_EN, "English Jokes", CATEGORY, null));
		al.add(new FragBundle(ResUtils.DB_NAME1, ResUtils.TABLE_EN2, "Short Jokes", CATEGORY, null));
		return al;
	}

	/**
	 * The same apps, in the same order, as the arrays app_titles, app_packages and app_logos.
	 */
	public static ArrayList<AppItem> getAppItems() {
		ArrayList<AppItem> al = new ArrayList<AppItem>();
		al.add(new AppItem(1, "English Jokes", R.drawable.logo_app1, "com.drasatix.jokesenglish", "Laugh every day", null));
		al.add(new AppItem(2, "Bangla Jokes", R.drawable.logo_app2, "com.example.jokesbangla", "Jokes in Bangla", null));
		al.add(new AppItem(3, "Funny Quotes", R.drawable.logo_app3, "com.example.funnyquotes", "Quotes that make you smile", null));
		return al;
	}
}
