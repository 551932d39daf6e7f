package game17;

/**
 * Entry 1817: the menu of the automatic play that no other menu reaches. Its first entries are
 * the pickup tasks (the slot's item kind, the items for the selected player), then the other
 * tasks and the map screen; a chosen task becomes the running one (the worker steps
 * it), a chosen screen is activated.
 */
public class AutoLoot implements Callback {
    private static AutoLoot instance;
    private Object[] tools;

    public static void start() {
        if (instance == null) {
            instance = new AutoLoot();
        }
        instance.show();
    }

    private void show() {
        SyncVector list = new SyncVector();
        Unit2 item = GameState.getUnit(World.selectedSlot);
        if (item != null && item.info != null) {
            list.addElement(new PickupTask(item.info.category));
        }
        Actor chosen = World.findActor(World.selectedActor);
        if (chosen != null) {
            list.addElement(new ItemPickupTask(chosen.displayName));
        }
        AlertMonitor alert = new AlertMonitor();
        alert.initialize();
        AutoPilot pilot = new AutoPilot();
        pilot.init();
        AutoWalker walker = new AutoWalker();
        walker.init();
        BattleScreen battle = new BattleScreen();
        battle.init(World.selectedSlot, 0);
        MoveTask move = new MoveTask();
        move.setDestination(TileMap.cellCode);
        ReturnHomeTask home = new ReturnHomeTask();
        home.snapshotPosition();
        SelectableItem back = new SelectableItem();
        back.setTarget(TileMap.cellCode);
        WelcomeScreen stay = new WelcomeScreen();
        stay.saveState();
        ConnectionChecker checker = new ConnectionChecker();
        checker.mapId = TileMap.cellCode;
        checker.mapVersion = TileMap.volume;
        MissionStage stage = new MissionStage();
        stage.resetState();
        Object[] rest = { new AutoAttackTask(), pilot, walker, alert, battle, checker,
                new HuntStateMachine(), new RouteStateMachine(), move, home, back, stay, stage,
                MapScreen.getInstance() };
        for (int i = 0; i < rest.length; i++) {
            if (rest[i] != null) {
                list.addElement(rest[i]);
            }
        }
        this.tools = new Object[list.size()];
        list.copyInto(this.tools);
        SyncVector menu = new SyncVector();
        for (int i = 0; i < this.tools.length; i++) {
            Object tool = this.tools[i];
            String label = tool instanceof Task ? String.valueOf(tool) : tool.getClass().getName();
            menu.addElement(new ScreenItem(label, this, i + 1, tool));
        }
        GameCanvas.messagePanel.setItems(menu);
    }

    public void handle(int code, Object tool) {
        GameCanvas.closeDialog();
        if (tool instanceof Task) {
            GameState.startTask((Task) tool);
        } else if (tool instanceof MenuScreen5) {
            ((MenuScreen5) tool).activate();
        }
    }
}
