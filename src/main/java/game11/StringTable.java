package game11;

public class StringTable {
    // The language the texts are shown in.
    public static int language;

    public static void setLanguage(int language) {
        StringTable.language = language;
    }
    public static String acceptLabel;
    public static String actionLabel;
    public static String[] actionWords;
    public static String addLabel;
    public static String amountTooHighText;
    public static String backLabel;
    public static String buttonText;
    public static String cancelLabel;
    public static String cancelText;
    public static String closeLabel;
    public static String commandLabel;
    public static String confirmLabel;
    public static String confirmNumberText;
    public static String confirmText;
    public static String continueText;
    public static String daysSuffix;
    public static String defaultMessage;
    public static String dialogButtonText;
    public static String emptyNameText;
    public static String emptyValue;
    public static String enterValueText;
    public static String exitLabel;
    public static String fieldLabel;
    public static String helpText;
    public static String hintText;
    public static String hoursSuffix;
    public static String inputTooShortText;
    public static String invalidNumberText;
    public static String invalidQuantityText;
    public static String[] labels;
    public static String[] labelsFour;
    public static String[] labelsOne;
    public static String[] labelsThree;
    public static String[] labelsTwo;
    public static String leftLabel;
    public static String[][] levelOptions;
    public static String[] levelTitles;
    public static String loadingTitle;
    public static String logoutText;
    public static String[] menuItems;
    public static String message88823;
    public static String message88824;
    public static String message88825;
    public static String message88826;
    public static String message88827;
    public static String message88828;
    public static String minutesSuffix;
    public static String monthsSuffix;
    public static String newGameText;
    public static String notANumberText;
    public static String notEnoughUnits;
    public static String okLabel;
    public static String optionsText;
    public static String pleaseWaitText;
    public static String quitLabel;
    public static String quitQuestion;
    public static String rightLabel;
    public static String screenTitle;
    public static String startText;
    public static String[] statLabels;
    public static String titleText;
    public static String topLabel;
    public static String valueTooLowText;
    public static String weeksSuffix;
    public static String dismissLabel;
    public static String promptLabel;
    public static String sendLabel;
}
