import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class SmsSender implements CommandListener{

    public Display display;

    public SmsSender2 sender;

    public Displayable previousScreen;

    public Alert errorAlert;

    public String smsPort;

    public TextBox addressBox;

    public Command     exitCommand    = new Command("Exit", Command.EXIT, 2);

    public Command     backCommand    = new Command("Back", Command.BACK, 1);

    public Command     okCommand       = new Command("Ok", Command.OK, 1);

    public Displayable currentScreen   = null;
    /** The information alert dialog box. */
    public Alert infoAlert;


    public SmsSender(ChristmasMidlet midlet, Display display, Displayable previousScreen, String sms){
        this.display = display;
        this.previousScreen = previousScreen;

        // Read from the application descriptor or manifest; null when the property is absent.
        smsPort = midlet.getAppProperty("SMS-Port");

        // At most 14 characters, limited to phone-number input.
        addressBox = new TextBox("Destination Address?", null, 14, TextField.PHONENUMBER);
        addressBox.addCommand(exitCommand);
        addressBox.addCommand(okCommand);
        addressBox.addCommand(backCommand);
        addressBox.setCommandListener(this);

        errorAlert = new Alert("SMS", null, null, AlertType.ERROR);
        // Both alerts stay up for 5000 milliseconds unless dismissed.
        errorAlert.setTimeout(5000);

        infoAlert = new Alert("Jokes Bank", null, null,AlertType.INFO);
        infoAlert.setTimeout(5000);

        sender = new SmsSender2(this.smsPort, sms, this.display, addressBox, infoAlert);

        currentScreen = addressBox;
        display.setCurrent(currentScreen);
      }



    public final void commandAction(final Command command, final Displayable displayable){
        try{
            if(command == exitCommand || command == Alert.DISMISS_COMMAND){
                // exit and alert dismissal are ignored here
            }else if(command == okCommand){
            	sendMessage();
                
            }else if(command == backCommand){
                display.setCurrent(previousScreen);
            }
           
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    private void sendMessage(){
        final String destination = addressBox.getString();
        if(!isValidPhone(destination)){
            errorAlert.setString("Invalid phone number");
            // Shows the error, then returns to the address box when the alert closes so the number
            // can be corrected.
            display.setCurrent(errorAlert, addressBox);
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("Sending message to ").append(destination).append("...");
        infoAlert.setString(sb.toString());
        // The info alert text is set before send, which is what shows that alert while the message
        // goes out.
        sender.send("sms://" + destination);
    }


    /**
     * Accepts a non-empty string of digits with an optional leading '+': "+441234" and "0123"
     * pass, "12-34", "+" and "" fail.
     */
    private static boolean isValidPhone(final String phone){
        final char[] c = phone.toCharArray();
        if(c.length == 0) return false;

        int startIndex = 0;

        if(c[0] == '+') startIndex = 1;

        if(startIndex == c.length) return false;

        for(int i = startIndex; i < c.length; i++){
            if(!Character.isDigit(c[i])) return false;
        }
        return true;
    }
}
