/*
 * Draws a bottom soft-key bar and an optional pop-up option list onto a caller's Canvas.
 * drawHeader writes a title at left and a label at right. drawMenu fills the bar, writes Cancel at
 * right and, when items are set, draws a bordered panel stacked just above the bar, with
 * selectedItem in a bold blue font. The class keeps no selection state: the caller passes the
 * index on each repaint.
 */
package epoch.mobile.predict2win;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.StyledText;

public final class OptionMenu {
	private String[] items;
	/**
	 * Pixel gap around the bar text and between items.
	 */
	private int padding = 5;
	private StyledText	font				= null;
	
	private String title;
	private String rightLabel;
	private String cancelLabel = "Cancel";
	
	public OptionMenu(String title,String rightLabel,String[] items,StyledText font) {
		this.title = title;
		this.rightLabel = rightLabel;
		this.items = items;
		this.font = font;
	}
	
	public final void setItems(String[] items) {
		this.items = items;
	}
	
	public final void drawHeader(Canvas canvas,Graphics g,int menuHeight)
	{
		int height = this.font.getHeight();
		int width = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		
		g.setColor(0);
		int yPos = canvasHeight - height - 10;
		
		// Without a menu height the text sits 10 pixels above the bottom. Otherwise it is centred
		// in a band of that height: canvasHeight 320, menuHeight 30 and font height 14 give 290 +
		// 8 = 298.
		if(menuHeight != -1)
		{
			yPos = (canvasHeight - menuHeight) + ((menuHeight-height)/2);
		}
		
		this.font.draw(g, title, 10, yPos);
		int xPos = width - font.stringWidth(rightLabel) - 10;
		
		this.font.draw(g, rightLabel,xPos, yPos);	
		
	}
	
	public final void drawMenu(Canvas canvas,Graphics g,int selectedItem,int menuHeight)
	{
		int height = this.font.getHeight();
		int width = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		//Draw the actual menu
		
		g.setColor(0x93EE37);
		// The bar is one text line plus two paddings tall; the rectangle's height runs past the
		// canvas bottom.
		g.fillRect(0,canvasHeight-height-(2*padding),width,canvasHeight);
		
		g.setColor(0);
		int xPos = width - font.stringWidth(cancelLabel) - 10;
		int yPos = canvasHeight - height - 10;
		
		if(menuHeight != -1)
		{
			yPos = (canvasHeight - menuHeight) + ((menuHeight-height)/2);
		}
		
		this.font.draw(g, cancelLabel, xPos, yPos);
		
		if(items != null)
		{
			//Draw the menu panel
			int maxwidth = 0;
			int panelHeight = 0;
			for(int i = 0;i<items.length;i++)
			{
				int itemWidth = font.stringWidth(items[i]);
				if(itemWidth > maxwidth)
					maxwidth = itemWidth;
				// Each item adds one line plus padding: 3 items at height 14 and padding 5 give
				// 57.
				panelHeight = panelHeight + height + padding;
			}
			maxwidth = maxwidth + (2*padding);
			g.setColor(0);
			// One pixel above the fill, so the top border sits just outside the panel. With
			// canvasHeight 320, height 14 and padding 5 the bar top is 296, so the border is at
			// 238 and the fill starts at 239.
			int itemY = canvasHeight- height - (2*padding)-panelHeight-1;
						
			g.drawLine(2, itemY, 2, (canvasHeight- height - (2*padding)-1));
			g.drawLine(2, itemY, maxwidth+2, itemY);
			g.drawLine(maxwidth+3, itemY, maxwidth+3, (canvasHeight- height - (2*padding)-1));
			
			g.setColor(0x93EE37);
			g.fillRect(3,canvasHeight-height-(2*padding)-panelHeight,maxwidth,panelHeight);
			
			int itemX = padding + 1;
			itemY = canvasHeight-height-(2*padding)-panelHeight + padding;
			
			g.setColor(0);
			for(int i = 0;i<items.length;i++)
			{
				// Only the selected item uses a freshly made bold blue font; an index outside the
				// list highlights nothing.
				if(i == selectedItem)
				{
					if(i != 0)
					{
						g.drawLine(2,itemY-2,maxwidth+2,itemY-2);
					}
					StyledText selectedFont = new StyledText("tahoma","BOLD","0033CC");
					selectedFont.draw(g, items[i], itemX, itemY);
				}
				else
				{
					if(i != 0)
					{
						// A separator 2 pixels above every item except the first.
						g.drawLine(2,itemY-2,maxwidth+2,itemY-2);
					}
					font.draw(g, items[i], itemX, itemY);
				}
				itemY = itemY + padding + height;
			}
		}
	}
}
