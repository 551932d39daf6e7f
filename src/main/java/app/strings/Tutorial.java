package app.strings;

/** Whether the tutorial step of loading was done: kept in the record store. */
public class Tutorial {
    private static final String DONE_KEY = "tutorial";

    /** True until the step was done once. */
    public static boolean needsRepeat() {
        return RMS.getInt(DONE_KEY) < 0;
    }

    /** True once the player closed the dialog that explains the step. */
    public static boolean isConfirmed() {
        return MainCanvas.activeDialog == null;
    }

    public static void complete() {
        RMS.setInt(DONE_KEY, 1);
    }
}
