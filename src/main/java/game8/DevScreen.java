package game8;

import lib.Form;

public class DevScreen extends Form {
    public DevScreen() {
        super("");
    }
}
