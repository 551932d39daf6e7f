package game17;

/**
 * Entry 1817: the menu of the automatic play that no other menu reaches. Its first entries are
 * the pickup tasks (the slot's item kind, the items for the selected player), then the other
 * tasks and the map screen; a chosen task becomes the running one (the worker steps
 * it), a chosen screen is activated.
 */
public class AutoLoot implements Callback {
    private static AutoLoot instance;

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
        Object[] rest = { new AutoAttackTask(), new AutoPilot(), new AutoWalker(), new AlertMonitor(), new BattleScreen(),
                new ConnectionChecker(), new HuntStateMachine(), new RouteStateMachine(), new MoveTask(),
                new ReturnHomeTask(), new SelectableItem(), new WelcomeScreen(), new MissionStage(),
                MapScreen.getInstance() };
        for (int i = 0; i < rest.length; i++) {
            list.addElement(rest[i]);
        }
        SyncVector menu = new SyncVector();
        for (int i = 0; i < list.size(); i++) {
            Object tool = list.elementAt(i);
            String label = tool instanceof Task ? String.valueOf(tool) : tool.getClass().getName();
            menu.addElement(new ScreenItem(label, this, i + 1, tool));
        }
        GameCanvas.messagePanel.setItems(menu);
    }

    public void handle(int code, Object tool) {
        GameCanvas.closeDialog();
        if (tool instanceof Task) {
            setUp((Task) tool);
            GameState.startTask((Task) tool);
        } else if (tool instanceof MenuScreen5) {
            ((MenuScreen5) tool).activate();
        }
    }

    /** Sets the chosen task up by its own start-up, from where the player stands now. */
    private static void setUp(Task task) {
        if (task instanceof AutoPilot) {
            ((AutoPilot) task).init();
        } else if (task instanceof AutoWalker) {
            ((AutoWalker) task).init();
        } else if (task instanceof AlertMonitor) {
            ((AlertMonitor) task).initialize();
        } else if (task instanceof BattleScreen) {
            ((BattleScreen) task).init(World.selectedSlot, 0);
        } else if (task instanceof ConnectionChecker) {
            ConnectionChecker checker = (ConnectionChecker) task;
            checker.mapId = TileMap.cellCode;
            checker.mapVersion = TileMap.volume;
        } else if (task instanceof MoveTask) {
            ((MoveTask) task).setDestination(TileMap.cellCode);
        } else if (task instanceof ReturnHomeTask) {
            ((ReturnHomeTask) task).snapshotPosition();
        } else if (task instanceof SelectableItem) {
            ((SelectableItem) task).setTarget(TileMap.cellCode);
        } else if (task instanceof WelcomeScreen) {
            ((WelcomeScreen) task).saveState();
        } else if (task instanceof MissionStage) {
            ((MissionStage) task).resetState();
        }
    }
}
