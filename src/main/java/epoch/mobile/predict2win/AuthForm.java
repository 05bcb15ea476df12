/*
 * Builds one of three input forms picked by an integer mode: sign-up, login or points entry. When
 * a form's command fires, it checks the fields and sends them as a query appended to a
 * caller-supplied prefix, through an HttpRequest that is given this form as its ResultHandler. The
 * RequestLoader made for that request is kept in a field and dismissed in onResponse, which reads
 * a STATUS and MSG tag pair from the reply. On success it marks the login in Home's shared store,
 * may save the typed email and password, and hands the raw reply to ScreenController. Input errors
 * show a timed alert that returns to this form.
 */
package epoch.mobile.predict2win;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.HttpRequest;
import unnamed.RequestLoader;
import unnamed.ResultHandler;
import unnamed.UrlEncoder;

public final class AuthForm extends Form implements ResultHandler, CommandListener {
	private TextField nickname = null;
	private TextField email = null;
	private TextField password = null;
	private TextField confirmPassword = null;
	
	/**
	 * Shown on Back and after the exception alert; also handed to RequestLoader and
	 * ScreenController.
	 */
	private Displayable returnTo = null;
	/**
	 * Set only in modes 0 and 1; onResponse checks it for null, so the points mode never saves
	 * credentials.
	 */
	private ChoiceGroup rememberMe = null;
	
	private TextField points = null;


	private Command backCommand = null;

	private Command loginCommand = null;
	private Command signupCommand = null;
	private Command submitCommand = null;

	private Home		home		= null;
	private RequestLoader connection = null;
	
	/**
	 * Query prefix for every request; field values are concatenated straight after it, so any
	 * separator it needs must already be at its end.
	 */
	private String params = "";
	
	/**
	 * Leaves home null, so initForm must run before any command or alert, since both read home.
	 */
	public AuthForm(String title) {
		super(title);
	}
	
	
	
	public AuthForm(String title,Displayable returnTo, Home parent,String params) {
		super(title);
		this.home = parent;
		this.returnTo = returnTo;
		this.params = params;
	}
		
	/**
	 * authtype 0 builds sign-up, 1 login and 2 points entry; any other value gets only Back and
	 * the top bar. Each call appends items and adds commands again, so call it once per form.
	 */
	public final void initForm(int authtype, Displayable returnTo, Home parent,String params) {
	
		this.params = params;
		this.home = parent;
		this.returnTo = returnTo;		
		
		backCommand = new Command("Back", Command.BACK, 1);
		this.addCommand(backCommand);
		
		// Passed to the top bar scaling call: 5 pixels less than the form width.
		int formWidth = this.getWidth() - 5;
		
		if (parent.topBarImage != null) {
			
			this.append( HttpRequest.scale(parent.topBarImage,-1,formWidth));
		
		}
		
		if(authtype == 0)
		{
			// Sign up			
		
			this.append("Predict, win and brag!");
		
			nickname = new TextField("Enter nickname", "", 10, TextField.EMAILADDR);
			this.append(nickname);
			
			email = new TextField("Enter email", "", 50, TextField.EMAILADDR);
			this.append(email);
			
			password = new TextField("Enter Password", "", 50, TextField.ANY | TextField.PASSWORD);
			this.append(password);
			
			confirmPassword = new TextField("Confirm Password", "", 50, TextField.ANY | TextField.PASSWORD);
			this.append(confirmPassword);
			
			// A MULTIPLE group with one entry works as a checkbox; onResponse reads its index 0.
			rememberMe = new ChoiceGroup("", Choice.MULTIPLE);
			rememberMe.append("Remember me", null);
			
			this.append(rememberMe);
			signupCommand = new Command("Signup", Command.ITEM, 1);
			this.addCommand(signupCommand);
		}
		else if(authtype == 1)
		{
			this.append("Predict, win and brag!");
		
		
			email = new TextField("Enter email", "", 50, TextField.EMAILADDR);
			this.append(email);
			password = new TextField("Enter Password", "", 50, TextField.ANY | TextField.PASSWORD);
			this.append(password);
			rememberMe = new ChoiceGroup("", Choice.MULTIPLE);
			rememberMe.append("Remember me", null);
			this.append(rememberMe);
			loginCommand = new Command("Login", Command.ITEM, 1);
			this.addCommand(loginCommand);
		}
		else if(authtype == 2)
		{
			this.append("Predict, win and brag!");
		
			points = new TextField("Enter Points", "", 10, TextField.NUMERIC);
			this.append(points);
			
			submitCommand = new Command("Submit", Command.ITEM, 1);
			this.addCommand(submitCommand);
		}
		
		this.setCommandListener(this);
	}

	/**
	 * Unlike showAlert, this alert stays until dismissed and then moves to returnTo, not back to
	 * this form.
	 */
	public final void showException(Exception e) {
		Alert m = new Alert("Exception",e.getMessage(), null, null);
		m.setTimeout(Alert.FOREVER);
		Display.getDisplay(this.home).setCurrent(m,this.returnTo);
	}
	
