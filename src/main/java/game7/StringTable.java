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
    public static String aG_2;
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
    public static String bB;
    public static String gj;
    public static String gi;
    public static String bE;
    public static String ci;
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
    public static String hE;
    public static String hJ;
    public static String cT;
    public static String cU;
    public static String gD;
    public static String gF;
    public static String gE;
    public static String gG;
    public static String gH;
    public static String gI;
    public static String go;
    public static String ch;
    public static String gk;
    public static String gK;
    public static String gl;
    public static String gJ;
    public static String bo_2;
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
