package game6;

public class Camera {
    public static int scrollX;
    public static int scrollY;
    public static void refresh() {
    }
}
