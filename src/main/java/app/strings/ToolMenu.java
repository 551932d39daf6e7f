package app.strings;

import lib.Display;

/**
 * The tool menu (the main menu's command that no case of MenuScreen takes opens it): the settings forms, saved
 * lists, screens and automatic tasks that no menu of the game opens or starts. A chosen form or list is shown; a chosen
 * task is set up by its own method and becomes the running task (Console.activeTask) that the session worker
 * steps; the runnables run on their own thread.
 */
public final class ToolMenu implements Consumer {
    private static final int ENTRIES = 40;
    private static ToolMenu instance;

    /** shows the tool menu in the game's item list */
    public static void show() {
        if (instance == null) {
            instance = new ToolMenu();
            // the saved settings the forms show and the tasks read
            Settings4.loadSettings();
            SettingsForm3.loadSettings();
            SettingsForm6.loadSettings();
            SettingsForm8.load();
            SettingsForm9.loadSettings();
            ThresholdForm.loadSettings();
        }
        SyncVector items = new SyncVector();
        for (int i = 0; i < ENTRIES; i++) {
            items.addElement(new ScreenItem(StringTable.toolLabels == null ? "" : StringTable.toolLabels[i], instance, i + 1, null));
        }
        MainCanvas.overlayStack.setItems(items);
    }

    private static void show(lib.Form form) {
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    /** makes a task that its set-up method has prepared the running one */
    private static void run(Task task) {
        Console.activeTask = task;
        Task.setActive(true);
    }

    public void accept(int code, Object data) {
        switch (code - 1) {
            case 0: new CoordinateForm().show(); return;
            case 1: Console.openExtras(); return;
            case 2: Console.openDefaults(); return;
            case 3: show(new Settings4()); return;
            case 4: show(SettingsForm.getInstance()); return;
            case 5: show(new SettingsForm2()); return;
            case 6: show(SettingsForm3.getInstance()); return;
            case 7: show(new SettingsForm4()); return;
            case 8: new SettingsForm5().show(); return;
            case 9: show(new SettingsForm6()); return;
            case 10: show(SettingsForm8.getInstance()); return;
            case 11: show(new SettingsForm9()); return;
            case 12: SourceSelectForm.show(); return;
            case 13: show(ThresholdForm.getInstance()); return;
            case 14: RecordListScreen.getInstance().refreshList(); return;
            case 15: StringListScreen.getInstance().refresh(); return;
            case 16: SimpleListScreen.getInstance().refresh(); return;
            case 17: NameListMenu.getInstance().showList(); return;
            case 18: new AutoTask2().start(); return;
            case 19: new BattleAction().start(); return;
            case 20: { BattleScreen t = new BattleScreen(); t.begin(TileMap.selectedIndex, 0); run(t); return; }
            case 21: { BattleStatus t = new BattleStatus(); t.saveState(); run(t); return; }
            case 22: run(new CommandTask(StringTable.toolLabels == null ? "" : StringTable.toolLabels[22])); return;
            case 23: { HudScreen t = new HudScreen(); t.resetState(); run(t); return; }
            case 24: { Navigator t = new Navigator(); t.init(); run(t); return; }
            case 25: { Options t = new Options(); t.initialize(); run(t); return; }
            case 26: new PrimaryState().start(); return;
            case 27: new SecondaryState().start(); return;
            case 28: { ScanStep t = new ScanStep(); t.run(); run(t); return; }
            case 29: new SceneStep().start(); return;
            case 30: { SessionTask t = new SessionTask(); t.run(); run(t); return; }
            case 31: { SlotScreen t = new SlotScreen(); t.setSlot(TileMap.selectedIndex); run(t); return; }
            case 32: new SyncTask().start(); return;
            case 33: { TimedStep t = new TimedStep(); t.run(); run(t); return; }
            case 34: IdleMonitor.start(); return;
            case 35: new Thread(new MemoryCleaner(TileMap.selectedIndex)).start(); return;
            case 36: if (Assets.currentSquad != null) new Thread(new SpawnTask(Assets.currentSquad)).start(); return;
            case 37: if (Assets.currentSquad != null) new Thread(new Ticker2(Assets.currentSquad)).start(); return;
            case 38: new ListScreen().enter(); return;
            case 39: new GameScreen2().enter(); return;
            default: return;
        }
    }
}
