package game21;

public class Settings2 {
    public static boolean active;
    public static boolean alarmArmed;
    public static Object alarmClock;
    public static boolean alarmEnabled;
    public static int alarmHour;
    public static int alarmMinute;
    public static int[] allowedIds;
    public static BotTask backupTask = new TurnLabel();
    public static int[] blockedIds;
    public static BotTask bot;
    public static Actor current;
    public static BotTask currentScreen;
    public static BotTask currentTask;
    public static int delayMillis;
    public static Object dialog;
    public static int difficultyIndex;
    public static boolean enabledFlag;
    public static boolean extraToggle;
    public static int[] fallbackIds;
    public static int fallbackValue;
    public static long firstLimit;
    public static int fourthValue;
    public static int gridX;
    public static int gridY;
    public static boolean hasPending;
    public static BotTask idleTask = new ReturnHome();
    public InfoBanner inputField;
    public static int intervalValue;
    public static int[] itemIds;
    public static boolean labelEnabled;
    public static int lastDay;
    public static boolean listEnabled;
    public static int[] listValues;
    public static boolean listsEnabled;
    public static boolean locked;
    public static int maxValue;
    public static String message;
    public static boolean messageEnabled;
    public static int mode;
    public static int nameMode;
    public static SyncVector names = new SyncVector();
    public static SyncVector[] nodeLists;
    public static int optionExtra;
    public static boolean optionFlag;
    public static int optionId;
    public static int optionValue;
    public static int pace;
    public static boolean pairEnabled;
    public static int pairFirst;
    public static int pairSecond;
    public static int pairState;
    public static boolean pauseRequested;
    public static Object pending;
    public static boolean pendingAction;
    public static String playerName;
    public static boolean presetEnabled;
    public static int presetIndex;
    public static int primaryAmount;
    public static boolean primaryToggle;
    public static boolean quietMode;
    public static int rangeValue;
    public static int refreshState;
    public static int repeatLimit;
    public static boolean reportRunning;
    public static boolean resetPending;
    public static boolean roomMapMode;
    public static BotTask scene;
    public static long secondLimit;
    public static int secondaryAmount;
    public static boolean secondaryToggle;
    public static int selectedServerIdx;
    public static Object session;
    public static int settingLimit;
    public static int settingMode;
    public static int settingSpeed;
    public static int settingX;
    public static int settingY;
    public static int settingZ;
    public static boolean showOverlay;
    public static short[] slotsA;
    public static short[] slotsB;
    public static Object spriteSheet;
    public static boolean stayInPlace;
    public static int stepDelay;
    public static BotTask storedTask = new MenuState();
    public static BotTask target;
    public static int targetCount;
    public static int targetX;
    public static int targetY;
    public static boolean tertiaryToggle;
    public static int thirdValue;
    public static SyncVector[] wayPointX;
    public static SyncVector[] wayPointY;
    private static String status;
    private static SyncVector targetIds = new SyncVector();
    private static SyncVector activeItems = new SyncVector();

    private static int[] added(int[] ids, int id) {
        int n = ids == null ? 0 : ids.length;
        for (int i = 0; i < n; i++) {
            if (ids[i] == id) {
                return ids;
            }
        }
        int[] result = new int[n + 1];
        for (int i = 0; i < n; i++) {
            result[i] = ids[i];
        }
        result[n] = id;
        return result;
    }

