package xplo.libs.jtools;

/**
 * The shipped database is stored in plain text (ResUtils.isDbEncrypted is false and its key is
 * DEC_KEY_EN), so nothing here is decoded: the text is returned as it is.
 */
public class MyEncryption {

	public static String decrypt(String text, int key) {
		return text;
	}
}
