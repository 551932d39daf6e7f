package game21;

import javax.microedition.lcdui.Image;

public class World extends MenuScreen3 {
    private static World shared;
    public int ackState;
    public static SyncVector actors;
    public static boolean altRoute;
    public static Unit4[] batch;
    public static Unit4[] blocks;
    public static int bottomLimit;
    public static int[] bullets;
    public static Image buttonHoverImage;
    public static Image buttonImage;
    public static Image buttonSheet;
    public static int cameraX;
    public static int cameraY;
    public static Unit4[] cardSlots;
    public static Unit4[] cards;
    public static SyncVector characters;
    public static boolean connected;
    public static int endCol;
    public static int endRow;
    public static SyncVector entities;
    public static SyncVector entries;
    public static int[] expTable;
    public static Image fifthEffectSheet;
    public static Image firstEffectSheet;
    public static int floor;
    public static int focusId;
    public static Image fourthEffectSheet;
    public static int[] gameByOwner;
    public static Grid[] grids;
    public static SyncVector groundItems;
    public static Image iconActive;
    public static Image iconNormal;
    public static int[] imageIndices;
    public static boolean inBattle;
    public static boolean inputEnabled;
    public static int[] kindATileX;
    public static int[] kindATileY;
    public static int[] kindInSetTileX;
    public static int[] kindInSetTileY;
    public static int[] kindOneTileX;
    public static int[] kindOneTileY;
    public static Unit4 leader;
    public static int leftLimit;
    public static LevelInfo[] levelInfos;
    public static int logScrollIndex;
    public static boolean logViewOpen;
    public static Image mapFrameImage;
    public static int maxX;
    public static int maxY;
    public static SyncVector members;
    public static int minX;
    public static int minY;
    public static Image missileImage;
    public static SyncVector movers;
    public static SyncVector objects;
    public static int offsetX;
    public static int offsetY;
    public static int[] offsets;
    public static int[] offsetsAlt;
    public static int[] offsetsAlt2;
    public static int originX;
    public static int originY;
    public static SyncVector otherUnits;
    public static Object overlay;
    public static Object overlayTable;
    public static Unit4[] party;
    public static Object pendingAction;
    public static SyncVector pendingEvents;
    public static SyncVector pendingList;
    public static int pixelOffset;
    public static int playerStunned;
    public static SyncVector players;
    public int requestState;
    public static int rightLimit;
    public static boolean running;
    public static int score;
    public static int scrollOffset;
    public static int scrollX;
    public static Image secondEffectSheet;
    public static Unit4 selected;
    public static int selectedCharacter;
    public static int selectedIndex;
    public static int selectionIndex;
    public int sessionId;
    public static Image sixthEffectSheet;
    public static int[] sizes;
    public static int[] sizesAlt;
    public static int[] sizesAlt2;
    public static int[] skillTable;
    public static int[] skillTargets;
    public static SyncVector sprites;
    public static int startCol;
    public static int startRow;
    public static int startX;
    public static int stepCounter;
    public int stepFlag;
    public int stepMode;
    public static int stunTicks;
    public static boolean suppressed;
    public static Image thirdEffectSheet;
    public static int timer;
    public static SyncVector units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int worldId;
    private static byte cursorX;
    private static byte cursorY;
    private static int cursorCode;
    private static GameView view;

    /** Drops the choice made on the row. */
    public static void clearCell(byte row) {
        if (cursorY == row) {
            cursorX = 0;
            cursorCode = 0;
        }
    }
    public void clearSelection() {
        selected = null;
    }
    /** The chat line was emptied and closed: the keys held while typing are let go, so the scene does not take them. */
    public void closeInput() {
        GameScreen.clearKeys();
    }
    private static OptionsScreen titleScreen;
    /** The title screen the login screen's start goes on to (made once). */
    public static OptionsScreen currentTransition() {
        if (titleScreen == null) {
            titleScreen = new OptionsScreen();
        }
        return titleScreen;
    }
    /** The view whose page and position the menu commands set (made once). */
    public static GameView currentView() {
        if (view == null) {
            view = new GameView();
        }
        return view;
    }
    public static Unit findCharacter(int id) {
        return findIn(characters, id);
    }

