/*
 * Runs a three-level tap game on a full-screen canvas whose 3×3 grid of cells maps to the number
 * keys 1 to 9. A background thread in run picks random target cells and items and calls repaint,
 * while paint draws the current level from fields that run, keyPressed and the draw methods all
 * read and write, such as level, gameRunning, inputEnabled, selectedCell, targetCell and
 * giftCount. The help text shows first; the right soft key closes it and later starts or restarts
 * a round by setting roundStartTime and gameRunning. Each round lasts about 7000 ms. Level rises
 * from 1 to 2 in run after a hit and from 2 to 3 in drawLevel2 after a winning round. hideNotify
 * nulls gameThread, which ends the run loop, and showNotify makes a fresh thread.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Extends the Nokia FullCanvas, so keyPressed receives the soft keys as key codes (-6 and -7) and
 * drawSoftKeys paints their labels itself.
 */
public final class ClickerScreen extends FullCanvas implements Runnable {

    /**
     * Canvas size captured once in the constructor after full-screen mode is set; all layout uses
     * these except drawSoftKeys, which reads getWidth and getHeight each time.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    private Image backgroundImage = null;
    /**
     * Indices 0 to 4 count as a gift and 5 to 6 as a loss wherever itemIndex > 4 is tested; level
     * 1 only draws index 0.
     */
    private Image[] itemImages = new Image[7];
    private Image popupImage = null;
    /**
     * Index 2 is drawn left of centre in every level-1 popup, with index 0 to its right after a
     * hit and index 1 after a timeout.
     */
    private Image[] resultImages = new Image[3];
    /**
     * Time of the last level-3 hit, or 0; run picks a new level-3 target only when more than 2000
     * ms have passed since it, and drawLevel3 shows the result popup for 500 ms after it, then
     * resets it to 0.
     */
    private long lastRoundTime = 0;

    private Display display;

    private ChristmasMidlet midlet;

    private Font resultFont;
    private boolean gameRunning = false;
    private Thread gameThread;
    /**
     * Start of the current round; the draw methods end the round 7000 ms after it, level 2 pushes
     * it forward 2000 ms per hit, and the end screens wait until 10000 or 11000 ms after it.
     */
    private long roundStartTime = 0;
    private byte level = 1;
    private Random random = null;
    private Random randomGift = null;
    private Random randomExtra = null;
    /**
     * When false, keyPressed drops every key; run and the draw methods turn it off while a result
     * popup is up.
     */
    private boolean inputEnabled = true;
    /**
     * Net score of a level-2 or level-3 round: +1 per hit on items 0 to 4, -1 per hit on items 5
     * and 6; zero or less is shown as a loss.
     */
    private int giftCount = 0;
    /**
     * Stamped on each paint of the level-1 win popup; a newly started run re-enables input only if
     * more than 1500 ms have passed since it.
     */
    private long lastPopupTime = 0;
    /**
     * Set on each level-2 hit; run holds level-2 input off for 2000 ms after it.
     */
    private long popupTime = 0;
    /**
     * Set by drawLevel1 after a hit so the win popup keeps being drawn after run clears
     * targetCell; cleared only by Start while level is 1.
     */
    private boolean giftPending = false;
    /**
     * Labels last drawn for the left and right soft keys; keyPressed compares them with "Start",
     * "ReStart", "Back" and "Exit", so what was drawn decides what the key does.
     */
    private String[] softKeys = new String[2];
    /**
     * Grid index 0..8 of the last number key pressed; 100 means no cell. Static, like the four
     * fields below, so every ClickerScreen instance shares them.
     */
    private static byte selectedCell = 100;
    /**
     * Cell 0..8 where the current item is drawn, or -1 while none is.
     */
    private static byte targetCell = 0;
    private static byte itemIndex = 0;
    /**
     * Second cell for the level-3 decoy; run keeps it different from targetCell.
     */
    private static byte decoyCell = -1;
    private static boolean hasDecoy = false;
    /**
     * Guards level-2 scoring so each popup changes giftCount once; re-armed on the next paint with
     * input enabled.
     */
    private boolean scoreCounted = true;
    private boolean showingHelp = true;

