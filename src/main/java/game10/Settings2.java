package game10;

public class Settings2 {
    public static boolean autoLoot;
    public static boolean debugFlag;
    public static int fifthGameValue;
    public static int firstExtraValue;
    public static int firstGameValue;
    public static int firstPreferenceValue;
    public static int fourthGameValue;
    public static int gameValuesMarker;
    public static int height;
    public static int[] itemValues;
    public static boolean itemValuesEnabled;
    public static boolean optionOneEnabled;
    public static int preferenceIndex;
    public static boolean preferencesEnabled;
    public static int secondExtraValue;
    public static int secondGameValue;
    public static int secondPreferenceValue;
    public static int thirdExtraValue;
    public static int thirdGameValue;
    public static int width;
    public static void names(String text) {
        DialogBox.enqueue(text);
    }
    public static void refresh() {
        if (GameCanvas2.instance != null) {
            GameCanvas2.instance.repaint();
        }
    }
    public static void showStatus(String text) {
        DialogBox.enqueue(text);
    }
}
