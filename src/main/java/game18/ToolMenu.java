package game18;

import lib.Display;

/**
 * The tool menu (an entry of the canvas' two-item menu list hands it on): the settings forms, saved lists, screens
 * and automatic tasks that no menu of the game opens. A chosen task is set up, then queued as the running task
 * (Network.currentTask) that the worker steps through BaseTask.tickTask(); the runnables run on their own thread.
 */
public final class ToolMenu implements Callback, Runnable {
    /** the code of the tools entry; the menu's entries follow it */
    public static final int OPEN = 18100;
    private static final int ENTRIES = 40;

    private static ToolMenu instance;
    private static Thread worker;

    public static ToolMenu getInstance() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        return instance;
    }

    /** the entry the menu list shows */
    public static ActionItem item() {
        return new ActionItem(StringTable.toolsLabel, getInstance(), OPEN, null);
    }

    private static void show(lib.Form form) {
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    private static void thread(Runnable r) {
        new Thread(r).start();
    }

    /** queues the task as the running one and starts the worker that steps it */
    private static synchronized void start(BaseTask task) {
        Network.enqueue(task);
        startWorker();
    }

    /** starts the worker that steps the running task, unless it runs */
    public static synchronized void startWorker() {
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(getInstance());
            worker.start();
        }
    }

    /** the worker: steps the running task until none is left */
    public void run() {
        while (Network.currentTask != null) {
            BaseTask.tickTask();
            Scheduler.sleep(100L);
        }
    }

    public void onEvent(int code, Object data) {
        if (code == OPEN) {
            SyncVector items = new SyncVector();
            for (int i = 0; i < ENTRIES; i++) {
                items.addElement(new ActionItem(StringTable.toolLabels == null ? "" : StringTable.toolLabels[i], this, OPEN + 1 + i, null));
            }
            MainGameCanvas.hud.setItems(items);
            MainGameCanvas.hud.open();
            return;
        }
        Actor group = World.selectedGroup;
        switch (code - OPEN - 1) {
            case 0: show(new ExtraSettingsForm()); return;
            case 1: show(new SettingsForm()); return;
            case 2: SettingsForm10.loadValues(); show(SettingsForm10.getInstance()); return;
            case 3: SettingsForm11.loadSettings(); show(new SettingsForm11()); return;
            case 4: SettingsForm3.loadSettings(); show(SettingsForm3.getInstance()); return;
            case 5: SettingsForm4.loadSettings(); show(SettingsForm4.getInstance()); return;
            case 6: new SettingsForm5().show(); return;
            case 7: new SettingsForm6().show(); return;
            case 8: SettingsForm7.loadSettings(); show(new SettingsForm7()); return;
            case 9: SettingsForm8.loadSettings(); show(new SettingsForm8()); return;
            case 10: show(new SettingsForm9()); return;
            case 11: show(new SettingsScreen()); return;
            case 12: show(new ValuesForm()); return;
            case 13: FavoriteList.getInstance().showItems(); return;
            case 14: WordListMenu.getInstance().showItemList(); return;
            case 15: EntryMenu.getInstance().showList(); return;
            case 16: { AutoCollect t = new AutoCollect(); t.loadDefaults(); start(t); return; }
            case 17: start(new AutoTask()); return;
            case 18: start(new ConnectionTask()); return;
            case 19: start(new GatherTask(TileMap.levelIndex, TileMap.musicTrack, GameMidlet.selectedEntry, null)); return;
            case 20: start(new IdleTask()); return;
            case 21: start(new InputHandler()); return;
            case 22: { ItemTask t = new ItemTask(); t.run(); start(t); return; }
            case 23: { ListItem t = new ListItem(); t.setIndex(GameMidlet.currentLevelId); start(t); return; }
            case 24: { PathTask t = new PathTask(); t.run(); start(t); return; }
            case 25: start(new PathTask2()); return;
            case 26: start(new PhaseController()); return;
            case 27: start(new RecoverTask(TileMap.levelIndex, TileMap.musicTrack)); return;
            case 28: start(new RetryTask()); return;
            case 29: { SessionTask t = new SessionTask(); t.run(); start(t); return; }
            case 30: start(new StateLabel()); return;
            case 31: { TaskRunner t = new TaskRunner(); t.begin(); start(t); return; }
            case 32: IdleWatchdog.start(); return;
            case 33: thread(new StartupTask()); return;
            case 34: if (group != null) thread(new GroupSelectTask(group)); return;
            case 35: if (group != null) thread(new PollTask(group)); return;
            case 36: if (group != null) thread(new PulseTimer(group)); return;
            case 37: GameScene.getInstance().show(); return;
            case 38: new RestartScreen().show(); return;
            case 39: new TrimTask().show(); return;
            default: return;
        }
    }
}