    /**
     * Loads all images from the JAR resources; if one fails, the IOException is printed and the
     * images after it in the list stay null. The thread is made here but started only by Start or
     * by showNotify while a round is running.
     */
    public ClickerScreen(Display display, ChristmasMidlet midlet) {
        super();
        // Full-screen mode is set before reading getWidth and getHeight so the stored size covers
        // the whole screen.
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        this.display = display;

        this.midlet = midlet;

        try {
            backgroundImage = Image.createImage("/clicker/background.png");
            itemImages[0] = Image.createImage("/clicker/Bell.png");
            itemImages[1] = Image.createImage("/clicker/Cake.png");
            itemImages[2] = Image.createImage("/clicker/gift.png");
            itemImages[3] = Image.createImage("/clicker/House.png");
            itemImages[4] = Image.createImage("/clicker/tree.png");
            itemImages[5] = Image.createImage("/clicker/Big-Evil-1.png");
            itemImages[6] = Image.createImage("/clicker/Big-Evil-2.png");
            popupImage = Image.createImage("/clicker/popup.png");
            resultImages[0] = Image.createImage("/clicker/won.png");
            resultImages[1] = Image.createImage("/clicker/Lost.png");
            resultImages[2] = Image.createImage("/clicker/you.png");
        } catch (IOException e) {
            System.out.println("file not found " + e.toString());
        }

        gameThread = new Thread(this);
    }

