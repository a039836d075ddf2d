/*
 * Stand-in for the ad service's class VSERV_BCI_CLASS_000: it shows no ad and hands on to the
 * MIDlet, which starts the application at start and ends it at exit.
 */
import java.util.Hashtable;

public class VSERV_BCI_CLASS_000 {

    private ChristmasMidlet midlet;

    public VSERV_BCI_CLASS_000(ChristmasMidlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
