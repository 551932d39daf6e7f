package game23;

public class ImageLoader implements Runnable {
// GEN-BEGIN
    private static ImageLoader instance0;
    public static ImageLoader getInstance() {
        if (instance0 == null) {
            instance0 = new ImageLoader();
        }
        return instance0;
    }
    public void loadImages(int a0) {
    }
    /** Loads the images on the loader's own thread. */
    public void run() {
        loadImages(0);
    }
    /** The key a name is listed under: names are kept as they were typed, so the name itself. */
    public static String normalize(String a0) {
        return a0;
    }
// GEN-END
}
