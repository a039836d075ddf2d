/*
 * Shows a prayer screen in two modes: a menu for picking one of six prayers, and a playing mode
 * where the chosen prayer's text scrolls, candles flicker and a MIDI tune loops. A thread started
 * in showNotify lowers scrollY by 2 and repaints every 200 ms. paint reads the shared fields
 * scrollY, candleCount, playing and prayerNo, and it also advances flameFrame. keyPressed switches
 * modes, moves the selection or the scroll, lights candles and leaves the screen. hideNotify stops
 * the thread and the player and writes the player's volume back to the control passed to the
 * constructor.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//Prayer Canvas extends FullCanvas, implements Runnable
public final class PrayerCanvas extends FullCanvas implements Runnable
{

	private Image background = null;
	private Image handImage  = null;
	private Image header = null;
	private Image bigCircle = null;
	private Image smallCircle = null;
    public Display display;
	/**
	 * Indexes 0..2 hold Flame1..Flame3; flameFrame cycles through them on each playing repaint.
	 */
	private Image[] flameImages = new Image[3];
    public Thread thread;
	private Vector[] verseLines;//vector array for storing the lines of the text
    public ChristmasMidlet midlet;//ChristmasMidlet Extern Klasse to switch back to altmenü
    public boolean playing = false;//playing Boolean for switching gameplay here
	public int scrollY;//scroll position of the prayer text
    public int width;     // width = logical view width of canvas
    /**
     * selPrayer is the highlighted menu row (0..5); prayerNo is the chosen prayer whose text file
     * paint reads.
     */
    private int height, selPrayer = 0, prayerNo = 0;     // height = logical height of canvas
	  
    /**
     * X centres of the five candles; candleCount (0..4) picks the candle the hand is at, and every
     * index below it is already lit.
     */
    private short[] candleX = {178,155,138,123,106};
	private short candleY = 258;
	private byte flameFrame = 0;
	private byte candleCount = 0;
	public Font font;
	public VolumeControl playerVolumeControl;
	/**
	 * volumeControl is the caller's shared control and playerVolumeControl belongs to the current
	 * player; level and mute are copied between them on show and hide.
	 */
	public VolumeControl volumeControl;
	private Player player;
	static Hashtable vservConfigHashTable;        	
    
	public PrayerCanvas(Display display, ChristmasMidlet midlet, VolumeControl volumeControl)
	{
        this.setFullScreenMode(true);
        this.display = display;
        this.midlet = midlet;
        this.width = this.getWidth();
        this.height = this.getHeight();
		font = Font.getDefaultFont();
		// Text starts at the bottom of the header band, four default-font lines tall, so it
		// scrolls up into view.
		scrollY  = 4 * font.getHeight();
		this.volumeControl = volumeControl;

    	// Images load in order, so an IOException leaves the failing image and every later one
    	// null.
    	try {
			background = Image.createImage("/Prayer/PrayerBackground.png");
			handImage  = Image.createImage("/Prayer/handwithcandles.png");
			header = Image.createImage("/Prayer/Prayer-Header.png");
			bigCircle = Image.createImage("/Prayer/bigCircle.png");
			smallCircle = Image.createImage("/Prayer/smallCircle.png");
			for(int i=1; i<=3; i++){
				flameImages[i-1] = Image.createImage("/Prayer/Flame" + i + ".png");
			}
    	} catch (IOException ioe) {
			System.out.println("error: " + ioe.toString());
    	}
    }
	//enabel Text Scrolling
    public final void run()
    {
	// stopThread clears thread, so this loop ends after its current sleep, and a thread made later
	// in showNotify takes over.
	while (thread == Thread.currentThread())
		{
		try {
			Thread.sleep(200);
			this.repaint();
			// 2 pixels every 200 ms is about 10 pixels of upward scroll per second.
			scrollY -= 2;
		}
		 catch (InterruptedException m)
		 {
		}
		}
	}
	//Breaks Text Scrolling
	private void stopThread(){
		thread = null;
	}
