package game11;

import javax.microedition.lcdui.Image;

public class Level2 extends BattleTargetMenu {
    // The route's packed step, the tasks' talks and the refresh ask an NPC for an entry of its
    // menu, as setTile does.
    public static void applyCommand(int npc, int entry, int option) {
        setTile(npc, entry, option);
    }
    public static void applyEffect(int npc, int entry, int option) {
        setTile(npc, entry, option);
    }
    public static void applyEvent(int npc, int entry, int option) {
        setTile(npc, entry, option);
    }
    public static void applyStep(int npc, int entry, int option) {
        setTile(npc, entry, option);
    }
    public static void clearEffects() {
        effects.removeAllElements();
    }
    public static void clearEntities() {
        entities.removeAllElements();
    }
    // The chat panel closes.
    public void close() {
        chatOpen = false;
    }
    public static byte currentCol() {
        int size = TileMap.tileSize > 0 ? TileMap.tileSize : 1;
        return (byte) (Actor.getInstance().posX / size);
    }
    // The hero's tile row and column.
    public static byte currentRow() {
        int size = TileMap.tileSize > 0 ? TileMap.tileSize : 1;
        return (byte) (Actor.getInstance().posY / size);
    }
    public static Level2 currentStage() {
        return getInstance();
    }
    // Buttons with no listener of their own report to the main canvas.
    public static Callback dispatcher() {
        return MainCanvas.instance;
    }
    // Over the level screen the map of the area is drawn, where the screen writes the map and
    // the hero's position.
    public static void drawOverlay(ScaledGraphics g) {
        if (MainCanvas.currentScreen instanceof Level2) {
            TileMap.paint(g);
        }
    }
    // The actor of the level with the id, or null.
    public static Actor findActor(int id) {
        return Game.find(id);
    }
    // The index of the map item under the pointer, or -1.
    public static int findHoverIndex() {
        int x = MainCanvas.pointerX + cameraX;
        int y = MainCanvas.pointerY + cameraY;
        for (int i = animatedTiles.size() - 1; i >= 0; i--) {
            Actor item = (Actor) animatedTiles.elementAt(i);
            if (item != null && x >= item.posX - item.halfWidth && x <= item.posX + item.halfWidth
                    && y <= item.posY && y >= item.posY - (item.halfWidth << 1)) {
                return i;
            }
        }
        return -1;
    }
    public static Level2 getAudio() {
        return getInstance();
    }
    public static Level2 getGame() {
        return getInstance();
    }
    // The level screen: made once.
    public static Level2 getInstance() {
        if (instance == null) {
            instance = new Level2();
        }
        return instance;
    }

    private static Level2 instance;

    // The chat shows its last line.
    public void refreshDisplay() {
        ChatLog chat = MenuCursor.getInstance().getCurrent();
        if (chat != null) {
            scrollIndex = chat.entries.size() - 1;
        }
    }
    public static BattleTargetMenu getMainMenu() {
        return MainCanvas.mainMenu;
    }
    public static Level2 getSession() {
        return getInstance();
    }
    public static boolean isBusy() {
        return loading;
    }
    public static void playSound() {
        if (Settings2.soundPlayer != null) {
            Settings2.soundPlayer.play();
        }
    }
    // The view's rows and columns follow the camera again.
    public static void refresh() {
        World.viewX = cameraX;
        World.viewY = cameraY;
        World.viewWidth = viewWidth;
        World.viewHeight = viewHeight;
        World.refresh();
    }
    // The choices an earlier talk showed close before the NPC is asked again.
    public static void reset(byte npc) {
        MainCanvas.dialogBox.animating = false;
    }
    // The chat panel's text goes to the server.
    public void sendMessage(String message, String channel) {
        if (message != null && message.length() > 0) {
            ServerCommands.getInstance().sendChatMessage(message);
        }
    }
    public static void setActive(boolean on) {
        active = on;
    }
    public static void setBlendMode(boolean on) {
        blendMode = on;
        World.setBlendMode(on);
    }
    // Whether the level is loading; it is busy while it does.
    public static boolean loading;
    public static boolean active;
    public static boolean blendMode;
    public static boolean optionFlag;

