package xplo.libs.jtools;

/**
 * English (ASCII) digits to Bangla digits.
 */
public class EtoB {

	public static String getBangla(int number) {
		String digits = String.valueOf(number);
		StringBuilder sb = new StringBuilder();
		for (char c : digits.toCharArray()) {
			// Each digit maps by its offset from '0' onto the Bangla digits starting at U+09E6;
			// other characters, such as '-', are kept.
			sb.append(c >= '0' && c <= '9' ? (char) ('\u09E6' + (c - '0')) : c);
		}
		return sb.toString();
	}
}
