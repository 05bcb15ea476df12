package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image of a menu cell, loaded by name, with its alignment.
 */
public final class ImageCell {
	private Image image = null;
	private int align;
	private int spacing;

	public ImageCell(String name) {
		this(name, null, null);
	}

	/**
	 * @param name The file name of the image
	 * @param valign TOP, MIDDLE or BOTTOM
	 * @param halign LEFT, CENTER or RIGHT
	 */
	public ImageCell(String name, String valign, String halign) {
		// A missing or unreadable image is only printed, and image is left null.
		try {
			this.image = ImageLoader.load(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// halign gives align and valign gives spacing, with the same codes as TextCell.
		this.align = TextCell.alignCode(halign);
		this.spacing = TextCell.spacingCode(valign);
	}

	/**
	 * The image, scaled down to the given width when it is wider; a height of -1 keeps the aspect
	 * ratio. The scaled image replaces the original.
	 *
	 * @param width The largest width in pixels
	 * @param height The height in pixels, or -1
	 */
	public final Image scale(int width, int height) {
		// Only a wider image is scaled. A narrower one keeps its size even when a height is given.
		// HttpRequest.scale takes the height before the width.
		if (this.image.getWidth() > width) {
			this.image = HttpRequest.scale(this.image, height, width);
		}
		return this.image;
	}

	public final int getWidth() {
		return this.image.getWidth();
	}

	public final int getHeight() {
		return this.image.getHeight();
	}

	public final int getAlign() {
		return this.align;
	}

	public final int getSpacing() {
		return this.spacing;
	}
}
