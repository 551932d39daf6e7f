package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class Game extends GameMenu2 {
    public int ackStage;
    public static int actionFlag;
    public static Image activeIcon;
    public Button activeScreen;
    public static Vector activeSpawns = new Vector();
    public static SpriteSheet[] animationSets;
    public static int backgroundScroll;
    public static Image burstEffectSheet;
    public Button button;
    public static Image buttonNormal;
    public static Image buttonPressed;
    public static Object cachedData;
    public static int cameraX;
    public static int cameraY;
    public static byte channel;
    public static int[] clientById;
    public static boolean connected;
    public static int countdown;
    public static Object current;
    public static Object currentPriority;
    public static boolean dN;
    public static boolean editMode;
    public static Batch[] effect;
    public static Vector effectList = new Vector();
    public static boolean enhanced;
    public static Vector entities = new Vector();
    public static Vector entries = new Vector();
    public static int[] expTable;
    public static int fC;
    public static Image fastEffectSheet;
    public static int[] firstKindFrameX;
    public static int[] firstKindFrameY;
    public static int[] firstKindHeights;
    public static int[] firstKindWidths;
    public static Image flashEffectSheet;
    public static int floorY;
    public static Image frameSheet;
    public static Image glowEffectSheet;
    public static Image inactiveIcon;
    public static Vector itemList = new Vector();
    public int lockState;
    public static boolean locked;
    public static Vector mapObjects = new Vector();
    public static SpriteSheet[] menuFlags;
    public static Vector mobList = new Vector();
    public static Vector mobs = new Vector();
    public static int mode;
    public static Vector monsterList = new Vector();
    public static Vector monsters = new Vector();
    public static Vector nearbyMobs = new Vector();
    public static Vector npcs = new Vector();
    public static Vector objects = new Vector();
    public int offerState;
    public static Message[] offeredItems;
    public static int originX;
    public static int originY;
    public static Image overlayImage;
    public static int parallaxPivotX;
    public static Vector party = new Vector();
    public static Vector partyMembers = new Vector();
    public static boolean paused;
    public static Object pendingDialog;
    public static Object pendingPieces;
    public static Object pendingScreen;
    public static Object pendingTarget;
    public static Vector pendingTasks = new Vector();
    public static int[] phaseRowIndex;
    public static Message[] pieces;
    public static Vector players = new Vector();
    public static int[] primaryKindFrameX;
    public static int[] primaryKindFrameY;
    public static int[] primaryKindHeights;
    public static int[] primaryKindWidths;
    public static Vector projectiles = new Vector();
    public static int rangeBonus;
    public static boolean running;
    public static Object savedHeight;
    public static int scrollOffset;
    public static int scrollX;
    public static int scrollY;
    public static int selectedIndex;
    public static Message selectedItem;
    public static int selectedMobIndex;
    public int sendStage;
    public int sessionId;
    public int sessionMode;
    public static Vector shotList = new Vector();
    public static int[] skillTemplates;
    public static int[] skills;
    public static SlotTable[] slotTables;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static Image slowEffectSheet;
    public static Image sparkEffectSheet;
    public static Spawn[] spawns;
    public static Image spriteImage;
    public static Vector sprites = new Vector();
    public static StageType[] stageTypes;
    public int syncFlag;
    public int syncResponse;
    public static Vector tileSprites = new Vector();
    public static boolean tradeOpen;
    public static Vector unitList = new Vector();
    public static Vector units = new Vector();
    public static int[] unknownKindFrameX;
    public static int[] unknownKindFrameY;
    public static int[] unknownKindHeights;
    public static int[] unknownKindWidths;
    public static int upgradeLevel;
    public static int viewHeight;
    public static int viewWidth;
    public static int visibleEndCol;
    public static int visibleEndRow;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartCol;
    public static int visibleStartRow;
    public static int visibleStartX;
    public static int visibleStartY;
    /** A three-value request to the server (GameSender.sendByteAg). */
    public static void applyCommand(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    /** A new game lets the actors of the old map go. */
    public static void clearEntities() {
        entities.removeAllElements();
        monsters.removeAllElements();
        monsterList.removeAllElements();
        mobs.removeAllElements();
        mobList.removeAllElements();
        players.removeAllElements();
        npcs.removeAllElements();
        units.removeAllElements();
        unitList.removeAllElements();
        nearbyMobs.removeAllElements();
        projectiles.removeAllElements();
        shotList.removeAllElements();
    }
    /** Closes the trade panel (FollowTask waits on tradeOpen). */
    public void close() {
        tradeOpen = false;
    }
    /** Closes the open panels. */
    public void dismiss() {
        GameCanvas.dismissPanels();
    }
    /** A panel's or the canvas's timed event goes the way of the world's other actions. */
    public void dispatch(int command, Object data) {
        handleAction(command, data);
    }
    /**
     * Over the screen the message log (MessageLog) and the text queue (TextQueue) step and draw.
     */
    public static void drawOverlay(ScaledGraphics graphics) {
        MessageLog.update();
        MessageLog.draw(graphics);
        TextQueue.update();
        TextQueue.draw(graphics);
    }
    public static void enterLevel(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    /** The mob of the id (ZoneTask walks up to it, as LootTask and RegionTask do with findMob). */
    public static Mob findById(int id) {
        return findMob(id);
    }
    /** The map node the route walk heads for (TileMap.phase, computeRoute's target) until the player stands there, else -1. */
    public static int findHoverIndex() {
        int node = TileMap.phase;
        if (node < 0 || node == TileMap.animMode || TileMap.labelStrings == null || node >= TileMap.labelStrings.length) {
            return -1;
        }
        return node;
    }
    /** The player's carried item of the id (Settings2.getEntry). */
    public static Message findMessage(int id) {
        return Settings2.getEntry(id);
    }
    /** The mob of the id among the world's mobs, or null. */
    public static Mob findMob(int id) {
        for (int i = 0; i < mobs.size(); i++) {
            Mob mob = (Mob) mobs.elementAt(i);
            if (mob != null && mob.id == id) {
                return mob;
            }
        }
        return null;
    }
    public static Mob findPlayer(int id) {
        return findMob(id);
    }
    public static Game getActiveMenu() {
        return getInstance();
    }
    public static Game getCanvas() {
        return getInstance();
    }
    public static Game getClient() {
        return getInstance();
    }
    public static Game getCurrentScreen() {
        return getInstance();
    }
    private static Game instance;
    /** The one game world, made on first use; the screens and tasks reach it under their names below. */
    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }
    public static Mob getLocalPlayer() {
        return Mob.getLocalPlayer();
    }
    public static Game getManager() {
        return getInstance();
    }
    public static byte getPendingId() {
        return stateB;
    }
    public static Game getSelector() {
        return getInstance();
    }
    public static Game getSession() {
        return getInstance();
    }
    public static Mob getSpawn(int id) {
        return findMob(id);
    }
    public static byte getTargetMap() {
        return stateC;
    }
    public static byte getTargetSlot() {
        return stateD;
    }
    public static Game getTitleScreen() {
        return getInstance();
    }
    public static Game getTradePanel() {
        return getInstance();
    }
    /** The four state bytes the idle watcher puts back (stateA..stateD), in the callers' order. */
    public static byte getTurn() {
        return stateA;
    }
    /** The world's actions (menu items, buttons with no listener) are the command menu's commands. */
    public void handleAction(int command, Object data) {
        GameCommands.getInstance().handleCommand(command, data);
    }
    /** Whether the world is loading or running (setLoading and the screens' resets set it). */
    public static boolean isBusy() {
        return running;
    }
    public static void issue(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    /** The emptied chat line closes: the held keys are let go (GameCanvas.clearKeyTriggers/clearKeyFlags, as the screens do on entering). */
    public void onCancel() {
        GameCanvas.clearKeyTriggers();
        GameCanvas.clearKeyFlags();
    }
    /** The menu's view request (cases 118, 119) goes out as the three-value request with no third value (applyCommand). */
    public static void openScreen(int first, int second) {
        applyCommand(first, second, 0);
    }
    /** The chat command opens the chat input (MainMenu) over the game with the text, its sends coming back to this game (sendMessage). */
    public void openTextInput(String prompt, String text, boolean a2) {
        MainMenu input = MainMenu.getInstance();
        input.listener = this;
        input.inputBox.setText(text);
        input.showInput(prompt);
    }
    /** The three-value npc/selection request before the step's own send (applyCommand, GameSender.sendByteAg). */
    public static void prepare(int first, int second, int third) {
        applyCommand(first, second, third);
    }
    /** Before the map screen marks them, the tile sprites are gathered again from the world's mobs. */
    public static void prepareLayers() {
        tileSprites.removeAllElements();
        for (int i = 0; i < mobs.size(); i++) {
            if (mobs.elementAt(i) instanceof TileSprite) {
                tileSprites.addElement(mobs.elementAt(i));
            }
        }
    }
    /** The screen is drawn again (as GameCanvas repaints there). */
    public static void refresh() {
        GameCanvas2.instance.repaint();
    }
    public void refreshBottom() {}
    public static void refreshView() {
        refresh();
    }
    public static void requestAction(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    public static void requestOption(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    /** After an item of the kind is used the map view is put over the player again (TileMap.updateSelf and updateScroll). */
    public void reset() {
        TileMap.updateSelf();
        TileMap.updateScroll();
    }
    public static void resetCell(byte a0) {}
    /** Then the things that stood on the old map (objects, tile sprites, spawns). */
    public static void resetState() {
        mapObjects.removeAllElements();
        objects.removeAllElements();
        tileSprites.removeAllElements();
        activeSpawns.removeAllElements();
    }
    /** Asks the npc of the id for its menu, in the three-value request with no option (applyCommand). */
    public void select(int npcId) {
        applyCommand(npcId, 0, 0);
    }
    public static void sendAction(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    public static void sendCommand(byte first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    public static void sendCommand(int first, int second, int third) {
        GameSender.getInstance().sendByteAg(first, second, third);
    }
    /** The chat input's line goes out in the chat send (logAndSendString; the second text is the prompt the input opened with). */
    public void sendMessage(String text, String prompt) {
        GameSender.getInstance().logAndSendString(text);
    }
    /** Whether the world runs (the screens set it as they reset the game; RegionTask waits on it). */
    public static void setBackgroundMode(boolean value) {
        running = value;
    }
    /** The three-value npc/selection request before the step's own send (applyCommand, GameSender.sendByteAg). */
    public static void setCell(byte first, int second, int third) {
        applyCommand(first, second, third);
    }
    /** The three-value npc/selection request before the step's own send (applyCommand, GameSender.sendByteAg). */
    public static void setCell(int first, int second, int third) {
        applyCommand(first, second, third);
    }
    public static void setEnabled(boolean value) {
        running = value;
    }
    public static void setLoading(boolean value) {
        running = value;
    }
    /** LootTask's npc menu request at its spot, as ZoneTask's (select). */
    public void setPriority(int npcId) {
        select(npcId);
    }
    public static void setSoundOn(boolean value) {
        running = value;
    }
    public void setState(int state) {}
    /** The size of the view the map is drawn in (the canvas and CellPos read it). */
    public static void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
    /** RegionTask's session mode: the field the task sets itself at its start. */
    public void setWait(int mode) {
        this.sessionMode = mode;
    }
    /** The three-value npc/selection request before the step's own send (applyCommand, GameSender.sendByteAg). */
    public static void useSlot(byte first, int second, int third) {
        applyCommand(first, second, third);
    }
}
