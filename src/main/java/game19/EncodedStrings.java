package game19;

/** The suite's hidden texts: declared as callers read them, with no values in this build. */
public class EncodedStrings {
    public static String backLabel;
    public static String buttonLabel;
    public static String cM;
    public static String cancelLabel;
    public static String changeLabel;
    public static int clientType;
    public static String confirmCommandLabel;
    public static String confirmText;
    public static String confirmTitle;
    public static String deleteLabel;
    public static String eQ;
    public static String eR;
    public static String eS;
    public static String eT;
    public static String eV;
    public static String errBadChar;
    public static String errMismatch;
    public static String errNameEmpty;
    public static String errNoPlayer1;
    public static String errNoPlayer2;
    public static String errShort;
    public static String errorMessage;
    public static String exitLabel;
    public static String exitPrompt;
    public static String extraItemLabel;
    public static String extraPrompt;
    public static String focusLabel;
    public static String footerText;
    public static String helpAltLabel;
    public static String helpLabel;
    public static String hintText;
    public static String[] hintTexts;
    public static String idleText;
    public static String infoLabel;
    public static String inputButtonLabel;
    public static String instructionsLabel;
    public static String[] labels;
    /** The labels of the list menu's tool items (hidden text). */
    public static String[] toolLabels;
    public static String leftPrompt;
    public static String leftPrompt2;
    public static String leftPrompt3;
    public static String levelLabel;
    public static String[] levelNames;
    public static String[][] levelOptions;
    public static String[] menuLabels;
    public static String[] menuNames;
    public static String nextLabel;
    public static String okLabel;
    public static String[] optionLabels;
    public static String optionsLabel;
    public static String playLabel;
    public static String player1Prompt;
    public static String player2Prompt;
    public static String playerLabel;
    public static String popupText;
    public static String preparingMessage;
    public static String promptText;
    public static String quitLabel;
    public static String registerLabel;
    public static String renameLabel;
    public static String resetLabel;
    public static String resultMessage;
    public static String retypePrefix;
    public static String rightLabel;
    public static String[] rootLabels;
    public static String saveLabel;
    public static String saveMessage;
    public static String savedPrefix;
    public static String sendLabel;
    public static String sendingMessage;
    public static String sendingText;
    public static String sentMessage;
    public static String setupLabel;
    public static String startLabel;
    public static String[] statusLabels;
    public static String[] subLabels;
    public static String titleText;
    public static String[] titleWords;
    public static String topLabel;
    public static String continueLabel;
    public static String[] menuItems;

    public static String join(String prefix, String text) {
        return prefix + text;
    }

    // Does nothing: the text tables are hidden, so there is no table to switch to.
    public static void selectTable(int table) {
    }
}
