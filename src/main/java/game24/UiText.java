package game24;

/**
 * The labels of the level map screen.
 * Its texts are hidden: the members stand as the callers read them, with no values.
 */
public final class UiText {
    public static String markerLegend;
    public static String primaryLabel;
    public static String secondaryLabel;
}
