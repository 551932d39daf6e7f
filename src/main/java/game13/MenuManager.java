package game13;

public class MenuManager {
// GEN-BEGIN
    public static void closeDialog() {
    }
    public static void showMessage(String a0) {
    }
// GEN-END
}
