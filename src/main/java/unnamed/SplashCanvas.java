/*
 * Paints the startup canvas white and draws the title in bold large type, centred both ways.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas shown while the application starts.
 */
public final class SplashCanvas extends Canvas {
	protected final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		StyledText font = new StyledText("tahoma", "BOLD", "LARGE", "339900");
		String title = "Predict 2 Win";
		// Each coordinate halves the space left over, so the text box sits in the middle.
		font.draw(g, title, (this.getWidth() - font.stringWidth(title)) / 2,
				(this.getHeight() - font.getHeight()) / 2);
	}
}
