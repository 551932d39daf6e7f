package game3;

import javax.microedition.lcdui.Image;

public class World extends BattleScreen2 implements Listener {
    // A request of three values, as the tasks' menu choices go out.
    public static void adjust(int command, int first, int second) {
        Commands.getInstance().perform(command, first, second);
    }
    // A request of three values, as the tasks' menu choices go out.
    public static void announce(int command, int first, int second) {
        Commands.getInstance().perform(command, first, second);
    }
    // A request of three values, as the tasks' menu choices go out.
    public static void bindKeyName(int command, int first, int second) {
        Commands.getInstance().perform(command, first, second);
    }
    // The short-lived things of the scene go: hazards, pickups, queued objects, a pending dialog.
    public static void clearTransient() {
        hazards.removeAllElements();
        pickups.removeAllElements();
        queue.removeAllElements();
        pendingObject = null;
        pendingDialog = null;
        shakeActive = 0;
        shakeTicks = 0;
    }
    public static World current() {
        return getInstance();
    }
    // The map node the player is travelling to, or -1.
    public static int findActiveTile() {
        return TileMap.routing ? TileMap.routeTarget : -1;
    }
    public static Creature findAt(int id) {
        return findCreature(id);
    }
    // The creature of that id: the local player, one in view, or one of the scene's sprites.
    public static Creature findCreature(int id) {
        Creature player = Creature.instance;
        if (player != null && player.id == id) {
            return player;
        }
        Creature found = findIn(creatures, id);
        return found != null ? found : findIn(sprites, id);
    }

