package unnamed;

import epoch.mobile.predict2win.Home;
import epoch.mobile.predict2win.OptionMenu;
import epoch.mobile.predict2win.ScreenController;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas that displays a grid of items in the form of menu cells. A menu cell can contain either
 * a text, image or combination of both and a <code>Vector</code> of values that are required for the next display.
 */
public final class PredictMenuCanvas extends Canvas implements CommandListener {
	/**
	 * The MIDlet instance
	 */
	private Home home;
	/**
	 * The <code>Displayable</code> instance that is visible before the this screen is displayed
	 */
	private Displayable backScreen;
	/**
	 * The title of the screen that appears at the top when this screen is displayed
	 */
	private String title;

	/**
	 * The number of rows in the table of menu cells
	 */
	private int rowCount = 2;
	/**
	 * The number of columns in the table of menu cells
	 */
	private int colCount = 2;
	
	/**
	 * The selected row number
	 */
	private int selectedRow = 1;
	/**
	 * The selected column number
	 */
	private int selectedCol = 0;
	
	/**
	 * The amount of pixels the canvas will be scrolled in y-direction
	 */
	private int scrollY = 0;
	/**
	 * The size of the right margin (in pixels)
	 */
	private int rightMargin = 4;
	/**
	 * The y-position (in pixels) of the first item row
	 */
	private int contentTop;

	/**
	 * The widths [pixels] of the columns in the table of menu cells.
	 */

	private int[] colWidths = new int[] { 118, 118};

	/**
	 * The menu cells in a two-dimensional array (row, column)
	 */
	private MenuCell[][] items = new MenuCell[][] { { new MenuCell(0, "Name", false, 1), new MenuCell(0, "Bush", true, 1)},
			{ new MenuCell(0, "Sex", false, 1), new MenuCell(2, "Male", new String[] { "Male", "Female" }, true, 1)}};

    /**
	 * The width [pixel] of the canvas
	 */
	private int canvasWidth = -1;
	/**
	 * Contains the gradient image for highlighting the current selected menu cell
	 */
	private Image gradientImage = null;
	/**
	 * The pixel gap between the adjacent contents and container borders
	 */
	private int gap = 10;

	/**
	 * The top background bar of this canvas
	 */
	private Image topBar = null;
	/**
	 * The bottom background bar of this canvas
	 */
	private Image bottomBar = null;
	
	/**
	 * Indicates if the option menu is open (true) or not (false)
	 */
	private boolean menuOpen = false;
	/**
	 * The option menu instance.
	 */
	private OptionMenu optionsMenu = null;
	/**
	 * The index of the item that is selected in the option menu
	 */
	private int menuIndex = 0;
	/**
	 * A reference to the <code>Graphics</code> instance of this canvas
	 */
	private Graphics graphics = null;
	
	/**
	 * The title that appears in the option menu
	 */
	private String optionsTitle;
	/**
	 * The label of the cancel menu item in the option menu
	 */
	public String backLabel = "";
	/**
	 * The labels of the items in the option menu
	 */
	private String[] menuLabels;
	
	/**
	 * The actions (given to <code>ScreenController.load</code>) of the option menu items (labels)
	 */
	public String[] menuActionNames;
	/**
	 * Vector<Vector> that associates the parameters with the above option menu items (labels)
	 */
	public Vector menuActionParams;

