package game13;

public class Renderer {
// GEN-BEGIN
    public static void cleanup() {
    }
    public static void clearImages() {
    }
// GEN-END
}
