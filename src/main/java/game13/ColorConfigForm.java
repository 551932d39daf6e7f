package game13;

public class ColorConfigForm {
// GEN-BEGIN
    private static ColorConfigForm instance0;
    public static ColorConfigForm getInstance() {
        if (instance0 == null) {
            instance0 = new ColorConfigForm();
        }
        return instance0;
    }
// GEN-END
}
