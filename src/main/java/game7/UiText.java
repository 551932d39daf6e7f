package game7;

/** Texts of the item screen. Their data is hidden, so each is null. */
public final class UiText {
    public static String[] itemFieldLabels;
    public static String primaryCommandLabel;
    public static String secondaryCommandLabel;
    public static String confirmDialogText;

    private UiText() {
    }
}