	/**
	 * Construct a new canvas instance using the specified information.
	 *
	 * @param home	 The MIDlet instance
	 * @param back  The <code>Displayable</code> that is visible when the back command is selected
	 * @param title		 The title of the canvas that appears in the title bar of the canvas
	 */
	public PredictMenuCanvas(Home home, Displayable back, String title) {

		this.home = home;
		this.backScreen = back;
		// With no previous screen, "Back" shows this same canvas again.
		if (back == null) {
			this.backScreen = this;
		}
		this.title = title;
		
		try {
			gradientImage = ImageLoader.load("green_gradient.jpg");
		} catch (Exception e) {
		e.printStackTrace();
		}
		// Set up appearance of the canvas
		this.setTitle(this.title);
		// Load background bars for this canvas
		try {
			topBar = ImageLoader.load("bkg_top_bar.gif");
			bottomBar = ImageLoader.load("bkg_bottom_bar.jpg");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// A bar is scaled down only when it is at least as wide as the canvas, so narrower bars
		// keep their own size. The bottom bar is scaled to 20 pixels high; the top bar is passed
		// -1 for its height.
		if (topBar.getWidth() > this.getWidth() - 1) {
			topBar = HttpRequest.scale(topBar, -1,
					this.getWidth());
		}
		if (bottomBar.getWidth() > this.getWidth() - 1) {
			bottomBar = HttpRequest.scale(bottomBar, 20,
					this.getWidth());
		}
		this.setCommandListener(this);
		this.layout();
		this.repaint();
		this.repaint();
	}

	/**
	 * Show the screen for a list of menu cells.
	 *
	 * @param cw The list of column widths (number of pixels for a column)
	 * @param c The row heights (not used)
	 * @param ma The list of menu cells
	 * @param ol The labels of the option menu items
	 */
	public final void show(int[] cw, int[] c, MenuCell[][] ma, String[] ol) {
		// ma must have at least one row, and every row must have the same number of columns as the
		// first, since layout and paint index each row up to colCount.
		if (cw.length != ma[0].length) {
			System.out.println("Invalid Argument.");
			return;
		}
		this.colWidths = cw;
		// A single column spans the screen width less 5 pixels, whatever width cw gives it; more
		// columns keep the widths of cw.
		if (cw.length == 1) {
			this.colWidths = new int[]{this.getWidth() - 5};
		}
		this.items = ma;
		this.rowCount = ma.length;
		this.colCount = ma[0].length;

		// Calculate the width of the canvas
		canvasWidth = this.getWidth();
		// Construct the full screen mode for this canvas.
		this.setFullScreenMode(true);
		//Layout the menu cells for this canvas
		this.selectedCol = 0;
		this.layout();
		// Update selected row -- set the row number of the first selectable row 
		boolean found = false;
		// If no cell is selectable, selectedRow stays as it was and the cap below still applies.
		for (int row = 0; row < this.rowCount; row++) {
			for (int col = 0; col < this.colCount; col++) {
				if (items[row][col].selectable ) {
					this.selectedRow = row;
					found = true;
					break;
				}
			}
			if (found) {
				break;
			}
		}
		// Update selected row and scroll the canvas accordingly
		if (this.selectedRow >= this.rowCount-1){
			this.selectedRow = this.rowCount-2;
		}
		// Scrolling down the canvas if necessary
		if (this.items[this.selectedRow][0].y + this.items[this.selectedRow][0].height - this.scrollY > this.getHeight()) {
			this.scrollY = this.items[this.selectedRow][0].y + this.items[this.selectedRow][0].height - 
								(this.getHeight() - this.contentTop);
		}
		this.repaint();
		// Construct the option menu instance
		this.optionsTitle = "Options";
		if (this.backLabel.equals("")) {
			this.backLabel = "Back";
		}
		this.menuLabels = ol;
		this.optionsMenu = new OptionMenu(this.optionsTitle, this.backLabel, menuLabels, new StyledText("tahoma", "BOLD", ""));
	}

	/**
	 * Layout the table of menu cells.
	 *
	 * <ul>
	 * <li>Update <code>contentTop</code></li> 
	 * <li>Update x, y positions and heights of text, image and composite cells</li> 
	 * </ul>
	 */
	private void layout() {
		// contentTop depends on topBar, so the bar images must be loaded before the first layout.
		// A failed load leaves topBar null, and this line and the scaling code in the constructor
		// then throw.
		this.contentTop = this.topBar.getHeight() + 1;
		int xPos = 0;
		int yPos = this.contentTop;

		for (int row = 0; row < this.rowCount; row++){
			for (int col = 0;	col < this.colCount; col++)
			{
				this.items[row][col].x = xPos;
				this.items[row][col].y = yPos;
				// xPos is never reset between rows, and yPos grows after every cell, not once per
				// row. Each cell therefore gets its own vertical slot, which suits the single
				// full-width column that show sets up.
				xPos += this.colWidths[col];
				if (this.items[row][col].type == 7) {
					TextCell text = this.items[row][col].text;
					text.setWidth(this.colWidths[col]);
					this.items[row][col].height = text.getHeight();
					yPos +=	text.getHeight() + this.gap;
				} else if (this.items[row][col].type == 6) {
					ImageCell image = this.items[row][col].image;
					this.items[row][col].height = image.getHeight();
					yPos +=	image.getHeight() + this.gap;
				} else if (this.items[row][col].type == 4) {
					Vector composite = this.items[row][col].components;
					int cellHeight = 0;
					for (int compI=0; compI<composite.size(); compI++){
						Object obj = composite.elementAt(compI); 
						if (obj instanceof ImageCell){
							ImageCell image = (ImageCell)obj;
							if (cellHeight < image.getHeight()) {
								cellHeight = image.getHeight();
							}
						} else if (obj instanceof TextCell){
							TextCell text = (TextCell)obj;
							text.setWidth(this.colWidths[col]);
							if (cellHeight < text.getHeight()) {
								cellHeight = text.getHeight();
							}
						}
					}
					// The stored height is one pixel taller than the tallest component, but yPos
					// advances by the tallest component height plus gap.
					this.items[row][col].height = cellHeight + 1;
					yPos += cellHeight +	this.gap;
				}
			}
		}
	}

	/**
	 * Paint the contents of this canvas and the option menu if it is opened.
	 *
	 * @param g The graphics instance of this canvas
	 */
	protected final void paint(Graphics g) {
		this.graphics = g;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		int tableY = this.topBar.getHeight() + this.gap / 2;
		int tableX = 1;

		// Only rows 1 to rowCount-2 are painted; the first and last rows of items are laid out but
		// never drawn, which is why selection is clamped to that range.
		for (int row = 1; row < this.rowCount - 1; row++) {
			for (int col = 0; col < this.colCount; col++) {
					// Painting the selected cell also updates the option menu. A label already in
					// menuLabels gets its action name and parameters replaced in place; a new label is
					// put in at index 0 of the labels, action names and parameters together, so all three
					// stay at the same length and order.
					if (this.selectedRow == row && this.selectedCol==col&& items[this.selectedRow][this.selectedCol].actionLabel!= null) {	
						String newItemLabel = items[row][col].actionLabel;
						String newItemActionName = items[this.selectedRow][this.selectedCol].actionName;
						Vector newItemActionParams = items[this.selectedRow][this.selectedCol].actionParams;

						// menuActionNames and menuActionParams must have at least as many entries as
						// menuLabels, and menuActionParams must be set before the first paint, or the
						// copy and update below fail.
						int len = this.menuLabels.length;
						int foundIndex = -1;
						for (int i = 0; i < len; i++) {
							if (this.menuLabels[i].equals(newItemLabel)) {
								foundIndex = i;
								break;
							}
						}
						if (foundIndex != -1) {
							this.menuActionParams.setElementAt(newItemActionParams,
									foundIndex);

							this.menuActionNames[foundIndex] = newItemActionName;
						} else {

							this.menuActionParams.insertElementAt(newItemActionParams,
									0);

							String[] temp = new String[len + 1];
							System.arraycopy(this.menuActionNames, 0, temp, 1, len);
							this.menuActionNames = temp;
							this.menuActionNames[0] = newItemActionName;

							temp = new String[len + 1];
							System.arraycopy(this.menuLabels, 0, temp, 1, len);
							this.menuLabels = temp;
							this.menuLabels[0] = newItemLabel;
						}

					}
				if (items[row][col].selectable &&
						this.selectedRow == row && this.selectedCol==col) {
					// Highlight the selected item
					// Draw the highlight gradient image for the selected item
					if (this.gradientImage.getHeight() != items[row][col].height ||
							this.gradientImage.getWidth() < this.getWidth() - this.rightMargin) {
						// Re-scale the gradient background and highlight the current selected item
						this.gradientImage = HttpRequest.scale(this.gradientImage, items[row][col].height + this.gap,
								this.canvasWidth - this.rightMargin);
					}
					g.drawImage(this.gradientImage, 0, tableY - this.scrollY + 1, 0); // highlight the current selected item
				}

				if (items[row][col].type == 7) {   
							
					TextCell text = items[row][col].text;
					// Spacing 1 puts half a gap above and half below. Spacing 5 adds a full gap
					// above and spacing 4 adds a full gap below.
					if (text.getSpacing() == 1) {
						tableY += this.gap / 2;
					} else if (text.getSpacing() == 5) {
						tableY += this.gap;
					}
					if (text.isMultiline()) {
						// Print a multiline text cell
						Vector cLines = text.getLines();
						for(int i = 0; i < cLines.size(); i++) {
							// Alignment 0 centres the text, 3 aligns it to the right and 2 aligns
							// it to the left, all inside the area left of the right margin. Any
							// other value keeps the x position of the previous cell.
							if (text.getAlign() == 0) {
								tableX = (this.getWidth() - this.rightMargin - text.getFont().stringWidth(cLines.elementAt(i).toString())) / 2;
							} else if (text.getAlign() == 3) {
								tableX = this.getWidth() - this.rightMargin - text.getFont().stringWidth(cLines.elementAt(i).toString());
							} else if (text.getAlign() == 2) {
								tableX = 1;
							}
							text.getFont().draw(g,
									cLines.elementAt(i).toString(), 
									tableX, tableY - this.scrollY);
							tableY += text.getLineHeight() + 1;
							g.setColor(0xffffff);							
						}
					} else {
						String thisText = text.getText();
						if (text.getAlign() == 0) {
							tableX = (this.getWidth() - this.rightMargin - text.getFont().stringWidth(thisText)) / 2;
						} else if (text.getAlign() == 3) {
							tableX = this.getWidth() - this.rightMargin - text.getFont().stringWidth(thisText);
						} else if (text.getAlign() == 2) {
							tableX = 1;
						}
						// Print a single line text cell
						text.getFont().draw(g, thisText,
							tableX, tableY - this.scrollY);
						g.setColor(0xffffff);
						tableY += this.items[row][col].height + 1;
					}
					if (text.getSpacing() == 1) {
						tableY += this.gap / 2;
					} else if (text.getSpacing() == 4) {
						tableY += this.gap;
					}
				} else if (this.items[row][col].type == 6) {
					ImageCell image = this.items[row][col].image;
					Image displayImage = image.scale(this.getWidth() - this.rightMargin,
						  	-1);
					if (image.getSpacing() == 1) {
						tableY += this.gap / 2;
					} else if (image.getSpacing() == 5) {
						tableY += this.gap;
					}
					if (image.getAlign() == 0) {
						tableX = (this.getWidth() - this.rightMargin - displayImage.getWidth()) / 2;
						// An image wider than the area is pinned to x=0 instead of going off the
						// left edge.
						if (tableX < 0) {
							tableX = 0;
						}
					} else if (image.getAlign() == 3) {
						tableX = this.getWidth() - this.rightMargin - displayImage.getWidth();
						if (tableX < 0) {
							tableX = 0;
						}
					} else if (image.getAlign() == 2) {
						tableX = 0;
					}
					// Print a image cell
					g.drawImage(displayImage, tableX, tableY - this.scrollY,
					0);
					tableY += image.getHeight() + 1;
					if (image.getSpacing() == 1) {
						tableY += this.gap / 2;
					} else if (image.getSpacing() == 4) {
						tableY += this.gap;
					}
				} else if (this.items[row][col].type == 4) {
					Vector composite = this.items[row][col].components;
					int thisColWidth = this.colWidths[col];
					int contentWidth = 0;
					int componentGap = 0;
					// Calculate the space require by all component cells 
					for (int compI=0; compI<composite.size(); compI++){
						Object obj = composite.elementAt(compI); 
						if (obj instanceof ImageCell){
							contentWidth += ((ImageCell)obj).getWidth();
							if (componentGap == 0 &&
									((ImageCell)obj).getAlign() == 2){
								componentGap = 10;
							}
						} else if (obj instanceof TextCell){
							contentWidth += ((TextCell)obj).getFont().stringWidth(
									((TextCell)obj).getText());
							if (componentGap == 0 &&
									((TextCell)obj).getAlign() == 2){
								componentGap = 10;
							}
						}
					}
					// If any component is left aligned, the spacing is fixed at 10 pixels.
					// Otherwise the free width is split into equal gaps before, between and after
					// the components; for example, a 200-pixel column holding 120 pixels of
					// content and 3 components gives (200-120)/4 = 20 pixels.
					if (componentGap == 0) {
						// No component is left aligned: spread the cells evenly
						componentGap = (thisColWidth - contentWidth) / (composite.size() + 1);
					}

					// Update tableX to denote the left position of the first component cell
					tableX = componentGap;

					// Print all the component cells
					for (int compI=0; compI<composite.size(); compI++){	
						int cellTableY = tableY;
						Object obj = composite.elementAt(compI); 
						// Print an image cell in the component
						if (obj instanceof ImageCell){
							ImageCell image = (ImageCell)obj;
							Image displayImage = image.scale(this.getWidth() - this.rightMargin,
						  		-1);
							if (image.getSpacing() == 1) {
								// Inside a composite cell, spacing 1 centres the component
								// vertically within height plus gap, and spacing 5 aligns it to
								// the bottom.
								cellTableY += (this.items[row][col].height + this.gap - displayImage.getHeight())/ 2;
							} else if (image.getSpacing() == 5) {
								cellTableY += this.items[row][col].height + this.gap - displayImage.getHeight();
							}
							g.drawImage(displayImage, tableX,
										cellTableY - this.scrollY, 0);
							tableX += displayImage.getWidth() + componentGap;
						// Print a text cell in the component
						} else if (obj instanceof TextCell){
							TextCell text = (TextCell)obj;
							if (text.isMultiline()) {
								Vector cLines = text.getLines();
								String maxString = "";
								if (text.getSpacing() == 1) {
									cellTableY += (this.items[row][col].height + this.gap - text.getLineHeight()*cLines.size())/ 2;
								} else if (text.getSpacing() == 5) {
									cellTableY += this.items[row][col].height + this.gap - text.getLineHeight();
								}
								for(int i = 0; i < cLines.size(); i++) {
									String thisLine = cLines.elementAt(i).toString();
									text.getFont().draw(g,
											thisLine, 
											tableX, cellTableY - this.scrollY);
									cellTableY += text.getLineHeight() + 1;
									if (maxString.length() < thisLine.length()){
										maxString = thisLine;
									}
								}
								// The next component starts after the line with the most
								// characters. That line is not always the widest in pixels when
								// the font is proportional.
								tableX += text.getFont().stringWidth(maxString) + componentGap;
							} else {
								if (text.getSpacing() == 1) {
									cellTableY += (this.items[row][col].height + this.gap - text.getLineHeight())/ 2;
								} else if (text.getSpacing() == 5) {
									cellTableY += this.items[row][col].height + this.gap - text.getLineHeight();
								}
								String thisLine = text.getText();
								// Print a single line text cell
								text.getFont().draw(g,
								thisLine, 
								tableX, cellTableY - this.scrollY);
								g.setColor(0xffffff);
								tableX += text.getFont().stringWidth(thisLine) + componentGap;
							}
						}							
					}
					tableY += this.items[row][col].height + this.gap;
				}
			}
			tableY += 1;
		}
		// Paint background header and footer images
		g.drawImage(this.topBar, 0, 0, 0);
		// Paint vertical cursor on the right side of the screen
		g.setColor(0x93EE37);
        g.drawImage(this.bottomBar, 0, this.getHeight() - this.bottomBar.getHeight(),
				0);
        g.drawLine(this.getWidth() - this.rightMargin, this.topBar.getHeight()- 2,
        		this.getWidth() - this.rightMargin, this.getHeight() - this.bottomBar.getHeight());
		// The right-hand bar grows with the selected row, as the fraction (selectedRow+1)/rowCount
		// of the canvas height, less the bottom bar height.
		g.fillRect(this.getWidth() - this.rightMargin,
				this.topBar.getHeight()- 2,
				this.rightMargin, this.getHeight()*(selectedRow+1)/this.rowCount - (this.bottomBar.getHeight() + 1));
		// Print the option menu if the menu is opened
		this.optionsMenu.setItems(this.menuLabels);
		if (this.menuOpen) {
			this.optionsMenu.drawMenu(this, g, this.menuIndex, this.bottomBar.getHeight());
		} else {
			this.optionsMenu.drawHeader(this, g, this.bottomBar.getHeight());
		}
	}

	/**
	 * Respond to a user command.
	 *
	 * @param command The user command (pressed key) for this canvas
	 */
	public final void commandAction(Command command, Displayable d) {
		// All three branches test command == null, so only the first one can ever run, and only
		// when a null command is passed in.
		if (command == null) {
			// Return to the previous screen on clicking the menu item "Back"
			Display.getDisplay(this.home).setCurrent(this.backScreen);
		} else if (command == null) {
			// Exit the application
			try {
				this.home.destroyApp(false);
				this.home.notifyDestroyed();
			} catch (Exception e) {
			}
		} else if (command == null &&
				this.items[this.selectedRow][this.selectedCol].actionLabel != null) {   
			// Load and display the URI 
			ScreenController controller = new ScreenController();
			controller.load(this.items[this.selectedRow][this.selectedCol].actionName,
				this.home,
				this, 
				this.items[this.selectedRow][this.selectedCol].actionParams);
		}
	}

	/**
	 * Handle pressing any key.
	 * <p>This method supports the following keys:
	 *   <ul>
	 *	 <li> left soft key (opens the option menu) </li>
	 *	 <li> right soft key (back or exit) </li>
	 *	 <li> UP, DOWN and FIRE </li>
	 *   </ul>
	 * </p>
	 */
	public final void keyPressed(int keyCode) {
		if (this.menuOpen) {
			// Respond to key pressed events when the option menu is visible
			int actionCode;
			// Key code -7 closes the menu, but the same key press is then still checked against
			// the game actions below.
			if (keyCode == -7) {
				this.menuOpen = false;
			}
			// Index 0 is the first menu label. UP stops at index 0 and DOWN stops at the last
			// label.
			if ((actionCode = this.getGameAction(keyCode)) == Canvas.UP) {
				this.menuIndex--;
				if (this.menuIndex < 0) {
					this.menuIndex = 0;
				}
			} else if (actionCode == Canvas.DOWN) {
				this.menuIndex++;
				if (this.menuIndex >= this.menuLabels.length) {
					this.menuIndex = this.menuLabels.length - 1;
				}
			} else if (actionCode == Canvas.FIRE) {
				// The header is drawn with the Graphics saved by the last paint. This assumes
				// paint has run before a key is pressed while the menu is open.
				this.optionsMenu.drawHeader(this, this.graphics, this.bottomBar.getHeight());
		    	this.menuOpen = false;
		    	// The label "Exit" is matched exactly and closes the application. Any other label
		    	// loads the action name and parameters stored at the same index.
		    	if (this.menuLabels[this.menuIndex].equals("Exit")) {
					// Exit the application on choosing the "Exit" menu option in the option menu 
		    		try {
						this.home.destroyApp(false);
						this.home.notifyDestroyed();
		    		} catch (Exception e) {
		    		}
		    	} else {
					// Display the URI associated with the chosen menu option
					ScreenController controller = new ScreenController();
					controller.load(this.menuActionNames[this.menuIndex],
						this.home, this, (Vector)this.menuActionParams.elementAt(this.menuIndex));
	    		}
			}
		} else {
			// Respond to key pressed events to move the selected menu cell
			int actionCode;
			// -6 and -7 are compared with the raw key code before any game action is mapped, so
			// these two keys never move the selection.
			if (keyCode == -6) {
		    	// Open the option menu
		    	this.menuIndex = 0;
		    	this.menuOpen = true;
		    } else if (keyCode == -7) {
		    	// Quit or return to the back display
		    	if (this.backLabel.equals("Back")) {
					// Return to the previous screen on clicking the menu item "Back" in the option menu
					Display.getDisplay(this.home).setCurrent(this.backScreen);
		    	} else if (this.backLabel.equals("Exit")) {
					// Exit the application on clicking the menu item "Exit" in the option menu
		    		try {
						this.home.destroyApp(false);
						this.home.notifyDestroyed();
		    		} catch (Exception e) {
		    		}
		    	}
			} else {
				switch ((actionCode = this.getGameAction(keyCode))) {
				// getGameAction returns either 0 or one of the positive Canvas constants, so this
				// case is never reached.
				case -13:
					// Select a menu option and perform the associated action
					if (this.items[this.selectedRow][this.selectedCol].actionLabel != null) {
						ScreenController controller = new ScreenController();
						controller.load(this.items[this.selectedRow][this.selectedCol].actionName,
							this.home, 
							this, 
							this.items[this.selectedRow][this.selectedCol].actionParams);
					}
					break;
				case Canvas.UP:    // Move the selection up
					this.selectedRow--;
					// Update selected row and scroll the canvas accordingly
					if (this.selectedRow <= 1) {
						this.selectedRow = 1;
					}
					// Scrolling up the canvas if necessary
					if (this.selectedRow == 1) {
						this.scrollY = 0;
					} else if (this.items[this.selectedRow][0].y <
							this.scrollY + this.contentTop) {
						this.scrollY = this.items[this.selectedRow][0].y - this.contentTop;
					}
					break;
				case Canvas.DOWN:  // Move the selection down
					this.selectedRow++;
					// Update selected row and scroll the canvas accordingly
					if (this.selectedRow >= this.rowCount-1) {
						this.selectedRow = this.rowCount-2;
					}
					// Scroll down the canvas if necessary
					if (this.items[this.selectedRow][0].y + this.items[this.selectedRow][0].height - this.scrollY > this.getHeight()) {
						this.scrollY = this.items[this.selectedRow][0].y + this.items[this.selectedRow][0].height - 
							(this.getHeight() - this.contentTop);
					}
					break;
				case Canvas.FIRE:
					// Select a menu option and perform the associated action
					if (this.items[this.selectedRow][this.selectedCol].actionLabel != null) {
						// Load and display the URI					 
						ScreenController controller = new ScreenController();
						controller.load(this.items[this.selectedRow][this.selectedCol].actionName,
							this.home, 
							this, 
							this.items[this.selectedRow][this.selectedCol].actionParams);
					}
					break;
				// This case and the -3 case below are never reached either, so the selected column
				// only changes in show.
				case -4:
					if (this.selectedCol <= this.colCount-1){
						for (int col = this.selectedCol + 1; col < this.colCount; col++) {
							if (this.items[this.selectedRow][col].selectable) {
								this.selectedCol++;
								break;
							} else {
								this.selectedCol++;
							}
						}
					} else {
						this.selectedCol++;
					}
					if (this.selectedCol >= this.colCount - 1) {
						this.selectedCol = this.colCount - 1;
					}
					break;
				case -3:
					if (this.selectedCol > 0){
						for (int col = this.selectedCol - 1; col >= 0; col--) {
							if (this.items[this.selectedRow][col].selectable) {
								this.selectedCol--;
								break;
							} else {
								this.selectedCol--;
							}
						}
					} else {
						this.selectedCol--;
					}
					if (this.selectedCol <= 0) {
						this.selectedCol = 0;
					}						
					break;
				}
			}
		}
		this.repaint();
	}
}