	public final void commandAction(Command c, Displayable d) {
		
		if(c == this.backCommand)
		{
			Display.getDisplay(this.home).setCurrent(this.returnTo);
		}
		else if(c == this.loginCommand)
		{
			String emailStr = email.getString ();
			String passwordStr = password.getString();
			if (emailStr == null || emailStr.length () <= 0||
					passwordStr == null || passwordStr.length () <= 0) {
				showAlert("Plase provide Email & Password",AlertType.ERROR);
			}
			else
			{
				login(emailStr,passwordStr);
			}
		}
		else if(c == this.signupCommand)
		{
			String nicknameStr = nickname.getString();
			String emailStr = email.getString ();
			String passwordStr = password.getString();
			String confirmPasswordStr = confirmPassword.getString();
			// All four fields must be non-empty before the passwords are compared; a mismatch
			// alerts and sends nothing.
			if (nicknameStr == null||
					emailStr == null || passwordStr == null||confirmPasswordStr == null
					|| nicknameStr.length () <= 0|| emailStr.length () <= 0|| passwordStr.length () <= 0||confirmPasswordStr.length () <= 0
				) {
				showAlert("Plase provide Nick Name, Email, Password & Confirm Password",AlertType.ERROR);
			}
			else if (!passwordStr.equals(confirmPasswordStr))
			{
				showAlert("Password & Confirm Password do not match",AlertType.ERROR);
			}
			else
			{
				try
				{
					// Each value is URL-encoded as UTF-8, so an & or = typed into a field cannot
					// split the query.
					HttpRequest request   = new HttpRequest(this.params + "action=register&email="+ UrlEncoder.encode(emailStr, "UTF-8")+ "&password="+ UrlEncoder.encode(passwordStr, "UTF-8")+ "&nick_name="+UrlEncoder.encode(nicknameStr, "UTF-8"), 0, this);
					request.start();
					// Kept so onResponse can dismiss the loader when the reply arrives.
					this.connection = new RequestLoader("", this.home, this.returnTo, request);
				}
				catch (UnsupportedEncodingException e)
				{
					showException(e);
				}
			}
		}	
		else if(c == this.submitCommand)
		{
			String pointsStr = points.getString();
		
			if (pointsStr == null ||
					pointsStr.length () <= 0
				) {
				showAlert("Plase insert points",AlertType.ERROR);
				return;
			}
			int pointsint = 0;
			// A parse failure becomes 0, which the range check then rejects. For example "5" is
			// below 10 and "1000" is above 999; both alert and send nothing.
			try{pointsint =Integer.parseInt(pointsStr);}
			catch(NumberFormatException e){pointsint = 0;}
			if(pointsint < 10 || pointsint > 999)
			{
				showAlert("Points should be between  10 and  999",AlertType.INFO);
			}
			else
			{
				// The raw string is sent, and at this point it is known to parse to a value from
				// 10 to 999.
				HttpRequest request   = new HttpRequest(this.params + "points="+ pointsStr, 0, this);
				request.start();
				this.connection = new RequestLoader("", this.home, this.returnTo, request);
			}
		}
	}
	
	public final void login(String emailStr, String passwordStr)
	{
		try
		{
			// The only exception expected here comes from encoding, and it goes to showException.
			HttpRequest request   = new HttpRequest(this.params + "action=login&email="+ UrlEncoder.encode(emailStr, "UTF-8")+ "&password="+ UrlEncoder.encode(passwordStr, "UTF-8"), 0, this);
			request.start();
			this.connection = new RequestLoader("", this.home, this.returnTo, request);
		}
		catch (UnsupportedEncodingException e)
		{
			showException(e);
		}
	}

	
	public final void onResponse(String data) {
		
		try {
			this.connection.dismiss();
		
			int status = 0;
			try
			{
				// Skips the 8-character opening tag. For example, "<STATUS>1</STATUS>" yields "1",
				// so status is 1. If either tag is missing, the substring or parse throws and
				// status falls to 0.
				String tempstr = data.substring(data.indexOf("<STATUS>") + 8,
					data.indexOf("</STATUS>"));
				status = Integer.parseInt(tempstr);
			}
			catch(Exception e){status = 0;}
			// Skips the 5-character tag; a missing MSG tag throws and reaches the outer catch,
			// which shows the exception.
			String msg = data.substring(data.indexOf("<MSG>") + 5,
					data.indexOf("</MSG>"));
			
			// Status 0 covers an explicit 0 and a missing or unparsable STATUS.
			if(status == 0)
			{
				//Login Failed
				showAlert(msg,AlertType.ERROR);
			}
			else
			{
				if(this.rememberMe != null )
				{
					if (this.rememberMe.isSelected(0) == true)
					{
						// Saves what the fields hold when the reply arrives, not when the request
						// was sent.
						home.store.put("userid",email.getString());
						home.store.put("password",password.getString());
					}
				}
				// Set on every success, points submission included; Home.destroyApp deletes this
				// key on exit.
				home.store.put("login","true");
				ScreenController sc = new ScreenController();
				sc.open(this.home, this.returnTo, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showException(e);
		}
	}
	
	/**
	 * Shows for 3000 ms and then returns to this form, so the user can correct the input.
	 */
	private void showAlert(String msg,AlertType type) {
		Alert m = new Alert("Error",msg, null,type);
		m.setTimeout(3000);
		Display.getDisplay(this.home).setCurrent(m,this);
	}	
}
