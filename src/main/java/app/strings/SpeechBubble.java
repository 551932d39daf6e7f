package app.strings;

/** A text shown over a unit, in the soft-key bar's middle slot, while it is the current one. */
public class SpeechBubble {
    public static SpeechBubble current;
    public ScreenItem animation;
    public Unit speaker;
    public long until;

    /** Shows the text for the given seconds over the unit. */
    public static void show(String text, int seconds, Unit unit) {
        SpeechBubble bubble = new SpeechBubble();
        bubble.animation = new ScreenItem(text, 0);
        bubble.speaker = unit;
        bubble.until = System.currentTimeMillis() + seconds * 1000L;
        current = bubble;
    }
}
