package game12;

public class Dispatcher {
    private static Dispatcher instance;

    public static Dispatcher get() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    /** Asks the server for the image of a sprite the cache lacks, as the timed entries do. */
    public static void request(int p0) {
        NetSender.requestSprite(p0);
    }
}
