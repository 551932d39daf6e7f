package game11;

public class Settings2 {
    public static void advanceStep() {
        
    }
    public static void applyChanges() {
        
    }
    public static void applyModeOne() {
        
    }
    public static void applyModeTwo() {
        
    }
    public static Post findPost(int p0) {
        return null;
    }
    public static void finish() {
        
    }
    public static int getCredits() {
        return 0;
    }
    public static int getItemCount() {
        return 0;
    }
    public static int getPriority() {
        return 0;
    }
    public static boolean isPaused() {
        return false;
    }
    public static boolean isTargetAllowed(Unit p0) {
        return false;
    }
    public static void names(String p0) {
        
    }
    public static void pauseAuto() {
        
    }
    public static void persist() {
        
    }
    public static int remaining() {
        return 0;
    }
    public static void reportMessage(String p0) {
        
    }
    public static void setAutoMode(boolean p0) {
        
    }
    public static Object setNames(String p0) {
        return null;
    }
    public static void setStatus(String p0) {
        
    }
    public static void showMessage(String p0) {
        
    }
    public static String[] split(String p0, String p1) {
        return null;
    }
    public static void stopMovement() {
        
    }
    public static boolean verifyKey(String p0) {
        return false;
    }
    public static Task active;
    public static Task activeTask;
    public static boolean alarmActive;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmTimer;
    public static boolean autoHuntRequested;
    public static java.util.Vector[] bullets;
    public static String cachedKey;
    public static int cachedValue;
    public static java.util.Vector[] clock;
    public static int configId;
    public static int configOption;
    public static int configValue;
    public static ServerConnection connection;
    public static int countValue;
    public static int cueValue;
    public static Task current;
    public static int customHeight;
    public static boolean customHeightSet;
    public static String customName;
    public static int customWidth;
    public static boolean customWidthSet;
    public static int dirty;
    public static boolean effectsOff;
    public static boolean enabled;
    public static boolean enabledState;
    public static Task engine;
    public static int ex;
    public static int ey;
    public static boolean flagEnabled;
    public static long frameDelay;
    public static long frameTimeMs;
    public static int graphicsMode;
    public static boolean infEnabled;
    public static int keySourceMode;
    public static long lastEnd;
    public static int lastHour;
    public static long lastStart;
    public static int limitValue;
    public static boolean markersVisible;
    public static int maxValue;
    public static int modeIndex;
    public static java.util.Vector names;
    public static Object pending;
    public static Object pendingAction;
    public static Object pendingNotice;
    public static Object pendingTarget;
    public static boolean plainBackground;
    public static short[] primaryIds;
    public static long savedAt;
    public static Mob screen;
    public static short[] secondaryIds;
    public static int selectedMarker;
    public static int settingExtra;
    public static int settingLimit;
    public static int settingState;
    public static int settingX;
    public static int settingY;
    public static int settingZ;
    public static SoundPlayer soundPlayer;
    public static boolean sourceFlag;
    public static boolean specialModeEnabled;
    public static Object spriteSheet;
    public static int startValue;
    public static int stepValue;
    public static int targetX;
    public static int targetY;
    public static boolean timeEnabled;
    public static boolean toggleOn;
    public static boolean useDefault;
    public static int[] values;
    public static boolean valuesEnabled;
    public static String computeKey(int p0, int p1) {
        return null;
    }
    public static int computeTrigger(int p0, int p1) {
        return 0;
    }
    public static boolean isBlocked(String p0) {
        return false;
    }
    public static boolean isPreferredKind(int p0) {
        return false;
    }
    public static void select(int p0, int p1) {
        
    }
}
