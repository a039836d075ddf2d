import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * ChristmasMidlet MIDlet
 *
 */
public class ChristmasMidlet extends MIDlet   //MIDlet bandan örökli a Christmas Midlet
{

    public Display display;//display nevü példányát
    public MainMenuCanvas mainCanvas;//Main Menu Canvas nevü példány
    static boolean isStartInstanceRunning;//isStartInstanceRunning változó
    public static byte selectedIcon = 0;//selectedIcon változó
    public static boolean pause = false;//Pause változ
    static Hashtable vservConfigHashTable;//vservConfigHashTable változó
    /**
     * constructor for ChristmasMidlet
     */
    public void constructorMainApp() {
    }
    /**
     * Destructor for ChristmasMidlet
     */
    public void destroyApp(boolean unconditional) {
    }
    /**
     * Start up of the main application: logo first, then the main menu
     */
    public void startMainApp()
    {
        display = Display.getDisplay(this);
        mainCanvas = new MainMenuCanvas(display, this);
        long millis = System.currentTimeMillis();
        display.setCurrent(new LogoCanvas());
        // Busy-waits 3000 ms on the calling thread so the logo stays up before the main menu
        // replaces it.
        while (System.currentTimeMillis() - millis < 3000){}
        display.setCurrent(mainCanvas);
    }
    /**
     * pause of ChristmasMidlet
     */
    public void pauseApp() {
    	// The menu is rebuilt on pause only when the static pause flag has been set.
    	if(pause)	{
    		display.setCurrent(new MainMenuCanvas(display, this));
    	}
    }
    /**
     * startApp() method for ChristmasMidlet
     */
    protected void startApp()
    {
    // On any later startApp call (for example after a pause), this skips the ad and goes straight
    // to startMainApp.
    if(isStartInstanceRunning){/*altmenü megjelenítést indítsa ha vége a logo
    megjelenítésének*/
           		startMainApp();
    		return;
    	}
	// This is set before the ad is shown, so every later startApp call takes the branch above.
	isStartInstanceRunning = true;
        
        //<Vserv part>
    	vservConfigHashTable = new Hashtable();
    	vservConfigHashTable.put("showAt","both");
        vservConfigHashTable.put("appId_start","YOUR_APP_ID");
    	//do not wait till user closes the app
        vservConfigHashTable.put("viewMandatory_start","false");
    	VSERV_BCI_CLASS_000 vserv = new VSERV_BCI_CLASS_000(this,vservConfigHashTable);
    	//call the class to show the vserv at first
    	vserv.showAtStart();
        //</Vserv part>

        
    }

}
