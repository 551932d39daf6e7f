package game24;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/** The form the command menu's hidden entry opens: the state lines of the running task and the player (SleepOverlayBridge), and a command back to the game. */
public final class DebugForm extends Form implements CommandListener {
    /** the form's title and command label (hidden texts: declared, no values) */
    private static String title, backLabel;

    public DebugForm() {
        super(title);
        addCommand(new Command(backLabel, Command.BACK, 1));
        setCommandListener(this);
        // the state lines of the running task and the player
        String[][] lines = SleepOverlayBridge.buildLines();
        for (int i = 0; i < lines.length; i++) {
            StringBuffer line = new StringBuffer();
            for (int j = 0; j < lines[i].length; j++) {
                line.append(j > 0 ? " " : "").append(lines[i][j]);
            }
            append(line.toString() + "\n");
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
}
