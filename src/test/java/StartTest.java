/*
 * Checks startup and the life of the main menu: the first screen shown, one loop thread after the
 * menu is hidden and shown again, and an About screen that still paints after an interruption. It
 * also checks that Exit ends the MIDlet without a NullPointerException, after which
 * Emulator.midlet starts a new one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void logoShowsThenMainMenu() throws Exception {
        Emulator.midlet();
        // startScreens holds the most recent start, whichever test caused it.
        assertEquals(LogoCanvas.class, Emulator.startScreens.elementAt(0));
        assertEquals(MainMenuCanvas.class, Emulator.startScreens.lastElement());
    }

    @Test
    public void menuHiddenAndShownAgainKeepsOneLoop() throws Exception {
        Emulator.midlet();
        Emulator.interrupt();
        Thread.sleep(600);
        // Only one thread may be in MainMenuCanvas.run once the menu is shown again.
        assertEquals(1, Emulator.running(MainMenuCanvas.class));
    }

    @Test
    public void rightThenSelectOpensAboutThatStillPaintsAfterAnInterruptionAndSelectReturns() throws Exception {
        Emulator.open(6);
        SplashCanvas about = (SplashCanvas) Emulator.waitFor(SplashCanvas.class);
        Emulator.interrupt();
        assertTrue(Emulator.texts(about).indexOf("Spirit Of Xmas\n") >= 0);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void menuExitEndsTheMidletWithoutAnError() throws Exception {
        ChristmasMidlet midlet = Emulator.midlet();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Output and errors are captured so that an exception printed during exit can be found.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            // Soft Right, Down and Soft Right take the second entry of the menu's Soft Right
            // screen, and this must end the MIDlet.
            Emulator.key(Emulator.SOFT_RIGHT);
            Emulator.key(Emulator.DOWN);
            Emulator.key(Emulator.SOFT_RIGHT);
            Thread.sleep(500);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertTrue(printed.toString(), printed.toString().indexOf("NullPointerException") < 0);
        // A new call must start a fresh MIDlet instead of returning the ended one.
        assertTrue(Emulator.midlet() != midlet);
    }
}