//paint Methode gesetzt Hintergrundfarben,schriftfarbe und layout 
	public final void paint(Graphics g)
	{
		if(playing){
			// The text file is read and wrapped again on every repaint, each line to width-40
			// pixels.
			PrayerTextReader prayerReader = new PrayerTextReader("prayer" + prayerNo);//Rowselection <-> PrayerNo.
    					
			Vector vec = prayerReader.readLines();//reads lines into vec
			verseLines = new Vector[vec.size()];//moves lines into verseLines
					
			for(int i=0; i<vec.size(); i++){
				verseLines[i] = new TextWrapper(String.valueOf(vec.elementAt(i)), font, (width-40)).wrapText();        					
			}
					
			g.setColor(133, 124, 116);
			g.fillRect(0, 0, width, this.getHeight());
				
			g.setColor(255,255,255);
			g.fillRect(0, 4 * g.getFont().getHeight(), this.getWidth(), this.getHeight());
					
			if(background != null)
			{
				g.drawImage(background, 0, 4 * g.getFont().getHeight() , 0);
			}
					
			// draw line from header to background
			int previousColor = g.getColor();
			g.setColor(50,43,27);
			g.fillRect(0, 4 * g.getFont().getHeight() , width, 2);
			g.setColor(previousColor);
					
			if(header != null)
			{
				g.drawImage(header, 0, 0 , 0);
				Image mirrored = Image.createImage(header, 0, 0, header.getWidth(), header.getHeight(), Sprite.TRANS_MIRROR);
				g.drawImage(mirrored, header.getWidth(), 0 , 0);
			}
					
			if(handImage != null)
			{
				// The hand is placed relative to the middle flame image's width, 12 pixels below
				// the flame at the current candle.
				g.drawImage(handImage, candleX[candleCount] - flameImages[1].getWidth()/2 + 2, candleY + 12 , 0);
			}
					
			g.drawImage(flameImages[flameFrame], candleX[candleCount] - flameImages[flameFrame].getWidth()/2 , candleY  , 0);
					
			for(int j=0;j<candleCount;j++){
				// Candles lit earlier are at indexes 0..candleCount-1, all sharing the same flame
				// frame.
				g.drawImage(flameImages[flameFrame], candleX[j] - flameImages[flameFrame].getWidth()/2 , candleY  , 0);
			}
					
			// Once the fifth candle is lit, the hand image is dropped for good, because nothing
			// loads it again.
			if(candleCount == 4)
			{
				handImage = null;
			}
					
			flameFrame++;
			if(flameFrame == 3){
				flameFrame = 0;
			}
					
			this.drawSoftKeys(g);
					
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			g.setColor(255,255,255);
			// The clip keeps the scrolling text inside the header band above the divider line.
			g.setClip(0, 0, width, 4 * g.getFont().getHeight());
			int count = 0;
			int heightPos = 0;
			font = g.getFont();
					
			// The increment adds the height of paragraph k-1 after k has advanced, so heightPos is
			// the top of paragraph k, and after the loop it is the total text height.
			for(int k=0; k< verseLines.length; k++, heightPos+=(verseLines[k-1].size() * g.getFont().getHeight()))
			{
						
				for(int j=0; j<verseLines[k].size(); j++)
				{
					g.drawString(""+verseLines[k].elementAt(j), width-width/2-font.stringWidth(""+verseLines[k].elementAt(j))/2, (j * g.getFont().getHeight()) + heightPos + scrollY, Graphics.TOP|Graphics.LEFT);
				}
			}
					
			// Restarts once the last line has passed the top: with 15-pixel lines and 10 lines,
			// heightPos is 150, so scrollY resets to 60 when it falls below -150.
			if(scrollY <= 0 && scrollY + heightPos < 0){
				scrollY = 4 * g.getFont().getHeight();
			}
		} else {
			g.setColor(133, 124, 116);
			g.fillRect(0, 0, width, height);
			font = g.getFont();
			// draw line from header to background
			g.setColor(50,43,27);
			g.fillRect(0, 4 * g.getFont().getHeight() , width, 2);
			
			
			if(header != null)
			{
				g.drawImage(header, 0, 0 , 0);
				Image mirrored = Image.createImage(header, 0, 0, header.getWidth(), header.getHeight(), Sprite.TRANS_MIRROR);
				g.drawImage(mirrored, header.getWidth(), 0 , 0);
			}
			
			//<lordsprayer>
			g.setColor(243,243,243);
			String prayer = "Lord Jesus Christ, Son of God, have mercy on me, a sinner.";
			Vector vecPrayer = new TextWrapper(prayer, font, width - 60).wrapText();
			System.out.println("11");
			// i is kept after the loop as the number of wrapped lines, which decides how far down
			// the menu starts.
			int i = 0;
			for(i = 0; i < vecPrayer.size(); i++){		
				g.drawString(String.valueOf(vecPrayer.elementAt(i)), width-width/2-font.stringWidth(""+vecPrayer.elementAt(i))/2, (i + 1) * (font.getHeight()), 0);
			}
			//</lordsprayer>
			
			//<DrawRoundRect-CanvasCircles>
			Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			g.setFont(menuFont);
			g.setColor(128,0,0);
			System.out.println("selPrayer " + selPrayer);
			// Rows are menuFont height minus 2 apart from a base of
			// i*(fontHeight+10)+fontHeight+20; for example 2 lines, a 12-pixel font and a 16-pixel
			// menu font give a base of 76, so row 3 sits at 118.
			g.fillRect(15 + bigCircle.getWidth()+2, i * (font.getHeight()+10) + font.getHeight() + 20 + (selPrayer * (menuFont.getHeight()-2)) - 2, width - 20, font.getHeight());
			g.setColor(243,243,243);
			String prayerNames[] = {"Christmas Prayer","The Lords Prayer","The Prayer of St.Francis","The Serenity Prayer","Prayer For Peace","Meal Time Prayer"};
			for(int j=0; j < prayerNames.length; j++) {
				g.drawImage(bigCircle, 15, (i * (font.getHeight()+10)) + font.getHeight() + 27 + (j * (menuFont.getHeight()-2)), 0);
				
				// The small circle marks the chosen prayer, which can differ from the highlighted
				// row until select is pressed.
				if(prayerNo==j){
					g.drawImage(smallCircle, 17, ((i * (font.getHeight()+10)) + font.getHeight() + 27 + (j * (menuFont.getHeight()-2))) + 2, 0);
				}
				
				g.drawString(prayerNames[j], 15 + bigCircle.getWidth() + 5, i * (font.getHeight()+10) + font.getHeight() + 20 + (j * (menuFont.getHeight()-2)), 0);
			}
			//</DrawRoundRect-Canvascircles>
			
			drawSoftKeys(g);
		}
	}
	
	public final void hideNotify(){
		// Stopping the thread clears the field, so the next showNotify creates a fresh thread
		// instead of restarting a finished one.
		this.stopThread();
		// player and playerVolumeControl are null when creating or realizing the player failed.
		if(player != null){
			player.close();
		}
		player = null;
		if(playerVolumeControl != null){
			// Carries the level and mute the player ended with back to the shared control, so the
			// setting outlives this screen.
			this.volumeControl.setLevel(playerVolumeControl.getLevel());
			this.volumeControl.setMute(playerVolumeControl.isMuted());
		}
	}
	public final void showNotify(){
		// Because hideNotify clears thread, each show normally starts a new thread here.
		if (thread == null) {
            thread = new Thread(this);
        }
        thread.start();
		try {

            player = Manager.createPlayer(getClass().getResourceAsStream("/sound/trendy.mid"), "audio/midi");
            // play in a loop
            player.setLoopCount(-1);
            // preloading data
            player.realize();
            playerVolumeControl = (VolumeControl)player.getControl("VolumeControl");
			// The shared level and mute are applied before any playback, so the music starts at
			// the user's volume.
			this.playerVolumeControl.setLevel(this.volumeControl.getLevel());
			this.playerVolumeControl.setMute(this.volumeControl.isMuted());
			// In menu mode the player is only prepared; key 7 starts it when the prayer begins.
			if(playing)
				player.start();
        } catch (Exception e){
            System.out.println("MediaException in sound ==>" + e);
        }
	}
