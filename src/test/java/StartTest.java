import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void logoShowsThenMainMenu() throws Exception {
        Emulator.midlet();
        assertEquals(LogoCanvas.class, Emulator.startScreens.elementAt(0));
        assertEquals(MainMenuCanvas.class, Emulator.startScreens.lastElement());
    }

    @Test
    public void rightThenSelectOpensAboutAndSelectReturns() throws Exception {
        Emulator.open(6);
        Emulator.waitFor(SplashCanvas.class);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void menuExitEndsTheMidlet() throws Exception {
        ChristmasMidlet midlet = Emulator.midlet();
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SOFT_RIGHT);
        Thread.sleep(500);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertTrue(Emulator.midlet() != midlet);
    }
}
