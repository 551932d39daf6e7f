package game8;

import lib.Display;

/**
 * The tool menu (a command that no case of DebugMenu.handleCommand takes opens it): the values form and the
 * automatic tasks that no menu of the game starts. Its entries are the world's items, so their commands come back
 * through DebugMenu.handleCommand. A chosen task is set up by its own method and becomes the session's running
 * task (Settings2.addEntry), which Session.update steps.
 */
public final class ToolMenu {
    /** the entries' labels (hidden) */
    public static String[] labels;
    /** the command of the first entry, less one */
    private static final int OPEN = 7100;
    private static final int ENTRIES = 21;

    /** A command no case takes: an entry's command starts the entry, any other opens the menu. */
    public static void handle(int command) {
        if (command > OPEN && command <= OPEN + ENTRIES) {
            start(command - OPEN - 1);
            return;
        }
        SyncVector items = new SyncVector();
        for (int i = 0; i < ENTRIES; i++) {
            items.addElement(new MenuItem(labels == null ? "" : labels[i], OPEN + 1 + i));
        }
        GameView.listMenu.setItems(items);
    }

    private static void start(int entry) {
        BaseHandler task;
        switch (entry) {
            case 0: Display.getDisplay(GameMidlet.instance).setCurrent(new ValuesForm()); return;
            case 1: { ActionLabel t = new ActionLabel(); t.setTarget(World.selectedIndex, TileMap.animPhase, TileMap.fadeAlpha); task = t; break; }
            case 2: task = new AreaActionTask(World.selectedIndex); break;
            case 3: { AutoMoveState t = new AutoMoveState(); t.resetPosition(); task = t; break; }
            case 4: { AutoTravelTask t = new AutoTravelTask(); t.startTravel(TileMap.animPhase, TileMap.fadeAlpha, true, true); task = t; break; }
            case 5: { BotAttackHandler t = new BotAttackHandler(); t.refresh(); task = t; break; }
            case 6: { BotStateHandler t = new BotStateHandler(); t.refresh(); task = t; break; }
            case 7: { DelayedMoveTask t = new DelayedMoveTask(); t.scheduleMove(World.selectedSlot); task = t; break; }
            case 8: { NearbyLooter t = new NearbyLooter(); t.init(); task = t; break; }
            case 9: { PlaybackTask t = new PlaybackTask(); t.loadState(); task = t; break; }
            case 10: { PlayState t = new PlayState(); t.start(World.selectedSlot, 0); task = t; break; }
            case 11: { ReconnectHandler t = new ReconnectHandler(); t.reset(); task = t; break; }
            case 12: task = new RegionTask(Settings2.xValue, Settings2.yValue); break;
            case 13: { ResetPositionTask t = new ResetPositionTask(); t.captureStartPosition(); task = t; break; }
            case 14: { RoundTask t = new RoundTask(); t.reset(); task = t; break; }
            case 15: { StateTracker t = new StateTracker(); t.initialize(); task = t; break; }
            case 16: { TargetFollowState t = new TargetFollowState(); t.startTarget(); task = t; break; }
            case 17: { TaskRunner t = new TaskRunner(); t.restartTask(); task = t; break; }
            case 18: { WaitTask t = new WaitTask(); t.reset(); task = t; break; }
            case 19: task = new WalkTask(Settings2.xValue, Settings2.yValue, Settings2.customName, null); break;
            case 20: { MenuState t = new MenuState(); t.start(); task = t; break; }
            default: return;
        }
        Settings2.addEntry(task);
    }
}
