/*
 * Exercises placing points on a match from the Home menu after a fresh signup. A valid submission
 * reaches the Prediction screen, and out-of-range or empty points raise alerts. A submission the
 * server refuses for lack of points can be retried with a smaller amount.
 */
package epoch.mobile.predict2win;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.PredictMenuCanvas;

public class PredictTest {
	@Test
	public void pointsAreSentWithTheMatchAndTheReplyShown() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
		Emulator.key(Canvas.FIRE); // the first match
		Emulator.fill("50");
		Emulator.command("Submit");
		Emulator.waitFor(PredictMenuCanvas.class, "Prediction");
	}

	@Test
	public void pointsOutsideTheRangeOrMissingAreAskedFor() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
		Emulator.key(Canvas.FIRE);
		Emulator.fill("1000");
		Emulator.command("Submit");
		assertEquals("Points should be between  10 and  999", Emulator.alert());

		Emulator.fill("");
		Emulator.command("Submit");
		assertEquals("Plase insert points", Emulator.alert());
	}

	@Test
	public void aRetryAfterTheServerRefusesSendsTheNewPoints() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
		for (int i = 0; i < 10; i++) { // 10000 - 10 * 999 leaves 10 pts
			Emulator.key(Canvas.FIRE);
			Emulator.fill("999");
			Emulator.command("Submit");
			Emulator.waitFor(PredictMenuCanvas.class, "Prediction");
			// The right soft key returns from Prediction to Home, so each round starts again at
			// the first match.
			Emulator.key(Emulator.RIGHT_SOFT);
			Emulator.waitFor(PredictMenuCanvas.class, "Home");
		}
		Emulator.key(Canvas.FIRE);
		Emulator.fill("50");
		Emulator.command("Submit");
		assertEquals("You have only 10 pts", Emulator.alert());
		// The retry refills the same form after the alert, so the request must carry 10, not the
		// refused 50.
		Emulator.fill("10");
		Emulator.command("Submit");
		Emulator.waitFor(PredictMenuCanvas.class, "Prediction");
	}
}
