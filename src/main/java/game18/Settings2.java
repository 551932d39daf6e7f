package game18;

public class Settings2 {
    public static int getCount() { // if((bestDistance == constants[19] || distance < bestDistance) && (special || Settings2.isAllowed(pro
        // STUB
        return 0;
    }
    public static int getState() { // && MainGameCanvas.currentScreen instanceof World && Settings2.getState() > 0) {
        // STUB
        return 0;
    }
    public static void handleCommand(String arg0) { // Settings2.handleCommand(kickKey);
        // STUB
    }
    public static boolean isAllowed(Item3 arg0) { // if((bestDistance == constants[19] || distance < bestDistance) && (special || Settings2.isAllowed(pro
        // STUB
        return false;
    }
    public static void names(String arg0) { // Settings2.names(saveTag);
        // STUB
    }
    public static void onPacketReceived(byte arg0, byte[] arg1) { // Settings2.onPacketReceived(packetType, payload);
        // STUB
    }
    public static void openGrid() { // Settings2.openGrid();
        // STUB
    }
    public static void openLevels() { // Settings2.openLevels();
        // STUB
    }
    public static void save() { // Settings2.save();
        // STUB
    }
    public static void setStatus(String arg0) { // Settings2.setStatus(resetStatus);
        statusText = arg0;
    }
    public static String[] split(String arg0, String arg1) { // String entries[] = Settings2.split(list, ",");
        // STUB
        return null;
    }
    public static BaseTask activeTask;
    public static boolean clearFlag;
    public static BaseTask current;
    public static int customHeight;
    public static boolean customHeightEnabled;
    public static int customWidth;
    public static boolean customWidthEnabled;
    public static int difficulty;
    public static boolean easyMode;
    public static int firstValue;
    public static boolean itemListEnabled;
    public static long lastResetTime;
    public static long lastSaveTime;
    public static Object lastScreen;
    public static int lastTriggerDay;
    public static NetworkClient link;
    public static boolean optionEnabled;
    public static int pendingValue;
    public static boolean scheduleArmed;
    public static boolean scheduleEnabled;
    public static int scheduleHour;
    public static int scheduleMinute;
    public static String scheduleTarget;
    public static int secondValue;
    public static long sessionStart;
    public static int status;
    public static String statusText;
    public static boolean useLegacy;
    public static int[] values;
    public static boolean valuesEnabled;
    public static int computeDay(int arg0, int arg1) { // Settings2.lastTriggerDay = Settings2.computeDay(Settings2.scheduleHour, Settings2.scheduleMinute);
        // STUB
        return 0;
    }
    public static boolean isPaused() { // if (Settings2.isPaused())
        // STUB
        return false;
    }
    public static boolean isUnlocked(int arg0) { // if((bestDistance == constants[19] || distance < bestDistance) && (special || Settings2.isAllowed(pro
        // STUB
        return false;
    }
}
