package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * A GET request to the game server, run on its own thread. The whole body of the response is handed
 * to the <code>ResultHandler</code>; a failure goes to its <code>showException</code>.
 */
public final class HttpRequest extends Thread {
	private String url;
	private ResultHandler handler;
	/**
	 * The loading screen of this request. The outcome is handed on only once it is shown, so that
	 * the handler can dismiss it.
	 */
	private RequestLoader loader = null;

	/**
	 * @param url The URL to get
	 * @param method 0: GET, the only method that the application sends
	 * @param handler Receives the response
	 */
	public HttpRequest(String url, int method, ResultHandler handler) {
		this.url = url;
		this.handler = handler;
	}

	final synchronized void setLoader(RequestLoader loader) {
		this.loader = loader;
		notifyAll();
	}

	/**
	 * Returns only once setLoader has run. An interrupt ends the wait early, and the outcome is
	 * then handed on without a loader.
	 */
	private synchronized void waitForLoader() {
		while (this.loader == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public final void run() {
		String data;
		try {
			data = get(this.url);
		} catch (Exception e) {
			// A failure also waits for the loading screen, so the handler can dismiss it before it
			// shows the error.
			waitForLoader();
			this.handler.showException(e);
			return;
		}
		waitForLoader();
		this.handler.onResponse(data);
	}

	/**
	 * Read the whole body of the response to a GET request.
	 */
	private static String get(String url) throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(url);
		try {
			connection.setRequestMethod(HttpConnection.GET);
			InputStream in = connection.openInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int read;
				// read returns -1 only at the end of the body. A shorter read is copied only as
				// far as it goes.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				// The body is decoded as UTF-8, whatever charset the response declares.
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.close();
		}
	}

	/**
	 * Whether a GET request to the URL is answered with status 200.
	 */
	public static boolean isReachable(String url) {
		try {
			HttpConnection connection = (HttpConnection) Connector.open(url);
			try {
				// Opening the connection does not send the request; getResponseCode does. An
				// IOException from either step counts as unreachable.
				return connection.getResponseCode() == HttpConnection.HTTP_OK;
			} finally {
				connection.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Scale an image to the given size by taking the nearest pixel.
	 *
	 * @param source The image to scale
	 * @param height The new height in pixels; -1 keeps the aspect ratio
	 * @param width The new width in pixels
	 * @return The scaled image
	 */
	public static Image scale(Image source, int height, int width) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		if (height == -1) {
			// This keeps the aspect ratio and rounds down. For example, a 200x100 source scaled to
			// width 50 gets height 25.
			height = sourceHeight * width / sourceWidth;
		}
		int[] pixels = new int[sourceWidth * sourceHeight];
		source.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Nearest source row. When 100 rows shrink to 25, y 3 takes row 3*100/25 = 12. Since x
			// < width, x*sourceWidth/width always stays below sourceWidth.
			int row = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				scaled[y * width + x] = pixels[row + x * sourceWidth / width];
			}
		}
		// true keeps the alpha of the copied pixels.
		return Image.createRGBImage(scaled, width, height, true);
	}
}
