package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font and a colour, used to measure and draw strings.
 */
public final class StyledText {
	/**
	 * The device font
	 */
	private Font font;
	/**
	 * The colour as 0xRRGGBB
	 */
	private int color = 0;

	/**
	 * @param face The font face: "monospace", "system" or any other name for a proportional face
	 * @param style PLAIN, BOLD or ITALIC
	 * @param color The colour as hex RRGGBB; "" or null is black
	 */
	public StyledText(String face, String style, String color) {
		this(face, style, null, color);
	}

	/**
	 * @param size SMALL, MEDIUM or LARGE; medium when absent
	 */
	public StyledText(String face, String style, String size, String color) {
		// equalsIgnoreCase returns false for null, so a null or unknown name falls back to a
		// proportional face, plain style and medium size.
		int fontFace = Font.FACE_PROPORTIONAL;
		if ("monospace".equalsIgnoreCase(face)) {
			fontFace = Font.FACE_MONOSPACE;
		} else if ("system".equalsIgnoreCase(face)) {
			fontFace = Font.FACE_SYSTEM;
		}
		int fontStyle = Font.STYLE_PLAIN;
		if ("BOLD".equalsIgnoreCase(style)) {
			fontStyle = Font.STYLE_BOLD;
		} else if ("ITALIC".equalsIgnoreCase(style)) {
			fontStyle = Font.STYLE_ITALIC;
		}
		int fontSize = Font.SIZE_MEDIUM;
		if ("SMALL".equalsIgnoreCase(size)) {
			fontSize = Font.SIZE_SMALL;
		} else if ("LARGE".equalsIgnoreCase(size)) {
			fontSize = Font.SIZE_LARGE;
		}
		this.font = Font.getFont(fontFace, fontStyle, fontSize);
		if (color != null && color.length() > 0) {
			// Parsed in base 16, so "339900" becomes 0x339900. A "#" or "0x" prefix, or any other
			// non-hex text, throws NumberFormatException.
			this.color = Integer.parseInt(color, 16);
		}
	}

	public final int getHeight() {
		return this.font.getHeight();
	}

	public final int stringWidth(String s) {
		return this.font.stringWidth(s);
	}

	/**
	 * Draw a string in this font and colour with its top left corner at x, y.
	 */
	public final void draw(Graphics g, String s, int x, int y) {
		g.setFont(this.font);
		g.setColor(this.color);
		// The TOP|LEFT anchor makes x, y the top-left corner, matching the height that getHeight
		// reports.
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
