package game20;

/**
 * The settings SettingsForm2 and SourceSelectForm edit: two value pairs with their filter switch,
 * and where the target name comes from (the local player or a typed name, with a list of names).
 */
public final class AppState {
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static boolean filterEnabled;
    public static boolean filterActive;
    public static int computedRange;
    public static boolean firstMode;
    public static int sourceMode;
    public static String targetName;
    public static SynchronizedVector nameList = new SynchronizedVector();
    /** The name of the record store the state is saved in; a hidden text. */
    private static String recordName;

    private AppState() {
    }

    /** The end of the range that starts at start and spans length. */
    public static int computeRange(int start, int length) {
        return start + length;
    }

    public static void showMessage(String text) {
        MainCanvas.showMessage(text);
    }

    /** Stores the source choice: mode, source, target name and the listed names. */
    public static void saveSettings() {
        StringBuffer sb = new StringBuffer();
        sb.append(firstMode ? "1" : "0").append(';').append(sourceMode).append(';')
                .append(targetName == null ? "" : targetName);
        for (int i = 0; i < nameList.size(); i++) {
            sb.append(';').append((String) nameList.elementAt(i));
        }
        RMS.save(recordName, sb.toString());
    }

    /** Puts the chosen source in force: the filter runs from now on when it is enabled. */
    public static void applySettings() {
        filterActive = filterEnabled;
    }
}
