package game5;

public class MessageCenter {
    public static void submit(String text) {
        GameCanvas.showMessage(text);
    }
    public static void submitWithCode(String text, short code) {
        lastCode = code;
        submit(text);
    }
    public static short lastCode;
}
