package game13;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** A form the command menu opens; its one command goes back to the game canvas. */
public class MailForm extends Form implements CommandListener {

    public MailForm() {
        super("");
        addCommand(new Command("", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
