package game5;

public class Settings {
    // ---- members its callers use (generated; see report)
    public static boolean presetActive;
    public static Object selection;
    public static long lowerBound;
    public static long upperBound;
    public static int countLimit;
    public static int levelLimit;
    public static boolean autoEnabled;
    public static boolean customTextEnabled;
    public static int delay;
    public static int waitTime;
    public static boolean extraOption;
    public static int presetIndex;
    public static int mode;
    public static boolean notifyEnabled;
    public static boolean hideEnabled;
    public static int displayMode;
    public static BaseTask restTask;
    public static BaseTask fishTask;
    public static BaseTask farmTask;
    public static int[] dropList;
    public static int[] keepList;
    public static int pickMode;
    public static int jumpTarget;
    public static int reserve;
    public static int describeSelection() { return 0; }
    public static void print(String arg0) {
        GameCanvas.showMessage(arg0);
    }
    public static void selectServer(int arg0, int arg1) { }
    public static String getCustomText() { return null; }
    public static void clearDropList() { }
    public static void clearKeepList() { }
    public static void setCustomText(String arg0) { }
    public static void setMode(int arg0) { mode = arg0; }
    public static void useItem(ItemSlot arg0) { }
    public static void discardItem(ItemSlot arg0) { }
    public static void addToKeepList(int arg0) { }
    public static void removeFromKeepList(int arg0) { }
    public static void addToDropList(int arg0) { }
    public static void removeFromDropList(int arg0) { }
    public static void startTask(HuntTask arg0) { }
    public static void startTask(GatherTask arg0) { }
    public static void startTask(BaseTask arg0) { }
    public static void follow(int arg0) { }
    public static void unfollow(int arg0) { }
}