    private static Creature findIn(SyncVector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            Object element = list.elementAt(i);
            if (element instanceof Creature && ((Creature) element).id == id) {
                return (Creature) element;
            }
        }
        return null;
    }
    public static Unit findNpc(int id) {
        return Unit.findById(id);
    }
    // The creature whose group (its level, as Entity compares it) is the given one.
    public static Creature findPlayerByGroup(int group) {
        for (int i = 0; i < creatures.size(); i++) {
            Creature creature = (Creature) creatures.elementAt(i);
            if (creature != null && creature.level == group) {
                return creature;
            }
        }
        return null;
    }
    public static Unit findUnit(int id) {
        return Unit.findById(id);
    }
    // The scene's sprites in drawing order: the higher on the map (smaller posY) first.
    public static void flush() {
        synchronized (sprites) {
            for (int i = 1; i < sprites.size(); i++) {
                Creature moved = (Creature) sprites.elementAt(i);
                int j = i - 1;
                while (j >= 0 && ((Creature) sprites.elementAt(j)).posY > moved.posY) {
                    sprites.setElementAt(sprites.elementAt(j), j + 1);
                    j--;
                }
                sprites.setElementAt(moved, j + 1);
            }
        }
    }
    public static Creature getCreature(int id) {
        return findCreature(id);
    }
    public static GameState getGameState() {
        if (gameState == null) {
            gameState = new GameState();
        }
        return gameState;
    }
    private static GameState gameState;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static boolean isPlaying() {
        return isRunning;
    }
    public static World refresh() {
        return getInstance();
    }
    // Over the scene: the queued messages.
    public static void drawOverlay(ScaledGraphics g) {
        DialogQueue.render(g);
    }
    public static void resetLevel() {
        resetWorld();
        clearTransient();
        cameraX = 0;
        cameraY = 0;
    }
    // The scene is emptied of everything the server had put in it.
    public static void resetWorld() {
        creatures.removeAllElements();
        units.removeAllElements();
        entities.removeAllElements();
        objects.removeAllElements();
        players.removeAllElements();
        peers.removeAllElements();
        partyMembers.removeAllElements();
        actors.removeAllElements();
        movers.removeAllElements();
        entries.removeAllElements();
        sprites.removeAllElements();
        tiles.removeAllElements();
        selectedUnits = null;
    }
    // Whether the world runs (the menu screens switch it as they open).
    public static void setActive(boolean on) {
        isRunning = on;
    }
    // The cursor goes to the cell, as the tasks' menu choices put it there.
    public static void setCell(int row, int cell, int code) {
        MenuCursor.select(row, cell, code);
    }
    // Whether the world runs (the menu screens switch it as they open).
    public static void setEnabled(boolean on) {
        isRunning = on;
    }
    public static void setSize(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }
    // Whether the world runs (the menu screens switch it as they open).
    public static void setSoundEnabled(boolean on) {
        isRunning = on;
    }
    // The camera centres on the local player.
    public static void updateCamera() {
        Creature player = Creature.getInstance();
        cameraX = player.posX - viewWidth / 2;
        cameraY = player.posY - viewHeight / 2;
    }
    public static SyncVector actors = new SyncVector();
    public static byte worldId;
    public static int selectedIndex;
    public static int[] anchorByLevel;
    public static int areaHeight;
    public static int areaWidth;
    public static int areaX;
    public static int areaY;
    public static int attackRange2;
    public static int bottomEdge;
    public static Object cachedData;
    public static int cameraX;
    public static int cameraY;
    public static boolean chatOpen;
    public static SyncVector creatures = new SyncVector();
    public static int curPinCode;
    public static PartList[] effect;
    public static SyncVector entities = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static FrameSet[] frameTables;
    public static Slots[] frames;
    public static int[] groupAOffsetX;
    public static int[] groupAOffsetY;
    public static int[] groupBOffsetX;
    public static int[] groupBOffsetY;
    public static SyncVector hazards = new SyncVector();
    public static boolean hidden;
    public static boolean highlightEntries;
    public static World instance;
    public static boolean isRunning;
    public static int[] itemTable;
    public static int[] itemTemplates;
    public static int leftEdge;
    public static long[] levelRequirements;
    public static int levelWidth;
    public static int mode;
    public static boolean movementLocked;
    public static SyncVector movers = new SyncVector();
    public static SyncVector objects = new SyncVector();
    public static Image panelTiles;
    public static SyncVector particles = new SyncVector();
    public static SyncVector partyMembers = new SyncVector();
    public static SyncVector peers = new SyncVector();
    public static Object pendingDialog;
    public static Object pendingObject;
    public static int pendingValue;
    public static SyncVector pickups = new SyncVector();
    public static SyncVector players = new SyncVector();
    public static SyncVector queue = new SyncVector();
    public static RankSpec[] rankSpecs;
    public static SyncVector rects = new SyncVector();
    public static int rightEdge;
    public static boolean running;
    public static int scrollOffset;
    public static int scrollPos;
    public static int scrollX;
    public static Image selectedImage;
    public static Unit2[] selectedUnits;
    public static int shakeActive;
    public static int shakeTicks;
    public static Image slotHighlightImage;
    public static Image slotImage;
    public static Slots[] slotSets;
    public static Slots[] slots;
    public static Image spriteImage;
    // The sheets the missile sparks draw from (Sprite), one per kind; nothing loads them.
    public static Image fastEffectSheet;
    public static Image slowEffectSheet;
    public static Image wideEffectSheet;
    public static Image largeEffectSheet;
    public static Image altLargeEffectSheet;
    public static Image squareEffectSheet;
    public static SyncVector sprites = new SyncVector();
    public static int[] templateOneOffsetX;
    public static int[] templateOneOffsetY;
    public static SyncVector tiles = new SyncVector();
    public static SyncVector units = new SyncVector();
    public static Image unselectedImage;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    // The commands of menu items that carry no listener of their own: MenuList's entries (the logs,
    // data = the entry's index) and the item after them, which opens the menu of the automatic play's
    // forms, saved lists and tasks; that menu's items come back here, counted on from that item's id.
    public void onCommand(int command, Object data) {
        int toolsCommand = MenuList.intConstants[26];
        if (command == MenuList.intConstants[25]) {
            MenuNavigator navigator = MenuNavigator.getInstance();
            navigator.setCurrent((ChatLog) navigator.entries.elementAt(((Integer) data).intValue()));
        } else if (command == toolsCommand) {
            openTools(toolsCommand);
        } else if (tools != null && command > toolsCommand && command <= toolsCommand + tools.length) {
            openTool(tools[command - toolsCommand - 1]);
        }
    }

    private static Object[] tools;

    private static void openTools(int toolsCommand) {
        tools = new Object[] {
            new SettingsForm(), SettingsForm2.getInstance(), SettingsForm3.getInstance(), new SettingsForm4(),
            GameSettingsForm.getInstance(), new OptionsForm(), new OptionsForm2(), new LimitsForm(),
            new PlayerLimitsForm(), new Settings3(), new Settings4(), new Filter(), null,
            BookmarkList.getInstance(), EntryListScreen.getInstance(), TagListScreen.getInstance(),
            WordListScreen.getInstance(), new CombatTask(), new RouteTask(), new CollectTask(), new IdleTask(),
            new ReturnHome(), new TaskRunner(), new PatrolAction(), new SpawnAction(), new WaitAction(),
            new ActionView(), new RetryTask(), new StallWatcher(), new StartScreen(), new PlaybackController(),
            new BattleScreen(), new Dispatcher(), new StatusLabel(), new TargetMarker(), new TrialSession(),
            new ZoneTrackerTask()
        };
        SyncVector items = new SyncVector();
        for (int i = 0; i < tools.length; i++) {
            Object tool = tools[i];
            String label;
            if (tool == null) {
                label = SourceForm.title;
            } else if (tool instanceof javax.microedition.lcdui.Displayable) {
                label = ((javax.microedition.lcdui.Displayable) tool).getTitle();
            } else if (tool instanceof BookmarkList) {
                label = BookmarkList.listTitle;
            } else if (tool instanceof EntryListScreen) {
                label = EntryListScreen.listTitle;
            } else if (tool instanceof TagListScreen) {
                label = TagListScreen.listTitle;
            } else if (tool instanceof WordListScreen) {
                label = WordListScreen.listTitle;
            } else {
                label = tool.toString();
            }
            items.addElement(new MenuItem(label, null, toolsCommand + i + 1, null));
        }
        MainCanvas.messageBox.setItems(items);
    }

    // A form is shown, a saved list shows its entries, a task becomes the automatic play's task.
    private static void openTool(final Object tool) {
        if (tool == null) {
            SourceForm.open();
        } else if (tool instanceof javax.microedition.lcdui.Displayable) {
            lib.Display.getDisplay(GameMidlet.instance).setCurrent((javax.microedition.lcdui.Displayable) tool);
        } else if (tool instanceof BookmarkList) {
            ((BookmarkList) tool).refreshList();
        } else if (tool instanceof EntryListScreen) {
            ((EntryListScreen) tool).showList();
        } else if (tool instanceof TagListScreen) {
            ((TagListScreen) tool).showList();
        } else if (tool instanceof WordListScreen) {
            ((WordListScreen) tool).showList();
        } else {
            Settings.activeTask = tool;
            SessionManager.paused = false;
            SessionManager.startSession();
        }
    }

    // The pause between steps, as IdleTask waits for the world.
    private static final long TASK_STEP_MILLIS = 100L;

    // The session's worker: steps the automatic play's task (the one picked, then those it hands
    // on) while the session runs and is not paused, and there is a task.
    static void startRunner() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    runTask();
                } finally {
                    SessionManager.running = false;
                }
            }
        }).start();
    }

    static void runTask() {
        Object task;
        Object started = null;
        while (SessionManager.running && !SessionManager.paused && (task = Settings.activeTask) != null) {
            if (task != started && task instanceof Selection) {
                ((Selection) task).start();
            } else if (task != started && task instanceof BotTask) {
                ((BotTask) task).reset();
            }
            started = task;
            if (task instanceof BotTask) {
                ((BotTask) task).update();
            } else if (task instanceof Selection && !((Selection) task).paused) {
                ((Selection) task).update();
            }
            SessionManager.sleep(TASK_STEP_MILLIS);
        }
    }
    public int refreshView() {
        onRefresh();
        return 0;
    }
    // The world becomes the canvas's screen.
    public int start() {
        enter();
        return 0;
    }
    public int sessionId;
    public int stage;
    public int stageDone;
    // The chat input's line goes out with the prompt it answers.
    public int sendMessage(String text, String prompt) {
        ServerSender.getInstance().sendStringPair(text, prompt);
        return 0;
    }

    // The chat input closed.
    public int hide() {
        chatOpen = false;
        return 0;
    }

    public Object overlay;

    public MenuItem firstUnit;
    public void onEvent(int id, Object data) {
        onCommand(id, data);
    }
    public int select(int p0) { return 0; }
}
