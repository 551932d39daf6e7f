package game21;

import lib.Form;

/** A screen the command menu opens. */
public class ExtrasForm extends Form {
    public ExtrasForm() {
        super(null);
    }
}
