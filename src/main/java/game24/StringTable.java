package game24;

/**
 * The table of labels and messages of the screens and menus.
 * Its texts are hidden: the members stand as the callers read them, with no values.
 */
public final class StringTable {
    public static String backLabel;
    public static String cancelText;
    public static String[] choiceLabels;
    public static String confirmLabel;
    public static String confirmSave;
    public static String daysAgo;
    public static String defaultBannerText;
    public static String defaultText;
    public static String errorFirst;
    public static String errorMismatch;
    public static String errorName;
    public static String errorSecond;
    public static String errorShort;
    public static String exitLabel;
    public static String firstLabel;
    public static String focusLabel;
    public static String footerLabel;
    public static String formTitle;
    public static String formatSaved;
    public static String helpText;
    public static String hoursAgo;
    public static String inputItemLabel;
    public static String[] itemHints;
    public static String[] itemIcons;
    public static String[] itemNames;
    public static String[] itemValues;
    public static String keyHint;
    public static String labelAgain;
    public static String labelBack;
    public static String labelBackAlt;
    public static String labelClose;
    public static String labelContinue;
    public static String labelCopied;
    public static String labelErrorName;
    public static String labelFirst;
    public static String labelFirstCompact;
    public static String labelGroup;
    public static String labelGroupCompact;
    public static String labelLoad;
    public static String labelLoad_2;
    public static String labelMore;
    public static String labelNew;
    public static String labelNo;
    public static String labelRestartCap;
    public static String labelSave;
    public static String labelSave_2;
    public static String labelSaved;
    public static String labelSecond;
    public static String labelSecondCompact;
    public static String labelSound;
    public static String labelStart;
    public static String labelThird;
    public static String labelYes;
    public static String labelYesSave;
    public static String labelYesSave2;
    public static String[] labels;
    public static String language;
    public static String[] levelNames;
    public static String markLabel;
    public static String[] menuLabels;
    public static String minutesAgo;
    public static String msgRemoved;
    public static String msgUsed;
    public static String msgWith;
    public static String musicOnLabel;
    public static String notEnoughMembers;
    public static String notEnoughSelected;
    public static String okLabel;
    public static String[][] optionRows;
    public static String pointerLabel;
    public static String primaryLabel;
    public static String promptLabel;
    public static String[] rowLabels;
    public static String[] rowTitles;
    public static String secondLabel;
    public static String sendText;
    public static String startLabel;
    public static String submitLabel;
    public static String[] texts;
    public static String thirdLabel;
    public static String titleExit;
    public static String titleText;
    public static String unknownLabel;
    public static String weeksAgo;
    public static String yearsAgo;

    /** Puts the value after the text. */
    public static String joinKey(String text, String value) {
        return text + value;
    }
    /** the tools entry of the main screen's list and the tool menu's entry labels (hidden texts: declared, no values) */
    public static String toolsLabel;
    public static String[] toolLabels;
}
