import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends FullCanvas{
	private Image logo = null;//logo változ
        public Display display;//Display Externe Klasse
        public ChristmasMidlet midlet;//ChristmasMidlet Externe Klasse
	/**
	 * Width and height are read once, when the object is built, and are not updated afterwards.
	 */
	private int width = this.getWidth();//width változ a getWidth() bemeneti metódusért
	private int height = this.getHeight();//height változ a getHeight() bemeneti metódusért

	/**
         * Konstruktor for SplashCanvas
         * @param display Display objektum
         * @param midlet ChristmasMidlet objektum
         */
    	public SplashCanvas(Display display, ChristmasMidlet midlet)	{
    		this.display = display;
    		this.midlet = midlet;
    		
    		try {
			// If loading fails, logo stays null. paint reads logo.getWidth(), so it needs this
			// image.
			this.logo = Image.createImage("/handygo_logo.png");
    		} catch (IOException e) {
			System.out.println("error: " + e.toString());
    		}
    	}
	
    	/**
         * paint() method for SplashCanvas 
         * @param Graphics g Objekt 
         */
	public final void paint(Graphics g)	{
		g.setColor(255,255,255);
		g.fillRect(0, 0, width, height);
		g.setColor(0, 0, 0);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_LARGE);//Schriftart Createn
		g.setFont(font);
		// The logo is centred horizontally and its bottom edge sits font height + 10 px above the
		// vertical centre. With width 176 and a 60 px logo, x = 176 - 88 - 30 = 58.
		g.drawImage(logo, width-width/2-logo.getWidth()/2, height-height/2-logo.getHeight()-font.getHeight()-10, 0);
		g.drawString("Spirit Of Xmas", width-width/2-font.stringWidth("Spirit Of Xmas")/2, height-height/2-font.getHeight()/2, 0);/*Szöveg kiiras
		Mittelpunkt*/
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		g.setFont(font);
		g.drawString("Copyright 2006", width-width/2-font.stringWidth("Copyright 2006")/2, height-height/2+font.getHeight(), 0);/*szöveg kiirása*/
		g.drawString("All Right Reserved", width-width/2-font.stringWidth("All Right Reserved")/2, height-height/2-font.getHeight()/2+2*font.getHeight()+14, 0);/*szöveg kiirása*/
	}
        
        /**
         * keyPressed method for SplashCanvas 
         * @param keyCode int
         */
	public final void keyPressed(int keyCode) {
    		switch (keyCode) {
                // Both codes are handled as the select key and open a fresh main menu.
                case -5:
                case 5:
    			display.setCurrent(new MainMenuCanvas(display, midlet));//automatische Änderung zur altmenü
    			break;
      		}
	}
        
        /**
         * hideNotify() method for SplashCanvas 
         */
	public final void hideNotify() {
		// The image is released when the canvas is hidden; showNotify loads it again.
		logo = null;
	}

        /**
         * showNotify() method for SplashCanvas: reloads the logo that hideNotify released
         */
	public final void showNotify() {
		if (logo == null) {
			try {
				this.logo = Image.createImage("/handygo_logo.png");
			} catch (IOException e) {
				System.out.println("error: " + e.toString());
			}
		}
	}
}
