package game21;

import lib.Form;

/** A screen the command menu opens. */
public class DebugScreen extends Form {
    public DebugScreen() {
        super(null);
    }
}
