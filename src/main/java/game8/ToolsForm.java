package game8;

import lib.Form;

public class ToolsForm extends Form {
    public ToolsForm() {
        super("");
    }
}
