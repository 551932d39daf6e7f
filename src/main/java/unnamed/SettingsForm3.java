package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** A screen opened from the game menu; its one command leads back to the game. */
public class SettingsForm3 extends Form implements CommandListener {
    private final Command backCommand;

    public SettingsForm3() {
        super("");
        backCommand = new Command(EncodedStrings.backLabel, Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
}
