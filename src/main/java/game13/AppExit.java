package game13;

public class AppExit {
    /** Saves the state the game leaves in, under the record the canvas reads at its next start. */
    public static void shutdown(int value) {
        RMS.saveInt(MainCanvas.recordKey, value);
    }
}
