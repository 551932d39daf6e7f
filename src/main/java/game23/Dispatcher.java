package game23;

public class Dispatcher {
    private static Dispatcher instance0;
    public static Dispatcher getInstance() {
        if (instance0 == null) {
            instance0 = new Dispatcher();
        }
        return instance0;
    }
    /** The player's new position goes to the server (ServerSender.sendPosition). */
    public void sendMove(int x, int y) {
        ServerSender.getInstance().sendPosition(x, y);
    }
}
