package game10;

public class StringTable {
// GEN-BEGIN
    public static int acceptLabel;
    public static int addLabel;
    public static int cancelLabel;
    public static int[] categoryNames;
    public static String closeLabel;
    public static int contextLabel;
    public static String continueLabel;
    public static int daysLabel;
    public static String defaultLabel;
    public static String defaultText;
    public static String deleteLabel;
    public static int dialogLabel;
    public static int exitLabel;
    public static String[] firstTabTexts;
    public static String[] fourthTabTexts;
    public static int guestWarning;
    public static int hoursLabel;
    public static String introText;
    public static int[] labels;
    public static int languageId;
    public static int leftItemLabel;
    public static String levelLabel;
    public static String loginLabel;
    public static int minutesLabel;
    public static int monthsLabel;
    public static String namePrompt;
    public static int nextLabel;
    public static int noPointerHint;
    public static String notEnoughSelected;
    public static String notSet;
    public static String okLabel;
    public static String optionsLabel;
    public static int primaryText;
    public static int registerLabel;
    public static int rightLabel;
    public static String[] secondTabTexts;
    public static int secondaryText;
    public static int selectLabel;
    public static String sendLabel;
    public static int[] setupRows;
    public static int startHint;
    public static String[] texts;
    public static String[] thirdTabTexts;
    public static String titleText;
    public static int topItemLabel;
    public static int topLabel;
    public static int[][] variantNames;
    public static int weeksLabel;
    public static void applyVariant(int a0) {
    }
// GEN-END
}
