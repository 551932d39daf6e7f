package game23;

public class ImageLoader implements Runnable {
    private static ImageLoader instance0;
    public static ImageLoader getInstance() {
        if (instance0 == null) {
            instance0 = new ImageLoader();
        }
        return instance0;
    }
    /** The images of an actor kind are asked of the server (its reply fills them). */
    public void loadImages(int value) {
        ServerSender.getInstance().sendShortJ(value);
    }
    /** The splash screen's loader thread: it builds the cosine and tangent tables Trig reads. */
    public void run() {
        Trig.initTables();
    }
    /** The key a name is listed under: the name itself, as it was typed. */
    public static String normalize(String name) {
        return name;
    }
}
