package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class World extends MapScene {
    public static boolean active;
    public static SyncVector actorList = new SyncVector();
    public static SyncVector actors = new SyncVector();
    public static boolean altRoute;
    public static Object backdrop;
    public static int baseY;
    public static int bottomEdge;
    public static boolean chatEnabled;
    public static int currentTarget;
    public static int currentZone;
    public static int[] defaultTuning;
    public static Frame[] effect;
    public static Image effectImageA;
    public static Image effectImageB;
    public static Image effectImageC;
    public static Image effectImageD;
    public static Image effectImageE;
    public static Image effectImageF;
    public static SyncVector enemies = new SyncVector();
    public static int[] energyCostA;
    public static int[] energyCostB;
    public static int[] energyCostC;
    public static SyncVector entities = new SyncVector();
    public static SyncVector entitiesA = new SyncVector();
    public static SyncVector entitiesB = new SyncVector();
    public static SyncVector entitiesC = new SyncVector();
    public static SyncVector entitiesD = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static int[] expTable;
    public static Object frameDurations;
    public static Post game;
    public static SyncVector groups = new SyncVector();
    public static Image hoverBackground;
    public static boolean isFrozen;
    public static int leftEdge;
    public static LevelData2[] levels;
    public static int[] materialCostA;
    public static int[] materialCostB;
    public static int[] materialCostC;
    public static int maxX;
    public static int maxY;
    public static Post[] members;
    public Label menuLabel;
    public static int minX;
    public static int minY;
    public static Image missileSheet;
    public static SyncVector nearbyUnits = new SyncVector();
    public static Image normalBackground;
    public static SyncVector objects = new SyncVector();
    public static int offsetY;
    public static int[] openOffsetX;
    public static int[] openOffsetY;
    public static Image overlay;
    public static SyncVector peers = new SyncVector();
    public static Object pendingOverlay;
    public static int playerHitFlag;
    public static int playerHitTimer;
    public static SyncVector playerList = new SyncVector();
    public static Post[] posts;
    public static int progress;
    public static int[] readyOffsetX;
    public static int[] readyOffsetY;
    public static int rightEdge;
    public static int scrollOffset;
    public static int scrollOriginX;
    public static int scrollPos;
    public static int scrollX;
    public static int selectedIndex;
    public static Object selectedObject;
    public static int selectedSlot;
    public static int selectedUnitIndex;
    public static SpriteData[] sequences;
    public static SyncVector sightings = new SyncVector();
    public static int[] skills;
    public static int slotCount;
    public static Image softkeyActiveImage;
    public static Image softkeyImage;
    public static int[] specialOffsetX;
    public static int[] specialOffsetY;
    public static SyncVector spriteList = new SyncVector();
    public static TileMap[] spriteSets;
    public static SyncVector sprites = new SyncVector();
    public static boolean suppressed;
    public static Image tabImage;
    public static TileMap[] tileMaps;
    public static Post[] tradeItems;
    public static boolean tradeOpen;
    public static SyncVector units = new SyncVector();
    public static boolean unreadChat;
    public static Post[] upgradeMaterials;
    public static Post upgradeTarget;
    public static int[] variants;
    public static int viewHeight;
    public static int viewIndex;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartX;
    public static int visibleStartY;
    public static MapScene worldScreen;
    public static int[] worldTable;
    /** The world comes up (MapScreen's return to the game): it is the screen the keys move in, and it runs. */
    public void activate() {
        enter();
        worldScreen = this;
        active = true;
    }
    /** A request about a place of the world, an NPC's menu or a selection (its kind and two values): the three values go out
     *  in the three-byte packet PacketSender.sendSubCommand79. */
    public static void applyAction(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    /** The four state bytes of the tasks' quest step (ActionDispatcher's pair, StateUpdater's pair): the idle watchdog
     *  puts them back. */
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static byte bullets() {
        return stateC;
    }
    /** Does nothing: no state of the slot is held here. */
    public static void clearSlot(byte p0) {}
    /** The panel over the scene closes once its request is sent (the canvas's command 88819), as the canvas's own
     *  commands close it after their sends (8891). */
    public void closePanel() {
        GameScreen.screen = null;
    }
    public static MapScene currentMap() {
        return GameScreen.activeScreen;
    }
    public static MapScene current() {
        return GameScreen.activeScreen;
    }
    public static GameSettings defaultTuning() {
        return getTuning();
    }
    public static Unit findEntity(int entityId) {
        for (int i = 0; entities != null && i < entities.size(); i++) {
            Unit e = (Unit) entities.elementAt(i);
            if (e != null && e.entityId == entityId) {
                return e;
            }
        }
        return null;
    }
    public static Player findPlayer(int id) {
        for (int i = 0; peers != null && i < peers.size(); i++) {
            Player e = (Player) peers.elementAt(i);
            if (e != null && e.id == id) {
                return e;
            }
        }
        return null;
    }
    public static Post findPost(int index) {
        for (int i = 0; posts != null && i < posts.length; i++) {
            if (posts[i] != null && posts[i].index == index) {
                return posts[i];
            }
        }
        return null;
    }
    public static Unit findUnit(int entityId) {
        for (int i = 0; units != null && i < units.size(); i++) {
            Unit e = (Unit) units.elementAt(i);
            if (e != null && e.entityId == entityId) {
                return e;
            }
        }
        return null;
    }
    /** The listener of the menus' commands: the world, which hands them to the command router. */
    public static World getActiveListener() {
        return getInstance();
    }
    /** Where a label with no listener of its own sends its command. */
    public static World getBus() {
        return getInstance();
    }
    /** A menu command: the list menu's chat logs (data = the entry's index) and the item after them, which opens
     *  the menu of the automatic play's tasks, screens and loaders (its items come back here, counted on from that
     *  item's id); the command router carries out the rest. */
    public void handleAction(int command, Object data) {
        int toolsCommand = ListMenu.constants[26];
        if (command == ListMenu.constants[25]) {
            MenuState state = MenuState.getInstance();
            state.selectItem((ChatLog) state.items.elementAt(((Integer) data).intValue()));
        } else if (command == toolsCommand) {
            openTools(toolsCommand);
        } else if (tools != null && command > toolsCommand && command <= toolsCommand + tools.length) {
            openTool(tools[command - toolsCommand - 1]);
        } else {
            CommandRouter.getInstance().handleCommand(command, data);
        }
    }
    private static Object[] tools;
    private static void openTools(int toolsCommand) {
        tools = new Object[] {
            new AttackState(), new AttackTask(), new AutoPlayer(), new AutoPlayer2(), new CounterView(), new ExitScene(),
            new HuntTask(), new IdleTask(), new ItemUseTask(Analytics.currentName), new LootCollector(), new MapState(),
            new ReconnectTask(), new RetreatTask(), new ReturnTask(), new WatchdogTask2(), new StatusLabel(), new TaskWorker(),
            new WaitTask(), new FrameTicker(), new MapScreen(), new EntryLoader()
        };
        SyncVector items = new SyncVector();
        for (int i = 0; i < tools.length; i++) {
            Object tool = tools[i];
            items.addElement(new Label(tool.toString(), null, toolsCommand + i + 1, null));
        }
        GameScreen.listMenu.show(items);
    }
    /** A task is set up by its own start (or the base's) and becomes the running task, a screen comes up, a loader
     *  runs in its own thread. */
    private static void openTool(Object tool) {
        if (tool instanceof WatchdogTask2) {
            // the watchdog watches the task that runs now, in the mode the menu chose
            ((WatchdogTask2) tool).attach(Analytics.currentMode, Analytics.activeTask);
        } else if (tool instanceof AutoPlayer) {
            ((AutoPlayer) tool).begin();
        } else if (tool instanceof AutoPlayer2) {
            ((AutoPlayer2) tool).initialize();
        } else if (tool instanceof MapState) {
            ((MapState) tool).enter();
        } else if (tool instanceof LootCollector) {
            ((LootCollector) tool).resetTarget();
        } else if (tool instanceof ReturnTask) {
            ((ReturnTask) tool).snapshotTarget();
        } else if (tool instanceof AttackTask) {
            ((AttackTask) tool).reset();
        } else if (tool instanceof RetreatTask) {
            ((RetreatTask) tool).reset();
        } else if (tool instanceof TaskWorker) {
            ((TaskWorker) tool).start();
        } else if (tool instanceof BaseTask) {
            ((BaseTask) tool).run();
        }
        if (tool instanceof BaseTask) {
            Analytics.setActiveTask((BaseTask) tool);
        } else if (tool instanceof MapScene) {
            ((MapScene) tool).enter();
        } else if (tool instanceof Runnable) {
            new Thread((Runnable) tool).start();
        }
    }
    public void dispatch(int command, Object data) {
        handleAction(command, data);
    }
    /** The place the route goes to (GameData2.planRoute's target), which the map marks, or -1 when it is none of the map's places. */
    public static int getHoveredLocation() {
        int target = GameData2.levelIndex;
        return target >= 0 && target < GameData2.labels.length ? target : -1;
    }
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static MapScreen getScreen() {
        return GameScreen.activeScreen instanceof MapScreen ? (MapScreen) GameScreen.activeScreen : null;
    }
    public static MapScene getTradeScreen() {
        return GameScreen.activeScreen;
    }
    /** The exchange's state the tasks set and wait on (its slots, the phase sent and the phase answered), made once. */
    public static GameSettings getTuning() {
        if (tuning == null) {
            tuning = new GameSettings();
        }
        return tuning;
    }
    private static GameSettings tuning;
    public static MapScene getView() {
        return GameScreen.activeScreen;
    }
    public static World getWorld() {
        return getInstance();
    }
    public static boolean hasActive() {
        return active;
    }
    /** The chat line was emptied and closed: the keys held while typing are let go, as the screens do on leaving. */
    public void hideChat() {
        GameScreen.resetKeys();
        GameScreen.clearPressed();
    }
    /** A new game (the canvas's reset): the world's lists are emptied. */
    public static void initWorld() {
        actorList.removeAllElements();
        actors.removeAllElements();
        enemies.removeAllElements();
        entities.removeAllElements();
        entries.removeAllElements();
        groups.removeAllElements();
        nearbyUnits.removeAllElements();
        objects.removeAllElements();
        peers.removeAllElements();
        playerList.removeAllElements();
        sightings.removeAllElements();
        spriteList.removeAllElements();
        sprites.removeAllElements();
        units.removeAllElements();
    }
    /** The two-value form of the world's request (kind, option): the three-value packet with no third value. */
    public static void openView(int kind, int first) {
        PacketSender.getInstance().sendSubCommand79(kind, first, 0);
    }
    /** Over the screen, the dialog messages the screens add and the message ticker step and draw (DialogManager and
     *  MessageTicker). */
    public static void paintOverlay(ScaledGraphics g) {
        DialogManager.update();
        DialogManager.draw(g);
        MessageTicker.update();
        MessageTicker.draw(g);
    }
    public static void placeUnit(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static byte primaryBullet() {
        return stateA;
    }
    /** The map's enemies (the map screen marks them, GameData2 follows the first) are gathered again from the world's
     *  units. */
    public static void refresh() {
        enemies.removeAllElements();
        for (int i = 0; i < units.size(); i++) {
            if (units.elementAt(i) instanceof Enemy) {
                enemies.addElement(units.elementAt(i));
            }
        }
    }
    /** The world is loaded anew (the canvas's command 88815): its lists are emptied for the server to fill again. */
    public static void reloadWorld() {
        initWorld();
    }
    /** Another screen is entered: the world stops running (IdleTask waits on it). */
    public void reset() {
        active = false;
    }
    public static byte row() {
        return stateD;
    }
    public static byte secondaryBullet() {
        return stateB;
    }
    public static void selectMenu(byte kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static void selectMenu(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static void selectOption(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    /** The chat input's line goes out as a chat message. */
    public void sendMessage(String text, String p1) {
        PacketSender.getInstance().sendSubCommand11(text);
    }
    /** The panel's size: GameScreen2 lays its fields and frame out over viewX, viewY, viewWidth and viewHeight. */
    public static void setBounds(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
    public static void setCell(byte kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static void setSelection(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static void setTile(byte kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static void setTile(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    /** Whether the world runs: the canvas's reset and the screens' enter set it. */
    public static void setup(boolean running) {
        active = running;
    }
    public static void spawn(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    public static void updateCamera() {
        GameData2.updateCamera();
    }
    /** A new game (the canvas's reset): the running effects and shots (Entity.running) and the particle effects
     *  (GameVector.active) go. */
    public static void updateStatics() {
        Entity.running.removeAllElements();
        GameVector.active.removeAllElements();
    }
    /** A flagged step of the route: its three packed values go out in the three-byte packet, as the world's requests. */
    public static void warpTo(int kind, int first, int second) {
        PacketSender.getInstance().sendSubCommand79(kind, first, second);
    }
    private static World instance;
}
