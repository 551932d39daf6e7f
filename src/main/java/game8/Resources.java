package game8;

public class Resources {
    public static Image loadImage(String p0) {
        return null;
    }
    public static int moveCounter;
}
