package game10;

import lib.Form;

/**
 * The settings form CommandHandler opens (case 1807). No file of the package holds its fields, so it
 * stands as an empty form until its contents are known.
 */
public class SettingsForm extends Form {
    private static SettingsForm instance;

    private SettingsForm() {
        super(null);
    }

    public static SettingsForm getInstance() {
        if (instance == null) {
            instance = new SettingsForm();
        }
        return instance;
    }
}
