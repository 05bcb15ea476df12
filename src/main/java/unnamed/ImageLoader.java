package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads the images that the application ships.
 */
public final class ImageLoader {
	/**
	 * Load an image from the application's own resources. The stream is read through this class, so
	 * that it works before the MIDlet is made current.
	 *
	 * @param name The file name of the image, such as "bkg_top_bar.gif"
	 * @return The image
	 * @throws IOException When there is no such image or it can't be read
	 */
	public static Image load(String name) throws IOException {
		// The leading "/" makes the name start at the root of the resources, not in this class's
		// package.
		InputStream in = ImageLoader.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IOException("No image " + name);
		}
		try {
			return Image.createImage(in);
		} finally {
			// The stream is closed even when createImage throws.
			in.close();
		}
	}
}
