import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * SmsTextBox TextBox class
 *
 * Displays a textbox.
 */
public final class SmsTextBox extends TextBox implements CommandListener  //SMS TextBox abgeleitet aus der TextBox Klasse
    {
        public Display display;
        public ChristmasMidlet midlet;
        public Command sendCommand;//send befehl
        public Command backCommand;//Back befehl

        /**
         * Konstruktor for SmsTextBox Textbox object
         */
    public SmsTextBox()
        {
            // TextBox refuses a maximum size of 0, so this box takes the same 0xff = 255 characters
            // as the other constructor.
            super("SMS","", 0xff, TextField.ANY);
        }

        /**
         * Konstruktor for SmsTextBox Textbox object
         * @param midlet
         * @param display
         * @param message
         */
        public SmsTextBox(ChristmasMidlet midlet, Display display, String message)
        {
            // The maximum size is 0xff = 255 characters, so message must fit within that as
            // initial text.
            super("SMS", message, 0xff, TextField.ANY);
    	    this.midlet = midlet;
    	    this.display = display;
            sendCommand = new Command("Send", Command.OK, 0);
            backCommand = new Command("Back", Command.BACK, 1);
            addCommand(sendCommand);//add sezre abschicken
            addCommand(backCommand);//add sezre back
            setCommandListener(this);//indul SMS-re várakozni
         }

        /**
         * commandAction method for SmsTextBox Textbox object
         * @param c Command
         * @param d Displayable
         */
         public final void commandAction(Command c,Displayable d){
            if(c == sendCommand)//a befehl egyezik küldéssel
            {
               String message = getString();
               // The sender receives this box as d. The current text is passed as the message.
               new SmsSender(midlet, display, d, message);//a SMS küldése
            }else if(c == backCommand)//a command egyezik backkal
            {
               // Back opens a new SMS menu instead of returning to an earlier screen.
               display.setCurrent(new SmsMenuCanvas(midlet, display));//menü beállítása megjelenítésre canvasban
            }
         }
    }
