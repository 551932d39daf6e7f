package game12;

public class StringConstants {
    public static String[] labels;
    public static String emptyLabel;
    public static String monthsSuffix;
    public static String weeksSuffix;
    public static String daysSuffix;
    public static String hoursSuffix;
    public static String minutesSuffix;
    public static String nameLabel;
    public static String passwordLabel;
    public static String confirmLabel;
    public static String playLabel;
    public static String spinLabel;
    public static String pauseLabel;
    public static String menuLabel;
    public static String returnLabel;
    public static String spinActiveLabel;
    public static String[] hintLines;
    public static String confirmPrefix;
    public static String nameShortLabel;
    public static String passwordShortLabel;
    public static String confirmShortLabel;
    public static String connectingMessage;
    public static String registeringMessage;
    public static String nameEmptyMessage;
    public static String invalidCharMessage;
    public static String passwordEmptyMessage;
    public static String confirmEmptyMessage;
    public static String nameTooShortMessage;
    public static String mismatchMessage;
    public static int[] registerParts;
    public static String yesLabel;
    public static String noLabel;
    public static String continueLabel;
    public static String inputPrompt;
    public static String settingOnLabel;
    public static String settingOffLabel;
    public static String infoLabel;
    public static String leaveLabel;
    public static String exitPrompt;
    public static String quitPrompt;
    public static String settingSavedMessage;
    public static String sendPrompt;
    public static String sendLabel;
    public static String requestingMessage;
    public static String requestTemplate;
    public static String deleteLabel;
    public static String okLabel;
    public static String firstLabel;
    public static String secondLabel;
    public static String hintText;
    public static String submitLabel;
    public static String statusLabel;
    public static String activeStatusLabel;
    public static String introText;
    public static String hiddenLabel;
    public static String accountLabel;
    public static String optionsLabel;
    public static String levelLabel;
    public static String confirmMessage;
    public static String cancelLabel;
    public static String defaultCaption;
    public static String suffixText;
    public static String[] mainTitles;
    public static String[] subTitles;
    public static String[] tagTitles;
    public static String[] moveTitles;
    public static String loadLabel;
    public static String backLabel;
    public static String loadedMessage;
    public static String[] fieldLabels;
    public static String confirmText;
    public static String cursorLabel;
    public static String footerLabel;
    public static String contextLabel;
    public static String nextPageLabel;
    public static String closeLabel;
    public static String titleText;
    public static String[] optionLabels;
    public static String mazeTitle;
    public static String startLabel;
    public static String label;
    public static String[] menuLabels;
    public static String[] levelTitles;
    public static String[][] levelOptions;
    public static String notEnoughTracks;

    public static void applyMode(int p0) {
    }

    /** The template with its value put in at the mark. */
    public static String format(String template, String value) {
        return StringUtil2.replaceAll(template, "#", value);
    }
    /** the tools entry of the settings list and the tool menu's entry labels (hidden texts: declared, no values) */
    public static String toolsLabel;
    public static String[] toolLabels;
}
