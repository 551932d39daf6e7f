package game3;

public class DamageRenderer {
    // The text rises over the creature in a speech bubble for the given time.
    public static void showText(String text, int lifetimeMs, Creature owner) {
        SpeechBubble.create(text, lifetimeMs, owner);
    }
}
