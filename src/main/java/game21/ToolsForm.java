package game21;

import lib.Form;

/** A screen the command menu opens. */
public class ToolsForm extends Form {
    public ToolsForm() {
        super(null);
    }
}
