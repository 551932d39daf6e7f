package game7;

/** The overlay shown over the game screen; while active it takes the canvas's events. */
public final class Overlay implements EventListener {
    private static Overlay instance;
    public boolean active;
    public int lastEvent;
    public Object lastData;

    public static Overlay getInstance() {
        if (instance == null) {
            instance = new Overlay();
        }
        return instance;
    }

    public final void onEvent(int eventId, Object data) {
        this.lastEvent = eventId;
        this.lastData = data;
        this.active = !this.active;
    }
}
