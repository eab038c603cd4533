package xplo.app.utils;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DeviceUtils {

	/**
	 * The id an ad request names a test device by: the MD5 of ANDROID_ID in upper-case hex.
	 */
	public static String getDeviceIdForAdd(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
			return String.format("%032X", new BigInteger(1, md5));
		} catch (Exception e) {
			return "";
		}
	}
}
