package game7;

/**
 * The game's texts. Their data is hidden, so every entry is null;
 * the tables are those the screens read.
 */
public final class StringTable {
    public static String[] labels;
    public static String cancelLabel;
    public static String menuTitle;
    public static String[] names;
    public static String backLabel;
    public static String passwordLabel;
    public static String[] stageNames;
    public static String[][] stageLabels;
    public static String[] menuTitles;
    public static String okLabel;
    public static String menuLabel;
    public static String emptyLabel;
    public static String cursorText;
    public static String nickLabel;
    public static String confirmLabel;
    public static String[] menuRows;
    public static String waitText;
    public static String[] menuLabels;
    public static String[] menuHints;
    public static String[] menuDetails;
    public static String soundOffLabel;
    public static String submitLabel;
    public static String[] helpTexts;
    public static String repeatPrefix;
    public static String shortPasswordLabel;
    public static String connectingText;
    public static String emptyNickError;
    public static String[] confirmParts;
    public static String acceptLabel;
    public static String savedText;
    public static String homeText;
    public static String backText;
    public static String accountLabel;
    public static String firstOptionLabel;
    public static String secondOptionLabel;
    public static String levelLabel;
    public static String warningText;
    public static String invalidNumberText;
    public static String inputTooShortText;
    public static String closeLabel;
    public static String title;
    public static String notAvailable;
    public static String sendText;
    public static String moreLabel;
    public static String repeatPasswordLabel;
    public static String soundOnLabel;
    public static String shortNickLabel;
    public static String shortRepeatLabel;
    public static String loginText;
    public static String invalidNickError;
    public static String emptyPasswordError;
    public static String emptyRepeatError;
    public static String shortNickError;
    public static String passwordMismatchError;
    public static String registerLabel;
    public static String nickPrompt;
    public static String renameQuestion;
    public static String renameText;
    public static String renameRejectedText;
    public static String optionEnabledLabel;
    public static String optionDisabledLabel;
    public static String aboutLabel;
    public static String exitLabel;
    public static String choiceQuestion;
    public static String linkQuestion;
    public static String topLabel;
    public static String leftLabel;
    public static String versionText;
    public static String buttonLabel;
    public static String cursorLabel;
    public static String listCloseLabel;
    public static String deleteLabel;
    public static String exitQuestion;
    public static String yesLabel;
    public static String featureNotice;
    public static String eventNotice;
    public static String guideNotice;
    public static String rankNotice;
    public static String rewardNotice;
    public static String helpNotice;
    public static String notEnoughMoneyText;
    public static String invalidQuantityText;
    public static String enterCodePrompt;
    public static String sendLabel;
    public static String valueTooSmallText;
    public static String confirmIdText;
    public static String invalidIdText;
    public static String emptyInputText;
    public static String[] texts;
    public static String[] menuItems;
    public static String defaultSuffix;
    public static String monthsLabel;
    public static String weeksLabel;
    public static String daysLabel;
    public static String hoursLabel;
    public static String minutesLabel;
    public static String notEnoughMessage;
    public static String hintText;

    private StringTable() {
    }

    /** Selects the text tables of a level kind: does nothing, as their data is hidden. */
    public static void loadTables(int kind) {
    }

    /** Selects the text set at start-up: does nothing, as its data is hidden. */
    public static void selectTextSet(int set) {
    }

    /** The text with the value put in at its '#' mark (or after it, where it has none). */
    public static String joinWithHash(String text, String value) {
        if (text == null) {
            return value;
        }
        int at = text.indexOf('#');
        return at < 0 ? text + value : text.substring(0, at) + value + text.substring(at + 1);
    }
}
