/*
 * Fills a full-screen canvas white and draws /handygo_logo.png centred on it, so only white shows
 * if the image cannot be loaded.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoCanvas extends FullCanvas {
	public int width;
	public int height;
	
	public LogoCanvas() {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
    }

	public final void paint(Graphics g) {
		g.setColor(255,255,255);
		g.fillRect(0, 0, width, height);
		try {
			Image logo = Image.createImage("/handygo_logo.png");
			// Centring example: a width of 240 and a logo 100 wide give x = 240 - 120 - 50 = 70.
			g.drawImage(logo, width-width/2-logo.getWidth()/2, height-height/2-logo.getHeight()/2, 0);
		} catch (IOException ioe) {
			// a missing logo leaves the screen blank
		}
	}
	
}
