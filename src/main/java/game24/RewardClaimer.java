package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * The form the command menu opens to set the spot the connection check sends the player back to
 * (Notifier.targetX, Notifier.targetY).
 */
public final class RewardClaimer extends Form implements CommandListener {
    /** the form's title, field and command labels (hidden texts: declared, no values) */
    private static String title, xLabel, yLabel, saveLabel, backLabel;

    private final TextField xField;
    private final TextField yField;
    private final Command saveCommand;

    private RewardClaimer() {
        super(title);
        append(xField = new TextField(xLabel, String.valueOf(Notifier.targetX), 6, TextField.NUMERIC));
        append(yField = new TextField(yLabel, String.valueOf(Notifier.targetY), 6, TextField.NUMERIC));
        addCommand(saveCommand = new Command(saveLabel, Command.OK, 1));
        addCommand(new Command(backLabel, Command.BACK, 1));
        setCommandListener(this);
    }

    /** opens the form */
    public static void claim() {
        Display.getDisplay(GameMidlet.instance).setCurrent(new RewardClaimer());
    }

    /** the save command takes the two values; either command goes back to the game */
    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {
            try {
                Notifier.targetX = Integer.parseInt(xField.getString());
                Notifier.targetY = Integer.parseInt(yField.getString());
            } catch (NumberFormatException e) {
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
