package game6;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import java.util.Vector;

public class World extends MenuScreen {
    public static Widget activeDialog;
    public static java.util.Vector activeUnits = new Vector();
    public static Grid[] animations;
    public static int autoStep;
    public static int bottomTile;
    public static Image buttonFocusedImage;
    public static Image buttonImage;
    public static Object cachedResource;
    public static Object cachedScreen;
    public static int cameraX;
    public static int cameraY;
    public static boolean chatOpen;
    public static int chatTarget;
    public static Image cursorImage;
    public static Image cursorImageAlt;
    public static SyncedList effects = new SyncedList();
    public static int endCol;
    public static int endRow;
    public static java.util.Vector entities = new Vector();
    public static MapItem[] entries;
    public static int[] expTable;
    public static int expansionCount;
    public static Image fastEffectSheet;
    public static Image firstTwinEffectSheet;
    public static int[] firstTypeOffsetsX;
    public static int[] firstTypeOffsetsY;
    public static Image frameSheet;
    public static int[] globalState;
    public static int groundY;
    public static Unit2 groupLeader;
    public static Unit2[] groupMembers;
    public static int height;
    public static boolean hidden;
    public static int hitFlash;
    public static int hitFlashTick;
    public static boolean inputLocked;
    public static SyncedList items = new SyncedList();
    public static int leftTile;
    public static int lineCursor;
    public static java.util.Vector mapObjects = new Vector();
    public static int margin;
    public static java.util.Vector markers = new Vector();
    public static Unit2[] materialItems;
    public static java.util.Vector mobSprites = new Vector();
    public static int[] movableOffsetsX;
    public static int[] movableOffsetsY;
    public static java.util.Vector nearbyUnits = new Vector();
    public static java.util.Vector objectList = new Vector();
    public static java.util.Vector objects = new Vector();
    public static int originX;
    public static int originY;
    public static Image overlayImage;
    public static Button pendingAction;
    public static Object pendingOverlay;
    public static SyncedList players = new SyncedList();
    public static int[] pointsA;
    public static int[] pointsB;
    public static int[] pointsC;
    public static int[] priceA;
    public static int[] priceB;
    public static int[] priceC;
    public static Vector projectiles = new Vector();
    public static Image rectEffectSheet;
    public static int requestedSlot;
    public static int[] restrictedOffsetsX;
    public static int[] restrictedOffsetsY;
    public static int rightTile;
    public static boolean running;
    public static MenuScreen screen;
    public static int screenHeight;
    public static int scrollOffset;
    public static int scrollX;
    public static Image secondTwinEffectSheet;
    public static Unit2 selectedItem;
    public static int selectedUnitIndex;
    public static boolean selectionEnabled;
    public static Image sheetImage;
    public static int[] sizeIndices;
    public static Image slowEffectSheet;
    public static SyncedList sprites = new SyncedList();
    public static Image squareEffectSheet;
    public static int startCol;
    /** The four state bytes the idle watch (SessionTimer) puts back: the quest's map and target, the check task's zone and slot. */
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static int startRow;
    public static TileGrid[] tileGrids;
    public static java.util.Vector unitList = new Vector();
    public static SyncedList units = new SyncedList();
    public static int viewX;
    public static int viewportHeight;
    public static int visibleColEnd;
    public static int visibleColStart;
    public static int visibleRowEnd;
    public static int visibleRowStart;
    public static int width;
    public static int worldFlag;
    public static int worldHeight;
    public static int worldId;
    /** A request about a place of the world (the place, its entry, the choice): the three values go out in PacketSender's three-byte packet. */
    public static void applyAction(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    public static void clearEffects() {
        if (effects != null) {
            effects.removeAllElements();
        }
    }
    public static void clearEntities() {
        if (entities != null) {
            entities.removeAllElements();
        }
    }
    public static void clearSelections() {
        GameCanvas.clearSelections();
    }
    /** The board's size on the screen (BoardScreen places its panels by it). */
    public static void configure(int w, int h) {
        width = w;
        height = h;
    }
    public static MenuScreen currentScreen() {
        return GameCanvas.currentScreen;
    }
    // Commands given to the world go to the command dispatcher.
    public void dispatch(int command, Object arg) {
        CommandDispatcher.getInstance().handleCommand(command, arg);
    }
    public static void drawStatus(int x, int y, ScaledGraphics g, boolean flag) {
        GameCanvas.drawStatus(x, y, g, flag);
    }
    /** The map node the route walk is heading for (TileMap.configIndex while it searches), else none (-1). */
    public static int findHighlight() {
        return TileMap.searching ? TileMap.configIndex : -1;
    }
    // The entry of the player list with the given id, or null.
    public static Unit2 findPlayer(int id) {
        for (int i = 0; players != null && i < players.size(); i++) {
            Unit2 p = (Unit2) players.elementAt(i);
            if (p != null && p.id == id) {
                return p;
            }
        }
        return null;
    }
    // The unit of the world list with the given sprite id, or null.
    public static Unit findUnit(int id) {
        for (int i = 0; units != null && i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            if (u != null && u.spriteId == id) {
                return u;
            }
        }
        return null;
    }
    public static Unit findUnitByKey(int key) {
        for (int i = 0; units != null && i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            if (u != null && u.unitId == key) {
                return u;
            }
        }
        return null;
    }
    public static byte getCharId() {
        return stateA;
    }
    public static World getGlobalSink() {
        return getInstance();
    }
    public static GameScreen getGlobalState() {
        return GameScreen.getInstance();
    }
    private static World current;
    public static World getInstance() {
        if (current == null) {
            current = new World();
        }
        return current;
    }
    public static MapScreen getMap() {
        return MapScreen.getInstance();
    }
    /** The task that runs now (the drop task asks it for its step). */
    public static BaseTask getPending() {
        return Settings.activeTask;
    }
    /** The skill in the slot of the player's skill list (attachments2, where Unit.findEffectById finds them). */
    public static Indicator getSlot(int index) {
        Vector bar = Unit.instance().attachments2;
        return bar != null && index >= 0 && index < bar.size() ? (Indicator) bar.elementAt(index) : null;
    }
    public static MapScreen getState() {
        return MapScreen.getInstance();
    }
    public static byte getTargetId() {
        return stateB;
    }
    public static byte getTargetSlot() {
        return stateD;
    }
    public static byte getTargetZone() {
        return stateC;
    }
    public static Unit getUnitAt(int index) {
        if (units == null || index < 0 || index >= units.size()) {
            return null;
        }
        return (Unit) units.elementAt(index);
    }
    /** A task runs and has not finished. */
    public static boolean isBusy() {
        return Settings.activeTask != null && Settings.activeTask.isBusy();
    }
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }
    // The world screen takes the commands of buttons that have no listener of their own.
    public static World mapScreen() {
        return getInstance();
    }
    /** The emptied chat line lets go of the keys held while typing, as the screens do on leaving. */
    public void onChatClosed() {
        GameCanvas.clearKeys();
        GameCanvas.clearKeyPressed();
    }
    // The list menu's entries (Playlist's logs) make their log the current one; the item after them
    // (ScrollMenu's extraLabel) opens the menu of the automatic
    // tasks no command starts (where no command case takes it).
    public void onEvent(int command, Object arg) {
        int toolsCommand = ScrollMenu.extraCommand();
        if (command == ScrollMenu.entryCommand() && arg instanceof Integer) {
            if (!CommandDispatcher.getInstance().handleCommand(command, arg)) {
                Playlist.getInstance().setCursor(((Integer) arg).intValue());
            }
        } else if (command == toolsCommand) {
            if (!CommandDispatcher.getInstance().handleCommand(command, arg)) {
                openTools(toolsCommand);
            }
        } else {
            dispatch(command, arg);
        }
    }

