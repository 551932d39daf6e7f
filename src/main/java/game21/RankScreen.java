package game21;

import lib.Form;

/** A screen the command menu opens. */
public class RankScreen extends Form {
    public RankScreen() {
        super(null);
    }
}
