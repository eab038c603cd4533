package xplo.app.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial for the whole process: createAd starts loading it, and any later
 * AdManager hands the same ad out through getAd.
 */
public class AdManager {

	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	private static InterstitialAd mInterstitialAd;

	private final Context mContext;

	public AdManager(Context context) {
		mContext = context;
	}

	public void createAd() {
		mInterstitialAd = new InterstitialAd(mContext.getApplicationContext());
		mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public InterstitialAd getAd() {
		return mInterstitialAd;
	}
}
