package game21;

import lib.Form;

/** A screen the command menu opens. */
public class SkillScreen extends Form {
    public SkillScreen() {
        super(null);
    }
}
