package game3;

public class Settings {
    public static void applyChanges() { }  // SourceForm.java:84
    public static int freeSlotCount() { return 0; }  // BattleScreen.java:63
    public static Unit2 getItem(int p0) { return null; }  // BattleScreen.java:73
    public static int getLevelCount() { return 0; }  // ZoneTrackerTask.java:115
    public static boolean hasItem(int p0) { return false; }  // BattleScreen.java:71
    public static boolean isAllowed(Item2 p0) { return false; }  // ZoneTrackerTask.java:112
    public static boolean isPaused() { return false; }  // Unit.java:1051
    public static boolean login(String p0) { return false; }  // Loader.java:239
    public static void markDone(String p0) { }  // SyncRunner.java:44
    public static void names(String p0) { }  // StallWatcher.java:75
    public static void notifyChanged(String p0) { }  // GameSettingsForm.java:163
    public static int pendingCount() { return 0; }  // RefreshTask.java:46
    public static void refresh() { }  // CollectTask.java:89
    public static void reload() { }  // StallWatcher.java:69
    public static void save() { }  // ZoneTrackerTask.java:133
    public static void saveState() { }  // SourceForm.java:85
    public static void setSoundOn(boolean p0) { }  // MainCanvas.java:1963
    public static void setStatus(String p0) { }  // SpawnAction.java:15
    public static void showMessage(String p0) { }  // SettingsForm2.java:88
    public static void showNotice(String p0) { }  // TargetTask.java:109
    public static Object activeTask;  // BattleScreen.java:80
    public static boolean autoStart;  // ZoneTrackerTask.java:526
    public static int boundedValue;  // SettingsForm.java:29
    public static int computedKey;  // SettingsForm2.java:79
    public static boolean customEnabled;  // SettingsForm2.java:30
    public static String customName;  // SourceForm.java:68
    public static Object dialog;  // SpawnAction.java:16
    public static int dirty;  // GameSettingsForm.java:162
    public static boolean eventActive;  // LevelMenu.java:405
    public static Object eventData;  // LevelMenu.java:464
    public static int eventDay;  // LevelMenu.java:467
    public static boolean eventEnabled;  // LevelMenu.java:405
    public static int eventHour;  // LevelMenu.java:405
    public static int eventMinute;  // LevelMenu.java:408
    public static int ex;  // SettingsForm4.java:39
    public static int ey;  // SettingsForm4.java:40
    public static int[] filterItemIds;  // BattleScreen.java:99
    public static int firstLimit;  // LimitsForm.java:24
    public static boolean firstOptionEnabled;  // Settings3.java:129
    public static int firstValue;  // SettingsForm2.java:33
    public static int fourthValue;  // SettingsForm2.java:39
    public static int frameDelay;  // MainCanvas.java:1089
    public static int graphicsMode;  // MainCanvas.java:859
    public static Settings instance;  // NetworkConnection.java:106
    public static boolean limitFlag;  // PlayerLimitsForm.java:44
    public static boolean lowGraphics;  // MainCanvas.java:854
    public static SyncVector[] mapLists;  // StartScreen.java:46
    public static int maxCount;  // PollRunner.java:52
    public static SyncVector names = new SyncVector();  // SourceForm.java:69
    public static boolean paused;  // SettingsForm2.java:81
    public static Object pendingForm;  // ActionView.java:45
    public static Object pendingMessage;  // TargetTask.java:73
    public static int pollDelay;  // PollRunner.java:49
    public static int resetValue;  // SettingsForm.java:50
    public static boolean running;  // SyncRunner.java:30
    public static int secondLimit;  // LimitsForm.java:25
    public static int secondValue;  // SettingsForm2.java:35
    public static boolean settingFlag;  // GameSettingsForm.java:44
    public static boolean skipAttach;  // CombatTask.java:190
    public static int sourceMode;  // SourceForm.java:42
    public static Object spriteSheet;  // MoveAction.java:104
    public static int targetX;  // RetryTask.java:70
    public static int targetY;  // RetryTask.java:71
    public static int thirdLimit;  // LimitsForm.java:26
    public static int thirdValue;  // SettingsForm2.java:37
    public static boolean toggleOn;  // SourceForm.java:35
    public static int trailingValue;  // SettingsForm.java:30
    public static boolean useMapLists;  // StartScreen.java:46
    public static int[] values;  // PlayerLimitsForm.java:50
    public static int xValue;  // SettingsForm.java:26
    public static int yValue;  // SettingsForm.java:27
    public static int zValue;  // SettingsForm.java:28
    public static int compute(int p0, int p1) { return 0; }  // SettingsForm2.java:79
    public static int eventDayFor(int p0, int p1) { return 0; }  // LevelMenu.java:467
    public static boolean containsName(String p0) { return false; }  // CollectTask.java:55
    public int stop() { return 0; }  // NetworkConnection.java:106
    public static boolean isAllowedCode(int p0) { return false; }  // ZoneTrackerTask.java:117
}
