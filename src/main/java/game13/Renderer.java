package game13;

public class Renderer {
    public static void cleanup() {
    }
    public static void clearImages() {
    }
}
