package game10;

public class ImageLoader implements Runnable {
    public static String convert(String text) {
        return normalizeName(text);
    }
    public static String normalizeName(String text) {
        return text == null ? "" : text.trim();
    }
    public void run() {
        TileMap.loadImages();
    }
}
