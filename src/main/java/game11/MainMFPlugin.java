package game11;

public class MainMFPlugin {
    public static void dismissSession() {
        
    }
    public static void resetSession() {
        
    }
    public static void submitInput() {
        
    }
    public static void update() {
        
    }
    public static int closeCommand;
    public static int dismissCommand;
    public static int resetCommand;
    public static int submitCommand;
}
