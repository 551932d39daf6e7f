package game13;

/**
 * The tool menu (a menu item's command that no case of CommandHandler takes opens it): the automatic tasks that
 * no menu of the game starts. Its items carry their task and come back to this listener; a chosen task becomes
 * the running task (Config.startTask for the worker's tasks, AutoPlay.setTask for the staged ones). The camp and
 * the sweeper take the map, zone, name and item lists SettingsForm3 keeps in Settings (the camp hands each item on
 * to a ClearTask); the staged tasks work on the player's map and zone.
 */
public final class ToolMenu implements Listener {
    private static ToolMenu instance;

    public static void show() {
        if (instance == null) {
            instance = new ToolMenu();
        }
        TrialSession trial = new TrialSession();
        trial.configure(TileMap.cellType, TileMap.mask, true, true);
        DelayTask delay = new DelayTask();
        delay.setDelay(AutoPlay.waitTime);
        TimedStage stage = new TimedStage();
        stage.restartStage();
        ItemPickupTask pickup = new ItemPickupTask();
        pickup.configure();
        Object[] tools = {
            new AutoBattle(), new Camp(Settings.level, Settings.lives, Settings.playerName, Settings.getPageIdsA()), pickup,
            new MonsterSweeper(Settings.scoreA, Settings.bonusCount), new RetryTask(), new ServerSync(),
            delay, stage, trial, new Options()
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