    // The tool menu's items carry their task as data and come back to this listener.
    private static final Callback TOOL_LISTENER = new Callback() {
        public void onEvent(int command, Object tool) {
            openTool(tool);
        }
    };

    private static void openTools(int toolsCommand) {
        Object[] tools = new Object[] {
            new ActionScene(), new AutoAttack(), new AutoMoveAction(), new CheckState(), new CombatTracker(),
            new GoToAction(), new IdleTracker(), new MenuItem(), new NameRequestTask(), new Options(),
            new Player2(), new ReturnHomeAction(), new SessionWatcher(), new StageScene(), new StatusLabelState(),
            new Camp(GameConfig.volume, GameConfig.brightness, GameConfig.playerName, GameConfig.getListA()),
            new SyncTask(GameConfig.difficulty, GameConfig.speedLevel), new ItemDropAction(Settings.collectMode),
            new WorkerTask(), new ChatQueueRunner()
        };
        SyncedList items = new SyncedList();
        for (int i = 0; i < tools.length; i++) {
            items.addElement(new Button(String.valueOf(tools[i]), TOOL_LISTENER, toolsCommand, tools[i]));
        }
        GameCanvas.textEntryScreen.show(items);
    }

    // A task starts from its own start (Player2's reset, AutoAttack.onInit with SettingsForm11's values,
    // ReturnHomeAction.captureHome, Options.setUp, the spot StageScene and StatusLabelState save, else run()) and becomes
    // the running one (the saved selection's task through SavedSelection.openSelection;
    // the camp and the cell task take the cells, name and lists SettingsForm2 sets in GameConfig, the drop task takes the collect mode as its category);
    // the key-list runner goes on its own thread.
    private static void openTool(Object tool) {
        if (tool instanceof WorkerTask) {
            SavedSelection.openSelection();
        } else if (tool instanceof Runnable) {
            Settings.running = true;
            new Thread((Runnable) tool).start();
        } else {
            BaseTask task = (BaseTask) tool;
            if (task instanceof AutoTask) {
                task.reset();
            } else if (task instanceof AutoAttack) {
                ((AutoAttack) task).onInit();
            } else if (task instanceof ReturnHomeAction) {
                ((ReturnHomeAction) task).captureHome();
            } else if (task instanceof StageScene) {
                ((StageScene) task).saveState();
            } else if (task instanceof StatusLabelState) {
                ((StatusLabelState) task).saveState();
            } else if (task instanceof Options) {
                task.setUp();
            } else {
                task.run();
            }
            Settings.setState(task);
        }
    }
    /** Asks the npc of the kind for its menu, in the world's three-value request with no option. */
    public static void openMenu(byte menu) {
        PacketSender.getInstance().sendThreeBytesB(menu, 0, 0);
    }
    /** The canvas's command 88815 opens the list panel again (GameCanvas.textEntryScreen, whose selectedIndex 88817 sends). */
    public static void openPanel() {
        GameCanvas.textEntryScreen.open();
    }
    public static void openPanel(byte value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    public static void openPanel(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    /** Over the screen, the queued messages and the subtitle ticker step and draw (MessageQueue and SubtitleScroller). */
    public static void paintOverlay(ScaledGraphics g) {
        MessageQueue.update();
        MessageQueue.draw(g);
        SubtitleScroller.update();
        SubtitleScroller.render(g);
    }
    public static void placeAt(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    /** The mob sprites the map screen marks (and MobSprite resets) are gathered again from the world's mob sprites (mobSprites, the talk list's source). */
    public static void rebuild() {
        sprites.removeAllElements();
        for (int i = 0; i < mobSprites.size(); i++) {
            sprites.addElement(mobSprites.elementAt(i));
        }
    }
    /** The open chat follows its newest line (ChatLog asks this when the cursor stood on its last line). */
    public void refresh() {
        lineCursor = Playlist.getInstance().getCurrent().lines.size() - 1;
    }
    public static void requestAction(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    public static void select(byte value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    public static void select(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    public static void sendAction(int value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    /** Sends the chat line: to all, or to the player named. */
    public void sendMessage(String text, String recipient) {
        if (recipient == null || recipient.length() == 0) {
            PacketSender.getInstance().sendLogMessage(text);
        } else {
            PacketSender.getInstance().sendStringPair(recipient, text);
        }
    }
    /** Whether the chat is shown (ChatLog reads it as chatOpen); the canvas's reset and the menu screens set it on entering. */
    public static void setActive(boolean open) {
        chatOpen = open;
    }
    /** Puts the view at the point (the command menu's cases 118 and 119). */
    public static void startAuto(int x, int y) {
        cameraX = x;
        cameraY = y;
    }
    public static void useSlot(byte value, int value2, int value3) {
        PacketSender.getInstance().sendThreeBytesB(value, value2, value3);
    }
    private static Settings state;

    // The request state of the world (status, request, reply), made once.
    public static Settings worldState() {
        if (state == null) {
            state = new Settings();
        }
        return state;
    }
}
