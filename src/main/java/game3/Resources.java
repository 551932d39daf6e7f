package game3;

public class Resources {
    public static Resources getInstance() { return null; }  // Unit.java:500
    public int loadImages(int p0) { return 0; }  // Unit.java:500
}
