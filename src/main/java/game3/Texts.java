package game3;

public class Texts {
    public static String[][] cellTexts;
    public static String frontLabel;
    public static String hintText;
    public static String klamra;
    public static String klamra2;
    public static String[] phaseNames;
    public static String[] rowTitles;
    public static String titleText;
    public static String topLabel;
}
