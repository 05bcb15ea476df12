package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A pull reader of XML documents. The parsing is done by kXML; its errors come out as
 * <code>ParseException</code>.
 */
public final class XmlReader {
	/**
	 * The kXML parser that does the work
	 */
	private KXmlParser parser = new KXmlParser();

	public final void setInput(Reader reader) throws ParseException {
		try {
			this.parser.setInput(reader);
		} catch (XmlPullParserException e) {
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Move to the next event: 2 is a start tag, 3 an end tag.
	 *
	 * @return The type of the event
	 */
	public final int next() throws ParseException, IOException {
		try {
			return this.parser.next();
		} catch (XmlPullParserException e) {
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Check that the current event has the given type and, where given, namespace and name.
	 */
	public final void require(int type, String namespace, String name) throws ParseException, IOException {
		try {
			this.parser.require(type, namespace, name);
		} catch (XmlPullParserException e) {
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Read the text of the current element and move to its end tag.
	 *
	 * @return The text, or "" when the element is empty
	 */
	public final String nextText() throws ParseException, IOException {
		try {
			return this.parser.nextText();
		} catch (XmlPullParserException e) {
			throw new ParseException(e.getMessage());
		}
	}

	public final String getName() {
		return this.parser.getName();
	}

	public final int getAttributeCount() {
		return this.parser.getAttributeCount();
	}

	public final String getAttributeName(int index) {
		return this.parser.getAttributeName(index);
	}

	public final String getAttributeValue(int index) {
		return this.parser.getAttributeValue(index);
	}
}
