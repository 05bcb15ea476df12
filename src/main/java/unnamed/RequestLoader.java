package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import epoch.mobile.predict2win.Home;

/**
 * The loading screen, shown while a request runs.
 */
public final class RequestLoader extends Form {
	private Home midlet;
	private Displayable returnTo;

	/**
	 * Show the loading screen of a started request. The request hands on its outcome once this
	 * screen is shown.
	 *
	 * @param message The text of the screen; "" shows "Please wait..."
	 * @param midlet The MIDlet instance
	 * @param returnTo The screen to show again when the loading screen is dismissed
	 * @param request The request
	 */
	public RequestLoader(String message, Home midlet, Displayable returnTo, final HttpRequest request) {
		super("Loading");
		this.midlet = midlet;
		this.returnTo = returnTo;
		// A null message throws here, before the screen is shown.
		this.append(message.length() > 0 ? message : "Please wait...");
		Display display = Display.getDisplay(midlet);
		display.setCurrent(this);
		// This is queued after the setCurrent above. setLoader then runs on the event thread, so
		// the request waits until that change has been handled.
		display.callSerially(new Runnable() {
			public void run() {
				request.setLoader(RequestLoader.this);
			}
		});
	}

	/**
	 * End the loading screen and show the screen before it again. The host shows a screen later,
	 * on its event thread, but an alert at once: this waits until the screen is shown, so that an
	 * alert that follows is not replaced by it. It is called on the thread of the request.
	 */
	public final void dismiss() {
		Display display = Display.getDisplay(this.midlet);
		display.setCurrent(this.returnTo);
		final Object shown = new Object();
		// The lock is taken before callSerially, so notify cannot run before wait starts. wait
		// releases the lock, which lets the Runnable take it.
		synchronized (shown) {
			display.callSerially(new Runnable() {
				public void run() {
					synchronized (shown) {
						shown.notify();
					}
				}
			});
			try {
				// An interrupt ends the wait early and is dropped.
				shown.wait();
			} catch (InterruptedException e) {
			}
		}
	}
}
