package app.strings;

/** Texts of the screens, read as named fields. Their data is not in this build: the fields stay unset. */
public class StringTable {
    public static String accountText;
    public static String addLabel;
    public static String backLabel;
    public static String bottomLabel;
    public static String buttonLabel;
    public static String cancelLabel;
    public static String cancelText;
    public static String confirmText;
    public static String daysUnit;
    public static String defaultLabel;
    public static String eventLabel;
    public static String exitLabel;
    public static String formTitle;
    public static String hintLabel;
    public static String hoursUnit;
    public static String[] infoLabels;
    public static String[] labels;
    public static String[] toolLabels;
    public static int languageId;
    public static String[][] levelDetails;
    public static String levelText;
    public static String levelTitle;
    public static String[] levelTitles;
    public static String[] listItems;
    public static String listTitle;
    public static String loginText;
    public static String[] menuRows;
    public static String middleItemLabel;
    public static String minutesUnit;
    public static String monthsUnit;
    public static String newAccountText;
    public static String notEnoughUnits;
    public static String okLabel;
    public static String openText;
    public static String placeholder;
    public static String playText;
    public static String primaryLabel;
    public static String[] reportLabels;
    public static String selectText;
    public static String selectedMessage;
    public static String topItemLabel;
    public static String weeksUnit;
    /** The language the table's texts are taken in. */
    public static int mode;

    public static void setMode(int variant) {
        mode = variant;
    }
}