    public final void paint(Graphics g) {
        if (showingHelp) {
            drawHelp(g);
            return;
        }

        // resultFont is set here before any drawLevel call, because drawLevel2 and drawLevel3
        // measure text with it.
        resultFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.drawImage(backgroundImage, 0, 0, 0);

        // The mirrored copy is drawn just right of the original to cover a canvas wider than the
        // image. A new image is made on every paint.
        Image mirrored = Image.createImage(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR);

        g.drawImage(mirrored, backgroundImage.getWidth(), 0, 0);

        int prevColor = g.getColor();
        g.setColor(95, 194, 205);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));

        // Labels cell i at column i % 3 and row i / 3, shifted 5 px left per column and 6 px up
        // per row; for i = 4 on a 176×208 canvas x = 58 + 29 - 5 = 82 and y = 69 + 34 - 6 = 97.
        for (int i = 0; i < 9; i++) {
            g.drawString(String.valueOf(i + 1), (i % 3) * canvasWidth / 3 + (canvasWidth / 6) - (i % 3) * 5, (i / 3) * canvasHeight / 3 + canvasHeight / 6 - (i / 3) * 6, 0);
        }

        g.setColor(prevColor);

        // Only levels 1 to 3 exist: only run (1 to 2) and drawLevel2 (2 to 3) raise level, and
        // keyPressed only sets it to 1 or 3.
        if (level == 1) {
            drawLevel1(g);
            return;
        }
        if (level == 2) {
            drawLevel2(g);
            return;
        }
        if (level == 3) {
            drawLevel3(g);
            return;
        }
    }

    /**
     * Synchronized on this screen, so a thread made by showNotify or keyPressed waits here until
     * an earlier run() loop has exited. The loop ends once gameThread no longer points at this
     * thread, as after hideNotify.
     */
    public final synchronized void run() {
        // Checked once per thread, not in the loop: input comes back if the last level-1 win popup
        // was drawn over 1500 ms ago.
        if (System.currentTimeMillis() - lastPopupTime > 1500) {
            inputEnabled = true;
        }

        while (gameThread == Thread.currentThread()) {
            if (level == 1) {
                // A level-1 hit: the thread clears the target, keeps input off for the 5000 ms the
                // win popup stays up, then stops the round and moves to level 2 with no cell
                // selected.
                if (selectedCell == targetCell) {
                    inputEnabled = false;
                    targetCell = -1;
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                    }
                    gameRunning = false;
                    inputEnabled = true;
                    level++;
                    selectedCell = 100;
                } else {
                    if (random == null) {
                        random = new Random();
                    }
                    // The remainder of nextInt() % 9 lies in -8..8, so Math.abs gives 0..8; e.g.
                    // -13 % 9 = -4 gives cell 4. A new target comes every 500 ms until a hit.
                    targetCell = (byte) Math.abs(random.nextInt() % 9);
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        System.out.println("error " + e.toString());
                    }
                }
                repaint();
            } else if (level == 2) {
                // For 2000 ms after a hit input stays off so drawLevel2 shows and scores its
                // popup; this path does not sleep, so the loop repaints without pause until the
                // time is up.
                if (System.currentTimeMillis() - popupTime < 2000L) {
                    inputEnabled = false;
                } else {
                    // The target is cleared before a new one is drawn, so drawLevel2 skips drawing
                    // an item while it changes.
                    targetCell = -1;
                    inputEnabled = true;
                    if (gameThread == null) {
                        gameThread = new Thread(this);
                    }
                    if (random == null) {
                        random = new Random();
                    }
                    if (randomGift == null) {
                        randomGift = new Random();
                    }
                    if (!(random == null || randomGift == null)) {
                        // targetCell ranges over 0..8 here. itemIndex ranges over 0..6, where 5
                        // and 6 are the Big-Evil images that the draw methods score as a loss
                        // (itemIndex > 4).
                        targetCell = (byte) Math.abs(random.nextInt() % 9);
                        itemIndex = (byte) Math.abs(randomGift.nextInt() % 7);
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        System.out.println("error " + e.toString());
                    }
                }
                repaint();
            } else if (level == 3) {
                if (random == null) {
                    random = new Random();
                }
                if (randomGift == null) {
                    randomGift = new Random();
                }
                if (randomExtra == null) {
                    randomExtra = new Random();
                }
                // lastRoundTime is nonzero only from a hit until drawLevel3 resets it about 500 ms
                // later, so new targets, items and possible decoys normally come every 400 ms;
                // during the pause the loop repaints without sleeping.
                if (System.currentTimeMillis() - lastRoundTime > 2000L) {
                    System.out.println("--------------");
                    targetCell = (byte) Math.abs(random.nextInt() % 9);
                    itemIndex = (byte) Math.abs(randomGift.nextInt() % 7);
                    // One value in ten (decoyRoll == 0) adds a decoy item in a second cell.
                    byte decoyRoll = (byte) Math.abs(randomGift.nextInt() % 10);
                    if (decoyRoll == 0) {
                        hasDecoy = true;
                        decoyCell = targetCell;
                        // Draws again until the decoy cell differs from the target. With nine
                        // possible values, this ends as soon as any other cell comes up.
                        while (targetCell == decoyCell) {
                            decoyCell = (byte) Math.abs(randomGift.nextInt() % 9);
                        }
                    }
                    try {
                        Thread.sleep(400L);
                    } catch (InterruptedException e) {
                        System.out.println("error " + e.toString());
                    }
                }
                repaint();
            }
        }
    }

    private void drawHelp(Graphics graphics) {
        System.out.println("----");
        Vector helpLines = new PrayerTextReader("help").readLines();
        System.out.println("----");

        graphics.setColor(134, 217, 226);
        graphics.fillRect(0, 0, canvasWidth, canvasHeight);

        Font generalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        graphics.setFont(generalFont);

        System.out.println("1");
        Vector basicInfo = new TextWrapper(String.valueOf(helpLines.elementAt(0)), generalFont, canvasWidth - 10).wrapText();
        System.out.println("2");
        Vector instructions = new TextWrapper(String.valueOf(helpLines.elementAt(1)), generalFont, canvasWidth - 10).wrapText();
        System.out.println("3");
        Vector rules = new TextWrapper(String.valueOf(helpLines.elementAt(2)), generalFont, canvasWidth - 10).wrapText();

        System.out.println("4");

        graphics.setColor(200, 0, 0);
        int currentY = 0;

        for (int i = 0; i < basicInfo.size(); i++) {
            // Introduction lines step by a full font height from y = 3; with a 12 px font they
            // land at 3, 15, 27. If it wraps to no lines, currentY stays 0.
            currentY = 5 + i * generalFont.getHeight() - 2;
            graphics.drawString(String.valueOf(basicInfo.elementAt(i)), 5, currentY, 0);
        }

        // Each heading sits one font height plus 3 px below the previous text; lines under a
        // heading step by height - 2, tighter than the introduction.
        currentY += generalFont.getHeight() + 5 - 2;
        graphics.setColor(100, 0, 0);
        graphics.drawString("How to Collect Gift:", 5, currentY, 0);

        graphics.setColor(200, 0, 0);
        currentY += generalFont.getHeight() + 5 - 2;

        for (int i = 0; i < instructions.size(); i++) {
            graphics.drawString(String.valueOf(instructions.elementAt(i)), 5, currentY, 0);
            currentY += generalFont.getHeight() - 2;
        }

        currentY += 5 - 2;
        graphics.setColor(100, 0, 0);
        graphics.drawString("Rule:", 5, currentY, 0);

        graphics.setColor(200, 0, 0);
        currentY += generalFont.getHeight() + 5 - 2;

        for (int i = 0; i < rules.size(); i++) {
            graphics.drawString(String.valueOf(rules.elementAt(i)), 5, currentY, 0);
            currentY += generalFont.getHeight() - 2;
        }

        // Only the right label is drawn, matching the one key keyPressed accepts while help shows.
        drawSoftKeys(graphics, new String[]{"", "Ok"});
    }

    public final void keyPressed(int keyCode) {
        // Help screen: wait for OK key to close it
        if (showingHelp) {
            if (keyCode == -7 || keyCode == 7) { // OK key
                showingHelp = false;
                repaint();
                return;
            }
            return; // Ignore other keys while help is showing
        }

        // Outside help, every key, soft keys included, is dropped while a popup holds input off.
        if (!inputEnabled) {
            return;
        }

        // -7 and 7 act on the right label, softKeys[1], and -6 and 6 on the left one, softKeys[0],
        // as placed by drawSoftKeys.
        if (keyCode == -7 || keyCode == 7) {
            if (gameThread == null) {
                gameThread = new Thread(this);
            }
            // Start begins a round at the current level and zeroes the score; start is skipped
            // while the thread is alive since it is already looping. giftPending is cleared at
            // level 1 so the old win popup stops showing.
            if (softKeys[1].equals("Start")) {
                roundStartTime = System.currentTimeMillis();
                gameRunning = true;
                if (!gameThread.isAlive()) {
                    gameThread.start();
                }
                if (level == 1) {
                    giftPending = false;
                }
                System.out.println("giftCount " + giftCount);
                giftCount = 0;
            } else if (softKeys[1].equals("ReStart")) {
                // ReStart reopens the round at levels 1 and 2; at level 3 it goes back to the
                // Level 3 start screen when the score is zero or less and to level 1 when it is
                // positive.
                if (level != 3) {
                    roundStartTime = System.currentTimeMillis();
                    gameRunning = true;
                } else if (level == 3 && giftCount <= 0) {
                    level = 3;
                    gameRunning = false;
                } else {
                    level = 1;
                    gameRunning = false;
                }
                giftCount = 0;
            }
        } else if (keyCode == -6 || keyCode == 6) {
            // Back and Exit both replace this screen with a new MainMenuCanvas; the thread stops
            // only through hideNotify once the canvas leaves the display.
            if (softKeys[0].equals("Back")) {
                display.setCurrent(new MainMenuCanvas(display, midlet));
            }
            if (softKeys[0].equals("Exit")) {
                display.setCurrent(new MainMenuCanvas(display, midlet));
            }
        }

        // Number keys '1'..'9' map to grid cells 0..8
        selectedCell = (byte) (keyCode - KEY_NUM1);
        repaint();
    }

    /**
     * Dropping the reference makes the loop's gameThread == currentThread test fail, so the thread
     * leaves run after its current pass, including any sleep.
     */
    public final void hideNotify() {
        gameThread = null;
    }

    /**
     * A new thread is made only when hideNotify cleared the old one, and is started only while a
     * round is running; otherwise Start in keyPressed starts it.
     */
    public final void showNotify() {
        if (gameThread == null) {
            gameThread = new Thread(this);
        }
        if (gameRunning) {
            gameThread.start();
        }
    }

    /**
     * Anchors the left label 5 px from the bottom-left corner and the right one 5 px from the
     * bottom-right; running levels pass empty strings to show no labels.
     */
    private void drawSoftKeys(Graphics graphics, String[] softKeys) {
        graphics.setColor(128, 0, 0);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawString(softKeys[0], 5, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString(softKeys[1], this.getWidth() - 5, this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Before Start shows the Level 1 title; during the 7000 ms round it draws the bell at
     * targetCell and, once the selected cell matches, the win popup, which giftPending keeps up
     * after run clears the target. After 7000 ms without a hit it shows the loss popup and offers
     * ReStart.
     */
    private void drawLevel1(Graphics graphics) {
        if (!gameRunning) {
            softKeys[0] = "Back";
            softKeys[1] = "Start";

            int previousColor = graphics.getColor();
            graphics.setColor(0, 0, 0);

            Font levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
            // (canvasWidth - canvasWidth / 2) is the centre rounded up: 176 gives 88 and 175 gives
            // 175 - 87 = 88; the title is centred on it both ways.
            graphics.drawString("Level 1", (canvasWidth - canvasWidth / 2) - (levelFont.stringWidth("Level 1") / 2), (canvasHeight - canvasHeight / 2) - (levelFont.getHeight() / 2), 0);

            graphics.setColor(previousColor);
            graphics.setFont(levelFont);
            drawSoftKeys(graphics, softKeys);
        } else {
            softKeys[0] = "";
            softKeys[1] = "";

            if (System.currentTimeMillis() - roundStartTime < 7000L) {
                if (gameThread != null) {
                    if (targetCell != -1) {
                        // Places the bell near the centre of cell targetCell with the grid-number
                        // layout, shifted 2 px left per column and 6 px up per row.
                        graphics.drawImage(itemImages[0], (targetCell % 3) * canvasWidth / 3 + (canvasWidth / 6 - itemImages[0].getHeight() / 2) - (targetCell % 3) * 2, (targetCell / 3) * canvasHeight / 3 + (canvasHeight / 6 - itemImages[0].getWidth() / 2) - (targetCell / 3) * 6, 0);
                    }
                    // While the thread is not alive, each paint restarts the round clock, so the
                    // 7000 ms limit does not run out.
                    if (!gameThread.isAlive()) {
                        try {
                            random = new Random();
                            roundStartTime = System.currentTimeMillis();
                        } catch (IllegalThreadStateException e) {
                            System.out.println("error " + e.toString());
                        }
                    }
                    // A hit: input stays off until run re-enables it after its 5000 ms pause, and
                    // Back/Start are drawn with the win popup.
                    if (selectedCell == targetCell) {
                        inputEnabled = false;
                        graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                        graphics.drawImage(resultImages[2], (canvasWidth - canvasWidth / 2) - resultImages[2].getWidth() - 4, (canvasHeight - canvasHeight / 2) - resultImages[2].getHeight(), 0);
                        graphics.drawImage(resultImages[0], (canvasWidth - canvasWidth / 2) + 4, (canvasHeight - canvasHeight / 2) - resultImages[0].getHeight(), 0);
                        graphics.drawImage(itemImages[0], (canvasWidth - canvasWidth / 2) - itemImages[itemIndex].getWidth() / 2, ((canvasHeight - canvasHeight / 2) + popupImage.getHeight() / 2) - itemImages[itemIndex].getHeight() - 18, 0);
                        softKeys[0] = "Back";
                        softKeys[1] = "Start";
                        drawSoftKeys(graphics, softKeys);
                        giftPending = true;
                    }
                }
                // Keeps drawing the win popup on later paints and stamps lastPopupTime; the return
                // skips the timeout branch.
                if (giftPending) {
                    inputEnabled = false;
                    graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                    graphics.drawImage(resultImages[2], (canvasWidth - canvasWidth / 2) - resultImages[2].getWidth() - 4, (canvasHeight - canvasHeight / 2) - resultImages[2].getHeight(), 0);
                    graphics.drawImage(resultImages[0], (canvasWidth - canvasWidth / 2) + 4, (canvasHeight - canvasHeight / 2) - resultImages[0].getHeight(), 0);
                    graphics.drawImage(itemImages[0], (canvasWidth - canvasWidth / 2) - itemImages[0].getWidth() / 2, ((canvasHeight - canvasHeight / 2) + popupImage.getHeight() / 2) - itemImages[0].getHeight() - 18, 0);
                    lastPopupTime = System.currentTimeMillis();
                    return;
                }
            } else {
                // Timeout: input returns, the stored key is cleared so a late press is not
                // matched, and ReStart begins a new 7000 ms round at level 1.
                inputEnabled = true;
                graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                graphics.drawImage(resultImages[2], (canvasWidth - canvasWidth / 2) - resultImages[2].getWidth() - 4, (canvasHeight - canvasHeight / 2) - resultImages[2].getHeight(), 0);
                graphics.drawImage(resultImages[1], (canvasWidth - canvasWidth / 2) + 4, (canvasHeight - canvasHeight / 2) - resultImages[0].getHeight(), 0);
                graphics.drawImage(itemImages[0], (canvasWidth - canvasWidth / 2) - itemImages[0].getWidth() / 2, ((canvasHeight - canvasHeight / 2) + popupImage.getHeight() / 2) - itemImages[0].getHeight() - 18, 0);
                selectedCell = 100;
                softKeys[0] = "Back";
                softKeys[1] = "ReStart";
                drawSoftKeys(graphics, softKeys);
            }
        }
    }

    /**
     * Shows a random item in a random cell every 500 ms; pressing its key scores +1 for items 0 to
     * 4 and -1 for items 5 and 6. A popup shows the result while run holds input off for 2000 ms,
     * and each hit adds 2000 ms to the round to make up for it. After the round a positive score
     * moves to level 3 at 11000 ms; otherwise the level restarts at 10000 ms.
     */
    private void drawLevel2(Graphics graphics) {
        if (!gameRunning) {
            softKeys[0] = "Back";
            softKeys[1] = "Start";

            int previousColor = graphics.getColor();
            graphics.setColor(0, 0, 0);

            Font levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
            graphics.drawString("Level 2", (canvasWidth - canvasWidth / 2) - (levelFont.stringWidth("Level 2") / 2), (canvasHeight - canvasHeight / 2) - (levelFont.getHeight() / 2), 0);

            graphics.setColor(previousColor);
            graphics.setFont(levelFont);
            drawSoftKeys(graphics, softKeys);
            inputEnabled = true;
        } else {
            softKeys[0] = "";
            softKeys[1] = "";

            if (System.currentTimeMillis() - roundStartTime < 7000L) {
                if (gameThread != null && targetCell != -1) {
                    graphics.drawImage(itemImages[itemIndex], (targetCell % 3) * canvasWidth / 3 + (canvasWidth / 6 - itemImages[0].getHeight() / 2) - (targetCell % 3) * 2 - (targetCell % 3) * 2, (targetCell / 3) * canvasHeight / 3 + (canvasHeight / 6 - itemImages[0].getWidth() / 2), 0);

                    if (!gameThread.isAlive()) {
                        try {
                            random = new Random();
                            randomGift = new Random();
                        } catch (IllegalThreadStateException e) {
                            System.out.println("error " + e.toString());
                        }
                    }

                    if (selectedCell == targetCell) {
                        popupTime = System.currentTimeMillis();
                        // E.g. a hit 3000 ms into the round moves its end from 7000 to 9000 ms
                        // after the first start.
                        roundStartTime += 2000L;
                    }

                    System.out.println("keyPr " + inputEnabled);
                    // run clears inputEnabled once it sees the new popupTime, so the popup appears
                    // on a later paint, not on the hit paint itself.
                    if (!inputEnabled) {
                        graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                        if (itemIndex > 4) {
                            int colorBefore = graphics.getColor();
                            graphics.setColor(0, 0, 0);
                            graphics.drawString("You Lost", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Lost") / 2, (canvasHeight - canvasHeight / 2) - resultFont.getHeight(), 0);
                            graphics.drawString("One gift", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("One Gift") / 2, canvasHeight - canvasHeight / 2, 0);
                            // Only the first popup paint changes giftCount; the else branch
                            // re-arms scoreCounted once input is back.
                            if (scoreCounted) {
                                scoreCounted = false;
                                giftCount--;
                            }
                            graphics.setColor(colorBefore);
                        } else {
                            int colorBefore = graphics.getColor();
                            graphics.setColor(200, 0, 0);
                            graphics.drawString("You Got", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Got") / 2, (canvasHeight - canvasHeight / 2) - resultFont.getHeight(), 0);
                            graphics.drawString("One gift", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("One Gift") / 2, canvasHeight - canvasHeight / 2, 0);
                            if (scoreCounted) {
                                scoreCounted = false;
                                giftCount++;
                            }
                            graphics.setColor(colorBefore);
                        }
                    } else {
                        scoreCounted = true;
                    }
                }
            } else {
                graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                int colorBefore = graphics.getColor();
                graphics.setColor(0, 0, 0);
                Font currentFont = graphics.getFont();

                // Zero or less is a loss and, 10000 ms after roundStartTime, returns to the Level
                // 2 start screen; above zero the win screen stays until 11000 ms, then level
                // becomes 3. E.g. 3 good hits and 1 bad give 2, shown as "2 Gifts"; 1 shows "1
                // Gift".
                if (giftCount <= 0) {
                    graphics.drawString("You Lost", (canvasWidth - canvasWidth / 2) - currentFont.stringWidth("You Lost") / 2, canvasHeight - canvasHeight / 2, 0);
                    if (System.currentTimeMillis() - roundStartTime > 10000L) {
                        gameRunning = false;
                    }
                } else {
                    graphics.drawString("You Won", (canvasWidth - canvasWidth / 2) - currentFont.stringWidth("You Won") / 2, ((canvasHeight - canvasHeight / 2) - currentFont.getHeight()) + 9, 0);
                    graphics.drawString("" + giftCount + " Gift" + (giftCount > 1 ? "s" : ""),
                            (canvasWidth - canvasWidth / 2) - currentFont.stringWidth("" + giftCount + " Gift" + (giftCount > 1 ? "s" : "")) / 2,
                            (canvasHeight - canvasHeight / 2) + 9, 0);
                    if (System.currentTimeMillis() - roundStartTime > 11000L) {
                        gameRunning = false;
                        level++;
                    }
                }
                graphics.setColor(colorBefore);
                // Blocks popup scoring once the round is over.
                scoreCounted = false;
            }
        }
        // Cleared after every paint so one key press counts as at most one hit and extends
        // roundStartTime only once.
        selectedCell = 100;
    }

    /**
     * Keeps the 7000 ms round but scores each hit at once, shows the result popup for 500 ms, and
     * may draw a decoy in a second cell that scores nothing when pressed.
     */
    private void drawLevel3(Graphics graphics) {
        if (!gameRunning) {
            softKeys[0] = "Back";
            softKeys[1] = "Start";

            int previousColor = graphics.getColor();
            graphics.setColor(0, 0, 0);

            Font levelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
            graphics.drawString("Level 3", (canvasWidth - canvasWidth / 2) - (levelFont.stringWidth("Level 3") / 2), (canvasHeight - canvasHeight / 2) - (levelFont.getHeight() / 2), 0);

            graphics.setColor(previousColor);
            graphics.setFont(levelFont);
            drawSoftKeys(graphics, softKeys);
            inputEnabled = true;
            // The start screen zeroes the score on every paint, so each new level-3 round starts
            // at 0.
            giftCount = 0;
            System.out.println("goftCoun" + giftCount);
        } else {
            softKeys[0] = "";
            softKeys[1] = "";

            if (System.currentTimeMillis() - roundStartTime < 7000L) {
                if (gameThread != null && targetCell != -1) {
                    if (!gameThread.isAlive()) {
                        try {
                            random = new Random();
                            randomGift = new Random();
                        } catch (IllegalThreadStateException e) {
                            System.out.println("error " + e.toString());
                        }
                    }

                    // For 500 ms after a hit the result popup replaces the items and input stays
                    // off.
                    if (System.currentTimeMillis() - lastRoundTime < 500L) {
                        popupTime = System.currentTimeMillis();
                        graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);

                        if (itemIndex > 4) {
                            int colorBefore = graphics.getColor();
                            graphics.setColor(200, 0, 0);
                            graphics.drawString("You Lost", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Lost") / 2, (canvasHeight - canvasHeight / 2) - resultFont.getHeight(), 0);
                            graphics.drawString("One gift", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("One Gift") / 2, canvasHeight - canvasHeight / 2, 0);
                            graphics.setColor(colorBefore);
                            System.out.println("giftCount " + giftCount);
                            if (scoreCounted) {
                                scoreCounted = false;
                            }
                        } else {
                            int colorBefore = graphics.getColor();
                            graphics.setColor(200, 0, 0);
                            graphics.drawString("You Got", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Got") / 2, (canvasHeight - canvasHeight / 2) - resultFont.getHeight(), 0);
                            graphics.drawString("One gift", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("One Gift") / 2, canvasHeight - canvasHeight / 2, 0);
                            graphics.setColor(colorBefore);
                            if (scoreCounted) {
                                scoreCounted = false;
                            }
                            System.out.println("giftCount " + giftCount);
                        }
                    } else {
                        // Past the popup window input returns and lastRoundTime goes back to 0,
                        // letting run pick new targets again.
                        scoreCounted = true;
                        if (itemIndex != 100) {
                            graphics.drawImage(itemImages[itemIndex], (targetCell % 3) * canvasWidth / 3 + (canvasWidth / 6 - itemImages[0].getHeight() / 2) - (targetCell % 3) * 2 - (targetCell % 3) * 2, (targetCell / 3) * canvasHeight / 3 + (canvasHeight / 6 - itemImages[0].getWidth() / 2), 0);
                        }
                        if (hasDecoy) {
                            // The decoy image is drawn afresh from all seven on each paint, apart
                            // from itemIndex, and without the per-column shift used for the
                            // target.
                            graphics.drawImage(itemImages[(byte) Math.abs(randomGift.nextInt() % 7)], (decoyCell % 3) * canvasWidth / 3 + (canvasWidth / 6 - itemImages[0].getHeight() / 2), (decoyCell / 3) * canvasHeight / 3 + (canvasHeight / 6 - itemImages[0].getWidth() / 2), 0);
                        }
                        System.out.println("kkkk");
                        inputEnabled = true;
                        lastRoundTime = 0L;
                    }

                    // Unlike level 2, the score changes on the hit paint itself; selectedCell is
                    // cleared below so the hit counts once.
                    if (selectedCell == targetCell) {
                        lastRoundTime = System.currentTimeMillis();
                        inputEnabled = false;
                        popupTime = System.currentTimeMillis();
                        graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                        if (itemIndex > 4) {
                            int colorBefore = graphics.getColor();
                            graphics.setColor(200, 0, 0);
                            graphics.drawString("You Lost", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Lost") / 2, (canvasHeight - canvasHeight / 2) - resultFont.getHeight(), 0);
                            graphics.drawString("One gift", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("One Gift") / 2, canvasHeight - canvasHeight / 2, 0);
                            graphics.setColor(colorBefore);
                            giftCount--;
                        } else {
                            int colorBefore = graphics.getColor();
                            graphics.setColor(200, 0, 0);
                            graphics.drawString("You Got", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Got") / 2, (canvasHeight - canvasHeight / 2) - resultFont.getHeight(), 0);
                            graphics.drawString("One gift", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("One Gift") / 2, canvasHeight - canvasHeight / 2, 0);
                            graphics.setColor(colorBefore);
                            giftCount++;
                        }
                    }
                }
            } else {
                graphics.drawImage(popupImage, (canvasWidth - canvasWidth / 2) - popupImage.getWidth() / 2, (canvasHeight - canvasHeight / 2) - popupImage.getHeight() / 2, 0);
                int colorBefore = graphics.getColor();
                graphics.setColor(0, 0, 0);

                // Zero or less shows a loss and after 10000 ms stops the round with Exit/Start, so
                // the next paint is the Level 3 start screen; a positive score shows the win and
                // after 11000 ms offers Exit/ReStart with the round still running, and ReStart
                // then returns to level 1.
                if (giftCount <= 0) {
                    graphics.drawString("You Lost", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Lost") / 2, canvasHeight - canvasHeight / 2, 0);
                    if (System.currentTimeMillis() - roundStartTime > 10000L) {
                        gameRunning = false;
                        graphics.setColor(colorBefore);
                        softKeys = new String[2];
                        softKeys[0] = "Exit";
                        softKeys[1] = "Start";
                        drawSoftKeys(graphics, softKeys);
                    }
                } else {
                    graphics.drawString("You Won", (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("You Won") / 2, ((canvasHeight - canvasHeight / 2) - resultFont.getHeight()) + 9, 0);
                    graphics.drawString("" + giftCount + " Gift" + (giftCount > 1 ? "s" : ""),
                            (canvasWidth - canvasWidth / 2) - resultFont.stringWidth("" + giftCount + " Gift" + (giftCount > 1 ? "s" : "")) / 2,
                            (canvasHeight - canvasHeight / 2) + 9, 0);
                    if (System.currentTimeMillis() - roundStartTime > 11000L) {
                        graphics.setColor(colorBefore);
                        softKeys = new String[2];
                        softKeys[0] = "Exit";
                        softKeys[1] = "ReStart";
                        drawSoftKeys(graphics, softKeys);
                    }
                }
            }
        }
        selectedCell = 100;
        // Cleared after every paint, so a decoy set by run is drawn by one paint only.
        hasDecoy = false;
    }
}
