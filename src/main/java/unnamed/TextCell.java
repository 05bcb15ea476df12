package unnamed;

import java.util.Vector;

/**
 * The text of a menu cell, with its font, colour and alignment. <code>setWidth</code> wraps it into
 * lines.
 */
public final class TextCell {
	private String text;
	private StyledText font;
	private int align;
	private int spacing;
	/**
	 * The wrapped lines (Strings), set by <code>setWidth</code>
	 */
	private Vector lines = new Vector();

	public TextCell(String text) {
		// With every style null, the text is black in a plain, medium, proportional font, aligned
		// left (2) and middle (1).
		this(text, null, null, null, null, null, null);
	}

	/**
	 * @param text The text
	 * @param color The colour as hex RRGGBB
	 * @param style PLAIN, BOLD or ITALIC
	 * @param size SMALL, MEDIUM or LARGE
	 * @param face The font face
	 * @param valign TOP, MIDDLE or BOTTOM
	 * @param halign LEFT, CENTER or RIGHT
	 */
	public TextCell(String text, String color, String style, String size, String face, String valign,
			String halign) {
		this.text = text;
		this.font = new StyledText(face, style, size, color);
		this.align = alignCode(halign);
		this.spacing = spacingCode(valign);
	}

	/**
	 * The horizontal alignment code: 0 centre, 3 right, 2 left (also when absent).
	 */
	static int alignCode(String halign) {
		if ("CENTER".equalsIgnoreCase(halign)) {
			return 0;
		} else if ("RIGHT".equalsIgnoreCase(halign)) {
			return 3;
		}
		return 2;
	}

	/**
	 * The vertical spacing code: 4 top, 5 bottom, 1 middle (also when absent).
	 */
	static int spacingCode(String valign) {
		if ("TOP".equalsIgnoreCase(valign)) {
			return 4;
		} else if ("BOTTOM".equalsIgnoreCase(valign)) {
			return 5;
		}
		return 1;
	}

	/**
	 * Wrap the text at spaces into lines no wider than the given width. A word wider than that
	 * stands on a line of its own.
	 *
	 * @param width The width in pixels
	 */
	public final void setWidth(int width) {
		this.lines = new Vector();
		String line = "";
		int start = 0;
		// <= lets the text after the last space be read. With no space left, end becomes the
		// length and start moves past it, which ends the loop. Empty text gives one empty line.
		while (start <= this.text.length()) {
			int end = this.text.indexOf(' ', start);
			if (end == -1) {
				end = this.text.length();
			}
			String word = this.text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// An empty line always takes the word, even one wider than width. The width check only
			// decides when to start a new line.
			if (line.length() > 0 && this.font.stringWidth(joined) > width) {
				this.lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		// The last line is always added, so setWidth leaves at least one line. Before setWidth,
		// lines is empty and getHeight gives -1.
		this.lines.addElement(line);
	}

	/**
	 * The height of all lines, each followed by one pixel but the last.
	 */
	public final int getHeight() {
		// For example, 3 lines of 16 pixels give 3*17-1 = 50.
		return this.lines.size() * (this.getLineHeight() + 1) - 1;
	}

	public final int getLineHeight() {
		return this.font.getHeight();
	}

	public final boolean isMultiline() {
		return this.lines.size() > 1;
	}

	public final Vector getLines() {
		return this.lines;
	}

	public final String getText() {
		return this.text;
	}

	public final StyledText getFont() {
		return this.font;
	}

	public final int getAlign() {
		return this.align;
	}

	public final int getSpacing() {
		return this.spacing;
	}
}
