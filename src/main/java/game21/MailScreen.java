package game21;

import lib.Display;
import lib.Form;

/** A screen the command menu opens. */
public class MailScreen extends Form {
    public MailScreen() {
        super(null);
    }

    public static void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(new MailScreen());
    }
}
