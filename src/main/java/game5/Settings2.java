package game5;

public class Settings2 {
    public static Object pendingTarget;
    public static int settingX;
    public static int settingY;
    public static int settingZ;
    public static int level;
    public static int extra;
    public static int extraMode;
    public static boolean optionsEnabled;
    public static int firstOption;
    public static int secondOption;
    public static int optionsCounter;
    public static boolean customValuesEnabled;
    public static int[] customValues;
    public static int primaryValue;
    public static int secondaryValue;
    public static int tertiaryValue;
    public static String configFile;
    public static int posX;
    public static int posY;
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
    /** How many of the player's item slots hold an item. */
    public static int getQueueSize() {
        return PlayerState.getCount();
    }
    public static String[] splitString(String text, String separator) {
        java.util.Vector parts = new java.util.Vector();
        if (text == null) {
            return new String[0];
        }
        int start = 0;
        for (int at; (at = text.indexOf(separator, start)) >= 0; start = at + separator.length()) {
            parts.addElement(text.substring(start, at));
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
    public static boolean isExcluded(String name) {
        return Blacklist.contains(name);
    }
    /**
     * At the task's place the player's walk stops where it stands (its place is its walk's end).
     */
    public static void refresh() {
        Unit me = Unit.getInstance();
        Unit.moveTo(me.posX, me.posY);
    }
}
