package game5;

public class MessageCenter {
    public static void submit(String arg0) {
        GameCanvas.showMessage(arg0);
    }
    public static void submitWithCode(String arg0, short arg1) {
        lastCode = arg1;
        submit(arg0);
    }
    public static short lastCode;
}
