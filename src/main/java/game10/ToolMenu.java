package game10;

/**
 * The tool menu (a command that no case of CommandHandler takes opens it): the automatic tasks that no menu
 * of the game starts (entries carry their task). Each is set up by its own set-up method; a chosen one becomes the running task the
 * worker steps (Navigator.current, through Navigator.startTask).
 */
public final class ToolMenu {
    /** the command of the tool entries: with no handler of their own they come back through the level screen to CommandHandler */
    static final int COMMAND = 7100;

    public static void show() {
        Unit player = Unit.getInstance();
        AutoBattle battle = new AutoBattle();
        battle.start(TileMap.animPhase, TileMap.rotation, true, true);
        AutoBattler battler = new AutoBattler();
        battler.resetAll();
        AutoRunner runner = new AutoRunner();
        runner.resetState();
        FrameItem frame = new FrameItem();
        frame.setFrame(TileMap.animPhase);
        GoToTask goTo = new GoToTask();
        goTo.setDestination(Board.selectedIndex);
        LootTask loot = new LootTask();
        loot.initState();
        ReturnHomeTask home = new ReturnHomeTask();
        home.prepare();
        StatusDisplay status = new StatusDisplay();
        status.captureState();
        BaseTask[] tools = {
            battle, battler, runner, new ConnectionChecker(), frame, goTo, loot, new Relocator(), home,
            new RoundRunner(player.posX, player.posY), status,
            new ItemCollector(Settings.level, Settings.lives, Settings.profileName, Settings.getUnits()), new ScheduleController()
        };
        SyncVector items = new SyncVector();
        for (int i = 0; i < tools.length; i++) {
            items.addElement(new MenuItem(String.valueOf(tools[i]), COMMAND, tools[i]));
        }
        GameCanvas.messageBox.setItems(items);
    }

    /** CommandHandler's default branch: a chosen entry's task starts, any other command opens the menu. */
    public static void handle(Object tool) {
        if (tool instanceof AutoRunner || tool instanceof ScheduleController) {
            // their own start() is their set-up: the task takes the place, then runs on the task thread
            Navigator.current = (BaseTask) tool;
            ((BaseTask) tool).start();
            ((BaseTask) tool).launch();
        } else if (tool instanceof BaseTask) {
            Navigator.startTask((BaseTask) tool);
        } else {
            show();
        }
    }
}
