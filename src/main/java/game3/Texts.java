package game3;

public class Texts {
    public static String[][] cellTexts;  // GameScreen.java:197
    public static String frontLabel;  // GameScreen.java:95
    public static String hintText;  // GameScreen2.java:902
    public static String klamra;  // GameScreen2.java:447
    public static String klamra2;  // GameScreen2.java:448
    public static String[] phaseNames;  // GameScreen.java:164
    public static String[] rowTitles;  // GameScreen.java:182
    public static String titleText;  // GameScreen.java:80
    public static String topLabel;  // GameScreen.java:94
}
