package unnamed;

/**
 * Thrown by <code>XmlReader</code> when the XML does not parse or is not what was required.
 */
public final class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
