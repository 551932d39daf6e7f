package game10;

public class StringTable {
    public static String acceptLabel;
    public static String addLabel;
    public static String cancelLabel;
    public static String[] categoryNames;
    public static String closeLabel;
    public static String contextLabel;
    public static String continueLabel;
    public static String daysLabel;
    public static String defaultLabel;
    public static String defaultText;
    public static String deleteLabel;
    public static String dialogLabel;
    public static String exitLabel;
    public static String[] firstTabTexts;
    public static String[] fourthTabTexts;
    public static String guestWarning;
    public static String hoursLabel;
    public static String introText;
    public static String[] labels;
    public static int languageId;
    public static String leftItemLabel;
    public static String levelLabel;
    public static String loginLabel;
    public static String minutesLabel;
    public static String monthsLabel;
    public static String namePrompt;
    public static String nextLabel;
    public static String noPointerHint;
    public static String notEnoughSelected;
    public static String notSet;
    public static String okLabel;
    public static String optionsLabel;
    public static String primaryText;
    public static String registerLabel;
    public static String rightLabel;
    public static String[] secondTabTexts;
    public static String secondaryText;
    public static String selectLabel;
    public static String sendLabel;
    public static String[] setupRows;
    public static String startHint;
    public static String[] texts;
    public static String[] thirdTabTexts;
    public static String titleText;
    public static String topItemLabel;
    public static String topLabel;
    public static String[][] variantNames;
    public static String weeksLabel;
    public static void applyVariant(int variant) {
        languageId = variant;
    }
}
