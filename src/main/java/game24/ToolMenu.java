package game24;

/**
 * The tool menu (the main screen's list hands it on, Device): the map screen and the automatic tasks that no
 * menu of the game opens. A chosen task becomes the running task that the worker steps (Notifier.startTask);
 * the name lookup runs on its own thread while Notifier.lookupRunning is set. The region and route tasks work
 * on the player's map and zone.
 */
public final class ToolMenu implements Callback {
    /** the command of the main screen's tools entry; the menu's entries follow it */
    public static final int OPEN = 7100;
    private static final int ENTRIES = 15;

    private static ToolMenu instance;

    public static ToolMenu getInstance() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        return instance;
    }

    /** the entry the main screen's list shows */
    public static MenuItem item() {
        return new MenuItem(StringTable.toolsLabel, getInstance(), OPEN, null);
    }

    public void onEvent(int code, Object data) {
        if (code == OPEN) {
            SyncVector items = new SyncVector();
            for (int i = 0; i < ENTRIES; i++) {
                items.addElement(new MenuItem(StringTable.toolLabels == null ? null : StringTable.toolLabels[i], this, OPEN + 1 + i, null));
            }
            GameScreen.messageBox.setItems(items);
            return;
        }
        switch (code - OPEN - 1) {
            case 0: LevelMapScreen.getInstance().show(); return;
            case 1: { AutoAttack t = new AutoAttack(); t.setTarget(World.selectedActor, 0); Notifier.startTask(t); return; }
            case 2: { AutoHuntTask t = new AutoHuntTask(); t.initialize(); Notifier.startTask(t); return; }
            case 3: { BattleAttack t = new BattleAttack(); t.reset(); Notifier.startTask(t); return; }
            case 4: Notifier.startTask(new ConnectionChecker()); return;
            case 5: { FollowTask2 t = new FollowTask2(); t.begin(World.selectedActor, Notifier.activeTask); Notifier.startTask(t); return; }
            case 6: Notifier.lookupRunning = true; new Thread(new NameLookupTask()).start(); return;
            case 7: { PlaybackController t = new PlaybackController(); t.configure(); Notifier.startTask(t); return; }
            case 8: { PursuitBehavior t = new PursuitBehavior(); t.reset(); Notifier.startTask(t); return; }
            case 9: Notifier.startTask(new RegionTask(TileMap.currentIndex, TileMap.currentLayer)); return;
            case 10: Notifier.startTask(new RouteTask(TileMap.currentIndex, TileMap.currentLayer, null, null)); return;
            case 11: { StateTicker t = new StateTicker(); Notifier.startTask(t); t.run(); return; }
            case 12: Notifier.startTask(new TutorialStep()); return;
            case 13: { ActionBehavior t = new ActionBehavior(); t.reset(); Notifier.startTask(t); return; }
            case 14: { PhaseController t = new PhaseController(); t.initState(); Notifier.startTask(t); return; }
            default: return;
        }
    }
}