//enabel Button for scrolling
    public final void keyPressed(int keyCode)
    {
    	switch(keyCode)
    	{
			case -5:
			case 5:
				if(!this.playing)
				{
					// In the menu, select only marks the prayer; key 7 then starts it.
					this.prayerNo = this.selPrayer;
				}
				break;
			case -1:
			case 1:
    			if(this.playing)
    			{
					// Resets the font field to the default font, which drawSoftKeys and paint
					// change, so the bound below uses the default line height.
					this.font = Font.getDefaultFont();

					// Moves the text up 20 pixels, but only once it has scrolled above its start
					// position.
					if(scrollY < 4 * font.getHeight()){
						scrollY-=20;
					}
    			}
    			else
    			{    			
				   	if(this.selPrayer > 0)
					{
						this.selPrayer--;
					}
    			}   
    			break;
    		case -2:
    		case 2:
    			if(this.playing)
    			{
					if(scrollY < 4 * font.getHeight()){
						scrollY+=20;
					}
    			}
    			else
    			{
				   	// The upper bound 5 is the last of the six prayer names.
				   	if(this.selPrayer < 5)
					{
						this.selPrayer++;
					}
    			}   
    			break;
			case -7:
			case 7:
				if(this.playing == true)
		        {
					stopThread();
					// The first branch stops scrolling, builds the end settings and passes them
					// with the midlet to VSERV_BCI_CLASS_000; playing stays true.
					vservConfigHashTable = new Hashtable();
    
					vservConfigHashTable.put("showAt","both");
					vservConfigHashTable.put("appId_end","YOUR_APP_ID");
					vservConfigHashTable.put("viewMandatory_end","false");
					VSERV_BCI_CLASS_000 vserv = new VSERV_BCI_CLASS_000(this.midlet,vservConfigHashTable);
					vserv.showAtEnd();
		        }
		        else
		        {
					// If creating the player failed it is null, and the prayer still starts with
					// no sound.
					try{
						if(player != null){
							player.prefetch();
		         			player.start();
						}
					} catch(MediaException me){
						
					}
					this.playing = true;		        	
		        }
    			break;

    		case -3:
    		case 3:
    			// The cap of 4 keeps candleCount a valid index into the five candleX entries.
    			if(this.playing && this.candleCount < 4)
    			{
					this.candleCount++;		        	
				}
    			break;

			case -6:
			case 6:
    			if(this.playing == false)
				{
        			stopThread();
					// Back from the menu replaces this screen with a new main menu canvas.
					this.display.setCurrent(new MainMenuCanvas(this.display, this.midlet));
				}
				else
				{
					// Back from the prayer resets the scroll, so the next prayer starts again from
					// the bottom of the band.
					this.scrollY  = 4 * font.getHeight();
					this.playing = false;
					try{
						if(player != null){
							player.stop();
						}
					} catch(MediaException me){
						
					}					
				}		
				break;
    	} 
	}    

	private void drawSoftKeys(Graphics g)
	{
		// The left label is always Back; the right one is Exit while playing and Ok in the menu.
		String[] softMsgs = null;
		int previousColor = g.getColor();
		g.setColor(251,216,74);
		Font smallFont = g.getFont();
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		if(playing) {
			softMsgs = new String[] { "Back", "Exit" };
		} else {
			softMsgs = new String[] { "Back", "Ok" };
		}
			
		// Labels sit on the bottom edge, left-aligned and right-aligned by the bold font's string
		// width.
		g.drawString(softMsgs[0],0 ,this.getHeight() - g.getFont().getHeight(), 0);

		font = g.getFont();
		g.drawString(softMsgs[1],width - font.stringWidth(softMsgs[1]) ,this.getHeight() - g.getFont().getHeight(), 0);
			
		g.setColor(previousColor);
		// Colour and font of g are restored, but the font field still holds the bold small font.
		g.setFont(smallFont);
   }
}
