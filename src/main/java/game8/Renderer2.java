package game8;

public class Renderer2 {
    public static void loadImages() {
    }
}
