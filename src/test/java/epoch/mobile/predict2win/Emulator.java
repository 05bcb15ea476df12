package epoch.mobile.predict2win;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.PredictMenuCanvas;

/**
 * Runs Home in MicroEmulator's headless host against the game server stand-in of stubs/, and acts
 * on its screens as a user would.
 */
final class Emulator {
	private static Process server;

	/**
	 * Start Home anew, as the host does; unless remembered is true, without a remembered gamer.
	 */
	static PredictMenuCanvas start(boolean remembered) throws Exception {
		if (server == null) {
			startServer();
			Headless.main(new String[] { "--usesystemclassloader", Home.class.getName() });
		} else {
			if (!remembered) {
				// Removes the remembered gamer, so that this start does not find one.
				Home.store.remove("userid");
				Home.store.remove("password");
			}
			// getInstance is called by reflection with setAccessible, which also works for a
			// non-public method.
			Method common = Common.class.getDeclaredMethod("getInstance");
			common.setAccessible(true);
			((Common) common.invoke(null)).initMIDlet(true);
		}
		return waitFor(PredictMenuCanvas.class, "Predict 2 Win");
	}

	private static void startServer() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/GameServer.java", Integer.toString(port)).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				assertTrue("game server stand-in did not start", System.currentTimeMillis() < end);
				Thread.sleep(100);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Wait until the events sent so far are handled, or the MIDlet has ended. */
	static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// callSerially runs after the events queued before it, so the count-down marks them
		// handled.
		Display.getDisplay(midlet).callSerially(done::countDown);
		// Up to 200 waits of 50 ms, 10 seconds in all. Stops early once a different MIDlet is
		// current, for example after Home has ended.
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			if (done.await(50, TimeUnit.MILLISECONDS)) {
				return;
			}
		}
		assertTrue("events not handled", MIDletBridge.getCurrentMIDlet() != midlet);
	}

	static <T extends Displayable> T waitFor(Class<T> type) throws InterruptedException {
		return waitFor(type, null);
	}

	/** Wait until a screen of the given class and, unless null, title is current and return it. */
	static <T extends Displayable> T waitFor(Class<T> type, String title) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Displayable current = display().getCurrent();
			// Settles before returning, so that the new screen's events are handled before the
			// test acts on it.
			if (type.isInstance(current) && (title == null || title.equals(current.getTitle()))) {
				settle();
				return type.cast(current);
			}
			Thread.sleep(20);
		}
		fail("no " + type.getSimpleName() + " " + title + " shown, but " + display().getCurrent());
		return null;
	}

	/** Wait for an alert and return its text. */
	static String alert() throws InterruptedException {
		return waitFor(Alert.class).getString();
	}

	/** Press a key: a key code, or a game action of the current canvas such as Canvas.DOWN. */
	static void key(int code) throws InterruptedException {
		Displayable current = display().getCurrent();
		// A positive value is a game action, turned into the current canvas's key code. A zero or
		// negative value is sent as a raw key code.
		if (code > 0) {
			code = ((Canvas) current).getKeyCode(code);
		}
		display().keyPressed(code);
		settle();
	}

	/**
	 * Raw key codes that key passes on unchanged.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;

	private static int gamers = 0;

	/** A new email address for the stand-in. */
	static String newEmail() {
		return "gamer" + (++gamers) + "." + System.nanoTime() + "@mail.example";
	}

	/**
	 * From a new start, sign up a new gamer with the password "secret" through "New user?", and
	 * return the server's home screen.
	 */
	static PredictMenuCanvas signUp(String email, boolean remember) throws Exception {
		start(false);
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		Form form = fill("Ann", email, "secret", "secret");
		for (int i = 0; i < form.size(); i++) {
			// Sets index 0 of every ChoiceGroup on the form to remember.
			if (form.get(i) instanceof ChoiceGroup) {
				((ChoiceGroup) form.get(i)).setSelectedIndex(0, remember);
			}
		}
		command("Signup");
		return waitFor(PredictMenuCanvas.class, "Home");
	}

	/** Fill the text fields of the current form, in their order. */
	static Form fill(String... values) throws InterruptedException {
		Form form = waitFor(Form.class);
		int field = 0;
		// values needs at least one entry per text field, or this throws. Extra values are
		// ignored.
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof TextField) {
				((TextField) form.get(i)).setString(values[field++]);
			}
		}
		return form;
	}

	/** Run the command of the given label on the current screen. */
	static void command(String label) throws InterruptedException {
		Displayable current = display().getCurrent();
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			// Runs the first command whose label matches exactly.
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current);
				settle();
				return;
			}
		}
		fail("no command " + label + " on " + current);
	}
}
