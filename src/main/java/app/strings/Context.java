package app.strings;

/** A queued ambient effect of a map: its kind, whether it repeats, and the delay before it plays. */
public class Context {
    public byte kind;
    public boolean repeating;
    public int delay;

    public Context() {
    }

    public Context(byte kind, boolean repeating, int delay) {
        this.kind = kind;
        this.repeating = repeating;
        this.delay = delay;
    }
}
