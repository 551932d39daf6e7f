package game19;

public class Settings {
    public static String activeName;
    public static Task activeTask;
    public static boolean alarmArmed;
    public static int alarmDay;
    public static boolean alarmEnabled;
    public static int alarmHour;
    public static int alarmMinute;
    public static Object alarmTone;
    public static Task autoHandler;
    public static boolean autoReconnect;
    public static boolean autoSave;
    public static int[] bindTargets;
    public static SyncVector[] bullets;
    public static boolean bulletsEnabled;
    public static SyncVector[] clock;
    public static int configState;
    public static int count;
    public static Task currentTask;
    public static int cursorX;
    public static int[] dropTargets;
    public static boolean enabled;
    public static int[] enemies;
    public static boolean extraEnabled;
    public static int extraValue;
    public static int[] fieldValues;
    public static int firstValue;
    public static boolean flagActive;
    public static boolean flagEnabled;
    public static boolean flagOn;
    public static int gap;
    public static boolean hasPendingTarget;
    public static int height;
    public static boolean hideEffects;
    public static int hoverIndex;
    public static int level;
    public static int limit;
    public static int limitA;
    public static int limitB;
    public static boolean lookupActive;
    public static Task loopHandler;
    public static int mode;
    public static int modeElapsed;
    public static boolean modeEnabled;
    public static int modeIndex;
    public static boolean modeOn;
    public static int modePausedTime;
    public static long modeStartTime;
    public static Object model;
    public static boolean musicOn;
    public static int nameMode;
    public static SyncVector names = new SyncVector();
    public static boolean networkOn;
    public static Task nextTask;
    public static Settings2 overlayConfig;
    public static int overrideX;
    public static boolean overrideXEnabled;
    public static int overrideY;
    public static boolean overrideYEnabled;
    public static Object pending;
    public static int pendingAction;
    public static boolean playerOptionEnabled;
    public static long recordA;
    public static long recordB;
    public static int repeatLimit;
    public static Task resetHandler;
    public static boolean returnDisabled;
    public static int revision;
    public static int saveCount;
    public static int score;
    public static int scoreLimit;
    public static int secondCount;
    public static int secondValue;
    public static int selectedIndex;
    public static int selectedUnit;
    public static int serviceMode;
    public static boolean showDetails;
    public static boolean showHints;
    public static boolean soundOn;
    public static SpriteSheet spriteSheet;
    public static int standX;
    public static int standY;
    public static int stepDelay;
    public static int stepValue;
    public static int systemValue;
    public static Task task;
    public static int themeId;
    public static int tickDelay;
    public static int time;
    public static int width;
    public static int x;
    public static int y;

    public static void applyChoice(boolean all) {
        Task.finish(all);
    }

    // The options form's two modes: nothing in the game changes with them, so they do nothing.
    public static void applyFirstMode() {
    }

    // The saved names take effect as they stand: isIgnored reads names and activeName directly.
    public static void applyNames() {
    }

    public static void applySecondMode() {
    }

    public static Object assignEntity(Post post) {
        if (post != null) {
            post.selected = false;
        }
        return post;
    }

