package xplo.library.ekush;

import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

/**
 * Bangla text helpers. Android renders Unicode Bangla itself from JELLY_BEAN on, which every
 * version this app runs on is, so the text is passed on as Unicode.
 */
public class MyBanglaSupport {

	/** text styled with the typeface tf, for titles. */
	public static SpannableString getBanglaSpnString(String text, Typeface tf) {
		SpannableString s = new SpannableString(text);
		if (tf != null) {
			s.setSpan(new TypefaceSpan(tf), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public static String getBanglaString(String text) {
		return text;
	}

	public static boolean isDeviceSupportBangla() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
