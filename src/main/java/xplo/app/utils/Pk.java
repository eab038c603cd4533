package xplo.app.utils;

/**
 * Preference keys shared by the settings screen and the code that reads them.
 */
public class Pk {
	public static final String pfIsStartupSound = "pfIsStartupSound";
}