    /**
     * Makes the task the running one; the worker thread runs whichever task is the running one: its
     * onStart once, then onTick, step and update each turn. When a task that was started for another
     * (Settings.enqueue) ends, that one takes over again.
     */
    public static void attach(Task task) {
        synchronized (Settings.class) {
            activeTask = task;
            if (task == null || worker != null) {
                return;
            }
            worker = new Thread(new Runnable() {
                public void run() {
                    try {
                        loop();
                    } finally {
                        synchronized (Settings.class) {
                            if (worker == Thread.currentThread()) {
                                worker = null;
                            }
                        }
                    }
                }

                private void loop() {
                    Task started = null;
                    while (true) {
                        Task current;
                        synchronized (Settings.class) {
                            current = activeTask;
                            if (current == null) {
                                if (started == null || started.parentTask == null) {
                                    worker = null;
                                    return;
                                }
                                current = started.parentTask;
                                started.parentTask = null;
                                activeTask = current;
                            }
                        }
                        if (current != started) {
                            started = current;
                            current.onStart();
                        }
                        if (!SessionManager.paused) {
                            try {
                                current.onTick();
                                current.step();
                                current.update();
                            } catch (Exception e) {
                                // A turn that fails is dropped; the task runs on with its next turn.
                            }
                        }
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            synchronized (Settings.class) {
                                worker = null;
                            }
                            return;
                        }
                    }
                }
            });
            worker.start();
        }
    }

    private static Thread worker;
    /** The message the chat option sends (describe/setHome). */
    private static String chatText;
    /** The item ids watched in the shop list. */
    public static int[] watchIds = new int[0];

    static boolean containsId(int[] ids, int id) {
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }

    static int[] addId(int[] ids, int id) {
        if (containsId(ids, id)) {
            return ids;
        }
        int n = ids == null ? 0 : ids.length;
        int[] result = new int[n + 1];
        if (n > 0) {
            System.arraycopy(ids, 0, result, 0, n);
        }
        result[n] = id;
        return result;
    }

    static int[] removeId(int[] ids, int id) {
        if (!containsId(ids, id)) {
            return ids;
        }
        int[] result = new int[ids.length - 1];
        for (int i = 0, j = 0; i < ids.length; i++) {
            if (ids[i] != id) {
                result[j++] = ids[i];
            }
        }
        return result;
    }

    public static Object bindEntity(int itemId) {
        bindTargets = removeId(bindTargets, itemId);
        return bindTargets;
    }

    public static Object cacheEntity(Post post) {
        if (post != null) {
            post.selected = true;
        }
        return post;
    }

    // The code check of the licence path: it keeps refusing.
    public static boolean checkCode(String a0) {
        return false;
    }

    public static void clearBindTargets() {
        bindTargets = new int[0];
    }

    public static void clearDropTargets() {
        dropTargets = new int[0];
    }

    public static void clearSelection() {
        Task.clear();
    }

    public static void clearState() {
        Task.clear();
        Task.clearPending();
    }

    public static int computeAlarmDay(int alarmHour, int alarmMinute) {
        // The day the alarm last rang: today when its time has passed already, so it rings next tomorrow.
        java.util.Calendar now = java.util.Calendar.getInstance();
        int hour = now.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = now.get(java.util.Calendar.MINUTE);
        return hour > alarmHour || hour == alarmHour && minute >= alarmMinute ? now.get(java.util.Calendar.DAY_OF_MONTH) : -1;
    }

    public static int countSelected() {
        Post[] bag = Actor.getInstance().activeUnits;
        int n = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].selected) {
                n++;
            }
        }
        return n;
    }

    public static String describe() {
        return chatText;
    }

    public static Object dropEntity(int itemId) {
        dropTargets = removeId(dropTargets, itemId);
        return dropTargets;
    }

    public static void enqueue(LootTask task) {
        task.parentTask = activeTask;
        attach(task);
    }

    public static void enqueue(ZoneTask task) {
        task.parentTask = activeTask;
        attach(task);
    }

    public static int freeSpace() {
        Post[] bag = Actor.getInstance().activeUnits;
        int n = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] == null) {
                n++;
            }
        }
        return n;
    }

    public static int getCount() {
        return Actor.getInstance().energy;
    }

    public static Stage2 getItem(int templateId) {
        SyncVector skills = Actor.getInstance().path;
        for (int i = 0; i < skills.size(); i++) {
            Sprite3 sprite = (Sprite3) skills.elementAt(i);
            if (sprite != null && sprite.template != null && sprite.template.id == templateId) {
                return sprite.template;
            }
        }
        return null;
    }

    public static int getLevel() {
        return Actor.getInstance().level;
    }

    public static int getNickname() {
        return names.size();
    }

    public static Portal getPortal(int itemId) {
        Post post = unitAt(itemId);
        if (post == null) {
            return null;
        }
        Portal portal = new Portal();
        portal.depth = post.depth;
        return portal;
    }

    public static void halt() {
        Task.finish(true);
    }

    public static boolean hasItem(int templateId) {
        return getItem(templateId) != null;
    }

    public static boolean hasUnit(int itemId) {
        return unitAt(itemId) != null;
    }

    public static void holdPosition() {
        Actor player = Actor.getInstance();
        Actor.moveTo(player.posX, player.posY);
    }

    public static boolean isEnabled() {
        return freeSpace() > 0;
    }

    public static boolean isPaused() {
        return SessionManager.paused;
    }

    public static boolean isSuspended() {
        return SessionManager.paused;
    }

    public static boolean isWanted(ItemDef item) {
        return item != null && containsId(bindTargets, item.itemId);
    }

    /** A name that was looked up and answered leaves the saved list. */
    public static void markProcessed(String name) {
        SavedList.removeEntry(name);
    }

    // Shows a notice line (the message queue the screen draws).
    public static Object showNotice(String line) {
        MessageQueue.enqueue(line);
        return line;
    }

    public static boolean needsItem(int itemId) {
        return unitAt(itemId) != null;
    }

    public static int pendingCount() {
        return Task.pendingUnits.size();
    }

    public static void refresh() {
        // The saved settings are read back before the report tests them (SettingsForm5's flags).
        RMS.commit();
    }

    public static void returnToMenu() {
        Task.finish(true);
    }

    public static void save(String key) {
        RMS.write(key, x + "," + y);
    }

    public static void saveNames() {
        StringBuffer b = new StringBuffer();
        b.append(nameMode).append(';').append(activeName == null ? "" : activeName);
        for (int i = 0; i < names.size(); i++) {
            b.append(';').append(names.elementAt(i));
        }
        RMS.write("names", b.toString());
    }

    public static void sendText(String text) {
        PacketSender.getInstance().sendChatMessage(text);
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    /** Travels to the map (on the account's route): a task that ends once the player is there. */
    public static void setToken(final int mapId, int fromCell) {
        attach(new Task() {
            protected void update() {
                if (TileMap.cellCode == mapId) {
                    Task.finish(false);
                } else {
                    moveTo(mapId, TileMap.directionCode, -1, -1);
                }
            }
        });
    }

    public static void setToken(short mapId, int fromCell) {
        setToken((int) mapId, fromCell);
    }

    public static void showMessage(String text) {
        MessageQueue.enqueue(text);
    }

    public static int slotCount() {
        Post[] bag = Actor.getInstance().activeUnits;
        return bag == null ? 0 : bag.length - freeSpace();
    }

    public static String[] split(String text, String separator) {
        SyncVector parts = new SyncVector();
        int start = 0;
        int at;
        while (separator.length() > 0 && (at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static Post unitAt(int itemId) {
        Post[] bag = Actor.getInstance().activeUnits;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].settings != null && bag[i].settings.itemId == itemId) {
                return bag[i];
            }
        }
        return null;
    }

    public static Object attachEntity(short itemId) {
        bindTargets = addId(bindTargets, itemId);
        return bindTargets;
    }

    public static void clearFor(short itemId) {
        watchIds = addId(watchIds, itemId);
    }

    public static Object markEntity(short itemId) {
        dropTargets = addId(dropTargets, itemId);
        return dropTargets;
    }

    public static void selectFor(short itemId) {
        watchIds = removeId(watchIds, itemId);
    }

    public static boolean isPreferred(int itemId) {
        return containsId(bindTargets, itemId);
    }

    public static void setHome(String text) {
        chatText = text;
    }

    public static boolean isIgnored(String name) {
        return name != null && (names.contains(name) || name.equals(activeName));
    }
}
