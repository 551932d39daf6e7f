package game24;

/** The steps of the command menu's reconnect entry: the connection closes, then opens again to the chosen server. */
final class NetSession {
    static void disconnect() {
        NetworkClient.getInstance().shutdown();
    }

    /** connects again when the flag is set */
    static void connect(boolean enabled) {
        if (enabled) {
            GameScreen.sendKeyLabel(0);
        }
    }
}
