package game13;

/**
 * The tool menu (a menu item's command that no case of CommandHandler takes opens it): the automatic tasks that
 * no menu of the game starts. Its items carry their task and come back to this listener; a chosen task becomes
 * the running task (Config.startTask for the worker's tasks, AutoPlay.setTask for the staged ones). The tasks
 * work where the player stands: its map and zone, its position, the selected unit and the watched items (the camp hands each on to a ClearTask, as the menu's ClearTask
 * takes the first).
 */
public final class ToolMenu implements Listener {
    private static ToolMenu instance;

    public static void show() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        Unit player = Unit.getInstance();
        String name = AutoPlay.selection instanceof Unit ? ((Unit) AutoPlay.selection).name : null;
        TrialSession trial = new TrialSession();
        trial.configure(TileMap.cellType, TileMap.mask, true, true);
        DelayTask delay = new DelayTask();
        delay.setDelay(AutoPlay.waitTime);
        TimedStage stage = new TimedStage();
        stage.restartStage();
        ItemPickupTask pickup = new ItemPickupTask();
        pickup.configure();
        Object[] tools = {
            new AutoBattle(), new Camp(player.posX, player.posY, name, AutoPlay.watchIds), pickup,
            new MonsterSweeper(player.posX, player.posY), new RetryTask(), new ServerSync(),
            new ClearTask(AutoPlay.watchIds.length > 0 ? AutoPlay.watchIds[0] : 0), delay, stage, trial, new Options()
        };
        SyncVector items = new SyncVector();
        for (int i = 0; i < tools.length; i++) {
            items.addElement(new MenuItem(String.valueOf(tools[i]), instance, 1, tools[i]));
        }
        MainCanvas.chatScreen.setItems(items);
    }

    public void onEvent(int type, Object tool) {
        MenuManager.closeDialog();
        if (tool instanceof Task2) {
            Config.startTask((Task2) tool);
        } else if (tool instanceof Options) {
            AutoPlay.setTask(null);
            AutoPlay.task = (Options) tool;
            ((Options) tool).init();
        } else if (tool instanceof Selection) {
            AutoPlay.setTask((Selection) tool);
        }
    }
}
