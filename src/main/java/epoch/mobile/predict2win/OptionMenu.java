package epoch.mobile.predict2win;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import unnamed.StyledText;

public final class OptionMenu {
	private String[] items;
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
			int menuheight = 0;
			for(int i = 0;i<items.length;i++)
			{
				int widthitem = font.stringWidth(items[i]);
				if(widthitem > maxwidth)
					maxwidth = widthitem;
				menuheight = menuheight + height + padding;
			}
			maxwidth = maxwidth + (2*padding);
			g.setColor(0);
			int ypos = canvasHeight- height - (2*padding)-menuheight-1;
						
			g.drawLine(2, ypos, 2, (canvasHeight- height - (2*padding)-1));
			g.drawLine(2, ypos, maxwidth+2, ypos);
			g.drawLine(maxwidth+3, ypos, maxwidth+3, (canvasHeight- height - (2*padding)-1));
			
			g.setColor(0x93EE37);
			g.fillRect(3,canvasHeight-height-(2*padding)-menuheight,maxwidth,menuheight);
			
			int xPos1 = padding + 1;
			ypos = canvasHeight-height-(2*padding)-menuheight + padding;
			
			g.setColor(0);
			for(int i = 0;i<items.length;i++)
			{
				if(i == selectedItem)
				{
					if(i != 0)
					{
						g.drawLine(2,ypos-2,maxwidth+2,ypos-2);
					}
					StyledText font1 = new StyledText("tahoma","BOLD","0033CC");
					font1.draw(g, items[i], xPos1, ypos);
				}
				else
				{
					if(i != 0)
					{
						g.drawLine(2,ypos-2,maxwidth+2,ypos-2);
					}
					font.draw(g, items[i], xPos1, ypos);
				}
				ypos = ypos + padding + height;
			}
		}
	}
}
