package game4;

/** Hidden texts: no value is set for them. */
public class StringTable {
    public static String acceptLabel;
    public static String amountOutOfRange;
    public static String amountTooLarge;
    public static String backLabel;
    public static String busyText;
    public static String buttonText;
    public static String cancelLabel;
    public static String captionText;
    public static int clientCode;
    public static String closeLabel;
    public static String confirmLabel;
    public static String confirmNumberPrompt;
    public static String confirmPrompt;
    public static String confirmTitle;
    public static String continueLabel;
    public static String daysLabel;
    public static String defaultCaption;
    public static String defaultLineText;
    public static String emptyInput;
    public static String[] firstCategoryTexts;
    public static String[] fourthCategoryTexts;
    public static String hintText;
    public static String hoursLabel;
    public static String infoText;
    public static String inputCaption;
    public static String inputTitle;
    public static String inputTooShort;
    public static String invalidNumber;
    public static String[][] labelGrid;
    public static String[] labels;
    public static String lastItemLabel;
    public static String[] leftLabels;
    public static String levelLabel;
    public static String[] menuItems;
    public static String menuTitle;
    public static String minutesLabel;
    public static String monthsLabel;
    public static String nextLabel;
    public static String noTimeLabel;
    public static String notANumber;
    public static String notEnoughSlots;
    public static String notEnoughUnits;
    public static String noticeText;
    public static String okLabel;
    public static String[] optionLabels;
    public static String optionsLabel;
    public static String optionsTitle;
    public static String prevLabel;
    public static String primaryLabel;
    public static String reminderText;
    public static String removeLabel;
    public static String resetLabel;
    public static String[] secondCategoryTexts;
    public static String selectLabel;
    public static String sendLabel;
    public static String sendText;
    public static String statusText;
    public static String submitLabel;
    public static String[] thirdCategoryTexts;
    public static String titleText;
    public static String valueTooSmall;
    public static String warningText;
    public static String weeksLabel;

    /** Does nothing: the text tables it would load are hidden. */
    public static void loadTables(int kind) {
    }
}