    private static int[] removed(int[] ids, int id) {
        if (ids == null) {
            return null;
        }
        int n = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != id) {
                n++;
            }
        }
        int[] result = new int[n];
        n = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != id) {
                result[n++] = ids[i];
            }
        }
        return result;
    }

    public static void addAllowed(int id) {
        allowedIds = added(allowedIds, id);
    }
    public static void addBlocked(int id) {
        blockedIds = added(blockedIds, id);
    }
    public static void addTarget(int id) {
        Integer value = new Integer(id);
        if (!targetIds.contains(value)) {
            targetIds.addElement(value);
        }
    }
    /** The options form's other two choices turn on the mode SettingsForm8 keeps, with its first or second choice, counted from now (as SettingsForm8 turns it on). */
    public static void applyChoiceB() {
        chooseMode(0);
    }
    public static void applyChoiceC() {
        chooseMode(1);
    }

    private static void chooseMode(int index) {
        Settings.modeEnabled = true;
        Settings.modeIndex = index;
        Settings.modeTotal = 0L;
        Settings.modeCount = 0L;
        Settings.modeStartTime = System.currentTimeMillis();
    }
    /** The name chosen in ModeForm becomes the saved settings' player name (the tasks that gather for a player take it). */
    public static void applyNames() {
        GameSettings.playerName = playerName;
        GameSettings.save();
    }
    public static void clearAllowed() {
        allowedIds = null;
    }
    public static void clearBlocked() {
        blockedIds = null;
    }
    /** The day the alarm last rang: today when its time has passed already, so it rings next tomorrow. */
    public static int computeAlarmDay(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int nowHour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = now.get(java.util.Calendar.MINUTE);
        return nowHour > hour || nowHour == hour && nowMinute >= minute ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
    }
    /** The items in the player's bag. */
    public static int count() {
        Unit4[] bag = Unit.getLocalPlayer().weapons;
        int n = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null) {
                n++;
            }
        }
        return n;
    }
    /** The item slot is no longer one the tasks use. */
    public static void discardItem(Object slot) {
        activeItems.removeElement(slot);
    }
    public static Unit4 findEntry(int typeId) {
        return findUnit(typeId);
    }
    /** The item of the type in the player's bag. */
    public static Unit4 findUnit(int typeId) {
        Unit4[] bag = Unit.getLocalPlayer().weapons;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].data != null && bag[i].data.typeId == typeId) {
                return bag[i];
            }
        }
        return null;
    }
    public static int freeSlots() {
        Unit4[] bag = Unit.getLocalPlayer().weapons;
        return bag == null ? 0 : bag.length - count();
    }
    /** The item slots set for the tasks' use (useItem). */
    public static int getActiveCount() {
        return activeItems.size();
    }
    public static int getBalance() {
        return Unit.getLocalPlayer().energy;
    }
    /** The player's skill of the id. */
    public static Level2 getEntry(int id) {
        TimedEffect effect = Unit.getLocalPlayer().findEntry(id);
        return effect == null ? null : effect.owner;
    }
    public static String getMessage() { return message; }
    /** The player's life left. */
    public static int getRemaining() {
        return Unit.getLocalPlayer().energy;
    }
    /** The player's skills that stand ready. */
    public static int getSkillCharges() {
        Unit4[] skills = Unit.getLocalPlayer().abilities;
        int n = 0;
        for (int i = 0; skills != null && i < skills.length; i++) {
            if (skills[i] != null) {
                n++;
            }
        }
        return n;
    }
    public static boolean hasEntry(int id) {
        return getEntry(id) != null;
    }
    public static boolean hasItem(int typeId) {
        return findUnit(typeId) != null;
    }
    /** A name of the name list (ModeForm) is left alone. */
    public static boolean isIgnored(String name) {
        return name != null && names.contains(name);
    }
    public static boolean isMuted() {
        return quietMode;
    }
    public static boolean isPaused() {
        return AppHost.paused;
    }
    /** There is room in the bag for supplies (the navigator goes for them when the player runs low). */
    public static boolean isReady() {
        return freeSlots() > 0;
    }
    /** An item id the command menu put on the target list (addTarget). */
    public static boolean isTrackedType(int id) {
        return targetIds.contains(new Integer(id));
    }
    /** An item is wanted when its id stands on the allowed list. */
    public static boolean isWanted(Card card) {
        for (int i = 0; card != null && allowedIds != null && i < allowedIds.length; i++) {
            if (allowedIds[i] == card.id) {
                return true;
            }
        }
        return false;
    }
    /** The place is reached (SyncTask): the navigator hunts the kind there and becomes the running task. */
    public static void open(int mapIndex, int node) {
        Navigator navigator = new Navigator();
        navigator.setLocation(mapIndex, node, TileMap.fadeLevel);
        navigator.targetId = node;
        target = navigator;
        setTask(navigator);
    }
    public static void removeAllowed(int id) {
        allowedIds = removed(allowedIds, id);
    }
    public static void removeBlocked(int id) {
        blockedIds = removed(blockedIds, id);
    }
    public static void removeTarget(int id) {
        targetIds.removeElement(new Integer(id));
    }
    /** The saved settings are read back into their holders (the reconnect watcher's report does so first). */
    public static void resetState() {
        AppHost.loadSaveState();
        GameSettings.load();
        SettingsStore.load();
        SelectionStore.loadFromStore();
        SettingsForm4.loadSettings();
        SettingsForm5.loadSettings();
        SettingsForm7.loadSettings();
        SettingsForm9.loadSettings();
        OptionsForm2.loadSettings();
        OptionsForm3.loadSettings();
    }
    public static void runTask(FollowTask task) {
        setTask(task);
    }
    public static void runTask(TargetTracker task) {
        setTask(task);
    }
    public static void save(String key) {
        RMS.write(key, gridX + "," + gridY);
    }
    public static void saveSettings() {
        AppHost.saveState();
    }
    public static void setBusy(boolean busy) {
        pendingAction = busy;
    }
    public static void setMessage(String text) { message = text; }
    public static void setMode(int newMode) { mode = newMode; }
    public static void setTask(BotTask task) {
        currentScreen = task;
        AppHost.resumeOrStart();
    }
    public static void show(String text) {
        GameScreen.showMessage(text);
    }
    public static void showError(String text) {
        GameScreen.showMessage(text);
    }
    public static void showMessage(String text) {
        GameScreen.showMessage(text);
    }
    public static void showStatus(String text) {
        status = text;
    }
    public static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();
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
    public static String statusText() {
        return status;
    }
    public static void stopAuto() {
        currentScreen = null;
    }
    public static void stopBot() {
        currentScreen = null;
    }
    public static void travelTo(Object place, int mode) {
        if (place instanceof Integer) {
            travelTo(((Integer) place).intValue(), mode);
        }
    }
    /** Walks to the map node by the travel mode chosen. */
    public static void travelTo(int node, int mode) {
        TravelMode.current = mode;
        TileMap.navigateTo(node);
    }
    /** Sets the item slot for the tasks' use. */
    public static void useItem(Object slot) {
        if (slot != null && !activeItems.contains(slot)) {
            activeItems.addElement(slot);
        }
    }
}