    private static Unit findIn(SyncVector list, int id) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Unit unit = (Unit) list.elementAt(i);
            if (unit != null && unit.id == id) {
                return unit;
            }
        }
        return null;
    }
    /** The player's item slot that holds the item of the id. */
    public static PlayerSlot findEntry(int id) {
        PlayerSlot[] slots = Unit.getLocalPlayer().items;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].template != null && slots[i].template.id == id) {
                return slots[i];
            }
        }
        return null;
    }
    public static Unit findHoverTarget(int id) {
        return findIn(units, id);
    }
    /** The character of the template id on the map. */
    public static Actor findNpc(int templateId) {
        for (int i = 0; actors != null && i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor != null && actor.hitPower == templateId) {
                return actor;
            }
        }
        return null;
    }
    public static Unit findPlayer(int id) {
        return findIn(players, id);
    }
    /** The character of the id on the map. */
    public static Actor findUnit(int id) {
        for (int i = 0; actors != null && i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor != null && actor.hitPower == id) {
                return actor;
            }
        }
        return null;
    }
    /** The map node the player is walking to (TileMap.navigateTo's target while the walk lasts), or none (-1). */
    public static int getActiveIndex() {
        return TileMap.soundEnabled ? TileMap.targetScreen : -1;
    }
    public static byte getCursorX() {
        return cursorX;
    }
    public static byte getCursorY() {
        return cursorY;
    }
    public static World getInstance() {
        if (shared == null) {
            shared = new World();
        }
        return shared;
    }
    /** The skill set on the player's skill bar slot. */
    public static TimedEffect getSlotEffect(int slot) {
        if (skillTable == null || slot < 0 || slot >= skillTable.length) {
            return null;
        }
        return Unit.getLocalPlayer().findEntry(skillTable[slot]);
    }
    private static TextInputField state;
    /** The battle's step state the tasks hand their requests to (made once). */
    public static TextInputField getState() {
        if (state == null) {
            state = new TextInputField();
        }
        return state;
    }
    /**
     * The actions of the menu items that carry no listener: the chat panel's chat logs (data = the log's
     * index) and the item after them, which opens the menu of the tasks and the map scene that no other
     * path starts (its items come back here, counted on from that item's code); the rest are commands.
     */
    public void handleAction(int actionId, Object data) {
        int toolsCommand = MenuScreen.constants[26];
        if (actionId == MenuScreen.constants[25]) {
            MenuNavigator.getInstance().selectItem((ChatLog) MenuNavigator.getInstance().items.elementAt(((Integer) data).intValue()));
        } else if (actionId == toolsCommand) {
            openTools(toolsCommand);
        } else if (tools != null && actionId > toolsCommand && actionId <= toolsCommand + tools.length) {
            openTool(tools[actionId - toolsCommand - 1]);
        } else {
            CommandHandler.getInstance().handleCommand(actionId, data);
        }
    }

    private static Object[] tools;

    private static void openTools(int toolsCommand) {
        tools = new Object[] {
            MapScene.getInstance(), new AutoBot(), new AutoFightState(), new AutoMover(), new AutoMover2(),
            new AutoMover3(), new BattleRoutine(), new Follower(), new Goto(), new HuntRoutine(), new IndexedChoice(),
            new ItemRemover(selected == null || selected.info == null ? 0 : selected.info.type), new Navigator(),
            new ReconnectScreen(), new StatusBot(),
            new Gatherer(Unit.getLocalPlayer().posX, Unit.getLocalPlayer().posY, GameSettings.playerName, GameSettings.getItemIds()),
            new Walker(Unit.getLocalPlayer().posX, Unit.getLocalPlayer().posY)
        };
        SyncVector items = new SyncVector();
        for (int i = 0; i < tools.length; i++) {
            items.addElement(new UiElement(tools[i].toString(), null, toolsCommand + i + 1, null));
        }
        GameScreen.chatPanel.setItems(items);
    }

    /** The map scene comes up; a task is set up by its own hook and becomes the task the worker runs. */
    private static void openTool(Object tool) {
        if (tool instanceof MapScene) {
            ((MapScene) tool).show();
            return;
        }
        BotTask task = (BotTask) tool;
        if (task instanceof AutoBot) {
            ((AutoBot) task).prepare();
        } else if (task instanceof AutoFightState) {
            ((AutoFightState) task).configure(selectedIndex, Settings2.mode);
        } else if (task instanceof AutoMover2) {
            ((AutoMover2) task).start(TileMap.currentNode, TileMap.fadeLevel, false, true);
        } else if (task instanceof AutoMover3) {
            ((AutoMover3) task).setup();
        } else if (task instanceof Follower) {
            ((Follower) task).setupTarget();
        } else if (task instanceof Goto) {
            ((Goto) task).setRadius(Settings2.rangeValue);
        } else if (task instanceof IndexedChoice) {
            ((IndexedChoice) task).setIndex(selectedIndex);
        } else if (task instanceof Navigator) {
            ((Navigator) task).setLocation(selectedIndex, TileMap.currentNode, TileMap.fadeLevel);
        } else {
            task.reset();
        }
        Settings2.setTask(task);
    }
    /** A request to the server about a place of the world (the place, its entry, the choice): the three values go out in PacketSender's three-value packet. */
    public static void issueAction(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    /** Asks for the menu of the place (a store, as PreloadQueue opens one before it buys). */
    public void openMenu(int menu) {
        issueAction(menu, 0, 0);
    }
    public static void performAction(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    public static void placeUnit(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    /** An action with its values (a settings form's) goes where the menus' actions go. */
    public void postAction(int action, Object[] args) {
        handleAction(action, args);
    }
    /** The world scene the map goes back to. */
    public static MenuScreen3 refreshScene() {
        return getInstance();
    }
    public static void requestAction(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    /** Sends the chat line: to all, or to the player named. */
    public void sendChat(String text, String recipient) {
        if (recipient == null || recipient.length() == 0) {
            PacketSender.getInstance().sendChat(text);
        } else {
            PacketSender.getInstance().sendNamePair(recipient, text);
        }
    }
    /** Chooses the entry of the row: the choice the next cell action sends. */
    public static void setCell(byte row, int cell, int code) {
        cursorY = row;
        cursorX = (byte) cell;
        cursorCode = code;
    }
    public static void setCell(int row, int cell, int code) {
        setCell((byte) row, cell, code);
    }
    public static void setEnabled(boolean on) {
        inputEnabled = on;
    }
    public static void setMode(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    public static void setPhase(byte first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    public static void setPhase(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    public static void setRunning(boolean run) { running = run; }
    public static void setSelection(int first, int second, int third) {
        PacketSender.getInstance().sendTripleCode(first, second, third);
    }
    public static void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
    /** Orders the map's sprites from top to bottom, the order they are drawn in. */
    public static void sortSprites() {
        for (int i = 1; i < sprites.size(); i++) {
            TileEntity entity = (TileEntity) sprites.elementAt(i);
            int j = i - 1;
            while (j >= 0 && ((TileEntity) sprites.elementAt(j)).posY > entity.posY) {
                sprites.setElementAt(sprites.elementAt(j), j + 1);
                j--;
            }
            sprites.setElementAt(entity, j + 1);
        }
    }
    public static void startAction(int first, int second) {
        PacketSender.getInstance().sendTripleCode(first, second, 0);
    }

}
