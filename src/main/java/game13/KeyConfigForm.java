package game13;

public class KeyConfigForm {
// GEN-BEGIN
    private static KeyConfigForm instance0;
    public static KeyConfigForm getInstance() {
        if (instance0 == null) {
            instance0 = new KeyConfigForm();
        }
        return instance0;
    }
// GEN-END
}
