package app.strings;

/** The end of the session prompt: a checked channel is kept, a stopped prompt is closed. */
public class ActivationGate {
    private static final String CHANNEL_KEY = "channel";

    /** Keeps the channel the licence check accepted. */
    public static void storeKey(String channel) {
        RMS.setString(CHANNEL_KEY, channel);
    }

    /** The prompt was stopped: the main loop no longer hands on a pending channel. */
    public static void start5() {
        ScreenHooks.active = false;
    }
}
