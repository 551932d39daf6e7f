package game21;

import lib.Form;

/** A screen the command menu opens. */
public class FriendScreen extends Form {
    public FriendScreen() {
        super(null);
    }
}
