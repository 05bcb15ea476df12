package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encoding of the values of a URL query, which CLDC lacks.
 */
public final class UrlEncoder {
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Encode the bytes of a string in the given encoding. Letters, digits and "-_.~" stay as they
	 * are; every other byte becomes %XX.
	 *
	 * @param s The string to encode
	 * @param encoding The character encoding of the bytes, such as "UTF-8"
	 * @return The encoded string
	 */
	public static String encode(String s, String encoding) throws UnsupportedEncodingException {
		byte[] bytes = s.getBytes(encoding);
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// & 0xFF turns the signed byte into 0..255, so b >> 4 indexes HEX within 0..15. For
			// example, byte -61 becomes 195, which is "%C3".
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				out.append((char) b);
			} else {
				// A space becomes "%20", not "+". Hex digits are upper case, so "=" gives "%3D".
				out.append('%');
				out.append(HEX.charAt(b >> 4));
				out.append(HEX.charAt(b & 0x0F));
			}
		}
		return out.toString();
	}
}
