package game7;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** The form MenuBuilder's entry 7777 opens; its one command goes back to the game canvas. */
public class InfoForm extends Form implements CommandListener {

    public InfoForm() {
        super("");
        addCommand(new Command("", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
    }
}
