/*
 * Drives the login and signup flows end to end through Emulator against the game server it starts.
 * The tests check that accepted credentials reach the server's Home menu and that refusals or
 * invalid fields raise the expected alert text. Each test starts Home anew without a remembered
 * gamer, so FIRE on the main menu opens login, while DOWN then FIRE opens signup. Signup fields
 * are filled in form order: nick name, email, password, confirmation.
 */
package epoch.mobile.predict2win;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.PredictMenuCanvas;

public class AuthTest {
	@Test
	public void signUpShowsTheServersHomeScreen() throws Exception {
		Emulator.signUp(Emulator.newEmail(), false);
	}

	@Test
	public void logInShowsTheServersHomeScreen() throws Exception {
		String email = Emulator.newEmail();
		Emulator.signUp(email, false);
		// After the signup, the restart drops the remembered user id and password, so the login
		// form must be filled by hand.
		Emulator.start(false);
		Emulator.key(Canvas.FIRE); // Existing user
		Emulator.fill(email, "secret");
		Emulator.command("Login");
		Emulator.waitFor(PredictMenuCanvas.class, "Home");
	}

	@Test
	public void refusalsShowTheServersMessage() throws Exception {
		String email = Emulator.newEmail();
		Emulator.signUp(email, false);
		Emulator.start(false);
		Emulator.key(Canvas.FIRE);
		Emulator.fill(email, "wrong");
		Emulator.command("Login");
		assertEquals("Wrong password", Emulator.alert());

		Emulator.start(false);
		Emulator.key(Canvas.DOWN);
		Emulator.key(Canvas.FIRE);
		// This reuses the email that signed up above, so the server refuses it as taken.
		Emulator.fill("Bob", email, "other", "other");
		Emulator.command("Signup");
		assertEquals("The email " + email + " is taken", Emulator.alert());
	}

	@Test
	public void fieldsAreSentAsTyped() throws Exception {
		String email = Emulator.newEmail();
		Emulator.start(false);
		Emulator.key(Canvas.DOWN);
		Emulator.key(Canvas.FIRE);
		// The password holds # and &, which only survive in a query string when percent-encoded;
		// the logins below show the server got it whole.
		Emulator.fill("Ann", email, "se#cret&x", "se#cret&x");
		Emulator.command("Signup");
		Emulator.waitFor(PredictMenuCanvas.class, "Home");

		Emulator.start(false);
		Emulator.key(Canvas.FIRE);
		Emulator.fill(email, "se");
		Emulator.command("Login");
		// A prefix of the password must fail, so the server compared the full typed value.
		assertEquals("Wrong password", Emulator.alert());
		Emulator.fill(email, "se#cret&x");
		Emulator.command("Login");
		Emulator.waitFor(PredictMenuCanvas.class, "Home");
	}

	@Test
	public void emptyOrUnmatchedFieldsAreAskedFor() throws Exception {
		Emulator.start(false);
		Emulator.key(Canvas.FIRE);
		Emulator.fill(Emulator.newEmail(), "");
		Emulator.command("Login");
		assertEquals("Plase provide Email & Password", Emulator.alert());

		Emulator.start(false);
		Emulator.key(Canvas.DOWN);
		Emulator.key(Canvas.FIRE);
		Emulator.fill("", Emulator.newEmail(), "secret", "secret");
		Emulator.command("Signup");
		assertEquals("Plase provide Nick Name, Email, Password & Confirm Password", Emulator.alert());

		// fill waits until a Form is current again, so this refills the signup form after the
		// alert.
		Emulator.fill("Ann", Emulator.newEmail(), "secret", "secrte");
		Emulator.command("Signup");
		assertEquals("Password & Confirm Password do not match", Emulator.alert());
	}
}
