package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** A screen opened from the game menu; its one command leads back to the game. */
public class CheatForm extends Form implements CommandListener {
    private static CheatForm instance;
    private final Command backCommand;

    public CheatForm() {
        super("");
        backCommand = new Command(EncodedStrings.backLabel, Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public static CheatForm getInstance() {
        if (instance == null) {
            instance = new CheatForm();
        }
        return instance;
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
