/*
 * Draws and drives a sound settings screen with two rows: the top row toggles between ON and OFF,
 * and the lower row changes the volume in steps of 12 between 49 and 109. The lower row can only
 * be reached while sound is on. keyPressed updates row, option, muted and volume and passes them
 * to the VolumeControl of a looping MIDI player, then repaints; showNotify creates that player and
 * hideNotify closes it. paint reads the same fields, so what is drawn follows from them. Leaving
 * through select or the right soft key writes the mute state and volume through SettingsStore and
 * shows MainMenuCanvas.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class ResultScreen extends FullCanvas{
    
    public int width = 0;
    
    public int height = 0;
    
    /**
     * Focused row: 0 is the ON/OFF row and 1 is the volume row.
     */
    public int row = 0;
    
    /**
     * Highlighted choice on row 0, where 0 is ON and 1 is OFF; it only changes muted when select
     * applies it.
     */
    public int option = 0;
    
    private Player player;
    
    /**
     * True when the next select press should apply the highlighted option; false when it should
     * save and leave.
     */
    private boolean firstKeyPress;
    
    public Display display;
    
    public ChristmasMidlet midlet; 
    
    /**
     * Null until showNotify gets one from the player, and it stays null when the player offers
     * none.
     */
    public VolumeControl volumeControl;
    
    /**
     * Mute state that has been applied, which can differ from option until select is pressed.
     */
    public boolean muted;
    
    /**
     * Level passed to VolumeControl.setLevel; 1 is the value saveSettings stores while muted.
     */
    public byte volume;
    
    public Image background = null;
    
    public Image onUnselected = null;
    
    public Image offUnselected = null;
    
    public Image boxUnselected = null;
    
    public Image onSelected = null;
    
    public Image offSelected = null;
    
    public Image boxSelected = null;

    public Image volumeImage = null;

    public Image speakerImage = null;
    

    
    /**
     * The constructor loads every image; an IOException is only logged, leaving the image that
     * failed and every image after it null.
     */
    public ResultScreen(Display display, ChristmasMidlet midlet, byte vol, boolean isMute){
        firstKeyPress = true;
        width = getWidth();
        height = getHeight();
        this.display = display;
        this.midlet = midlet;
        this.volume = vol;
        this.muted = isMute;
        
        System.out.println("mute " + this.muted + " volume11 " + this.volume);
        
        try{
        	
            background = Image.createImage("/quiz/background.png");
            onUnselected = Image.createImage("/sound_screen/Unselected-ON.png");
            offUnselected = Image.createImage("/sound_screen/Unselected-OFF.png");
            boxUnselected = Image.createImage("/sound_screen/Unselected-Box.png");
            onSelected = Image.createImage("/sound_screen/Selected-ON.png");
            offSelected = Image.createImage("/sound_screen/Selected-OFF.png");
            boxSelected = Image.createImage("/sound_screen/Selected-Box.png");
            volumeImage = Image.createImage("/sound_screen/Volume-Control.png");
            speakerImage = Image.createImage("/sound_screen/Speaker.png");

            System.out.println("1");
        }catch(IOException ioex){
            System.out.println("error " + ioex.toString());
        }
        System.out.println("1");
    }
    
    
    public final void paint(final Graphics g){
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        
        // now paint background
        System.out.println("9");
        g.drawImage(background, 0, 0 , Graphics.TOP | Graphics.LEFT);
        // The mirrored copy is placed right after the original, which gives a symmetric backdrop
        // twice the image's width.
        g.drawImage(Image.createImage(background, 0, 0, background.getWidth(), background.getHeight(), Sprite.TRANS_MIRROR), 
                            background.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        
         // paint sound-volume image
        System.out.println("5");
        // width - width/2 is the horizontal centre, so subtracting half the image centres it:
        // width 240 and a 100-pixel image give x = 120 - 50 = 70.
        g.drawImage(volumeImage, width - (width / 2) - (volumeImage.getWidth() / 2), 24,
                    Graphics.TOP | Graphics.LEFT);

        System.out.println("6");
        
        int color = g.getColor();
        g.setColor(0xcacccc);
        // Each pair of rectangles offset by one pixel draws a two-pixel frame: the upper one holds
        // the ON/OFF row and the lower one the volume row.
        g.drawRect(50, 50, 140, 30);
        g.drawRect(51, 51, 140, 30);
        
        g.drawRect(50, 100, 140, 150);
        g.drawRect(51, 101, 140, 150);
    
        g.setColor(color);

        // Red is used for the focus frames and for the cross drawn over the speaker when muted.
        g.setColor(0xfc1011);
        
        // The ON/OFF images follow the highlighted option, while the check boxes below follow
        // muted, so a choice not yet applied shows as highlighted but unchecked.
        if(option == 0){
            g.drawImage(offUnselected, 150, 57, Graphics.TOP | Graphics.LEFT);
            g.drawImage(onSelected, 80, 57, Graphics.TOP | Graphics.LEFT);
        }else{
            g.drawImage(offSelected, 150, 57, Graphics.TOP | Graphics.LEFT);
            g.drawImage(onUnselected, 80, 57, Graphics.TOP | Graphics.LEFT);
        }
        
        if(muted == false){
            g.drawImage(boxUnselected, 130, 55, Graphics.TOP | Graphics.LEFT);
            g.drawImage(boxSelected, 60, 55, Graphics.TOP | Graphics.LEFT);
            
         // paint speaker image
            g.drawImage(speakerImage, width - (width / 2) - speakerImage.getWidth() - 10, 144,
                        Graphics.TOP | Graphics.LEFT);
            // Each pass draws one sound wave: three copies a pixel apart for thickness, each made
            // of the arc from 0 to 50 degrees and the arc from 0 to -50 degrees.
            int arcX = 110, arcY = 170, arcWidth = 2, arcHeight = 15;
            int previousColor = g.getColor();
            g.setColor(1, 25, 255);
            // One wave is drawn for each 12-step from 49 up to volume. At 73 the passes are 49, 61
            // and 73, so three waves are drawn, and below 49 none are. Each wave sits 5 pixels
            // right and 10 pixels up from the last and is 10 wider and 20 taller, so it encloses
            // the previous one.
            for(int i = 49; i <= volume; i += 12){
                g.drawArc(arcX, arcY, arcWidth, arcHeight, 0, 50);
                g.drawArc(arcX, arcY, arcWidth, arcHeight, 0, -50);
                g.drawArc(arcX + 1, arcY, arcWidth, arcHeight, 0, 50);
                g.drawArc(arcX + 1, arcY, arcWidth, arcHeight, 0, -50);
                g.drawArc(arcX + 2, arcY, arcWidth, arcHeight, 0, 50);
                g.drawArc(arcX + 2, arcY, arcWidth, arcHeight, 0, -50);
                if(i == volume){
                    break;
                }
                arcX += 5;
                arcY -= 10;
                arcWidth += 10;
                arcHeight += 20;
            }
            g.setColor(previousColor);
            if(row == 0){
                g.drawRect(48, 48, 144, 34);
                g.drawRect(49, 49, 144, 34);
            }else{
            	// A volume of 1 is what saveSettings stores while muted; showing the volume row
            	// with it raises the level to 61, which draws two waves.
            	if(volume==1){
            		volume  = 61;
            		volumeControl.setLevel(volume);
            		

            	}
                g.drawRect(47, 98, 145, 154);
                g.drawRect(48, 99, 145, 154);
            }
        }else{
            g.drawImage(boxSelected, 130, 55, Graphics.TOP | Graphics.LEFT);
            g.drawImage(boxUnselected, 60, 55, Graphics.TOP | Graphics.LEFT);
            
            // paint speaker image
            g.drawImage(speakerImage, width - (width / 2) - (speakerImage.getWidth() / 2), 144,
                        Graphics.TOP | Graphics.LEFT);
            // Three circles a pixel apart plus a doubled diagonal line cross out the centred
            // speaker.
            g.drawArc(width - (width / 2) - (speakerImage.getWidth() / 2) -6, 139, 80, 80, 0, 360);
            g.drawArc(width - (width / 2) - (speakerImage.getWidth() / 2) -5, 139, 80, 80, 0, 360);
            g.drawArc(width - (width / 2) - (speakerImage.getWidth() / 2) -4, 139, 80, 80, 0, 360);
            g.drawLine(144, 143, 102, 210);
            g.drawLine(145, 144, 103, 211);
            // Down is blocked while muted, and only row 0 is framed here; up leaves row 1.
            if(row == 0){
                g.drawRect(48, 48, 144, 34);
                g.drawRect(49, 49, 144, 34);          	
            }
        }
        drawSoftKey(g, "OK");
    }
    
    
    /**
     * Each key accepts both a negative code and its positive counterpart, and every key ends in
     * repaint so the screen shows the new fields.
     */
    public final void keyPressed(int keycode){
        switch(keycode){
        
            // left
            case -3: case 3:
                // On row 0, left moves the highlight toward ON and stops at option 0. On row 1, it
                // lowers volume by 12 unless sound is muted or volume is already 49 or below.
                if(row == 0){
                    if(option > 0){
                        option--;
                    }
                }else if(row == 1){
                    if(muted == false && volume > 49){
                        volume -= 12;
                        if(volumeControl != null){
                            volumeControl.setLevel(volume);
                        }
                    }
                }
                // Changing the highlight or the volume rearms select, so the next select press
                // applies the option again instead of leaving.
                firstKeyPress = true;
                break;
                
            // right
            case -4: case 4:
                if(row == 0){
                    if(option < 1){
                        option++;
                    }
                }else if(row == 1){
                    // Volume only rises while it is below 109, so from a value on the scale it
                    // stops at 109: 97 + 12 = 109, and a further press is ignored.
                    if(muted == false && volume < 109){
                        volume += 12;
                        if(volumeControl != null){
                            volumeControl.setLevel(volume);
                        }
                    }
                }
                firstKeyPress = true;
                break;
                
            // up, also while muted, so focus can come back to the ON/OFF row
            case -1: case 1:
                if(row > 0){
                    row--;
                }
                break;
                
            // down
            case -2: case 2:
                // Down is refused while muted, which keeps the volume row out of reach when sound
                // is off.
                if(muted == false && row < 1){
                    row++;
                }
                break;
                
            // select
            case -5: case 5:
                // Select works in two stages: the first press applies the highlighted option to
                // the player, the second saves and returns to the main menu. volumeControl is null
                // when the player could not be made or offers no volume control.
                if(firstKeyPress){
                    if(option == 1){
                        muted = true;
                        if(volumeControl != null){
                            volumeControl.setMute(muted);
                        }
                    }else if(option == 0){
                        muted = false;
                        if(volumeControl != null){
                            volumeControl.setMute(muted);
                        }
                        System.out.println("Volume " + volume);
                        // When unmuting from the stored volume of 1, the level resets to 61, the
                        // second step, so the sound can be heard.
                        if(volume==1){
                        	System.out.println("val ");
                        
                        	volume  = 61;
                        	if(volumeControl != null){
                        	    volumeControl.setLevel(volume);
                        	}
                        }
                    }
                    firstKeyPress = false;
                    
                }else{
                    saveSettings();
                    display.setCurrent(new MainMenuCanvas(display, midlet));
                }
                break;
                
            // right soft key
            case -7: case 7:
                // The right soft key saves and leaves at once, keeping the applied muted state and
                // dropping any highlight that was not applied.
                saveSettings();
                display.setCurrent(new MainMenuCanvas(display, midlet));
                break;
        }

        repaint();
    }
    
    
    /**
     * Overwrites the settings record in store "temp" with two ints: 0 and 1 when muted, otherwise
     * 1 and the current volume. updateValues writes nothing when the store holds no record yet.
     */
    private void saveSettings(){
        SettingsStore settingsStore = new SettingsStore("temp");
	if(muted){
        	System.out.println("----mute----");
	        settingsStore.updateValues(0, 1);
	}else{
		System.out.println("----not mute----");
	            settingsStore.updateValues(1, volume);	
	}
	System.out.println("val "+volume +" mute "+muted);
        
        
        
    }
    
    
    /**
     * Right-aligns the label 10 pixels from the edge on the bottom line, then restores the
     * caller's font so later drawing is unaffected.
     */
    private void drawSoftKey(final Graphics g, final String label){
        g.setColor(0x800000);
        final Font previousFont = g.getFont();
        final Font softKeyFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(softKeyFont);
        g.drawString(label, (width - softKeyFont.stringWidth(label)) - 10,
                height - softKeyFont.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setFont(previousFont);
    }


    public final void hideNotify(){
    	// player is null when creating it in showNotify failed.
    	if(player != null){
    		player.close();
    	}
    	player = null;
    }
    
    /**
     * Creates a new player on each show, because hideNotify closes the previous one and drops it.
     * A loop count of -1 repeats the tune without end, and realize and prefetch run before start.
     * The VolumeControl is fetched after starting and given the current muted and volume. Any
     * failure is only logged and the screen stays silent.
     */
    public final void showNotify(){
    	try{
            player = Manager.createPlayer(getClass().getResourceAsStream("/sound/jingle_bells.mid"), "audio/midi");
            player.setLoopCount(-1);

            player.realize();
            player.prefetch();
            player.start();
            
			
            volumeControl = (VolumeControl)player.getControl("VolumeControl");
			if(volumeControl != null){
                volumeControl.setMute(muted);
                volumeControl.setLevel(volume);
    			System.out.println("1");
            }
    	}catch(Exception ex){
    		System.out.println("MediaException in sound ==>" + ex);
    	}
        System.out.println("4");
    }
    
}
