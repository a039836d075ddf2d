/*
 * Checks that the settings screen saves a sound flag and a volume in the "temp" record store and
 * passes them to the main menu. It also checks that an empty store is filled by the menu and not
 * by updateValues. stored() returns the saved values as text such as "[0, 1]".
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {

    private static String stored() {
        return String.valueOf(new SettingsStore("temp").loadValues());
    }

    private static ResultScreen openSettings() throws Exception {
        Emulator.midlet();
        // Two Soft Right presses from the main menu open the settings screen.
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.SOFT_RIGHT);
        return (ResultScreen) Emulator.waitFor(ResultScreen.class);
    }

    @Test
    public void offThenOnWithAStepUpAreSavedAndReadBack() throws Exception {
        openSettings();
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.SELECT);
        Emulator.key(Emulator.SELECT);
        MainMenuCanvas menu = (MainMenuCanvas) Emulator.waitFor(MainMenuCanvas.class);
        // A stored 0 goes with muted TRUE, and the second value is the menu's volume.
        assertEquals("[0, 1]", stored());
        assertEquals(Boolean.TRUE, Emulator.field(menu, "muted"));
        assertEquals(new Integer(1), Emulator.field(menu, "volume"));

        openSettings();
        // Select, Down, Right and Soft Right turn sound on and move the volume from 1 to 73.
        Emulator.key(Emulator.SELECT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.SOFT_RIGHT);
        menu = (MainMenuCanvas) Emulator.waitFor(MainMenuCanvas.class);
        assertEquals("[1, 73]", stored());
        assertEquals(Boolean.FALSE, Emulator.field(menu, "muted"));
        assertEquals(new Integer(73), Emulator.field(menu, "volume"));
    }

    @Test
    public void emptyStoreIsSeededByTheMenuAndNotByAnUpdate() throws Exception {
        Emulator.midlet();
        // With false the store is not created, so this call relies on the MIDlet start having made
        // it.
        RecordStore store = RecordStore.openRecordStore("temp", false);
        for (RecordEnumeration e = store.enumerateRecords(null, null, false); e.hasNextElement();) {
            store.deleteRecord(e.nextRecordId());
        }
        SettingsStore settings = new SettingsStore("temp");
        // An update on an empty store must add no record.
        settings.updateValues(1, 97);
        assertEquals(0, settings.getRecordCount());
        Emulator.open(6);
        Emulator.waitFor(SplashCanvas.class);
        Emulator.key(Emulator.SELECT);
        Emulator.waitFor(MainMenuCanvas.class);
        // Going through About and back to the menu seeds the values 1 and 61.
        assertEquals("[1, 61]", stored());
    }
}
