package game5;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The plain form behind the screens the command menu opens (their contents come from the server, which is
 * not reached): it shows its items and goes back to the game canvas.
 */
public class ScreenForm extends lib.Form implements CommandListener {
    private final Command back = new Command("", Command.BACK, 1);

    public ScreenForm() {
        super("");
        addCommand(back);
        setCommandListener(this);
    }

    @Override
    public void commandAction(Command c, Displayable d) {
        if (c == back) {
            lib.Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
        }
    }
}
