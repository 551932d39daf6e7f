package game18;

public class StringTable {
    public static void applyVariant(int arg0) {
        // Does nothing: the texts it would load are hidden.
    }
    public static String actionLabel;
    public static String alertBody;
    public static String alertHeader;
    public static String altLabel;
    public static String attackLabel;
    public static String backLabel;
    public static String cancelLabel;
    public static String clearLabel;
    public static String closeLabel;
    public static String confirmLabel;
    public static String confirmPrompt;
    public static String days;
    public static String debugLabel;
    public static String defaultLabel;
    public static String defaultMessage;
    public static String emptyNameMessage;
    public static String exitLabel;
    public static String extraLabel;
    public static String firstAltLabel;
    public static String[] firstItemTexts;
    public static String firstLabel;
    public static String[] fourthItemTexts;
    public static String helpLabel;
    public static String hours;
    public static String idleLabel;
    public static String inputPrompt;
    public static String[] introLines;
    public static String invalidNameMessage;
    public static String[] items;
    public static String[] labels;
    public static String[] menuItems;
    public static String menuLabel;
    public static String minutes;
    public static String mirroredLabel;
    public static String mismatchMessage;
    public static String months;
    public static String[] nameLabels;
    public static String nextLabel;
    public static String noDate;
    public static String noPointerText;
    public static String noSecondMessage;
    public static String noThirdMessage;
    public static String notEnoughUnits;
    public static String noticeText;
    public static String okLabel;
    public static String[][] optionLabels;
    public static String optionsLabel;
    public static String playLabel;
    public static String pressedLabel;
    public static String promptText;
    public static String requestAlertBody;
    public static String resumeLabel;
    public static String[] rowLabels;
    public static String saveLabel;
    public static String saveQuestion;
    public static String savedFormat;
    public static String[] scoreLabels;
    public static String secondAltLabel;
    public static String[] secondItemTexts;
    public static String secondLabel;
    public static String selectLabel;
    public static String sendLabel;
    public static String shortNameMessage;
    public static String soundOffLabel;
    public static String soundOnLabel;
    public static String startLabel;
    public static String thirdAltLabel;
    public static String[] thirdItemTexts;
    public static String thirdLabel;
    public static String thirdSubLabel;
    public static String title;
    public static String titleLabel;
    public static String titleText;
    public static String toolsLabel;
    public static String[] toolLabels;
    public static String walkLabel;
    public static String weeks;
    /** the text followed by the value (the saved-name notice) */
    public static String joinKey(String prefix, String suffix) {
        return prefix + suffix;
    }
}
