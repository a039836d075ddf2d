/*
 * Plays the clicker game through three levels, and through a round left unplayed, by pressing the
 * digit key for the cell that the private targetCell field names. It reads the private fields
 * through Emulator.field and checks the texts that a repaint draws. Each loop polls until a
 * deadline and does not fail by itself; the assertion after it reports a miss.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickerTest {

    /**
     * Opens menu icon 4 and checks the help page. The first Soft Right shows the Level 1 page and
     * the second starts play.
     */
    private static ClickerScreen startLevelOne() throws Exception {
        Emulator.open(4);
        ClickerScreen game = (ClickerScreen) Emulator.waitFor(ClickerScreen.class);
        String help = Emulator.texts(game);
        assertTrue(help, help.indexOf("How to Collect Gift:") >= 0 && help.indexOf("Rule:") >= 0);
        Emulator.key(Emulator.SOFT_RIGHT);
        assertTrue(Emulator.texts(game).indexOf("Level 1\n") >= 0);
        Emulator.key(Emulator.SOFT_RIGHT);
        return game;
    }

    private static byte field(ClickerScreen game, String name) throws Exception {
        return ((Number) Emulator.field(game, name)).byteValue();
    }

    @Test
    public void hittingTheBellWinsLevelOneAndAGiftLevelTwoWhereAnEvilItemShowsALoss() throws Exception {
        ClickerScreen game = startLevelOne();
        long end = System.currentTimeMillis() + 6000;
        while (field(game, "level") != 2 && System.currentTimeMillis() < end) {
            // The loops treat a negative targetCell as no cell to hit.
            byte cell = field(game, "targetCell");
            if (cell >= 0) {
                // Char arithmetic gives the keypad code, so cell 0 sends '1' and cell 3 sends '4'.
                Emulator.key('1' + cell);
            }
            Thread.sleep(600);
        }
        Thread.sleep(5000);
        assertEquals(2, field(game, "level"));
        String shown = Emulator.texts(game);
        assertTrue(shown, shown.indexOf("Level 2\n") >= 0 && shown.indexOf("Start\n") >= 0);

        Emulator.key(Emulator.SOFT_RIGHT);
        end = System.currentTimeMillis() + 7000;
        while (field(game, "giftCount") <= 0 && System.currentTimeMillis() < end) {
            byte cell = field(game, "targetCell");
            // Level 2 hits only items whose itemIndex is 4 or lower, until a gift is counted.
            // After a hit it waits 600 ms before looking again; otherwise it polls every 20 ms.
            if (cell >= 0 && field(game, "itemIndex") <= 4) {
                Emulator.key('1' + cell);
                Thread.sleep(600);
            }
            Thread.sleep(20);
        }
        // No keys are pressed here, and the game must move on to level 3 by itself within 15 s.
        end = System.currentTimeMillis() + 15000;
        while (field(game, "level") != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        shown = Emulator.texts(game);
        assertTrue(shown, shown.indexOf("Level 3\n") >= 0 && shown.indexOf("Start\n") >= 0);

        Emulator.key(Emulator.SOFT_RIGHT);
        String popup = null;
        end = System.currentTimeMillis() + 6000;
        while (popup == null && System.currentTimeMillis() < end) {
            byte count = field(game, "giftCount");
            byte cell = field(game, "targetCell");
            // Level 3 hits only items above index 4. When giftCount is one lower right after the
            // key, the popup texts are captured at that moment.
            if (cell >= 0 && field(game, "itemIndex") > 4) {
                Emulator.key('1' + cell);
                if (field(game, "giftCount") == count - 1) {
                    popup = Emulator.texts(game);
                }
            }
            Thread.sleep(20);
        }
        assertTrue(popup, popup.indexOf("You Lost\n") >= 0 && popup.indexOf("You Got") < 0);
        end = System.currentTimeMillis() + 12000;
        // Waits up to 12 s for an Exit label to be drawn, then Soft Left leaves to the main menu.
        while (Emulator.texts(game).indexOf("Exit\n") < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void roundWithoutHitIsLostAndBackReturns() throws Exception {
        ClickerScreen game = startLevelOne();
        // With no key for 7.5 s, the round must end unwon on level 1, drawing Back and then
        // ReStart.
        Thread.sleep(7500);
        String shown = Emulator.texts(game);
        assertTrue(shown, shown.indexOf("Back\nReStart\n") >= 0);
        assertEquals(1, field(game, "level"));
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }
}
