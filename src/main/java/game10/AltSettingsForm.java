package game10;

public class AltSettingsForm {
// GEN-BEGIN
    private static AltSettingsForm instance0;
    public static AltSettingsForm getInstance() {
        if (instance0 == null) {
            instance0 = new AltSettingsForm();
        }
        return instance0;
    }
// GEN-END
}
