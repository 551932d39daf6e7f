package game11;

public class Settings2 {
    // A custom key source stands alone in the names list.
    public static void applyChanges() {
        if (keySourceMode != 0 && customName != null && customName.length() > 0) {
            names.removeAllElements();
            names.addElement(customName);
        }
    }
    // The options form's modes: scanning around the spot it keeps, or going back to it.
    public static void applyModeOne() {
        current = new NearbyScanner();
    }
    public static void applyModeTwo() {
        current = new ReturnHomeTask();
    }
    // The hero's item of the type, or null.
    public static Post findPost(int type) {
        Post[] items = Actor.getInstance().groups;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].info != null && items[i].info.typeId == type) {
                    return items[i];
                }
            }
        }
        return null;
    }
    // The current task ends.
    public static void finish() {
        if (activeTask != null) {
            activeTask.finish(true);
        }
        current = null;
    }
    public static int getCredits() {
        return Actor.getInstance().money;
    }
    // How many item slots of the hero are taken.
    public static int getItemCount() {
        Post[] items = Actor.getInstance().groups;
        int count = 0;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    count++;
                }
            }
        }
        return count;
    }
    // How many item slots of the hero are free: with none, the finder passes over items.
    public static int getPriority() {
        Post[] items = Actor.getInstance().groups;
        return items == null ? 0 : items.length - getItemCount();
    }
    public static boolean isPaused() {
        return paused;
    }
    public static boolean isTargetAllowed(Unit unit) {
        return unit != null && !isBlocked(unit.name);
    }
    // The notices of the bot, last ones kept.
    public static void names(String text) {
        log.addElement(text);
        while (log.size() > 50) {
            log.removeElementAt(0);
        }
    }

    public static final java.util.Vector log = new java.util.Vector();
    public static String statusText;
    public static boolean paused;
    public static void pauseAuto() {
        paused = true;
        Task.setPaused(true);
    }
    // The key source and the names list are kept in the record store.
    public static void persist() {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(buffer);
        try {
            out.writeBoolean(sourceFlag);
            out.writeInt(keySourceMode);
            out.writeUTF(customName == null ? "" : customName);
            out.writeInt(names.size());
            for (int i = 0; i < names.size(); i++) {
                out.writeUTF((String) names.elementAt(i));
            }
            out.flush();
        } catch (Exception e) {
        }
        RMS.write(SOURCE_STORE, buffer.toByteArray());
    }

    private static final String SOURCE_STORE = "keySource";

    // How many repeats are left to do.
    public static int remaining() {
        return countValue;
    }
    public static void reportMessage(String text) {
        names(text);
    }
    // Turns the automatic play on or off.
    public static void setAutoMode(boolean on) {
        autoHuntRequested = on;
        paused = !on;
        Task.setPaused(!on);
        if (on) {
            GameRuntime.resumeOrStart();
        }
    }
    public static void setNames(String text) {
        names(text);
    }
    public static void setStatus(String text) {
        statusText = text;
        names(text);
    }
    public static void showMessage(String text) {
        names(text);
        MainCanvas.showMessage(text);
    }
    // The parts of the text between the separators.
    public static String[] split(String text, String separator) {
        java.util.Vector parts = new java.util.Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
    // The hero stops where it stands.
    public static void stopMovement() {
        Actor hero = Actor.getInstance();
        hero.destX = hero.posX;
        hero.destY = hero.posY;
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
    public static java.util.Vector names = new java.util.Vector();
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
    // The key of the range from start to limit, written as the form's record writes its values.
    public static String computeKey(int start, int limit) {
        return start + ";" + limit;
    }
    /** The day the alarm counts as rung: today when its time has passed already, else none yet. */
    public static int computeTrigger(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int h = now.get(java.util.Calendar.HOUR_OF_DAY);
        int m = now.get(java.util.Calendar.MINUTE);
        if (h > hour || h == hour && m >= minute) {
            return now.get(java.util.Calendar.DAY_OF_MONTH);
        }
        return -1;
    }
    // Names in the user's list are left alone.
    public static boolean isBlocked(String name) {
        return name != null && names != null && names.contains(name);
    }
    // Whether the kind is in the preferred list.
    public static boolean isPreferredKind(int kind) {
        if (primaryIds != null) {
            for (int i = 0; i < primaryIds.length; i++) {
                if (primaryIds[i] == kind) {
                    return true;
                }
            }
        }
        return false;
    }
    // The task that runs keeps the page it reached (and the detail), as its report shows them.
    public static void select(int detail, int page) {
        if (activeTask != null) {
            activeTask.detail = detail;
            activeTask.page = page;
        }
    }

    static {
        byte[] data = RMS.read(SOURCE_STORE);
        if (data != null) {
            try {
                java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
                sourceFlag = in.readBoolean();
                keySourceMode = in.readInt();
                customName = in.readUTF();
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    names.addElement(in.readUTF());
                }
            } catch (Exception e) {
            }
        }
    }
}
