package game10;

public class LoadSourceForm {
    public static void show() {
    }
}
