package unnamed;

/**
 * Receives the outcome of an <code>HttpRequest</code>.
 */
public interface ResultHandler {
	/**
	 * Called with the whole body of the response.
	 *
	 * @param data The response body
	 */
	void onResponse(String data);

	/**
	 * Called when the request failed.
	 *
	 * @param e The cause of the failure
	 */
	void showException(Exception e);
}
