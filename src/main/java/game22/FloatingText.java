package game22;

/** a short text shown for a while over the game: it goes to the message queue with its time and font */
public class FloatingText {
    public static void show(String text, int time, BitmapFont font) {
        ChatMessageQueue.enqueueWithFont(text, time, font);
    }
}
