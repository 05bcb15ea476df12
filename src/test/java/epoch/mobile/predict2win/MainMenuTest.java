package epoch.mobile.predict2win;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void optionMenuOpensTheItemItChooses() throws Exception {
		Emulator.start(false);
		Emulator.key(Canvas.DOWN); // from "Existing user" to "New user?"
		// The left soft key opens the option menu. The DOWN and FIRE that follow act on that menu,
		// not on the rows.
		Emulator.key(Emulator.LEFT_SOFT);
		Emulator.key(Canvas.DOWN); // from Login to Sign up
		Emulator.key(Canvas.FIRE);
		assertEquals("Signup", Emulator.waitFor(Form.class).getTitle());
	}
}
