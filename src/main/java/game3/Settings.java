package game3;

public class Settings {
    // The chosen source in force: in mode 0 the player's own name stands first among the names.
    public static void applyChanges() {
        if (sourceMode == 0 && customName != null && !names.contains(customName)) {
            names.insertElementAt(customName, 0);
        }
    }
    // How many of the local player's item slots are empty.
    public static int freeSlotCount() {
        Unit2[] slots = Creature.getInstance().itemSlots;
        int free = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] == null) {
                free++;
            }
        }
        return free;
    }
    // The item in the local player's slot, or null.
    public static Unit2 getItem(int slot) {
        Unit2[] slots = Creature.getInstance().itemSlots;
        return slots != null && slot >= 0 && slot < slots.length ? slots[slot] : null;
    }
    // How many item ids the filter holds.
    public static int getLevelCount() {
        int count = 0;
        for (int i = 0; filterItemIds != null && i < filterItemIds.length; i++) {
            if (filterItemIds[i] > 0) {
                count++;
            }
        }
        return count;
    }
    public static boolean hasItem(int slot) {
        return getItem(slot) != null;
    }
    // Whether the item is among the filter's ids.
    public static boolean isAllowed(Item2 item) {
        return item != null && isAllowedCode(item.id);
    }
    public static boolean isPaused() {
        return paused;
    }
    // The code is checked by the licence server (Session2); its answer decides.
    public static boolean login(String code) {
        return Session2.authenticate(code);
    }
    // A name that has been handled leaves the registry's list.
    public static void markDone(String name) {
        Registry.remove(name);
    }
    // The stored settings changed: the event goes out as the other messages of the automatic play.
    public static void notifyChanged(String event) {
        showMessage(event);
    }
    // How many of the local player's active units are still there.
    public static int pendingCount() {
        Unit2[] units = Creature.getInstance().activeUnits;
        int count = 0;
        for (int i = 0; units != null && i < units.length; i++) {
            if (units[i] != null) {
                count++;
            }
        }
        return count;
    }
    public static void refresh() {
        reload();
    }
    // Reads back the source settings that saveState stored.
    public static void reload() {
        String data = RMS.read(stateKey);
        if (data == null || data.length() == 0) {
            return;
        }
        String[] parts = split(data, ';');
        if (parts.length < 3) {
            return;
        }
        toggleOn = parts[0].equals("1");
        try {
            sourceMode = Integer.parseInt(parts[1]);
        } catch (Exception e) {
            sourceMode = 0;
        }
        customName = parts[2].length() > 0 ? parts[2] : null;
        names.removeAllElements();
        for (int i = 3; i < parts.length; i++) {
            names.addElement(parts[i]);
        }
    }
    public static void save() {
        saveState();
    }
    // Keeps the source settings: the switch, the mode, the name and the listed names.
    public static void saveState() {
        StringBuffer data = new StringBuffer();
        data.append(toggleOn ? "1" : "0").append(';').append(sourceMode).append(';')
                .append(customName == null ? "" : customName);
        for (int i = 0; i < names.size(); i++) {
            data.append(';').append((String) names.elementAt(i));
        }
        RMS.write(stateKey, data.toString());
    }

    private static String stateKey;

    private static String[] split(String text, char separator) {
        SyncVector parts = new SyncVector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, index));
            start = index + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) parts.elementAt(i);
        }
        return result;
    }
    public static void setSoundOn(boolean on) {
        GameSettings.soundEnabled = on;
    }
    public static void setStatus(String text) {
        showMessage(text);
    }
    // A message of the automatic play, shown in the canvas's dialog.
    public static void showMessage(String text) {
        MainCanvas.showError(text);
    }
    public static void showNotice(String text) {
        MainCanvas.showNotice(text);
    }
    public static Object activeTask;
    public static boolean autoStart;
    public static int boundedValue;
    public static int computedKey;
    public static boolean customEnabled;
    public static String customName;
    public static Object dialog;
    public static int dirty;
    public static boolean eventActive;
    public static Object eventData;
    public static int eventDay;
    public static boolean eventEnabled;
    public static int eventHour;
    public static int eventMinute;
    public static int ex;
    public static int ey;
    public static int[] filterItemIds;
    public static int firstLimit;
    public static boolean firstOptionEnabled;
    public static int firstValue;
    public static int fourthValue;
    public static int frameDelay;
    public static int graphicsMode;
    public static Settings instance = new Settings();
    public static boolean limitFlag;
    public static boolean lowGraphics;
    public static SyncVector[] mapLists;
    public static int maxCount;
    public static SyncVector names = new SyncVector();
    public static boolean paused;
    public static Object pendingForm;
    public static Object pendingMessage;
    public static int pollDelay;
    public static int resetValue;
    public static boolean running;
    public static int secondLimit;
    public static int secondValue;
    public static boolean settingFlag;
    public static boolean skipAttach;
    public static int sourceMode;
    public static Object spriteSheet;
    public static int targetX;
    public static int targetY;
    public static int thirdLimit;
    public static int thirdValue;
    public static boolean toggleOn;
    public static int trailingValue;
    public static boolean useMapLists;
    public static int[] values;
    public static int xValue;
    public static int yValue;
    public static int zValue;
    // The end of the range the form sets: its first value on by the second.
    public static int compute(int first, int length) {
        return first + length;
    }
    // The day the daily event last counted as due: today once its time has passed, else yesterday.
    public static int eventDayFor(int hour, int minute) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        int nowHour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(java.util.Calendar.MINUTE);
        return nowHour > hour || nowHour == hour && nowMinute >= minute ? day : day - 1;
    }
    public static boolean containsName(String name) {
        return names.contains(name);
    }
    // The automatic play stops with the connection.
    public int stop() {
        activeTask = null;
        running = false;
        return 0;
    }
    public static boolean isAllowedCode(int code) {
        for (int i = 0; filterItemIds != null && i < filterItemIds.length; i++) {
            if (filterItemIds[i] > 0 && filterItemIds[i] == code) {
                return true;
            }
        }
        return false;
    }
}
