package game7;

/** Keeps the time of the player's last key or touch, which the idle checks read. */
public final class AudioSystemAudioLokal {
    public static long lastInputTime;

    private AudioSystemAudioLokal() {
    }

    public static void onInput() {
        lastInputTime = System.currentTimeMillis();
    }
}
