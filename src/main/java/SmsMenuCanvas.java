/*
 * Shows a scrollable list of texts read from "jsmsbank" and opens the chosen one in SmsTextBox.
 * The selected line is redrawn at textX, which paint lowers by one pixel on each call, so the line
 * slides left like a ticker. run keeps calling repaint while scrollThread refers to it, and paint
 * starts a new thread once the old one has ended. Up and down move the selection and shift textY
 * so the selected line stays inside the band from y 84 to 300.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SmsMenuCanvas extends FullCanvas implements Runnable{

    private Font    font;
    
    private Display display;
    
    private ChristmasMidlet midlet;
    
    private Vector  items;

    private int selectedIndex = 0;

    private int width;

    private int height;
    /** animation thread. */
    private Thread scrollThread;
    
    /**
     * Horizontal position of the scrolling selected line; it resets to 57, the list's left edge,
     * whenever the selection changes.
     */
    public int textX =57;
    
    /**
     * Top of the first list row; it decreases as the list scrolls down, and rows pushed above 84
     * are clipped away.
     */
    public int textY = 84;

    private Image background = null;
    
    private Image textImage = null;
    
    private Image treeImage = null;

    /** Creates a new instance of <code>SmsMenuCanvas</code>. */
    public SmsMenuCanvas(ChristmasMidlet midlet, Display display){
        setFullScreenMode(true);
        this.midlet = midlet;
        this.display = display;
        width = getWidth();
        height = getHeight();
        items = new PrayerTextReader("jsmsbank").readLines();
        try{
        	// load images
            background = Image.createImage("/sms/background.png");
            textImage = Image.createImage("/sms/smstext.png");
            treeImage = Image.createImage("/sms/smstree.png");
        }catch(IOException ex){
            System.out.println("error " + ex.toString());
        }

    }
   
    
    /** Keeps repainting so the selected item's text scrolls. */
    public final void run(){

        // font is only set in paint and drawFooter, so a thread started before the first paint
        // ends at once, and paint then starts a new one.
        if(font != null){

            int totalWidth = font.stringWidth(String.valueOf(items.elementAt(selectedIndex)));

            // The loop requests a repaint about every millisecond until hideNotify clears
            // scrollThread or a new thread replaces this one.
            while(scrollThread == Thread.currentThread()){

                // Once the line's right end passes getWidth() - 228, the text jumps back to the
                // right. On a 240-pixel screen, when textX plus the text width drops to 12, textX
                // becomes 183 and the line slides left again.
                if((totalWidth + textX )<= (getWidth() - 228 ) ){
                    textX = getWidth() - 57;
                }

                totalWidth = font.stringWidth(String.valueOf(items.elementAt(selectedIndex)));
                repaint();
                try{
                    Thread.sleep(1);
                }catch(InterruptedException ex){
                    System.out.println("error: " + ex.toString());
                }
            }
        }
    }


    public final void paint(final Graphics g){ 
        
    	g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        
        // now paint background
        g.drawImage(background, 0, 0 , Graphics.TOP | Graphics.LEFT);
        g.drawImage(Image.createImage(background, 0, 0, background.getWidth(), background.getHeight(), Sprite.TRANS_MIRROR), 
                            background.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        
        // now paint sms heading
        g.drawImage(textImage, background.getWidth() - (textImage.getWidth() / 2), 50, Graphics.TOP | Graphics.LEFT);
        g.drawImage(treeImage, (background.getWidth() - (textImage.getWidth() / 2) - treeImage.getWidth() - 5), (60 - textImage.getHeight()), 
                            Graphics.TOP | Graphics.LEFT);
        g.drawImage(treeImage, (background.getWidth() + (textImage.getWidth() / 2) + 6), (60 - textImage.getHeight()), 
                            Graphics.TOP | Graphics.LEFT);
        
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(this.font);
        
        // now paint a tree beside each item
        g.setClip(57 - treeImage.getWidth() - 5, 84, width - 114 + 5, 216);
        for(int index = 0; index < items.size(); index++){
            g.drawImage(treeImage, 57 - treeImage.getWidth() - 5, textY + index * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        
        g.setClip(57, 84, width - 114 + 15, 216);
        
        // now paint sms text
        g.setColor(0, 0, 0);
        if(!items.isEmpty()){
            for(int index = 0; index < items.size(); index++){
                g.drawString(String.valueOf(items.elementAt(index)), 57, textY + index * g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(200, 0, 0);
            g.drawRect(57, textY + selectedIndex * g.getFont().getHeight(), width + 10, g.getFont().getHeight());

        }
        
        // Filling the selected row erases its fixed copy, so only the scrolling copy at textX
        // shows.
        g.setColor(242, 247, 249);
        g.fillRect(57, textY + selectedIndex * g.getFont().getHeight(), width + 10, g.getFont().getHeight());
        
        g.setColor(0, 0, 0);
        g.drawString(String.valueOf(items.elementAt(selectedIndex)), textX, textY + selectedIndex * g.getFont().getHeight(),
                            Graphics.TOP | Graphics.LEFT);
        // The line moves one pixel per paint, so the scroll speed depends on how often run
        // repaints.
        textX--;
        
        // Moves the clip to the bottom strip so the footer is drawn outside the list band.
        g.setClip(0, height - font.getHeight() - 2, width, height);
        
        // softkey
        drawFooter(g, "Back", "Open");
        
        if(!scrollThread.isAlive()){
            scrollThread = new Thread(this);
            scrollThread.start();
        }
        
    }

    public final void keyPressed(final int keycode){
        switch(keycode){
        
            // down
            case -2: case 2:
                if(selectedIndex < items.size() - 1){
                    
                    ++selectedIndex;
                    textX =57;

                    // Down scrolls the list by one row once the selected row's bottom, measured
                    // from 84, would pass 300. With 15-pixel rows, index 14 gives 84 + 210 + 15 =
                    // 309, so textY drops by 15.
                    if((84 + selectedIndex * font.getHeight() + font.getHeight()) > 300){
                        textY -= font.getHeight();
                    }
                }
                break;
                
            // up
            case -1: case 1:
                if(selectedIndex > 0){
                	selectedIndex--;
                    textX =57;
                    // Up scrolls back one row when the selected row's top would sit above 84.
                    if((84) > (textY + selectedIndex * font.getHeight())){
                        textY += font.getHeight();
                    }
                }
                break;
                
            // select
            case -5: case 5:
            	display.setCurrent(new SmsTextBox(midlet, display, String.valueOf(items.elementAt(selectedIndex))));
                break;
                
            // left soft key
            case -6: case 6:
                display.setCurrent(new MainMenuCanvas(display, midlet));
                break;
                
            // right soft key
            case -7: case 7:
            	display.setCurrent(new SmsTextBox(midlet, display, String.valueOf(items.elementAt(selectedIndex))));
                break;
        }
       
        repaint();
    }

 // this is called when the canvas is hidden
    public final void hideNotify(){
        // run's loop ends because the field no longer refers to the running thread.
        scrollThread = null; // clear the thread
    }

    // this is called when the Canvas is about to show
    public final void showNotify(){
        if(scrollThread == null){
            scrollThread = new Thread(this);
        }
        scrollThread.start();
    }
    
    /**
     * Draws the first label 5 pixels from the left and the second 5 pixels from the right, both on
     * the bottom line, and leaves font set to the footer font.
     */
    private void drawFooter(final Graphics g, final String button1, final String button2){

        g.setColor(251, 216, 74);
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);

        g.drawString(button1, 5,
                getHeight() - font.getHeight(), Graphics.TOP | Graphics.LEFT);

        g.drawString(button2, (getWidth() - font.stringWidth(button2)) - 5,
                getHeight() - font.getHeight(), Graphics.TOP | Graphics.LEFT);

    }
}
