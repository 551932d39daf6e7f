package game13;

public class Notice {
// GEN-BEGIN
    public static void show(String a0) {
    }
// GEN-END
}
