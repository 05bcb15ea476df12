package epoch.mobile.predict2win;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.HttpRequest;
import unnamed.ImageCell;
import unnamed.MenuCell;
import unnamed.PredictMenuCanvas;
import unnamed.RequestLoader;
import unnamed.ResultHandler;
import unnamed.TextCell;
import unnamed.UrlEncoder;

/**
 * Dispatches actions to the matching screens, sends the server requests
 * and builds the menu screens from the XML responses of the server.
 */
public final class ScreenController implements ResultHandler
{
	/**
	 * Reference to midlet instance
	 */
	private Home home = null;

	/**
	 * Loading screen shown while a request is running.
	 */
	private RequestLoader loader = null;

	/**
	 * The current screen, shown again after an error.
	 */
	private Displayable screen = null;

	/**
	 * Dispatches to various screens based on the given action.
	 * @param action
	 * @param midlet
	 * @param newscrn
	 * @param params
	 */
	public final void load(String action, Home midlet, Displayable newscrn, Vector params)
	{
		// Stored for the asynchronous response and for error alerts; every call replaces the
		// previous values.
		home = midlet;
		screen = newscrn;

		String urlx = "http://www.contest-site.example/index_idol.php?";

		// Clearing all four keys makes the login branch below fall through to the empty login
		// form.
		if (action != null && action.equals("difflogin"))
		{
			Home.store.remove("userid");
			Home.store.remove("password");
			Home.store.remove("login");
			Home.store.remove("sessid");
			load("login", midlet, newscrn, params);
			return;
		}
		else if( (action != null && action.equals("login")) )
		{
			// A stored session is reused only when both login and sessid exist; otherwise stored
			// credentials or the login form are used.
			if(Home.store.get("login") != null && Home.store.get("sessid") != null)
			{
				String sessid = Home.store.get("sessid");
				try
				{
					urlx += "action=home&sessid=" + UrlEncoder.encode(sessid , "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();

					/** Display Error Screen */
					Exception ne = new Exception("Server Error Code 301");
					showException(ne);
				}


				HttpRequest req = new HttpRequest(urlx , 0 , this);
				req.start();
				loader = new RequestLoader("", midlet, newscrn, req);

			}
			else if(Home.store.get("userid") != null && Home.store.get("password") != null)
			{
				AuthForm au = new AuthForm("Login",screen,home,urlx);
				au.login(Home.store.get("userid"), Home.store.get("password"));
				Display.getDisplay(home).setCurrent(newscrn);
			}
			else
			{
				AuthForm au = new AuthForm("Login");
				au.initForm(1,screen,home,urlx);
				Display.getDisplay(home).setCurrent(au);
			}
		}
		else if(action != null && action.equals("newsignup"))
		{
			AuthForm au = new AuthForm("Signup");
			au.initForm(0,screen,home,urlx);
			Display.getDisplay(home).setCurrent(au);
		}
		else if(action != null && action.equals("add_prediction"))
		{
			// With params the action name is not added; the query is built only from the params,
			// each followed by '&', e.g. "a=1" and "b=2" give "...?a=1&b=2&".
			if(params == null)
				urlx += "action=" + action + "&";

			String urlParam = "";
				if(params != null)
				{
					for(int j = 0; j < params.size(); j++)
					{
						urlParam += params.elementAt(j) + "&";
					}
				}

				urlx = urlx + urlParam;
				AuthForm au = new AuthForm("Points");
				au.initForm(2,screen,home,urlx);
				Display.getDisplay(home).setCurrent(au);
		}
		else
		{
			if(params == null)
				urlx += "action=" + action;

			String urlParam = "";
			if(params != null)
			{
				// Nothing has been appended when params is set, so this reset leaves the base URL
				// unchanged.
				urlx = "http://www.contest-site.example/index_idol.php?";
				for(int j = 0; j < params.size(); j++)
				{
					urlParam += params.elementAt(j) + "&";
				}
			}

			urlx = urlx + urlParam;

			HttpRequest req = new HttpRequest(urlx , 0 , this);
			req.start();


			loader = new RequestLoader("", midlet, newscrn, req);
		}

	}

	/**
	 * Dismisses the loading screen and builds the screen from the server response.
	 */
	public final void onResponse(String temp)
	{
		// Only valid after load sent a request, because open never sets loader.
		loader.dismiss();
		parseResponse(temp);
	}

	/**
	 * Builds the screen from the given response without a running request.
	 */
	public final void open(Home midlet, Displayable newscrn, String temp)
	{
		home = midlet;
		screen = newscrn;
		parseResponse(temp);

	}

	/**
	 * Parses the XML response and either runs the returned action
	 * or shows a menu canvas with the returned rows and menus.
	 * @param strResponseData
	 */
	private void parseResponse(String strResponseData)
{
	try
	{
		// Both getBytes and InputStreamReader use the platform default encoding, so the text
		// converts back as it was.
		ByteArrayInputStream input = new ByteArrayInputStream(strResponseData.getBytes());
		InputStreamReader reader = new InputStreamReader(input);
		KXmlParser xmlPage = new KXmlParser();

		xmlPage.setInput(reader);
		// The response must follow this exact order: HOME, MSG, STATUS, then either ACTION or
		// ROWCOUNT, TITLE, SESSID, ROWS and MENUS; any other order fails require and shows error
		// 302.
		xmlPage.next();
		xmlPage.require(XmlPullParser.START_TAG,null,"HOME");
		xmlPage.next();
		xmlPage.require(XmlPullParser.START_TAG,null,"MSG");
		// The MSG text is read and discarded.
		xmlPage.nextText();
		xmlPage.require(XmlPullParser.END_TAG,null,"MSG");

		xmlPage.next();
		xmlPage.require(XmlPullParser.START_TAG,null,"STATUS");
		// A non-numeric STATUS throws NumberFormatException, which ends in error 304.
		int status = Integer.parseInt(xmlPage.nextText());
		xmlPage.require(XmlPullParser.END_TAG,null,"STATUS");
		xmlPage.next();

		// Status 0 means the server names an action to run instead of a screen; its VALUE
		// attribute is read but ignored, and load gets null params so the request becomes
		// action=NAME.
		if(status == 0)
		{
				    xmlPage.require(XmlPullParser.START_TAG,null,"ACTION");

				    String act = "";

					for(int i = 0; i < xmlPage.getAttributeCount() ;i++)
					{
						String attribute = xmlPage.getAttributeName(i);
						attribute = attribute.trim();

						if(attribute.equals("NAME"))
						{
							act =  xmlPage.getAttributeValue(i);

						}
						else if(attribute.equals("VALUE"))
						{
							xmlPage.getAttributeValue(i);
						}
					}

					xmlPage.nextText();
					xmlPage.require(XmlPullParser.END_TAG,null,"ACTION");

					load(act ,home,screen,null);
					return;
		}

		xmlPage.require(XmlPullParser.START_TAG,null,"ROWCOUNT");
		int rowcnt = Integer.parseInt(xmlPage.nextText());
		xmlPage.require(XmlPullParser.END_TAG,null,"ROWCOUNT");
		xmlPage.next();

		xmlPage.require(XmlPullParser.START_TAG,null,"TITLE");
		String title = xmlPage.nextText();
		xmlPage.require(XmlPullParser.END_TAG,null,"TITLE");
		xmlPage.next();


		xmlPage.require(XmlPullParser.START_TAG,null,"SESSID");
		String sessid = xmlPage.nextText();
		xmlPage.require(XmlPullParser.END_TAG,null,"SESSID");
		// Overwrites the stored session on every menu response, so the next login reuses the
		// newest one.
		Home.store.put("sessid" , sessid);
		xmlPage.next();

		/**
		 * Process the ROWS element and create one cell per ROW.
		 * The COMP, PARAM and ACTION elements of a ROW are collected in intermediaries
		 * and on the ROW end tag the cell is created and added to the 'rows' array.
		 * After that the MENUS element is processed and the menu canvas is shown.
		 */

		int rowcount = 0;
		// One slot per ROWCOUNT, one column each; more ROW elements than ROWCOUNT overflow the
		// array and end in error 304, while fewer leave trailing null rows.
		MenuCell[][] rows = new MenuCell[rowcnt][1];

		xmlPage.require(XmlPullParser.START_TAG,null,"ROWS");
		while(xmlPage.next() != XmlPullParser.END_TAG)
		{
			/** Intermediate collections which get changed every row*/
			Vector cols_temp = new Vector(); /** holds comps */
			Vector parms_temp = new Vector(); /** holds parms */

			String lightAction = ""; /** Based on this cell is loaded */
			String lightActionName = "";

			// These values are not reset between COMP elements of one row, so a COMP without an
			// attribute inherits it from an earlier COMP, and the last COMP's TYPE decides the
			// single-cell kind.
			String lightType = "";
			String lightValign = "";
			String lightHalign = "";
			String lightColor = "";
			String lightFontstyle = "";
			String lightFontsize = "";
			String lightFonttype = "";

			TextCell temp_txt_cell = null;
			ImageCell temp_image_cell = null;
			String lightValue = "";

			xmlPage.require(XmlPullParser.START_TAG,null,"ROW");
			while( xmlPage.next()  != XmlPullParser.END_TAG )
			{
				xmlPage.require(XmlPullParser.START_TAG,null,null);
				    String name = xmlPage.getName().trim();
					if(name.equals("COMP"))
					{
						for( int i = 0; i < xmlPage.getAttributeCount(); i++)
						{
							String attribute = xmlPage.getAttributeName(i);
							attribute = attribute.trim();

							if(attribute.equals("TYPE"))
							{
								lightType = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("VALUE"))
							{
								lightValue = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("VALIGN"))
							{
								lightValign =  xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("HALIGN"))
							{
								lightHalign = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("COLOR"))
							{
								lightColor = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("FONTSTYLE"))
							{
								lightFontstyle = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("FONTSIZE"))
							{
								lightFontsize = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("FONTTYPE"))
							{
								lightFonttype = xmlPage.getAttributeValue(i);
							}
						}

						if(lightType.equals("IMG"))
						{
							temp_image_cell = new ImageCell(lightValue,lightValign,lightHalign);
							cols_temp.addElement(temp_image_cell);
						}
						else
						{
							temp_txt_cell = new TextCell(lightValue,lightColor,lightFontstyle,lightFontsize,lightFonttype,lightValign,lightHalign);
							cols_temp.addElement(temp_txt_cell);
						}
					}	/** Row level PARAM elements are stored here as name=value pairs.*/
					else if(name.equals("PARAM"))
					{
						String key = "";
						String value = "";

						for( int i = 0; i < xmlPage.getAttributeCount(); i++)
						{
							String attribute = xmlPage.getAttributeName(i);
							attribute = attribute.trim();

							if(attribute.equals("NAME"))
							{
								key = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("VALUE"))
							{
								value = xmlPage.getAttributeValue(i);
							}
						}
						// Only the value is URL-encoded; the key is sent as given.
						String s = key + "=" + UrlEncoder.encode(value, "UTF-8");
						parms_temp.addElement(s);
					}
					else if(name.equals("ACTION"))
					{
						for( int i = 0; i < xmlPage.getAttributeCount(); i++)
						{
							String attribute = xmlPage.getAttributeName(i);
							attribute = attribute.trim();

							if(attribute.equals("NAME"))
							{
								lightActionName = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("VALUE"))
							{
								lightAction = xmlPage.getAttributeValue(i);
							}
						}

					}

				// Each ROW child must hold text only; unknown child names are skipped but still
				// consumed here.
				xmlPage.nextText();
				xmlPage.require(XmlPullParser.END_TAG,null,name);
			}

				xmlPage.require(XmlPullParser.END_TAG,null,"ROW");
				/** Create the cell from the intermediaries*/
			    /** If more cols add all cols in a table cell else add only the last col*/
				if(cols_temp.size() > 1)
				{
					boolean has_action = false;
					// A row is actionable only when it has both a PARAM and a non-empty ACTION
					// VALUE; otherwise the action fields and params are nulled so the cell carries
					// none.
					if(parms_temp.size() > 0 && lightAction.length() > 0)
						has_action = true;
					else
					{
						lightAction = null;
						lightActionName = null;
						parms_temp = null;
					}
						rows[rowcount][0] = new MenuCell(4,cols_temp,false,1,has_action);
				}
				else
				{ /** Create a simpleCell*/
					boolean has_action = false;
					if(parms_temp.size() > 0 && lightAction.length() > 0)
						has_action = true;
					else
					{
						lightAction = null;
						lightActionName = null;
						parms_temp = null;
					}
					if(lightType.equals("IMG"))
						rows[rowcount][0] = new MenuCell(6,temp_image_cell,has_action);
					else
						rows[rowcount][0] = new MenuCell(7,temp_txt_cell,has_action);
				}

				/** Set Action , actionname and params*/

				rows[rowcount][0].actionLabel = lightAction;
				// The ACTION VALUE goes to actionLabel and the ACTION NAME to actionName.
				rows[rowcount][0].actionName = lightActionName;
				rows[rowcount][0].actionParams = parms_temp;

				/** Increment Rowcount*/
				rowcount++;
		}

		xmlPage.require(XmlPullParser.END_TAG,null,"ROWS");
		xmlPage.next();
		xmlPage.require(XmlPullParser.START_TAG,null,"MENUS");

		Vector menuParams = new Vector(); /** holds the params of each menu */
		Vector menu = new Vector(); /** holds the menu captions */

		while(xmlPage.next() != XmlPullParser.END_TAG)
			{
				xmlPage.require(XmlPullParser.START_TAG, null,"MENU");

				String menuName = "";

				for( int i = 0; i < xmlPage.getAttributeCount(); i++)
				{
					String attribute = xmlPage.getAttributeName(i);
					attribute = attribute.trim();
					if(attribute.equals("NAME"))
					{
						menuName = xmlPage.getAttributeValue(i);
					}
				}

				menu.addElement(menuName);

				Vector menu_cmd_parms = new Vector();

				// Only PARAM children of a MENU are kept; other children are read and skipped.
				while(xmlPage.next() != XmlPullParser.END_TAG)
				{
					xmlPage.require(XmlPullParser.START_TAG, null,null);

					String menu_cmd_name = xmlPage.getName().trim();

					if(menu_cmd_name.equals("PARAM"))
					{
						/** PARAMS at this level describe the GET parameters
						 * which are sent when the menu is fired.
						 */
						String key = "";
						String value = "";

						for( int i = 0; i < xmlPage.getAttributeCount(); i++)
						{
							String attribute = xmlPage.getAttributeName(i);
							attribute = attribute.trim();
							if(attribute.equals("NAME"))
							{
								key = xmlPage.getAttributeValue(i);
							}
							else if(attribute.equals("VALUE"))
							{
								value = xmlPage.getAttributeValue(i);
							}
						}
						String s1 = key + "=" + UrlEncoder.encode( value, "UTF-8");
						/** Store the name and value in a string as it will be used while sending the data.*/
						menu_cmd_parms.addElement(s1);
					}

					xmlPage.nextText();
					xmlPage.require(XmlPullParser.END_TAG, null, menu_cmd_name);
				}

				/** Each menu item gets its own params collection*/
				menuParams.addElement(menu_cmd_parms);
			}
			 /** Ends menus processing*/

			PredictMenuCanvas c = new PredictMenuCanvas(home,screen,title);

			// The extra slot holds the Exit caption, and the null added to menuParams below keeps
			// both lists index-aligned, so menuNames[i] always pairs with menuParams element i.
			String[] menuNames = new String[menu.size() + 1];
			menu.copyInto(menuNames);

			/** Explicitly added an Exit command with null action as the last menu item*/
			menuNames[menuNames.length - 1] = "Exit";
			menuParams.addElement(null);

			c.menuActionNames = menuNames;
			c.menuActionParams = menuParams;
			int[] sp = {175};
			c.show(sp, null, rows, menuNames);

			Display.getDisplay(home).setCurrent(c);

	}
	catch(XmlPullParserException e)
	{
		e.printStackTrace();
		/** Display Error Screen */
		Exception ne = new Exception("Server Error Code 302");
		// Error 302 covers malformed or unexpected XML, 303 read failures and 304 everything else,
		// such as bad numbers or too many rows.
		showException(ne);
		return;
	}
	catch(IOException e)
	{
		e.printStackTrace();
		/** Display Error Screen */
		Exception ne = new Exception("Server Error Code 303");
		showException(ne);
		return;
	}
	catch(Exception e)
	{
		e.printStackTrace();
		/** Display Error Screen */
		Exception ne = new Exception("Server Error Code 304");
		showException(ne);
		return;
	}

}

	/** Shows the error in an alert and returns to the current screen afterwards. */
	public final void showException(Exception e)
	{
		Alert alert = new Alert("Exception", e.getMessage(), null, null);
		alert.setTimeout(Alert.FOREVER);

		// The alert stays until the user dismisses it, then the current screen is shown again.
		Display.getDisplay(home).setCurrent(alert, screen);
	}

}
