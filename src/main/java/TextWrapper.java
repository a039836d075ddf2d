/*
 * Breaks a string into lines that fit within maxWidth pixels in the given font, splitting at
 * spaces. wrapText consumes the text field as it works, so afterwards the field holds only the
 * last line.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper{

    public Font font;

    public String text = "";

    public int maxWidth = 0;

    public TextWrapper(String text, Font font, int maxWidth){

        this.font    = font;
        this.text     = text;
        this.maxWidth = maxWidth;

    }

    public final Vector wrapText(){

        int prevIndex = 0;

        int currIndex = 0;

        int length    = this.text.length();

        Vector vector    = new Vector();

        while(prevIndex < this.text.length()){

            // currIndex marks the start of the word after the last space that still fit. When the
            // text up to the next space is too wide, the line ends just before currIndex. With
            // one-pixel characters and maxWidth 5, "aa bb cc" yields "aa bb" and then "cc".
            prevIndex = this.text.indexOf(" ", prevIndex + 1);

            if(prevIndex == -1){
                if(currIndex > 0 && font.stringWidth(this.text) > maxWidth){
                    vector.addElement(this.text.substring(0, currIndex - 1));
                    this.text = this.text.substring(currIndex);
                }
                vector.addElement(this.text.substring(0, this.text.length()));
                break;
            }

            int strWidth = font.substringWidth(this.text, 0, prevIndex);

            if(strWidth > maxWidth){

                // A first word that is by itself too wide takes a line of its own.
                if(currIndex == 0){
                    currIndex = prevIndex + 1;
                }

                char[] c = new char[length - currIndex];

                vector.addElement(this.text.substring(0, currIndex - 1));

                text.getChars(currIndex, length, c, 0);

                this.text = String.valueOf(c);

                // Resetting prevIndex to 0 makes the step below set currIndex to 0, so the
                // shortened text is scanned from its start.
                prevIndex = 0;

                length = this.text.length();
                
            }

            if(prevIndex != 0){
                currIndex = prevIndex + 1;
            }else{
                currIndex = prevIndex;
            }
        }

        return vector;

    }
}
