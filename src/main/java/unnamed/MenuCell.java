package unnamed;

import java.util.Vector;

/**
 * A cell of a row of a <code>PredictMenuCanvas</code>: a text (type 7), an image (type 6) or a
 * composite of texts and images (type 4), and the action that selecting it runs.
 */
public final class MenuCell {
	/**
	 * The constructors store the type as given and do not check it against the kind of content.
	 */
	public int type;
	public TextCell text = null;
	public ImageCell image = null;
	/**
	 * The TextCells and ImageCells of a composite cell
	 */
	public Vector components = null;
	public boolean selectable;

	/**
	 * Position and height in pixels, set by the canvas layout
	 */
	public int x;
	/**
	 * x, y and height are 0 until the canvas lays the cell out.
	 */
	public int y;
	public int height;

	/**
	 * The label of the action in the option menu
	 */
	public String actionLabel = null;
	/**
	 * The action given to <code>ScreenController.load</code>
	 */
	public String actionName = null;
	/**
	 * The request parameters ("name=value" Strings) of the action
	 */
	public Vector actionParams = null;

	public MenuCell(int type, TextCell text, boolean selectable) {
		this.type = type;
		this.text = text;
		this.selectable = selectable;
	}

	public MenuCell(int type, ImageCell image, boolean selectable) {
		this.type = type;
		this.image = image;
		this.selectable = selectable;
	}

	/**
	 * A composite cell; it can be selected when it has an action.
	 */
	public MenuCell(int type, Vector components, boolean border, int colSpan, boolean hasAction) {
		this.type = type;
		this.components = components;
		this.selectable = hasAction;
	}

	/**
	 * A cell made from a plain String gets TextCell's defaults: a black, plain, medium,
	 * proportional font, aligned left and middle.
	 */
	public MenuCell(int type, String text, boolean selectable, int colSpan) {
		this(type, new TextCell(text), selectable);
	}

	/**
	 * Builds the same text cell as the constructor above.
	 */
	public MenuCell(int type, String text, String[] choices, boolean selectable, int colSpan) {
		this(type, new TextCell(text), selectable);
	}
}
