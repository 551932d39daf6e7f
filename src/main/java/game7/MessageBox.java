package game7;

/** Shows the settings forms' notices. */
public final class MessageBox {
    private MessageBox() {
    }

    public static void names(String text) {
        MessageQueue.show(text);
    }
}
