package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** A screen opened from the game menu; its one command leads back to the game. */
public class ExtraForm extends Form implements CommandListener {
    private static ExtraForm instance;
    private final Command backCommand;

    public ExtraForm() {
        super("");
        backCommand = new Command(EncodedStrings.backLabel, Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static ExtraForm getInstance() {
        if (instance == null) {
            instance = new ExtraForm();
        }
        return instance;
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
