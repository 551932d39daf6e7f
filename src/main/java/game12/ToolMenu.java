package game12;

import lib.Display;

/**
 * The tool menu (the settings list of the login screen hands it on, GameMenuScreen): the forms, lists,
 * screens and automatic tasks that no menu of the game opens. A chosen task becomes the running task that
 * the worker steps (GameSettings.currentScene); the runnables run on their own thread.
 */
public final class ToolMenu implements IndexedConsumer {
    /** the command of the tools entry; the menu's entries follow it */
    public static final int OPEN = 7100;
    private static final int ENTRIES = 44;

    private static ToolMenu instance;

    public static ToolMenu getInstance() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        return instance;
    }

    /** the entry the settings list shows */
    public static MenuItem item() {
        return new MenuItem(StringConstants.toolsLabel, getInstance(), OPEN, null);
    }

    private static void show(lib.Form form) {
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    private static void start(BaseTask task) {
        GameSettings.currentScene = task;
    }

    public void accept(int code, Object data) {
        if (code == OPEN) {
            SyncVector items = new SyncVector();
            for (int i = 0; i < ENTRIES; i++) {
                items.addElement(new MenuItem(StringConstants.toolLabels == null ? "" : StringConstants.toolLabels[i], this, OPEN + 1 + i, null));
            }
            GameView.messageBox.setItems(items);
            return;
        }
        Actor player = Actor.getLocalPlayer();
        switch (code - OPEN - 1) {
            case 0: show(new ArrayOptionsForm()); return;
            case 1: show(new ExtraSettingsForm()); return;
            case 2: show(new OptionsForm()); return;
            case 3: show(PrefsForm.getInstance()); return;
            case 4: show(new SettingsForm()); return;
            case 5: show(SettingsForm2.getInstance()); return;
            case 6: new SizeSettingsForm().show(); return;
            case 7: SourceSelectForm.show(); return;
            case 8: RecentItemsMenu.getInstance().refresh(); return;
            case 9: SavedNameList.getInstance().showList(); return;
            case 10: GameMapScreen.getInstance().activate(); return;
            case 11: new TickTask().activate(); return;
            case 12: { AttackTask t = new AttackTask(); t.reset(); start(t); return; }
            case 13: { AutoAttackTask t = new AutoAttackTask(); t.setUpTarget(); start(t); return; }
            case 14: { AutoFightScreen t = new AutoFightScreen(); t.configure(MenuScreen3.selectedSlot, 0); start(t); return; }
            case 15: { AutoTargetAction t = new AutoTargetAction(); t.configure(AssetTable.animState, AssetTable.difficulty, false, true); start(t); return; }
            case 16: { BotTask t = new BotTask(); t.reset(); t.prepare(); start(t); return; }
            case 17: start(new Camp(AssetTable.animState, AssetTable.difficulty, null, null)); return;
            case 18: { GatherTask t = new GatherTask(); t.reset(); start(t); return; }
            case 19: { IdleTask t = new IdleTask(); t.initTask(); start(t); return; }
            case 20: { IndexedAction t = new IndexedAction(); t.setIndex(MenuScreen3.selectedSlot); start(t); return; }
            case 21: { LevelScreen t = new LevelScreen(); t.setLevel(AssetTable.difficulty); start(t); return; }
            case 22: start(new LootRouteState(player.posX, player.posY)); return;
            case 23: { MediaSession t = new MediaSession(); t.prepare(); start(t); return; }
            case 24: { MoveAction t = new MoveAction(); t.captureMoveState(); start(t); return; }
            case 25: { PathWalker t = new PathWalker(); start(t); t.run(); return; }
            case 26: { RoundScript t = new RoundScript(); t.initTask(); start(t); return; }
            case 27: { RouteScreen t = new RouteScreen(); t.prepare(); start(t); return; }
            case 28: { StatusIndicator t = new StatusIndicator(); t.snapshot(); start(t); return; }
            case 29: { StatusTask t = new StatusTask(); t.initTask(); start(t); return; }
            case 30: { TickTask2 t = new TickTask2(); start(t); t.run(); return; }
            case 31: if (World.selected != null) start(new UnitTypeAction(World.selected.template.kind)); return;
            case 32: { WaitWalker t = new WaitWalker(); start(t); t.run(); return; }
            case 33: if (World.selected != null) new Thread(new MatchmakingTask(World.selected)).start(); return;
            case 34: if (World.selected != null) new Thread(new RefreshTask(World.selected)).start(); return;
            case 35: if (SettingsForm4.instance == null) SettingsForm4.loadSettings(); show(SettingsForm4.instance); return;
            case 36: new SettingsForm5().show(); return;
            case 37: show(new SettingsForm6()); return;
            case 38: show(new SettingsForm7()); return;
            case 39: show(new OptionsForm2()); return;
            case 40: WordListScreen.getInstance().showList(); return;
            case 41: WordListEditor.getInstance().showList(); return;
            case 42: start(new StateActionHandler()); return;
            case 43: start(new UnitOrder()); return;
            default: return;
        }
    }
}
