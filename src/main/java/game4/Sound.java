package game4;

/** An effect shown once where a hit lands (a TimedEffect), facing the given way. */
public class Sound {
    public static void playAt(int effectId, int x, int y, int direction) {
        TimedEffect.spawn(effectId, x, y, 1, (byte) direction);
    }
}
