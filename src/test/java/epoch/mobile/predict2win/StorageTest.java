package epoch.mobile.predict2win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.PredictMenuCanvas;

public class StorageTest {
	@Test
	public void rememberMeLogsInFromTheNextStart() throws Exception {
		String email = Emulator.newEmail();
		Emulator.signUp(email, true);
		Emulator.key(Emulator.RIGHT_SOFT); // back to the main menu
		Emulator.key(Emulator.RIGHT_SOFT); // Exit
		assertNull(Home.store.get("login"));
		assertNull(Home.store.get("sessid"));
		assertEquals(email, Home.store.get("userid"));

		Emulator.start(true);
		Emulator.key(Canvas.FIRE); // Home
		Emulator.waitFor(PredictMenuCanvas.class, "Home");
	}

	@Test
	public void theSessionIsUsedInsteadOfLoggingInAgain() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
		Emulator.key(Emulator.RIGHT_SOFT);
		Emulator.key(Canvas.UP);
		Emulator.key(Canvas.FIRE); // Existing user, without a stored email and password
		Emulator.waitFor(PredictMenuCanvas.class, "Home");
	}

	@Test
	public void useDiffUserIdForgetsTheGamer() throws Exception {
		Emulator.signUp(Emulator.newEmail(), true);
		Emulator.start(true);
		Emulator.key(Canvas.DOWN);
		Emulator.key(Canvas.FIRE); // Use diff user id
		Emulator.waitFor(Form.class, "Login");
		assertNull(Home.store.get("userid"));
		assertNull(Home.store.get("password"));
	}
}
