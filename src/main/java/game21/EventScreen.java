package game21;

import lib.Display;
import lib.Form;

/** A screen the command menu opens. */
public class EventScreen extends Form {
    public EventScreen() {
        super(null);
    }

    public static void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(new EventScreen());
    }
}
