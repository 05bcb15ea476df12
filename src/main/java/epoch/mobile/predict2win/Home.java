/*
 * Starts the app. On the first startApp it checks whether a site is reachable, setting the static
 * offline flag, and shows a splash canvas. It then builds a PredictMenuCanvas whose rows and
 * action names depend on whether a user id and a password are already saved in the shared static
 * Storage. topBarImage is loaded once at construction and is also read by AuthForm for its header.
 * On destroy it removes the login and sessid keys but keeps saved credentials.
 */
package epoch.mobile.predict2win;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.HttpRequest;
import unnamed.ImageCell;
import unnamed.ImageLoader;
import unnamed.MenuCell;
import unnamed.PredictMenuCanvas;
import unnamed.ResultHandler;
import unnamed.SplashCanvas;
import unnamed.Storage;
import unnamed.TextCell;

public class Home extends MIDlet implements ResultHandler, CommandListener {
	private boolean started = false;
	/**
	 * Null if loading fails in the constructor; the menus then use a text logo, and AuthForm shows
	 * no header image.
	 */
	protected Image			topBarImage;
	private Display display;
	private Command exitCommand;
	/**
	 * Static, so AuthForm reaches it through its Home reference; the keys used here are userid,
	 * password, login and sessid.
	 */
	public static Storage store = new Storage("p2win");
	/**
	 * 1 when the reachability check at first start failed, else 0.
	 */
	public static int offline = 0;
	
	public Home(){
		this.exitCommand = new Command("Exit", Command.EXIT, 2);

		// A failed load is ignored and topBarImage stays null.
		try {
			this.topBarImage = ImageLoader.load("bkg_top_bar.gif");
		} catch (Exception e) {
		}
	}
	
	public final void showException(Exception e) {
		Alert m = new Alert("Exception", e
				.toString(), null, null);
		m.setTimeout(Alert.FOREVER);
		this.display.setCurrent(m);
	}


	/**
	 * Keeps userid and password, so remembered credentials survive to the next start and select
	 * the six-row menu. A RecordStoreException ends the sequence early: if deleting login fails,
	 * sessid is not deleted and the store is not closed.
	 */
	public void destroyApp(boolean arg0) {
		
		try {
			store.delete("login");
			store.delete("sessid");
			store.close();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		
	}

	protected void pauseApp() {
		
	}

	protected void startApp() {
		
		// MIDP can call startApp again after pauseApp; the flag stops the reachability check and
		// the menu build from running a second time.
		if(this.started) return;
		boolean connection = HttpRequest.isReachable("http://www.gamesite.example");
		if(!connection)	offline = 1;
		SplashCanvas splash = new SplashCanvas();
		this.display = Display.getDisplay(this);
		this.display.setCurrent(splash);
		PredictMenuCanvas mainMenu;
		mainMenu = new PredictMenuCanvas(this, null, "Predict 2 Win");
		
		// Both keys are written by AuthForm only when Remember me was ticked.
		if(store.get("userid")!=null&&store.get("password")!=null)
		{
			// Rows are logo, description, three selectable actions and footer, in a single column
			// 175 pixels wide.
			MenuCell cells2[][] = new MenuCell[6][1];

			if (topBarImage != null) {
				String topBarImageName = "bkg_top_bar.gif";
				cells2[0][0] = new MenuCell(6, new ImageCell(
						topBarImageName), false);
			} else {
				cells2[0][0] = new MenuCell(7,
						new TextCell("logo"), false);
			}
			cells2[1][0] = new MenuCell(
					7,
					new TextCell("A skill based game that allows you to make predictions, win and brag about it to friends and other gamers. Each gamer gets 10,000 pts. Get your points now!","",null,null,null,null,null),
					false);

			cells2[2][0] = new MenuCell(7,
					new TextCell("Home", null, "BOLD", "MEDIUM", null, null,null), true);
			
			cells2[3][0] = new MenuCell(7,
					new TextCell("Use diff user id", null, "BOLD", "MEDIUM", null, null,null), true);
			
			cells2[4][0] = new MenuCell(7,
					new TextCell("New user?", null, "BOLD", "MEDIUM", null, null,null), true);

			cells2[5][0] = new MenuCell(7,
					new TextCell("footer"), false);

			cells2[2][0].actionLabel = "Login";
			cells2[2][0].actionName = "login";
			


			cells2[3][0].actionLabel = "Login";
			cells2[3][0].actionName = "difflogin";
			
			cells2[4][0].actionLabel = "Sign up";
			cells2[4][0].actionName = "newsignup";
			
			int cellWidths2[] = { 175 };

			int cellHeights2[] = null;

			// Three labels, three action names and three null params line up by index with the
			// selectable rows 2 to 4.
			String menuLabels2[] = { "Home","Login","Sign up"};

			mainMenu.menuActionNames = new String[] { "login", "difflogin","newsignup" };

			Vector menuActionParams = new Vector();
			menuActionParams.addElement(null);
			menuActionParams.addElement(null);
			menuActionParams.addElement(null);


			mainMenu.menuActionParams = menuActionParams;
			mainMenu.backLabel = "Exit";
			mainMenu.show(cellWidths2, cellHeights2, cells2, menuLabels2);
		}
		else
		{
		// Without saved credentials: five rows and two selectable actions.
		MenuCell cells2[][] = new MenuCell[5][1];

		if (topBarImage != null) {
			String topBarImageName = "bkg_top_bar.gif";
			cells2[0][0] = new MenuCell(6, new ImageCell(
					topBarImageName), false);
		} else {
			cells2[0][0] = new MenuCell(7,
					new TextCell("logo"), false);
		}
		cells2[1][0] = new MenuCell(
				7,
				new TextCell("A skill based game that allows you to make predictions, win and brag about it to friends and other gamers. Each gamer gets 10,000 pts. Get your points now!","",null,null,null,null,null),
				false);

		cells2[2][0] = new MenuCell(7,
				new TextCell("Existing user", null, "BOLD", "MEDIUM", null, null,null), true);
		
		cells2[3][0] = new MenuCell(7,
				new TextCell("New user?", null, "BOLD", "MEDIUM", null, null,null), true);
		
		cells2[4][0] = new MenuCell(7,
				new TextCell("footer"), false);

		cells2[2][0].actionLabel = "Login";
		cells2[2][0].actionName = "login";
		


		cells2[3][0].actionLabel = "Sign up";
		cells2[3][0].actionName = "newsignup";
		int cellWidths2[] = { 175 };

		int cellHeights2[] = null;

		// Two labels, names and params, matching rows 2 and 3.
		String menuLabels2[] = { "Login","Sign up"};

		mainMenu.menuActionNames = new String[] { "login", "newsignup" };

		Vector menuActionParams = new Vector();
		menuActionParams.addElement(null);
		menuActionParams.addElement(null);


		mainMenu.menuActionParams = menuActionParams;
		mainMenu.backLabel = "Exit";
		mainMenu.show(cellWidths2, cellHeights2, cells2, menuLabels2);
		}
		// The splash stays on screen until here, after the menu is fully built.
		this.display = Display.getDisplay(this);
		this.display.setCurrent(mainMenu);
		this.started = true;	
	}

	public final void onResponse(String data) {
	}

	public void commandAction(Command c, Displayable d) {
		if (c == this.exitCommand) {
			try {
				destroyApp(false);
				notifyDestroyed();
			} catch (Exception ex) {
			}
		}
	}
}
