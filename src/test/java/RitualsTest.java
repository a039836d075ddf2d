/*
 * Collects the emulator's messages while icon 5 is opened and expects one of them to carry the
 * "/zones/jesus" address. Then Right and Select must still open the About screen, and Select goes
 * back to the menu.
 */
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class RitualsTest {

    @Test
    public void ritualsHandsTheAddressOnAndTheMenuStillOpensScreens() throws Exception {
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        Emulator.open(5);
        Thread.sleep(2000);
        assertTrue(String.valueOf(messages), String.valueOf(messages).indexOf("/zones/jesus") >= 0);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor(SplashCanvas.class);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor(MainMenuCanvas.class);
    }
}
