package game10;

public class SettingsForm {
// GEN-BEGIN
    private static SettingsForm instance0;
    public static SettingsForm getInstance() {
        if (instance0 == null) {
            instance0 = new SettingsForm();
        }
        return instance0;
    }
// GEN-END
}
