/*
 * Reads theme values through the application context in ContextHolder, which must be set first.
 * Each call to getTypefaceLocal creates a new Typeface from the asset font that R.string.font_bn
 * names.
 */
package xplo.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.drasatix.jokesenglish.R;

import app.ContextHolder;

public class ThemeUtils {

	public static int getPrimaryDarkColor() {
		return ContextCompat.getColor(ContextHolder.getContext(), R.color.primary_dark);
	}

	/** The font of the local language, Bangla. */
	public static Typeface getTypefaceLocal() {
		Context context = ContextHolder.getContext();
		return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bn));
	}
}
