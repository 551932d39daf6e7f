package game10;

public class LoadSourceForm {
// GEN-BEGIN
    public static void show() {
    }
// GEN-END
}
