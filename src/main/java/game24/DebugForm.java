package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** The form the command menu's hidden entry opens, in its plainest form: a command back to the game. */
public final class DebugForm extends Form implements CommandListener {
    /** the form's title and command label (hidden texts: declared, no values) */
    private static String title, backLabel;

    public DebugForm() {
        super(title);
        addCommand(new Command(backLabel, Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
