package game21;

import lib.Form;

/** A screen the command menu opens. */
public class ClanScreen extends Form {
    public ClanScreen() {
        super(null);
    }
}
