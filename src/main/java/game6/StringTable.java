package game6;

public class StringTable {
    public static String acceptLabel;
    public static String accountLabel;
    public static String actionLabel;
    public static String adminLabel;
    public static int alphaLevel;
    public static int animState;
    public static String backLabel;
    public static String backText;
    public static String badCharMsg;
    public static String buttonLabel;
    public static String cancelLabel;
    public static String clearLabel;
    public static String closeLabel;
    public static String codeHint;
    public static String codeLabel;
    public static String[] configAv;
    public static String confirmLabel;
    public static String confirmMessage;
    public static String[] confirmNameParts;
    public static String confirmTitle;
    public static String confirmTransferText;
    public static String defaultMessage;
    public static String defaultText;
    public static String emptyCodeMsg;
    public static String emptyInputText;
    public static String emptyNameMsg;
    public static String emptyPassMsg;
    public static String enterCodeText;
    public static String exitLabel;
    public static String exitPrompt;
    public static String exitTitle;
    public static String extraLabel;
    public static String[] firstTabTexts;
    public static String[] fourthTabTexts;
    public static String[][] gridLabels;
    public static String helpDetail;
    public static String helpIntro;
    public static String helpLabel;
    public static String[] helpPages;
    public static String helpText;
    public static String hintLabel;
    public static String hintText;
    public static String infoText;
    public static String inputButtonText;
    public static String inputPrompt;
    public static String inputTooShortText;
    public static String invalidAmountText;
    public static String invalidInputText;
    public static String invalidLevelText;
    public static String invalidNumberText;
    public static String[] labels;
    public static int languageId;
    public static String leftLabel;
    public static String[] menuItems;
    public static String middleLabel;
    public static String mismatchMsg;
    public static String musicLabel;
    public static String nameHint;
    public static String nameLabel;
    public static String newEntryText;
    public static String nextLabel;
    public static String noLabel;
    public static String notEnoughText;
    public static String notEnoughUnitsText;
    public static String noticeText;
    public static String okLabel;
    public static String okText;
    public static String passHint;
    public static String passwordHint;
    public static String passwordLabel;
    public static String playLabel;
    public static String pleaseWaitText;
    public static String primaryItemLabel;
    public static String proceedLabel;
    public static String quitLabel;
    public static String[] rowLabels;
    public static String savedMsg;
    public static String[] secondTabTexts;
    public static String secondaryItemLabel;
    public static String selectLabel;
    public static String selectText;
    public static String sendLabel;
    public static String sentMsg;
    public static String serverLabel;
    public static String settingsAltLabel;
    public static String settingsLabel;
    public static String shortPassMsg;
    public static String[] slotLabels;
    public static String startGameLabel;
    public static String startLabel;
    public static String[] statusLabels;
    public static String statusText;
    public static String submitConfirm;
    public static String submitFailFormat;
    public static String submitLabel;
    public static String[] texts;
    public static String[] thirdTabTexts;
    public static String tipText;
    public static String title;
    public static String titleText;
    public static String valueTooLowText;
    public static String warningText;
    public static String yesLabel;
    /** The language in force (its texts are hidden); the client info sends it. */
    public static void load(int language) {
        languageId = language;
    }
    public static void loadStrings(int language) {
        languageId = language;
    }
    /** The message with the name after it. */
    public static String pairKey(String first, String second) {
        return first + second;
    }
}
