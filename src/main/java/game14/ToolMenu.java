package game14;

import lib.Display;

/**
 * The tool menu (a menu item's command that no case of GameScreen.handle takes opens it): the settings forms,
 * saved lists and automatic tasks that no menu of the game opens. A chosen form or list is shown; a chosen task
 * is set up and becomes the worker's current task (Settings2.addTask); the bot becomes the controller that the
 * fire key's auto mode runs (Settings2.currentController). The tasks work on the player's map and
 * zone (TileMap.animState, TileMap.colorMode) and the slot or index the player chose last (World); the item
 * runnables work on the bag item in that slot, on their own thread.
 */
public final class ToolMenu implements Handler {
    /** the command of the menu's first entry; the others follow it */
    public static final int FIRST = 7100;
    private static final int ENTRIES = 44;
    /** the entries' labels (hidden) */
    public static String[] labels;

    private static ToolMenu instance;

    public static void show() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        SyncVector items = new SyncVector();
        for (int i = 0; i < ENTRIES; i++) {
            items.addElement(new Widget(labels == null ? "" : labels[i], instance, FIRST + i, null));
        }
        GameScreen.optionMenu.show(items);
    }

    private static void show(lib.Form form) {
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    private static void start(Task task) {
        Settings2.addTask(task);
    }

    public void handle(int eventId, Object payload) {
        int map = TileMap.animState;
        int zone = TileMap.colorMode;
        Unit2 item = Settings2.getSlot(World.selectedSlot);
        switch (eventId - FIRST) {
            case 0: FilterSettingsForm.loadSettings(); show(new FilterSettingsForm()); return;
            case 1: show(new HostSettingsForm()); return;
            case 2: show(new LevelSettingsForm()); return;
            case 3: OptionsForm.loadSettings(); show(OptionsForm.getInstance()); return;
            case 4: new OptionsForm2().show(); return;
            case 5: show(SettingsForm.getInstance()); return;
            case 6: SettingsForm3.loadSettings(); show(SettingsForm3.getInstance()); return;
            case 7: SettingsForm4.loadSettings(); show(new SettingsForm4()); return;
            case 8: show(new SettingsForm5()); return;
            case 9: SettingsForm7.loadSettings(); show(new SettingsForm7()); return;
            case 10: new SizeForm().show(); return;
            case 11: SourceForm.show(); return;
            case 12: show(new ValueForm()); return;
            case 13: ListEditorScreen.getInstance().showList(); return;
            case 14: FavoriteList.getInstance().showList(); return;
            case 15: PlaylistMenu.getInstance().showItems(); return;
            case 16: start(new ActionHandler()); return;
            case 17: start(new ApproachController(map, zone)); return;
            case 18: { AutoWalkTask t = new AutoWalkTask(); t.start(map, zone, false, true); start(t); return; }
            case 19: { BonusTimer t = new BonusTimer(); t.run(); start(t); return; }
            case 20: { BotController t = new BotController(); t.initialize(); Settings2.currentController = t; Settings2.setAutoMode(true); return; }
            case 21: start(new HuntTask()); return;
            case 22: { ItemEntry t = new ItemEntry(); t.setIndex(map); start(t); return; }
            case 23: start(new ItemSweeper(World.selectedIndex)); return;
            case 24: { LootCollector t = new LootCollector(); t.setUp(); start(t); return; }
            case 25: { MenuScene t = new MenuScene(); t.saveState(); start(t); return; }
            case 26: { ModeToggleTask t = new ModeToggleTask(); t.setRange(World.selectedIndex); start(t); return; }
            case 27: start(new PathFollower(map, zone, Settings.playerName, Settings.getUnlockedItems())); return;
            case 28: start(new PatrolTask()); return;
            case 29: start(new ReconnectTask()); return;
            case 30: { ResultScreen t = new ResultScreen(); t.finishLevel(); start(t); return; }
            case 31: { ReturnToSpawnTask t = new ReturnToSpawnTask(); t.captureOrigin(); start(t); return; }
            case 32: { StatusIndicator t = new StatusIndicator(); t.remember(); start(t); return; }
            case 33: { SyncTask t = new SyncTask(); t.start(); start(t); return; }
            case 34: { TargetAttack t = new TargetAttack(); t.start(World.selectedSlot, 0); start(t); return; }
            case 35: { TrackingScreen t = new TrackingScreen(); t.resetState(); start(t); return; }
            case 36: start(new WaitTask()); return;
            case 37: { WaypointRunner t = new WaypointRunner(); t.run(); start(t); return; }
            case 38: show(new SettingsForm2()); return;
            case 39: MapScene.getInstance().show(); return;
            case 40: new MainScreen().show(); return;
            case 41: if (item != null) new Thread(new FrameTicker(item)).start(); return;
            case 42: if (item != null) new Thread(new GameLoopThread(item)).start(); return;
            case 43: if (item != null) new Thread(new LevelLoader(item)).start(); return;
            default: return;
        }
    }
}
