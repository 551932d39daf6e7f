package game8;

import lib.Form;

public class DebugForm extends Form {
    public DebugForm() {
        super("");
    }
}
