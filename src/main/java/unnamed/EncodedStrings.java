package unnamed;

public class EncodedStrings {
    public static String aO;
    public static String acceptLabel;
    public static String accountLabel;
    public static String alertText;
    public static String amountTooHighText;
    public static String bD;
    public static String backLabel;
    public static String bd;
    public static String bi;
    public static String buttonLabel;
    public static String cancelLabel;
    public static String closeLabel;
    public static String commandLabel;
    public static String confirmIdText;
    public static String confirmLabel;
    public static String confirmText;
    public static String continueLabel;
    public static String cursorLabel;
    public static String daysText;
    public static String defaultText;
    public static String emptyInputText;
    public static String emptyValue;
    public static String footerText;
    public static String guestLabel;
    public static String guestWarning;
    public static String headerText;
    public static String[] hints;
    public static String hoursText;
    public static String infoText;
    public static String initialText;
    public static String inputTitle;
    public static String inputTooShortText;
    public static String invalidInputText;
    public static String invalidNumberText;
    public static String invalidQuantityText;
    public static String itemLabel;
    public static String[] labelTable;
    public static int[] labels;
    public static int languageId;
    public static String[] levelNames;
    public static String[][] levelSubtitles;
    public static String loadingNotice;
    public static Object[] menuItems;
    public static String minutesText;
    public static String monthsText;
    public static String nextLabel;
    public static String notEnoughPieces;
    public static String notEnoughSelected;
    public static String noticeText;
    public static String okLabel;
    public static String[] optionNames;
    public static String playLabel;
    public static String promptText;
    public static String removeLabel;
    public static String reportText;
    public static String resultText;
    public static String sendLabel;
    public static String serverLabel;
    public static String[] shortLabels;
    public static String startLabel;
    public static String[] statusNames;
    public static String statusText;
    public static String[] subLabels;
    public static String titleText;
    public static String[] titles;
    public static String trailingItemLabel;
    public static String valueTooLowText;
    public static String waitText;
    public static String weeksText;
    /** The chosen language becomes the one the client info sends (languageId); its texts are hidden and are not loaded. */
    public static void applyLanguage(int language) {
        languageId = language;
    }
    public static String load(int index) { return null; }
}
