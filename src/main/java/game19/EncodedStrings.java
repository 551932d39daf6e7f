package game19;

public class EncodedStrings {
    public static int backLabel;
    public static int buttonLabel;
    public static int cM;
    public static int cancelLabel;
    public static int changeLabel;
    public static int clientType;
    public static int confirmCommandLabel;
    public static int confirmText;
    public static int confirmTitle;
    public static int deleteLabel;
    public static String eQ;
    public static String eR;
    public static String eS;
    public static String eT;
    public static String eV;
    public static int errBadChar;
    public static int errMismatch;
    public static int errNameEmpty;
    public static int errNoPlayer1;
    public static int errNoPlayer2;
    public static int errShort;
    public static int errorMessage;
    public static int exitLabel;
    public static int exitPrompt;
    public static int extraItemLabel;
    public static int extraPrompt;
    public static int focusLabel;
    public static int footerText;
    public static int helpAltLabel;
    public static int helpLabel;
    public static int hintText;
    public static int[] hintTexts;
    public static int idleText;
    public static int infoLabel;
    public static int inputButtonLabel;
    public static int instructionsLabel;
    public static int[] labels;
    public static int leftPrompt;
    public static int leftPrompt2;
    public static int leftPrompt3;
    public static int levelLabel;
    public static int[] levelNames;
    public static int[][] levelOptions;
    public static int[] menuLabels;
    public static Object menuNames;
    public static int nextLabel;
    public static int okLabel;
    public static int[] optionLabels;
    public static int optionsLabel;
    public static int playLabel;
    public static int player1Prompt;
    public static int player2Prompt;
    public static int playerLabel;
    public static int popupText;
    public static int preparingMessage;
    public static int promptText;
    public static int quitLabel;
    public static int registerLabel;
    public static int renameLabel;
    public static int resetLabel;
    public static int resultMessage;
    public static int retypePrefix;
    public static int rightLabel;
    public static int[] rootLabels;
    public static int saveLabel;
    public static int saveMessage;
    public static int savedPrefix;
    public static int sendLabel;
    public static int sendingMessage;
    public static int sendingText;
    public static int sentMessage;
    public static int setupLabel;
    public static int startLabel;
    public static int[] statusLabels;
    public static int[] subLabels;
    public static int titleText;
    public static int[] titleWords;
    public static int topLabel;

    public static int join(int a0, String a1) {
        return 0;
    }

    public static void selectTable(int a0) {
    }
}
