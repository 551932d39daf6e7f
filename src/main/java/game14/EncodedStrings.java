package game14;

/**
 * The table of the texts the menus show. The texts are hidden, so the members hold no values.
 */
public class EncodedStrings {

    /** The language the texts are in; the login packet carries it. */
    public static byte languageId;

    public static String aboutText;
    public static String acceptLabel;
    public static String accountLabel;
    public static String actionLabel;
    public static String addLabel;
    public static String backLabel;
    public static String bottomButtonLabel;
    public static String bottomLabel;
    public static String cancelLabel;
    public static String checkedLabel;
    public static String closeCaption;
    public static String closeLabel;
    public static String confirmIdPrompt;
    public static String confirmLabel;
    public static String confirmPasswordLabel;
    public static String confirmPrompt;
    public static String connectingText;
    public static String continueLabel;
    public static String currentSceneItemLabel;
    public static String days;
    public static String defaultNotice;
    public static String disabledOptionLabel;
    public static String emptyConfirmError;
    public static String emptyNameError;
    public static String emptyNameMessage;
    public static String emptyPasswordError;
    public static String enabledOptionLabel;
    public static String exitLabel;
    public static String exitPromptText;
    public static String[] footerTexts;
    public static String guestWarning;
    public static String guideText;
    public static String headerText;
    public static String hintText;
    public static String hours;
    public static String inputConfirmText;
    public static String inputResultFormat;
    public static String inputTitle;
    public static String invalidCountMessage;
    public static String invalidNameError;
    public static String invalidNumberMessage;
    public static String[] labels;
    public static String leftButtonLabel;
    public static String leftLabel;
    public static String[] levelInfoLabels;
    public static String levelLabel;
    public static String[] levelNames;
    public static String[][] levelVariants;
    public static String loginStatusText;
    public static String menuItemLabel;
    public static String menuLabel;
    public static String[] menuLabels;
    public static String[] menuTexts;
    public static String menuTitle;
    public static String minutes;
    public static String months;
    public static String notEnoughMessage;
    public static String notEnoughUnitsText;
    public static String notNumberMessage;
    public static String notSet;
    public static String noticeText;
    public static String okLabel;
    public static String passwordLabel;
    public static String passwordMismatchError;
    public static String passwordShortLabel;
    public static String playLabel;
    public static String promptText;
    public static String[] registerMessageParts;
    public static String repeatLabel;
    public static String repeatShortLabel;
    public static String requestStatusText;
    public static String rulesText;
    public static String savedText;
    public static String sendCaption;
    public static String sendLabel;
    public static String shortNameError;
    public static String startLabel;
    public static String startLevelText;
    public static String submitLabel;
    public static String[] subtitles;
    public static String[] tips;
    public static String tipsText;
    public static String titleLabel;
    public static String titleText;
    public static String[] titles;
    public static String tooShortMessage;
    public static String tooSmallMessage;
    public static String topLabel;
    public static String typingHint;
    public static String uncheckedLabel;
    public static String userLabel;
    public static String userNameLabel;
    public static String userNameShortLabel;
    public static String waitMessage;
    public static String weeks;
    public static String yesLabel;

    public static void setMode(int mode) {
        languageId = (byte) mode;
    }

    /** The message with the name put after it. */
    public static String memberKey(String format, String name) {
        return format + name;
    }
}
