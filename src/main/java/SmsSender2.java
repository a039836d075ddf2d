import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender2 implements CommandListener, Runnable{

    public String destination;

    public Display   display;

    public TextBox   textBox;

    public Thread    sendThread;

    public Alert alert;

    public String messageText;

    public SmsSender2(final String smsPort,
                    final String messageText,
                    final Display display,
                    final TextBox textBox,
                    final Alert alert)
    {

        this.messageText  = messageText;
        this.display      = display;
        this.destination  = null;
        this.textBox      = textBox;
        this.alert        = alert;
    }



    public final void send(final String destAddr){
        // The alert, still holding the caller's sending text, and the cleared address box are set
        // up on the calling thread before the message is sent; run() then tells the outcome.
        destination = destAddr;

        display.setCurrent(alert);

        textBox.setString("");

        sendThread = new Thread(this);
        sendThread.start();
    }


    public final void commandAction(final Command command, final Displayable displayable){}


    public final void run(){

        // Copied to a local so this send uses the address that was set when run started, even if
        // send is called again.
        final String numberToCall = destination;

        MessageConnection connection = null;

        try{

            connection = (MessageConnection) Connector.open(numberToCall);

            final TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);

            message.setAddress(numberToCall);

            message.setPayloadText(messageText);

            connection.send(message);

            alert.setString("SMS SENT.... Change the destination address and send more");

        }catch(Throwable t){

        	System.out.println("Send caught: ");

            alert.setString("SMS NOT SENT.... Enter the destination address and send again");

            sendThread = null;

            // When Connector.open itself failed, connection is null and close throws; the empty
            // catch absorbs that.
            try{
               connection.close();
            }catch(Exception ignored){}
            t.printStackTrace();
        }

        // Reached after both success and failure; sendThread is cleared and any connection that
        // was opened gets closed.
        if(connection != null){

            try{

               sendThread = null;

               connection.close();
            }catch(IOException ex){

            	System.out.println("Closing connection caught: ");

                ex.printStackTrace();
            }
        }
    }
}
