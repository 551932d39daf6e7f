package game13;

public class LogForm {
// GEN-BEGIN
    private static LogForm instance0;
    public static LogForm getInstance() {
        if (instance0 == null) {
            instance0 = new LogForm();
        }
        return instance0;
    }
// GEN-END
}
