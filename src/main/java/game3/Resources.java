package game3;

public class Resources {
    public static Resources instance;
    public static Resources getInstance() {
        if (instance == null) {
            instance = new Resources();
        }
        return instance;
    }
    // The images of a kind are asked of the server on its first use.
    public int loadImages(int kind) {
        ServerSender.getInstance().sendShortG((short) kind);
        return 0;
    }
}
