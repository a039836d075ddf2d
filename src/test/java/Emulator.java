import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts ChristmasMidlet once in MicroEmulator's headless mode, in this JVM, and drives it as a
 * user would: key presses and commands through the emulator's display.
 */
final class Emulator {

    /**
     * Negative codes are the soft keys, Select and arrows. Digit keys are passed as their
     * characters.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5, DOWN = -2, LEFT = -3, RIGHT = -4;

    private static ChristmasMidlet midlet;

    /** The classes of the screens shown while the last start ran, in their order. */
    static final java.util.Vector startScreens = new java.util.Vector();

    private Emulator() {
    }

    /** The running MIDlet on its main menu; started again once a test has ended it. */
    static synchronized ChristmasMidlet midlet() throws Exception {
        // Starts again if none runs yet or if the current MIDlet is another one, as after a test
        // exits.
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            midlet = null;
            startScreens.removeAllElements();
            // A daemon thread lets the JVM end with the emulator still running. With the system
            // class loader the MIDlet is loaded from this class path, so the cast to
            // ChristmasMidlet and reflection work. The memory option keeps record stores off disk.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
                            "--rms", "memory", "ChristmasMidlet"});
                }
            });
            t.setDaemon(true);
            t.start();
            // Both waits share this one 20 s deadline.
            long end = System.currentTimeMillis() + 20000;
            while (!(MIDletBridge.getCurrentMIDlet() instanceof ChristmasMidlet) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            midlet = (ChristmasMidlet) MIDletBridge.getCurrentMIDlet();
            // Polled every 20 ms, so a screen shown for less time may not be recorded.
            // MainMenuCanvas is appended even when the wait times out.
            while (System.currentTimeMillis() < end && !(current() instanceof MainMenuCanvas)) {
                Object shown = current() == null ? null : current().getClass();
                if (shown != null && !startScreens.contains(shown)) {
                    startScreens.addElement(shown);
                }
                Thread.sleep(20);
            }
            startScreens.addElement(MainMenuCanvas.class);
        }
        waitFor(MainMenuCanvas.class);
        return midlet;
    }

    static Displayable current() {
        return midlet.display == null ? null : midlet.display.getCurrent();
    }

    static void key(int code) throws InterruptedException {
        // Sends a press only, with no release, then leaves 100 ms before the next step.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        Thread.sleep(100);
    }

    /** Runs the command with this label on the screen shown, as a user picks it. */
    static void command(String label) throws Exception {
        Displayable shown = current();
        // getCommands is not public, so it is read by reflection. The first command whose label
        // matches exactly is run.
        java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
        commands.setAccessible(true);
        java.util.Vector all = (java.util.Vector) commands.invoke(shown, new Object[0]);
        for (int i = 0; i < all.size(); i++) {
            javax.microedition.lcdui.Command c = (javax.microedition.lcdui.Command) all.elementAt(i);
            if (c.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, shown);
                Thread.sleep(300);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown);
    }

    /** From the main menu, moves to icon 1 to 6 with Left and Right and opens it with Select. */
    static void open(int icon) throws Exception {
        midlet();
        // Five Left presses reach icon 1 only if Left stops at the first icon. Then icon - 1 Right
        // presses follow, so icon 4 takes three.
        for (int i = 0; i < 5; i++) {
            key(LEFT);
        }
        for (int i = 1; i < icon; i++) {
            key(RIGHT);
        }
        key(SELECT);
    }

    /** The image that the last call of texts painted into. */
    static J2SEMutableImage painted;

    /** Paints a screen into an image of its own and returns every text that the paint draws. */
    static String texts(javax.microedition.lcdui.Canvas screen) throws Exception {
        // The size matches the 240x320 device. paint runs here on the test thread. Only drawString
        // is recorded, each text followed by '\n'.
        J2SEMutableImage image = new J2SEMutableImage(240, 320);
        painted = image;
        final StringBuffer drawn = new StringBuffer();
        java.awt.Graphics2D awt = (java.awt.Graphics2D) image.getImage().getGraphics();
        awt.setClip(0, 0, 240, 320);
        java.lang.reflect.Method paint = screen.getClass().getMethod("paint", new Class[] {javax.microedition.lcdui.Graphics.class});
        paint.invoke(screen, new Object[] {new J2SEDisplayGraphics(awt, image) {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.append(text).append('\n');
                super.drawString(text, x, y, anchor);
            }
        }});
        return drawn.toString();
    }

    /** Hides the screen shown behind another one and shows it again, as an incoming call does. */
    static Displayable interrupt() throws InterruptedException {
        Displayable shown = current();
        // The Form hides the screen for 200 ms. The method returns once a screen of the same class
        // is current again.
        midlet.display.setCurrent(new javax.microedition.lcdui.Form("Call"));
        Thread.sleep(200);
        midlet.display.setCurrent(shown);
        return waitFor(shown.getClass());
    }

    /** How many threads are running the run method of the given class. */
    static int running(Class type) {
        // A thread counts once if any frame is this class's own run. The run of an inner class has
        // another class name and does not count.
        int count = 0;
        for (java.util.Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext();) {
            StackTraceElement[] trace = (StackTraceElement[]) i.next();
            for (int j = 0; j < trace.length; j++) {
                if (trace[j].getClassName().equals(type.getName()) && trace[j].getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** Reads a field that nothing public shows. */
    static Object field(Object owner, String name) throws Exception {
        // Only fields declared in the object's own class are found, not inherited ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Waits up to 15 s for a screen of the given class, and returns it. */
    static Displayable waitFor(Class type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            if (type.isInstance(d)) {
                // Leaves 300 ms after the screen appears before the caller goes on.
                Thread.sleep(300);
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " shown; current: " + current());
    }
}
