/*
 * Checks navigation through screens the server describes. Opening a row, then choosing a menu
 * entry, and then going Back must return the very same earlier canvas. A refused stored session
 * that carries an action must run that action. A reply that cannot be parsed must become a server
 * error alert.
 */
package epoch.mobile.predict2win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.PredictMenuCanvas;

public class ServerScreenTest {
	@Test
	public void rowsAndMenusOpenServerScreensAndBackReturns() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
		for (int i = 0; i < 3; i++) {
			Emulator.key(Canvas.DOWN); // from the first match to "My predictions"
		}
		Emulator.key(Canvas.FIRE);
		PredictMenuCanvas predictions = Emulator.waitFor(PredictMenuCanvas.class, "Predictions");
		Emulator.key(Emulator.LEFT_SOFT);
		Emulator.key(Canvas.FIRE); // Home, the first of the server's menus
		Emulator.waitFor(PredictMenuCanvas.class, "Home");
		Emulator.key(Emulator.RIGHT_SOFT);
		// The check uses assertSame because Back must show the kept canvas object itself, not an
		// equal one.
		assertSame(predictions, Emulator.waitFor(PredictMenuCanvas.class, "Predictions"));
	}

	@Test
	public void aRefusalWithAnActionRunsIt() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
		// Overwriting the session id makes the next Existing user request carry a session the
		// server rejects.
		Home.store.put("sessid", "expired");
		Emulator.key(Emulator.RIGHT_SOFT); // back to the main menu
		Emulator.key(Canvas.UP);
		Emulator.key(Canvas.FIRE); // Existing user: the stored session is refused with difflogin
		Emulator.waitFor(Form.class, "Login");
		// Handling the refusal also removed the stored session id.
		assertEquals(null, Home.store.get("sessid"));
	}

	@Test
	public void anUnparsableReplyShowsAServerError() throws Exception {
		PredictMenuCanvas menu = Emulator.start(false);
		new ScreenController().open((Home) MIDletBridge.getCurrentMIDlet(), menu, "Service unavailable");
		assertEquals("Server Error Code 302", Emulator.alert());
	}
}
