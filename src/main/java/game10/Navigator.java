package game10;

public class Navigator {
    public static int accountRef;
    public static boolean alarmActive;
    public static Object alarmData;
    public static int alarmDay;
    public static boolean alarmEnabled;
    public static int alarmHour;
    public static int alarmMinute;
    public static BaseTask animationSet;
    public static boolean bgmEnabled;
    public static boolean bonusEnabled;
    public static java.util.Vector[] bullets;
    public static java.util.Vector[] clock;
    public static boolean combatNotice;
    public static String combatText;
    public static int[] commandSpells;
    public static BaseTask current;
    public static BaseTask currentMode;
    public static BaseTask cycleTask;
    public static int[] defaultIds;
    public static int displayMode;
    public static long distanceLimit;
    public static int[] extendedSpells;
    public static boolean flagEnabled;
    public static long hpLimit;
    public static int huntMode;
    public static BaseTask loopTask;
    public static int magicReserve;
    public static int manaReserve;
    public static Object menu;
    public static int moveTarget;
    public static int mpLimit;
    public static boolean noticeFlag;
    public static int pageIndex;
    public static boolean pageMode;
    public static boolean paused;
    public static boolean pendingFlag;
    public static int pendingSlot;
    public static Object pendingTask;
    public static BaseTask presetTask = new GameTask();
    public static int rankValue;
    public static boolean ready;
    public static String selectedGame;
    public static int selectedMarker;
    public static Object selection;
    public static boolean showMarkers;
    public static Object spriteSheet;
    public static boolean statusShown;
    public static String statusText;
    public static int stepDelay;
    public static int targetMode;
    public static int targetX;
    public static int targetY;
    public static java.util.Timer timer;
    public static boolean accepts(Item2 item) {
        return item != null && canPickUp(item.templateId);
    }
    /** The zone chosen in the zone menu: on the map given (the current one) the player goes over to it. */
    public static void applyItem(int zone, int map) {
        if (TileMap.animPhase == map) {
            new Downloader(zone, false).run();
        }
    }
    public static void applyOptionThree() {
    }
    public static void applyOptionTwo() {
    }
    /** Empties the extended list. */
    public static void autoTrain() {
        extendedSpells = new int[0];
    }
    /** Empties the command list. */
    public static void autoUseSpells() {
        commandSpells = new int[0];
    }
    /** Puts the id on the command list. */
    public static void borrowSpell(int id) {
        commandSpells = withId(commandSpells, id);
    }
    public static boolean canPickUp(int itemId) {
        return ListEditor.containsItem(String.valueOf(itemId));
    }
    public static String combatMessage() {
        return combatText;
    }
    public static void complete() {
        if (current != null) {
            current.complete(true);
        }
        current = null;
    }
    /** The item template loses its mark (the schedule no longer goes for it on the ground). */
    public static void consume(int templateId) {
        ItemRegistry.getItem((short) templateId).flagged = false;
    }
    public static int countPending() {
        return itemCount();
    }
    public static int dayOf(int hour, int minute) {
        // The day the alarm counts as rung: today when its time has passed already, else none yet.
        java.util.Calendar now = java.util.Calendar.getInstance();
        int h = now.get(java.util.Calendar.HOUR_OF_DAY);
        int m = now.get(java.util.Calendar.MINUTE);
        if (h > hour || h == hour && m >= minute) {
            return now.get(java.util.Calendar.DAY_OF_MONTH);
        }
        return -1;
    }
    public static void display(String text) {
        DialogBox.enqueue(text);
    }
    /** The item template is marked: the schedule goes for it on the ground (ScheduleController). */
    public static void equip(int templateId) {
        ItemRegistry.getItem((short) templateId).flagged = true;
    }
    public static Portal findPortal(int id) {
        for (int i = 0; i < Board.objects.size(); i++) {
            Object o = Board.objects.elementAt(i);
            if (o instanceof Portal && ((Portal) o).portalId == id) {
                return (Portal) o;
            }
        }
        return null;
    }
    public static void finish() {
        if (current != null) {
            current.stop();
        }
        current = null;
    }
    public static int getCount() {
        return itemCount();
    }
    public static int getGold() {
        return Unit.getInstance().gold;
    }
    /** The bag item is no longer kept back: the tasks may hand it on again. */
    public static void inspectBuff(FeedItem item) {
        item.selected = false;
    }
    public static boolean isBusy() {
        return current != null;
    }
    public static boolean isIgnored(String name) {
        return HiddenList.contains(name);
    }
    public static boolean isKnown(int id) {
        return FavoriteList.contains(String.valueOf(id));
    }
    public static boolean isPaused() {
        return AppController.paused;
    }
    public static int itemCount() {
        FeedItem[] items = Unit.getInstance().inventory;
        int n = 0;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    n++;
                }
            }
        }
        return n;
    }
    /** Takes the id off the extended list. */
    public static void learnExtended(int id) {
        extendedSpells = withoutId(extendedSpells, id);
    }
    /** Puts the id on the extended list. */
    public static void learnTraining(int id) {
        extendedSpells = withId(extendedSpells, id);
    }
    private static int[] withId(int[] list, int id) {
        if (list == null) {
            list = new int[0];
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                return list;
            }
        }
        int[] grown = new int[list.length + 1];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = id;
        return grown;
    }
    private static int[] withoutId(int[] list, int id) {
        if (list == null) {
            return new int[0];
        }
        int n = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != id) {
                n++;
            }
        }
        int[] kept = new int[n];
        n = 0;
        for (int i = 0; i < list.length; i++) {
            if (list[i] != id) {
                kept[n++] = list[i];
            }
        }
        return kept;
    }
    public static void names(String text) {
        DialogBox.enqueue(text);
    }
    /** The map reached opens its detail task (the kind and the map given), which becomes the running one. */
    public static void open(int kind, int map) {
        ListScreen screen = new ListScreen();
        screen.detail = kind;
        screen.app = map;
        animationSet = screen;
        startTask(screen);
    }
    /** The bag item is kept back: the tasks that hand on bag items pass it over (FollowTask, IdQueue). */
    public static void openBuff(FeedItem item) {
        item.selected = true;
    }
    /** The free slots of the player's bag. */
    public static int pendingCount() {
        FeedItem[] items = Unit.getInstance().inventory;
        return items == null ? 0 : items.length - itemCount();
    }
    public static void refresh() {
        if (GameCanvas2.instance != null) {
            GameCanvas2.instance.repaint();
        }
    }
    public static void resetState() {
        finish();
        pendingTask = null;
        BaseTask.setDone(false);
    }
    /** The text of the task that runs (its toString), for the status menu. */
    public static String selectionText() {
        return current == null ? "" : current.toString();
    }
    public static void setCombatMessage(String text) {
        combatText = text;
    }
    public static void setHuntMode(int mode) {
        huntMode = mode;
    }
    public static void setStatus(String text) {
        statusText = text;
        DialogBox.enqueue(text);
    }
    public static void showMessage(String text) {
        GameCanvas.showErrorDialog(text);
    }
    public static void showNotice(String text) {
        DialogBox.enqueue(text);
    }
    public static String[] split(String text, String separator) {
        java.util.Vector parts = new java.util.Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
    public static void startTask(BaseTask task) {
        if (task == null) {
            return;
        }
        current = task;
        task.start();
    }
    public static void submit(FollowTask task) {
        startTask(task);
    }
    public static void submit(SalvageTask task) {
        startTask(task);
    }
    /** Takes the id off the command list. */
    public static void useSpellCommand(int id) {
        commandSpells = withoutId(commandSpells, id);
    }
    public static boolean verifyKey(String key) {
        // The licence server is never reached from here (its address is one of the hidden texts), so the
        // check refuses.
        return false;
    }
}
