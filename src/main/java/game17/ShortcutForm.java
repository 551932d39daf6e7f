package game17;

public class ShortcutForm extends lib.Form {
    public ShortcutForm() {
        super("");
    }

}
