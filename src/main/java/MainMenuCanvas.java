/*
 * Draws an animated main menu: a mirrored background, twinkling stars, a blinking Santa, a
 * countdown to 25 December and a halo on one of six icons. showNotify reads mute and volume from
 * settingsStore, starts a looping MIDI player and starts animThread. hideNotify closes the player,
 * saves selectedIndex in ChristmasMidlet.selectedIcon and clears animThread so that the loop
 * quits. keyPressed only sets flags. run repaints every 400 ms, and once animating is set it plays
 * four frames and then hands the display to the screen for selectedIndex.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MainMenuCanvas extends FullCanvas implements
		Runnable {
	private int width = 0;
	private int height = 0;

	/**
	 * Created in showNotify and set to null by hideNotify.
	 */
	public Player player;
	/**
	 * Taken from the player in showNotify, then read by run for ResultScreen and passed on to
	 * PrayerCanvas.
	 */
	public VolumeControl volumeControl;
	public PrayerCanvas prayerScreen=null;
	private Image backgroundImage = null;
	private Image starImage = null;
	private Image boxImage = null;
	private Image houseImage = null;
	private Image titleImage = null;
	private Image popupImage = null;
	private Image santaImage = null;
	private Image positionImages[] = new Image[4];
	private Image treeImage = null;
	private Image iconImages[] = new Image[6];
	private Image bigStarImage = null;
	private Image smallStarImage = null;
	private Image blinkImage = null;
	
	/**
	 * Selects which of the three star layouts drawStars paints next; drawStars picks the next
	 * value at random after each paint.
	 */
	private byte starFrame = 0;
	/**
	 * Flips on every paint, and 1 draws the closed-eye image over Santa, so the eyes blink on
	 * every other repaint.
	 */
	private byte blinkFrame = 0;
	
	/**
	 * Index 0 to 5 of the highlighted icon; keyPressed keeps it in that range, and run maps it to
	 * the screen it opens.
	 */
	private byte selectedIndex = 0;
	
	/**
	 * menuOpen shows the Setting/Exit pop-up, menuCursor is 0 for Setting and 1 for Exit, and
	 * settingsRequested is polled by run, which then opens ResultScreen.
	 */
	private boolean menuOpen = false;
	private byte menuCursor = 0;
	private boolean settingsRequested = false;
	
	/**
	 * Top-left corner of the popup halo for each icon 0 to 5, indexed by selectedIndex together
	 * with iconY, so both arrays must match iconImages in length.
	 */
	private short[] iconX = {-4,8,30,30,53,58};
	private short[] iconY = {242,259,234,264,236,262};
	/**
	 * These are static, so the animation state is shared by every instance; showNotify resets
	 * both.
	 */
	private static boolean animating = false;
	private static int animationFrame = 0;
	
	/**
	 * Row 0 is drawn at the top of the pop-up, and its text width sets the width of the pop-up.
	 */
	private String menuItems[]={"Setting","Exit"};
	private Thread animThread;

	private Display display;
	private ChristmasMidlet midlet;
	
	/**
	 * Holds two values: element 0 is 1 for sound on and anything else for muted, and element 1 is
	 * the volume level.
	 */
	public SettingsStore settingsStore= new SettingsStore("temp");
	/**
	 * Copied from settingsStore by showNotify and passed on to QuizCanvas.
	 */
	private static int volume;
	private static boolean muted;
	static Hashtable vservConfigHashTable;	

	public MainMenuCanvas(Display display, ChristmasMidlet midlet) {
	    // An empty store is seeded with 1 and 61, so the first run starts unmuted at volume 61.
	    if (settingsStore.getRecordCount() == 0) {
	      settingsStore.saveValues(1, 61);
	    }
		loadImages(display, midlet);
		
	}

	/**
	 * Besides the images, it records the screen size and the display and midlet that run uses. An
	 * IOException stops loading at the failing file, leaving that image and all later ones null.
	 */
	private void loadImages(Display display, ChristmasMidlet midlet) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		this.display = display;
		this.midlet = midlet;

		try {
			backgroundImage = Image.createImage("/mainMenu/Background.png");
			starImage = Image.createImage("/mainMenu/star_new.png");
			boxImage = Image.createImage("/mainMenu/Box.png");
			houseImage = Image.createImage("/mainMenu/House.png");
			titleImage = Image.createImage("/mainMenu/Merry-Christmas.png");
			popupImage = Image.createImage("/mainMenu/Pop-Up.png");
			santaImage = Image.createImage("/mainMenu/santa.png");
			blinkImage = Image.createImage("/mainMenu/Blink-Eyes.png");
			treeImage = Image.createImage("/mainMenu/Tree.png");
			
			bigStarImage = Image.createImage("/mainMenu/bigstar.png");
			smallStarImage = Image.createImage("/mainMenu/smallstar.png");
			
			iconImages[0] = Image.createImage("/mainMenu/Prayer.png");
			iconImages[1] = Image.createImage("/mainMenu/Quiz.png");
			iconImages[2] = Image.createImage("/mainMenu/sms.png");
			iconImages[3] = Image.createImage("/mainMenu/Clicker.png");
			iconImages[4] = Image.createImage("/mainMenu/rituals.png");
			iconImages[5] = Image.createImage("/mainMenu/about-us.png");
	
			for( int i=0; i<positionImages.length; i++) {
				// Files position-1 to position-4 fill indices 0 to 3.
				positionImages[i] = Image.createImage("/mainMenu/position-"+(i+1)+".png");
			}
		} catch (IOException ioe) {
			System.out.println("error: "+ioe.toString());
		}
	}

	/**
	 * Ticks every 400 ms and repaints for the stars, blink and menu. It leaves the loop only by
	 * returning, either after losing animThread or after handing the display to another screen.
	 */
	public final void run() {
		for (;;) {
			try {
				Thread.sleep(400);
			} catch (InterruptedException ie) {
				System.out.println("error "+ie.toString());
			}
			// hideNotify clears animThread and showNotify makes a new one, so a loop that is no
			// longer animThread ends here instead of running beside the new one.
			if (animThread != Thread.currentThread()) {
				return;
			}

			// The settings request is acted on at the next tick, which passes the stored volume
			// and the player's current mute state to ResultScreen.
			if (menuOpen && menuCursor == 0 && settingsRequested ) {
				  System.out.println("vc.getLevel()"+volumeControl.getLevel());
				ResultScreen resultScreen= new ResultScreen(display,midlet,(byte)volume,(volumeControl.isMuted()));
				display.setCurrent(resultScreen);
				return;
			}
			
			if( animating ) {
				// Plays frames 1 to 4 at 200 ms each within this one tick, about 800 ms, before
				// the screen switch below.
				while( animationFrame<4 ) {
					animationFrame++;
					repaint();
					
					try {
						Thread.sleep(200);
					} catch( InterruptedException ex ) {
						System.out.println("error: "+ex.toString());
					}
				}
				
				animating = false;
				
				// selectedIndex picks the target: 0 PrayerCanvas, 1 QuizCanvas, 2 SmsMenuCanvas, 3
				// ClickerScreen, 4 a platformRequest, 5 SplashCanvas.
				if(selectedIndex==0)
				{
					prayerScreen = new PrayerCanvas(display, midlet,volumeControl);
					if( prayerScreen!=null)
						{
						display.setCurrent(prayerScreen);
						return;
						}
					
				}
				else if(selectedIndex==1)
				{
					display.setCurrent(new QuizCanvas(display, midlet,volume,muted));
					return;
				}
				else if(selectedIndex==2)
				{
					display.setCurrent(new SmsMenuCanvas(midlet,display));
					return;
				}
				else if(selectedIndex==3)
				{
					display.setCurrent(new ClickerScreen(display, midlet));
					return;
				}
				else if(selectedIndex==4)
				{
					try
					{
						// The pause flag makes the next showNotify call resumeRequest and build a
						// new animThread when the user comes back.
						ChristmasMidlet.pause=true;
						midlet.notifyPaused();	
						boolean mustExit=midlet.platformRequest("http://203.0.113.10/zones/jesus");
						// A true result means the midlet must exit before the request is served,
						// so the loop is cleared, the player closed and the VSERV_BCI_CLASS_000
						// end call made.
						if(mustExit)
						{
							clearThread();
							if (player != null) {
								player.close();
							}
							
						    // Create parameter Hashtable
						    vservConfigHashTable = new Hashtable();
						    // Add required parameters to Hashtable
						    vservConfigHashTable.put("showAt", "both");
						    vservConfigHashTable.put("appId_end", "YOUR_VSERV_APP_ID");
						    vservConfigHashTable.put("viewMandatory_end", "false");
						    VSERV_BCI_CLASS_000 vserv = new VSERV_BCI_CLASS_000(midlet, vservConfigHashTable);
						    vserv.showAtEnd();
							return;
						}
					}
					catch (ConnectionNotFoundException cnf) 
					{
						// A failed request shows a two-second warning, after which the display
						// returns to this canvas.
						Alert errormsg = new Alert("Error", "Connection Not Found",
								null, AlertType.WARNING);
						errormsg.setTimeout(2000);
						display.setCurrent(errormsg, this);
					
					}
					// This loop ends here in every case.
					return;
				}
				else if(selectedIndex==5)
				{
					display.setCurrent(new SplashCanvas (display, midlet));
					return;
				}
				
				return;
			}
			repaint();
		}
	}
	private void clearThread(){
		animThread=null;
		
	}
	/**
	 * Draws back to front: backdrop, stars, tree, box, house, Santa, halo, countdown, animation
	 * frame, title, then the soft keys or the open menu, so later items cover earlier ones.
	 */
	public final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);
		// Draw background and its mirrored copy
		g.drawImage(backgroundImage, 0, 0, 0);
		// The mirror is rebuilt on every paint and drawn just right of the original, making the
		// backdrop two image widths wide.
		Image flip = Image.createImage(backgroundImage, 0, 0,
				backgroundImage.getWidth(), backgroundImage.getHeight(),
				Sprite.TRANS_MIRROR);
		g.drawImage(flip, backgroundImage.getWidth(),
				0, 0);
		drawStars(g);

		// Draw Tree, Box, House, Blinking Santa And Halo On Selected Icon
		g.drawImage(treeImage, 0, (height - boxImage.getHeight()) - (treeImage.getHeight()) +30, 0);
		g.drawImage(boxImage, 0, backgroundImage.getHeight()
				- boxImage.getHeight(), 0);
		g.drawImage(houseImage, width - houseImage.getWidth()+10, 136, 0);
		
		g.drawImage(santaImage, 127, 185, 0);
		if( blinkFrame==1 ) {
			g.drawImage(blinkImage, 164, 203, 0);
			blinkFrame = 0;
		} else if(blinkFrame==0) {
			blinkFrame = 1;
		}
		// The halo is hidden while animating. For example, selectedIndex 2 puts the popup at (30,
		// 234) and centres the icon in it, 2 pixels above the middle.
		if( !animating ) {
			g.drawImage(popupImage, iconX[selectedIndex], iconY[selectedIndex], 0);
			g.drawImage(iconImages[selectedIndex],
					iconX[selectedIndex] + popupImage.getWidth() / 2
							- iconImages[selectedIndex].getWidth() / 2, iconY[selectedIndex]
							+ popupImage.getHeight() / 2
							- iconImages[selectedIndex].getHeight() / 2 - 2, 0);
		}
		
		//Draw Countdown
		drawCountdown(g);
		
		// Frames 1 to 3 draw positionImages[animationFrame-1], placed by that image's own height;
		// the animationFrame < 4 test leaves frame 4 undrawn.
		if (animating && animationFrame < 4 && animationFrame!=0 ) {
			g.drawImage(positionImages[animationFrame-1], treeImage
					.getWidth()
					/ 2 - positionImages[animationFrame-1].getWidth() / 2,
					height - houseImage.getWidth() - positionImages[animationFrame-1].getHeight() - (animationFrame * 2), 0);
		}
		// width - width/2 centres the title, rounding toward the right when width is odd.
		g.drawImage(titleImage, width - (width / 2)
				- titleImage.getWidth() / 2, 5, 0);
		
		if( !menuOpen )
			drawSoftKeys(g, new String[] {"Select", "Menu"});
		else {
			Font font = g.getFont();
			int color = g.getColor();
			g.setColor(255, 255, 255);
			// A white block two rows high that ends one row above the bottom, leaving that row for
			// the soft keys; it is as wide as the Setting text plus 10 pixels.
			g.fillRect( width-font.stringWidth(menuItems[0])-10, height-3*font.getHeight(), font.stringWidth(menuItems[0])+10, 2*font.getHeight());
			g.setColor(220, 168, 97);
			// The highlight row is at height - (3 - menuCursor) rows: cursor 0 covers Setting in
			// the top row, and cursor 1 covers Exit one row lower.
			g.fillRect(width-font.stringWidth(menuItems[0])-10, height-(3-menuCursor)*font.getHeight(), font.stringWidth(menuItems[0])+10, font.getHeight());
			g.setColor(color);
			drawMenu(g, menuItems);
			
		}
	}

	/**
	 * Only changes state and asks for repaints; moving up or down in the menu does not repaint, so
	 * the moved highlight appears on run's next 400 ms tick.
	 */
	public final void keyPressed(int keyCode) {
		// -4 or 4 steps to the next icon and -3 or 3 to the previous one, stopping at 5 and 0 with
		// no wrap.
		if (keyCode == -4 || keyCode == 4) {
			if (selectedIndex < 5) {
				selectedIndex++;
				repaint();
			}
		} else if (keyCode == -3 || keyCode == 3) {
			if (selectedIndex > 0) {
				selectedIndex--;
				repaint();
			}
		} else if (keyCode == -6 || keyCode == 6) {
			// -6 or 6 with the menu closed starts the animation for the highlighted icon; with the
			// menu open it only closes it, as the Cancel label shows.
			if (!menuOpen) {
				animating = true;
				// A thread can be started only once, so isAlive keeps a running loop from being
				// started a second time, and a loop that has ended is replaced by a new thread.
				if (!animThread.isAlive()) {
					animThread = new Thread(this);
					animThread.start();
				}
				repaint();
				System.gc();
			}
			if (menuOpen) {
				menuOpen = false;
			}
		} else if( keyCode == -7 | keyCode == 7) {
			// -7 or 7 opens a closed menu. In an open menu, Setting sets settingsRequested for run
			// and the menu stays open, while Exit releases the player, makes the end call and
			// returns before menuOpen is set.
			if( menuOpen ){
				if( menuCursor == 0 )
					settingsRequested = true;
				else if(menuCursor==1){
					
					// hideNotify closes the player, when there is one.
					hideNotify();
					vservConfigHashTable  = new Hashtable();
					
					// Add required parameters to Hashtable
					vservConfigHashTable.put("showAt", "both");
					vservConfigHashTable.put("appId_end", "YOUR_VSERV_APP_ID");
					vservConfigHashTable.put("viewMandatory_end", "false");
					
					// Put required parameters to constructor
					VSERV_BCI_CLASS_000 vserv = new VSERV_BCI_CLASS_000(midlet, vservConfigHashTable);
					
					//Call for end invocation when user exits from the game.
					vserv.showAtEnd();
					return;
				}
			}
			menuOpen = true;
		} else if( keyCode == -2 || keyCode == 2 ) {
			// Down moves the cursor from Setting to Exit; otherwise the method returns with
			// nothing changed.
			if( menuOpen && menuCursor < 1 ) {
				menuCursor++;
			} else return;
			
		} else if( keyCode == -1 || keyCode == 1 ) {
			if( menuOpen && menuCursor>0 ) {
				menuCursor--;
			} else return;
		}else if( keyCode == -5  || keyCode == 5) {
			// -5 or 5 works as Select: in the open menu it does what -7 does, stopping the player
			// before closing it, and otherwise it starts the animation as -6 does.
			if( menuOpen ){
				if( menuCursor == 0 )
					settingsRequested = true;
				else if(menuCursor==1){
					
					if (player != null) {
						try {
							player.stop();
						} catch (MediaException e) {
							
						}
						player.close();
					}
					
					   vservConfigHashTable  = new Hashtable();
						
						// Add required parameters to Hashtable
					    vservConfigHashTable.put("showAt", "both");
					    vservConfigHashTable.put("appId_end", "YOUR_VSERV_APP_ID");
					    vservConfigHashTable.put("viewMandatory_end", "false");
						
						// Put required parameters to constructor
						VSERV_BCI_CLASS_000 vserv = new VSERV_BCI_CLASS_000(midlet, vservConfigHashTable);
						
						//Call for end invocation when user exits from the game.
						 vserv.showAtEnd();
					return;
				}
				
			} else {
				animating = true;
				switch(selectedIndex) {
				case 0:
					prayerScreen = new PrayerCanvas(display, midlet,volumeControl);
					break;
				}
				
				if (!animThread.isAlive()) {
					animThread = new Thread(this);
					animThread.start();
				}
				repaint();
				System.gc();
			}
		}
	}
	
	
	/**
	 * Subtracts now from 25 December of this year, or of next year once that date has passed, and
	 * divides by 86400000 ms per day. Calendar.set keeps the time of day, so 20 December gives 5
	 * and 25 December gives 0.
	 */
	private static long daysUntilChristmas() {
		Calendar today = Calendar.getInstance();
		int dayOfMonth = today.get(Calendar.DATE);
		int month = today.get(Calendar.MONTH);
		int year = today.get(Calendar.YEAR);
		
		long currentMillis = today.getTime().getTime();
		
		today.set(Calendar.DAY_OF_MONTH, 25);
		today.set(Calendar.MONTH, Calendar.DECEMBER);
		// Only 26 to 31 December move the target to next year.
		if(month == Calendar.DECEMBER && dayOfMonth > 25) {
			today.set(Calendar.YEAR, year+1);
		} else {
			today.set(Calendar.YEAR, year);
		}
		
		long xmasMillis = today.getTime().getTime();
		
		return (xmasMillis-currentMillis)/86400000;
	}
	
	private void drawCountdown(Graphics g) {		
		long daysToChristmas = daysUntilChristmas();
		long countdown = daysToChristmas;
		
		// Draws three stars from left to right with one digit in each; power(10, i) is 10 to the
		// i-1, so 123 days gives 1, then 2 from the remaining 23, then 3.
		for( int i=3; i>0; i-- ) {

			g.drawImage(starImage, width - i*starImage.getWidth(),0, 0);
			
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			Font font = g.getFont();
		
			int value = (int)countdown / power(10, i);
			
			countdown = countdown % power(10, i);
			
			// Centres the digit in its star using that digit's own width, shifted one pixel right.
			int charWidth = font.charWidth(String.valueOf(value).charAt(0));
			
			g.drawString( String.valueOf(value), 
					width - i*starImage.getWidth() + starImage.getWidth()/2 - charWidth/2 +1,
					starImage.getHeight()/4+2, 0);
		}
		
	
		int color = g.getColor();
		g.setColor(255, 255, 255);
		
		// The caption under the stars chooses the plural, the singular, or the Christmas text when
		// the count is 0 or less.
		if(daysToChristmas>1) {
			g.drawString(
					"days to go", 
					width - g.getFont().stringWidth("days to go"), 
					starImage.getHeight(), 0);
		}
		else if( daysToChristmas == 1 ) {
			g.drawString(
					"day to go", 
					width - g.getFont().stringWidth("day to go"), 
					starImage.getHeight(), 0);
		}
		else {
			g.drawString(
					"Its Christmas", 
					width - g.getFont().stringWidth("Its Christmas"), 
					starImage.getHeight(), 0);
		}
	}
	
	// Returns base raised to (of - 1)
	private static int power( int base, int of )
	{
		// When of is 1 or less the loop does not run and 1 is returned, so power(10, 1) is 1.
		int value = 1;
		for( int i=1; i<of; i++ ) {
			value *= base;
		}
		return value;
	}

	/**
	 * Draws the two menu rows, with the highlighted row in bold small monospace and the other in
	 * the caller's font, both starting at the x of the Setting text. It then labels the soft keys
	 * Cancel and Select.
	 */
	private void drawMenu(Graphics g, String[] menuItems) {
		Font font = g.getFont();
		g.setColor(0, 0, 0);
		
		  if( menuCursor == 1 ) {
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));  
			  g.drawString(
					  menuItems[1],
					  width - font.stringWidth(menuItems[0]) - 5,
					  height - (2 * font.getHeight()), 0);
				g.setFont(font); 
		g.drawString(
				menuItems[0],
				width - font.stringWidth(menuItems[0]) - 5,
				height - (3 *font.getHeight()), 0); 
		  }
		  else {
			  g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL)); 
				g.drawString(menuItems[0],
								width - font.stringWidth(menuItems[0]) - 5,
								height - (3 *font.getHeight()), 0); 
				g.setFont(font); 
				  g.drawString(
						  menuItems[1],
						  width - font.stringWidth(menuItems[0]) - 5,
						  height - (2 * font.getHeight()), 0);
		  }
		g.setFont(font);
		  drawSoftKeys(g, new String[] {"Cancel", "Select"});
	}

	/**
	 * Puts the left label at x 0 and the right label flush right, both on the bottom row in bold
	 * small monospace; the caller's font is restored, but the colour stays red.
	 */
	private void drawSoftKeys(Graphics g, String[] softKeys) {
		g.setColor(255, 1, 16);
		Font font = g.getFont();
		Font softKeyFont = Font.getFont(Font.FACE_MONOSPACE,
				Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(softKeyFont);
		g.drawString(softKeys[0], 0, height - softKeyFont.getHeight(), 0);
		g.drawString(softKeys[1],
				width - softKeyFont.stringWidth(softKeys[1]), height
						- softKeyFont.getHeight(), 0);

		g.setFont(font);
	}
	/**
	 * Called when the canvas is hidden: it frees the player and saves the selected icon in
	 * ChristmasMidlet.selectedIcon so that showNotify can restore it.
	 */
	public final void hideNotify() {
		// The player is null when creating it failed, or when the Exit entry has already run
		// this method before the platform hides the screen.
		if (player != null) {
			player.close();
		}
		player=null;
		System.out.println("112");
		
		ChristmasMidlet.selectedIcon=selectedIndex;
		clearThread();
	}

	/**
	 * Runs each time the canvas is shown: resets the animation, restores the highlight, reloads
	 * the sound settings, builds a looping MIDI player and starts animThread.
	 */
	public final void showNotify() {
		
		animationFrame = 0;
		animating = false;
		
		selectedIndex=ChristmasMidlet.selectedIcon;
		
		//code to resume application on return from otherside
		if(ChristmasMidlet.pause)
		{
			midlet.resumeRequest();
			animThread = new Thread(this);
		}
		
		Vector v=settingsStore.loadValues();

		// Element 0 equal to 1 means sound on, so muted is false; any other value mutes.
		if(Integer.parseInt(String.valueOf(v.elementAt(0)))==1){System.out.println("mute ");muted=false;}else{System.out.println("not mute ");muted=true;}	

		volume=Integer.parseInt(String.valueOf(v.elementAt(1)));
		System.out.println("volumeValue"+volume);
		
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/jingle_bells.mid"), "audio/midi");
			// A loop count of -1 repeats the tune until the player is stopped or closed.
			player.setLoopCount(-1);
			player.realize();
			player.prefetch();
			player.start();

			// The level comes from the stored volume, which is 61 on a first run.
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
				  
				  volumeControl.setMute(muted);   //true to mute
				  if (volumeControl != null) 
					  volumeControl.setLevel(volume);
		} catch (Exception e) 
		{

		System.out.println("MediaException in sound ==>"+e);
		}
		// hideNotify nulls animThread, so each showing gets a fresh Thread, since a Thread object
		// can be started only once.
		if (animThread == null) {
			animThread = new Thread(this);
		}
		animThread.start();
	}
	
	/**
	 * Draws one of three fixed layouts of the same 13 points, each star centred on its point; the
	 * layouts differ only in which points use the big or the small image. The next layout is then
	 * picked at random: nextInt() % 3 lies between -2 and 2, so Math.abs gives 0 to 2.
	 */
	private void drawStars(Graphics g) {
		Random rand = new Random();
		if( starFrame==0 ) {
			g.drawImage(bigStarImage, 5-bigStarImage.getWidth()/2, 10-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 10-bigStarImage.getWidth()/2, 45-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 0-smallStarImage.getWidth()/2, 75-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 13-bigStarImage.getWidth()/2, 92-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 56-bigStarImage.getWidth()/2, 5-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 86-smallStarImage.getWidth()/2, 10-smallStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 149-smallStarImage.getWidth()/2, 6-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 205-bigStarImage.getWidth()/2, 55-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 230-smallStarImage.getWidth()/2, 100-smallStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 15-smallStarImage.getWidth()/2, 120-smallStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 100-smallStarImage.getWidth()/2, 140-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 160-bigStarImage.getWidth()/2, 150-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 120-bigStarImage.getWidth()/2, 120-bigStarImage.getHeight()/2,0);
			starFrame = (byte) Math.abs(rand.nextInt() %3);
		} else if(starFrame==1) {
			g.drawImage(smallStarImage, 5-smallStarImage.getWidth()/2, 10-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 10-bigStarImage.getWidth()/2, 45-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 0-bigStarImage.getWidth()/2, 75-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 13-smallStarImage.getWidth()/2, 92-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 56-bigStarImage.getWidth()/2, 5-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 86-smallStarImage.getWidth()/2, 10-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 149-bigStarImage.getWidth()/2, 6-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 205-bigStarImage.getWidth()/2, 55-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 230-bigStarImage.getWidth()/2, 100-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 15-smallStarImage.getWidth()/2, 120-smallStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 100-smallStarImage.getWidth()/2, 140-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 160-bigStarImage.getWidth()/2, 150-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 120-smallStarImage.getWidth()/2, 120-smallStarImage.getHeight()/2,0);
			starFrame = (byte) Math.abs(rand.nextInt() %3);
		} else if(starFrame==2) {
			g.drawImage(bigStarImage, 5-bigStarImage.getWidth()/2, 10-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 10-smallStarImage.getWidth()/2, 45-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 0-bigStarImage.getWidth()/2, 75-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 13-bigStarImage.getWidth()/2, 92-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 56-bigStarImage.getWidth()/2, 5-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 86-bigStarImage.getWidth()/2, 10-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 149-smallStarImage.getWidth()/2, 6-smallStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 205-smallStarImage.getWidth()/2, 55-smallStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 230-bigStarImage.getWidth()/2, 100-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 15-bigStarImage.getWidth()/2, 120-bigStarImage.getHeight()/2,0);
			g.drawImage(bigStarImage, 100-bigStarImage.getWidth()/2, 140-bigStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 160-smallStarImage.getWidth()/2, 150-smallStarImage.getHeight()/2,0);
			g.drawImage(smallStarImage, 120-smallStarImage.getWidth()/2, 120-smallStarImage.getHeight()/2,0);
			starFrame = (byte) Math.abs(rand.nextInt() %3);
		}
	}
}
