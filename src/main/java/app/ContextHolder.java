package app;

import android.content.Context;

/**
 * Holds the application context for the static helpers (PrefUtils, AppInfo, ResUtils, ThemeUtils,
 * DbgUtils). MainApplication creates it once and calls init on every start.
 */
public class ContextHolder {

	public static ContextHolder instance;

	private Context context;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return instance.context;
	}
}