    public static void setLoading(boolean on) {
        loading = on;
    }
    public static void setMode(int npc, int entry, int option) {
        setTile(npc, entry, option);
    }
    public static void setOptionFlag(boolean on) {
        optionFlag = on;
    }
    public static void setTile(byte npc, int entry, int option) {
        setTile((int) npc, entry, option);
    }
    // Asks the NPC for the entry and option of its menu: the packet the dialog's choices and the
    // route's walk send (their tables' zero leads it).
    public static void setTile(int npc, int entry, int option) {
        ServerCommands.getInstance().sendFourBytes((byte) 0, npc, entry, option);
    }
    // The camera looks at (x, y).
    public static void setView(int x, int y) {
        cameraX = x;
        cameraY = y;
    }
    // The map items in drawing order: the ones further up first.
    public static void sortLayers() {
        for (int i = 1; i < animatedTiles.size(); i++) {
            Actor item = (Actor) animatedTiles.elementAt(i);
            int j = i - 1;
            while (j >= 0 && ((Actor) animatedTiles.elementAt(j)).posY > item.posY) {
                animatedTiles.setElementAt(animatedTiles.elementAt(j), j + 1);
                j--;
            }
            animatedTiles.setElementAt(item, j + 1);
        }
    }
    // The map and entry the current task heads for.
    public static byte targetMap() {
        return Settings2.activeTask == null ? (byte) TileMap.animState : (byte) Settings2.activeTask.app;
    }
    public static byte targetSlot() {
        return Settings2.activeTask == null ? TileMap.mode : (byte) Settings2.activeTask.defaultFrame;
    }
    public static void useSlot(byte npc, int entry, int option) {
        setTile(npc, entry, option);
    }
    public static BattleTargetMenu activeScreen;
    public static java.util.Vector actorList = new java.util.Vector();
    public static java.util.Vector actors = new java.util.Vector();
    public static java.util.Vector animatedTiles = new java.util.Vector();
    public static StringBuffer buffer;
    public static int buttonWidth;
    public static int cameraMode;
    public static int cameraReset;
    public static int cameraX;
    public static int cameraY;
    public static CellArray[] cellArrays;
    public static boolean chatOpen;
    public static int[] colorIndices;
    public static java.util.Vector creatures = new java.util.Vector();
    public static FrameGroup[] effect;
    public static java.util.Vector effects = new java.util.Vector();
    public static java.util.Vector entities = new java.util.Vector();
    public static java.util.Vector entries = new java.util.Vector();
    public static int[] expTable;
    public static int[] firstOffsetsX;
    public static int[] firstOffsetsY;
    public static int floorY;
    public static Object frameTable3;
    public static Post game;
    public static Post[] groupUnits;
    public static boolean hasExit;
    public static int height;
    public static int height2;
    public static int heroLevel;
    public static boolean hidden;
    public static Image highlightBackground;
    public static int[] idleOffsetsX;
    public static int[] idleOffsetsY;
    public static boolean inputLocked;
    public static java.util.Vector items = new java.util.Vector();
    public static boolean labelsVisible;
    public static java.util.Vector markers = new java.util.Vector();
    public static int maxTileX;
    public static int maxTileY;
    public static int minTileX;
    public static int moveDown;
    public static int moveLeft;
    public static int moveRight;
    public static int moveUp;
    public static Image normalBackground;
    public static java.util.Vector objects = new java.util.Vector();
    public static int originX;
    public static int originY;
    public static Object overlayRef;
    public static java.util.Vector peers = new java.util.Vector();
    public static Post[] pendingItems = new Post[0];
    public static boolean running;
    public static int scrollIndex;
    public static int scrollOffset;
    public static int scrollPosition;
    public static int scrollX;
    public static int selectedId;
    public static int sessionTag;
    public static int[] sounds;
    public static int[] specialOffsetsX;
    public static int[] specialOffsetsY;
    public static Image spriteE;
    public static Image spriteF;
    public static Image spriteI;
    public static Image spriteJ;
    public static Image spriteK;
    public static Image spriteL;
    public static java.util.Vector targets = new java.util.Vector();
    public static java.util.Vector texts = new java.util.Vector();
    public static int tickCount;
    public static java.util.Vector tileList = new java.util.Vector();
    public static Image touchOverlay;
    public static Post[] units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int width;
    // The level screen comes back.
    public void activate() {
        enter();
    }
    public void closeMenu() {
        MainCanvas.currentOverlay = null;
    }
    // The trade panel closes once its deal is done: its session ends and its overlay goes.
    public void deathTimer() {
        running = false;
        closeMenu();
    }
    // Events of the level go to the main canvas' handler.
    public void handle(int event, Object data) {
        MainCanvas.instance.handle(event, data);
    }
    public int currentState;
    public int expectedId;
    public Button menuButton;
    public int targetState;
    public void dispatchAction(int action, Object data) {
        handle(action, data);
    }
    public int flagHold;
    public int flagWait;
    public static java.util.Vector partyMembers = new java.util.Vector();
    public static java.util.Vector players = new java.util.Vector();
}
