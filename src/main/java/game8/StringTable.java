package game8;

/** The game's texts. Their values are hidden; none is set here. */
public class StringTable {
    public static String nextLabel;
    public static String inputLabel;
    public static String submitLabel;
    public static String buttonLabel;
    public static String startLabel;
    public static String levelLabel;
    public static String quitLabel;
    public static String changeNameLabel;
    public static String cancelLabel;
    public static String confirmTitle;
    public static String renameLabel;
    public static void initStrings(int p0) {
    }
    public static String titleText;
    public static String[] labels;
    public static String continueLabel;
    public static String exitLabel;
    public static String title;
    public static String[] optionLabels;
    public static String[] itemNames;
    public static String[] itemHints;
    public static String[] itemLabels;
    public static String[] itemValues;
    public static String defaultText;
    public static String sendLabel;
    public static String closeLabel;
    public static String backLabel;
    public static String rightSoftKeyLabel;
    public static String notEnoughUnits;
    public static String noDateText;
    public static String monthsText;
    public static String weeksText;
    public static String daysText;
    public static String hoursText;
    public static String minutesText;
    public static String selectLabel;
    public static String deleteLabel;
    public static String enteringText;
    public static String[] classLabel;
    public static String defaultTitle;
    public static String exitQuestion;
    public static String yesLabel;
    public static String featureNotice;
    public static String eventNotice;
    public static String guideNotice;
    public static String rankNotice;
    public static String rewardNotice;
    public static String helpNotice;
    public static String waitText;
    public static String notEnoughMoneyText;
    public static String invalidQuantityText;
    public static String enterCodePrompt;
    public static String valueTooSmallText;
    public static String invalidNumberText;
    public static String inputTooShortText;
    public static String confirmIdText;
    public static String invalidIdText;
    public static String emptyInputText;
    public static String okLabel;
    public static String acceptLabel;
    public static String notEnoughItems;
    public static int languageId;
    public static String boardTitle;
    public static String topLabel;
    public static String leftLabel;
    public static String[] sectionNames;
    public static String[] levelNames;
    public static String[][] cellNames;
    public static String nameLabel;
    public static String passwordLabel;
    public static String repeatLabel;
    public static String optionOffLabel;
    public static String playLabel;
    public static String optionOnLabel;
    public static String[] tips;
    public static String repeatPart;
    public static String nameHint;
    public static String passwordHint;
    public static String repeatHint;
    public static String connectingMsg;
    public static String connectedMsg;
    public static String profileLabel;
    public static String registerLabel;
    public static String helpLabel;
    public static String leaveTitle;
    public static String noLabel;
    public static String nameRequiredMsg;
    public static String nameInvalidMsg;
    public static String passwordRequiredMsg;
    public static String repeatRequiredMsg;
    public static String passwordShortMsg;
    public static String passwordMismatchMsg;
    public static String[] playerLabels;
    public static String emailPrompt;
    public static String updateMessage;
    public static String sendConfirmTitle;
    public static String confirmSendLabel;
    public static String sentTitle;
    public static String sendFailedFormat;
    /** The text with the value put in place of its first "%s", or after it when it has none. */
    public static String format(String text, String value) {
        if (text == null) {
            return value;
        }
        int at = text.indexOf("%s");
        if (at < 0) {
            return text + value;
        }
        return text.substring(0, at) + value + text.substring(at + 2);
    }
}
