package game19;

public class Texts {
    public static int cancelLabel;
    public static int closeLabel;
    public static int codePrompt;
    public static int confirmLabel;
    public static int confirmNumberText;
    public static int emptyNameText;
    public static int exitConfirmText;
    public static int exitLabel;
    public static int idTooSmallText;
    public static int invalidCountText;
    public static int invalidNumberText;
    public static int notEnoughText;
    public static int notNumberText;
    public static int noticeText23;
    public static int noticeText24;
    public static int noticeText25;
    public static int noticeText26;
    public static int noticeText27;
    public static int noticeText28;
    public static int okLabel;
    public static int sendLabel;
    public static int tooShortText;
    public static int waitText;

    public static void load(int a0) {
    }
}
