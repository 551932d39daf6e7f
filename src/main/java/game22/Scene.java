package game22;

public class Scene {
    public static int animTick;
    public static int compactHeight;
}
