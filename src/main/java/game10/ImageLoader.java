package game10;

public class ImageLoader implements Runnable {
// GEN-BEGIN
    public static int convert(String a0) { return 0;
    }
    public static String normalizeName(String text) {
        return text == null ? "" : text.trim();
    }
    public void run() {
        TileMap.loadImages();
    }
// GEN-END
}
