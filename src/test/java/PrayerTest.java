/*
 * Checks the prayer screen: the third prayer plays with wrapped verses, Left lights a candle
 * painted red, and Soft Left first stops play and then leaves. A second test checks the text
 * reader alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class PrayerTest {

    @Test
    public void thirdPrayerPlaysLightsACandleAndBackReturns() throws Exception {
        Emulator.open(1);
        PrayerCanvas prayers = (PrayerCanvas) Emulator.waitFor(PrayerCanvas.class);
        // Two Downs and Select choose the third entry, which is stored as prayerNo 2.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        Emulator.key(Emulator.SOFT_RIGHT);
        Thread.sleep(500);
        assertTrue(prayers.playing);
        assertEquals(new Integer(2), Emulator.field(prayers, "prayerNo"));
        Vector[] verses = (Vector[]) Emulator.field(prayers, "verseLines");
        // There is one verse per line of prayer2, and each verse wraps onto several lines.
        assertEquals(new PrayerTextReader("prayer2").readLines().size(), verses.length);
        for (int i = 0; i < verses.length; i++) {
            assertTrue(verses[i].size() > 1);
        }
        Emulator.key(Emulator.LEFT);
        assertEquals(new Byte((byte) 1), Emulator.field(prayers, "candleCount"));
        Emulator.texts(prayers);
        int[] firstFlame = new int[1];
        Emulator.painted.getRGB(firstFlame, 0, 1, 178, 262, 1, 1);
        // The mask keeps red and blue, so the pixel must be full red with no blue, whatever its
        // green.
        assertEquals(0xFF0000, firstFlame[0] & 0xFF00FF);
        Emulator.key(Emulator.SOFT_LEFT);
        assertFalse(prayers.playing);
        assertTrue(Emulator.current() == prayers);
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void readerSplitsOnTildeAndDropsTheTail() {
        Vector entries = new PrayerTextReader("split").readLines();
        assertEquals(2, entries.size());
        assertEquals("first", entries.elementAt(0));
        assertEquals("second", entries.elementAt(1));
    }
}
