package game4;

import lib.Display;

/**
 * The tool menu (the level list of LevelMenu hands it on): the forms, saved lists and automatic tasks that no
 * menu of the game opens. A chosen task, once set up, becomes the running task that the worker steps
 * (GameState.current, SessionWorker), and the worker is started as the engine allows (GameEngine.resumeOrStop);
 * the auto hunter switches the automatic mode on (GameState.autoMode, which the engine and the worker read). The route walker takes the
 * values, name and level list SettingsForm keeps in Settings.
 */
public final class ToolMenu implements Listener {
    /** the command of the tools entry; the menu's entries follow it */
    public static final int OPEN = 7100;
    private static final int ENTRIES = 46;
    /** the entries' labels (hidden) */
    public static String[] labels;

    private static ToolMenu instance;

    public static ToolMenu getInstance() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        return instance;
    }

    /** the entry the level list shows */
    public static Widget item() {
        return new Widget(StringTable.buttonText, getInstance(), OPEN, null);
    }

    private static void show(javax.microedition.lcdui.Displayable screen) {
        Display.getDisplay(GameMidlet.instance).setCurrent(screen);
    }

    private static void start(GameTask task) {
        GameState.current = task;
        GameEngine.resumeOrStop();
    }

    public void accept(int code, Object data) {
        if (code == OPEN) {
            SyncVector items = new SyncVector();
            for (int i = 0; i < ENTRIES; i++) {
                items.addElement(new Widget(labels == null ? "" : labels[i], this, OPEN + 1 + i, null));
            }
            GameScreen.scrollMenu.setItems(items);
            return;
        }
        switch (code - OPEN - 1) {
            case 0: show(new AdvancedConfigForm()); return;
            case 1: show(new ConfigForm()); return;
            case 2: new DimensionsForm().show(); return;
            case 3: show(GameParamsForm.getInstance()); return;
            case 4: show(OptionsForm.getInstance()); return;
            case 5: show(new OptionsForm2()); return;
            case 6: show(new OptionsForm3()); return;
            case 7: show(new OptionsForm4()); return;
            case 8: show(new ScoreEditForm()); return;
            case 9: show(new SettingsForm()); return;
            case 10: show(SettingsForm2.getInstance()); return;
            case 11: new SettingsForm3().show(); return;
            case 12: show(new SettingsForm4()); return;
            case 13: StartForm.show(); return;
            case 14: HistoryListMenu.getInstance().showItems(); return;
            case 15: StoredListMenu.getInstance().showItems(); return;
            case 16: ItemListScreen.getInstance().refreshView(); return;
            case 17: { ActionScene t = new ActionScene(); t.enter(); start(t); return; }
            case 18: { AutoGather t = new AutoGather(); t.init(); start(t); return; }
            case 19: { AutoTask t = new AutoTask(); t.start(); start(t); return; }
            case 20: start(new IdleTask(Board.selectedType)); return;
            case 21: { LevelLabel t = new LevelLabel(); t.setLevel(GameState.selectedLevel); start(t); return; }
            case 22: { MoveTask t = new MoveTask(); t.setTarget(GameState.selectedMarker); start(t); return; }
            case 23: { PollingTask t = new PollingTask(); t.prepare(); start(t); return; }
            case 24: { ReturnTask t = new ReturnTask(); t.prepare(); start(t); return; }
            case 25: start(new SyncWaitTask(GameState.targetX, GameState.targetY)); return;
            case 26: start(new WalkRouteTask(Settings.volume, Settings.speed, Settings.playerName, Settings.getLevels())); return;
            case 27: { AttackScene t = new AttackScene(); t.start(GameState.selectedMarker, 0); start(t); return; }
            case 28: { AutoPilot t = new AutoPilot(); t.start(TileMap.cellType, GameState.selectedMarker, true, true); start(t); return; }
            case 29: { AutoWalker t = new AutoWalker(); t.begin(GameState.saveSlot, GameState.current); start(t); return; }
            case 30: { OpeningStage t = new OpeningStage(); t.reset(); start(t); return; }
            case 31: { PathWalker t = new PathWalker(); t.run(); start(t); return; }
            case 32: { RetryTask t = new RetryTask(); t.reset(); start(t); return; }
            case 33: { StateChecker t = new StateChecker(); t.run(); start(t); return; }
            case 34: { TimedAttack t = new TimedAttack(); t.run(); start(t); return; }
            case 35: { WaitTask t = new WaitTask(); t.reset(); start(t); return; }
            case 36: new Thread(new ItemLookupTask()).start(); return;
            case 37: new Thread(new RepeatTask(GameState.maxRepeats)).start(); return;
            case 38: if (Board.squadLeader != null) new Thread(new SquadLauncher(Board.squadLeader)).start(); return;
            case 39: if (Board.squadLeader != null) new Thread(new TickLoop(Board.squadLeader)).start(); return;
            case 40: if (Board.squadLeader != null) new Thread(new TickerThread(Board.squadLeader)).start(); return;
            case 41: TimeoutWatcher.startWatchdog(); return;
            case 42: MapScreen.getInstance().activate(); return;
            case 43: new PeriodicTick().activate(); return;
            case 44: { AutoHunter t = new AutoHunter(); t.reset(); GameState.autoMode = true; start(t); return; }
            case 45: NoteListScreen.getInstance().showList(); return;
            default: return;
        }
    }
}
