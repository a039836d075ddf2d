/*
 * Sends the second SMS greeting to a typed number and checks standard output, where each sent
 * message is printed as "SMS to address: text". The number box's listener, an SmsSender, is
 * reached by reflection so that its info alert can be read at the moment of sending. Each test
 * then checks the alert shown afterwards and returns to the menu through backToMenu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class SmsTest {

    /** Opens the second greeting, sends it and types the number; returns what was printed. */
    private static String sendSecondGreetingTo(String number) throws Exception {
        Emulator.open(3);
        Emulator.waitFor(SmsMenuCanvas.class);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.SELECT);
        SmsTextBox box = (SmsTextBox) Emulator.waitFor(SmsTextBox.class);
        // The box must start with the second line of jsmsbank.
        assertEquals(new PrayerTextReader("jsmsbank").readLines().elementAt(1), box.getString());
        Emulator.command("Send");
        TextBox numberBox = (TextBox) Emulator.current();
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener", new Class[0]);
        listener.setAccessible(true);
        final Alert told = ((SmsSender) listener.invoke(numberBox, new Object[0])).infoAlert;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Just before each "SMS to" line, the alert's current text is printed as "told: …". The
        // output therefore shows what the alert said while the message went out.
        System.setOut(new PrintStream(printed, true) {
            public void println(String line) {
                if (line.startsWith("SMS to ")) {
                    super.println("told: " + told.getString());
                }
                super.println(line);
            }
        });
        try {
            numberBox.setString(number);
            Emulator.command("Ok");
            Thread.sleep(1000);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Waits for the alert to close, then goes back to the main menu. */
    private static void backToMenu() throws Exception {
        // Allows 5 s for the result alert to give way to the number box. Two Backs and a Soft Left
        // then return to the menu, and no thread may still be in SmsMenuCanvas.run.
        Thread.sleep(5000);
        Emulator.waitFor(TextBox.class);
        Emulator.command("Back");
        Emulator.waitFor(SmsTextBox.class);
        Emulator.command("Back");
        Emulator.waitFor(SmsMenuCanvas.class);
        Emulator.key(Emulator.SOFT_LEFT);
        Emulator.waitFor(MainMenuCanvas.class);
        assertEquals(0, Emulator.running(SmsMenuCanvas.class));
    }

    @Test
    public void greetingGoesOutToTheTypedNumber() throws Exception {
        String printed = sendSecondGreetingTo("12345");
        String greeting = (String) new PrayerTextReader("jsmsbank").readLines().elementAt(1);
        assertTrue(printed, printed.indexOf("told: Sending message to 12345...\nSMS to sms://12345: " + greeting) >= 0);
        assertTrue(((Alert) Emulator.current()).getString().startsWith("SMS SENT"));
        backToMenu();
    }

    @Test
    public void invalidNumberIsRefusedAndNothingSent() throws Exception {
        String printed = sendSecondGreetingTo("12-34");
        // A number containing a dash sends nothing, and the alert names it invalid.
        assertTrue(printed, printed.indexOf("SMS to") < 0);
        assertEquals("Invalid phone number", ((Alert) Emulator.current()).getString());
        backToMenu();
    }
}
