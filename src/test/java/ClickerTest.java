import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickerTest {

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

    @Test
    public void hittingTheBellWinsLevelOne() throws Exception {
        ClickerScreen game = startLevelOne();
        long end = System.currentTimeMillis() + 6000;
        while (!Byte.valueOf((byte) 2).equals(Emulator.field(game, "level")) && System.currentTimeMillis() < end) {
            byte cell = ((Byte) Emulator.field(game, "targetCell")).byteValue();
            if (cell >= 0) {
                Emulator.key('1' + cell);
            }
            Thread.sleep(600);
        }
        Thread.sleep(5000);
        assertEquals(Byte.valueOf((byte) 2), Emulator.field(game, "level"));
        String shown = Emulator.texts(game);
        assertTrue(shown, shown.indexOf("Level 2\n") >= 0 && shown.indexOf("Start\n") >= 0);
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void roundWithoutHitIsLostAndBackReturns() throws Exception {
        ClickerScreen game = startLevelOne();
        Thread.sleep(7500);
        String shown = Emulator.texts(game);
        assertTrue(shown, shown.indexOf("Back\nReStart\n") >= 0);
        assertEquals(Byte.valueOf((byte) 1), Emulator.field(game, "level"));
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }
}
