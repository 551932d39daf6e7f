package game19;

import javax.microedition.lcdui.Image;

public class World extends MenuScreen3 implements Listener {
    private static World instance;
    public static SyncVector actors = new SyncVector();
    public static boolean altExit;
    public static int areaHeight;
    public static int areaWidth;
    public static Image backdrop;
    public static int backgroundOffset;
    public static Post[] batch;
    public static SyncVector boardPieces = new SyncVector();
    public static int bottomTile;
    public static Image bulletImage;
    public static int cameraX;
    public static int chatScroll;
    public static boolean chatShown;
    public static int cursor;
    public static ItemList[] effect;
    public static Image effectImage;
    public static SyncVector entries = new SyncVector();
    public static int[] expTable;
    public static byte firstStateFlag;
    public static int floorIndex;
    public static Post focus;
    public static CellGrid[] followers;
    public static int[] footprintA;
    public static int[] footprintB;
    public static int[] footprintC;
    public static int[] footprintD;
    public static int[] footprintE;
    public static int[] footprintF;
    public static byte fourthStateFlag;
    public static Object frameDurations;
    public static int[] frameVariants;
    public static Post game;
    public static Post[] groupMembers;
    public static int[] groupOneHeights;
    public static int[] groupOneWidths;
    public static int[] groupThreeHeights;
    public static int[] groupThreeWidths;
    public static int[] groupTwoHeights;
    public static int[] groupTwoWidths;
    public static Image highlightImage;
    public static boolean historyMode;
    public static int hitFlash;
    public static int hitFlashTicks;
    public static Image idleMarker;
    public static int leftTile;
    public static int[] levelExp;
    public static int maxX;
    public static int maxY;
    public static SyncVector members = new SyncVector();
    public static MenuScreen3 menuScreen;
    public static SyncVector messageQueue = new SyncVector();
    public static int minX;
    public static int minY;
    public static Image normalImage;
    public static SyncVector objects = new SyncVector();
    public static boolean online;
    public static int originX;
    public static int originY;
    public static Object overlay;
    public static int parallaxOriginX;
    public static SyncVector peers = new SyncVector();
    public static int pendingCount;
    public static Object pendingDialog;
    public static SyncVector players = new SyncVector();
    public static Post[] posts;
    public static SyncVector queuedItems = new SyncVector();
    public static Image rectEffectImage;
    public static int rightTile;
    public static boolean running;
    public static int scrollOffset;
    public int scrollPos;
    public static int scrollX;
    public static int scrollY;
    public static byte secondStateFlag;
    public static Image secondStripEffectImage;
    public static Post[] selectedItems;
    public static Image selectedMarker;
    public static int selectedUnit;
    public static int selectionIndex;
    public static int[] skillTable;
    public static Image slowEffectImage;
    public static SyncVector sprites = new SyncVector();
    public static Image squareEffectImage;
    public static int startX;
    public static Image stripEffectImage;
    public static boolean suspended;
    public static Image tabImage;
    public static byte thirdStateFlag;
    public static int timeLeft;
    public static int timer;
    public static Post[] unitBuffer;
    public static SyncVector unitList = new SyncVector();
    public static int[] unitTable;
    public static SyncVector units = new SyncVector();
    public static SyncVector units3 = new SyncVector();
    public static int viewHeight;
    public static int viewLeft;
    public static int viewTop;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int visibleColEnd;
    public static int visibleColStart;
    public static int visibleRowEnd;
    public static int visibleRowStart;
    public static int worldId;

    public static World getInstance() {
        if (instance == null) {
            // The one world is the screen the canvas's keys test for (World.screen).
            screen = instance = new World();
        }
        return instance;
    }

    // The world's three-value requests (a route step's packed action, the map, cell, slot and
    // state selections) go out in the package's three-byte packet.
    public static void applyPathAction(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    // The board piece's menu is asked for in the three-value request with no option (BoardActionHandler
    // case 8).
    public static void clearSelection(byte first) {
        setState(first, 0, 0);
    }

    public void closeChat() {
        // The emptied chat line lets go of the keys held while typing.
        MainCanvas.clearKeyStates();
    }

    public void closeMenu() {
        // The sent form gives way to the screen the canvas made after its assets (MainCanvas.popupScreen).
        MainCanvas.popupScreen.activate();
    }

    // The map node the route walk heads for (TileMap.navigateTo's goal) while it is not reached, else -1.
    public static int computeVisible() {
        int node = TileMap.stateIndex;
        if (node < 0 || node == TileMap.cellCode || TileMap.labelList == null || node >= TileMap.labelList.length) {
            return -1;
        }
        return node;
    }



    // The actor of the given id among the world's actors and players, or none.
    public static Actor findActorById(int id) {
        for (int i = 0; actors != null && i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor != null && actor.id == id) {
                return actor;
            }
        }
        for (int i = 0; players != null && i < players.size(); i++) {
            Actor actor = (Actor) players.elementAt(i);
            if (actor != null && actor.id == id) {
                return actor;
            }
        }
        return null;
    }

    public static Post findPost(int index) {
        // The post of the index among the page of posts the board holds.
        for (int i = 0; posts != null && i < posts.length; i++) {
            if (posts[i] != null && posts[i].index == index) {
                return posts[i];
            }
        }
        return null;
    }

    public static Actor findUnit(int id) {
        return findActorById(id);
    }

    // The four state bytes the idle watchdog puts back (first..fourthStateFlag), in the callers' order.
    public static byte getCurrent() {
        return secondStateFlag;
    }

    public static byte getDestination() {
        return firstStateFlag;
    }

    public static byte getTargetMap() {
        return thirdStateFlag;
    }

    public static byte getTargetSlot() {
        return fourthStateFlag;
    }


    public static void interact(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static void markArea(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static void refreshBoards() {
        // Before the map screen marks the board pieces they are gathered again from the world's actors.
        boardPieces.removeAllElements();
        for (int i = 0; i < actors.size(); i++) {
            if (actors.elementAt(i) instanceof BoardPiece) {
                boardPieces.addElement(actors.elementAt(i));
            }
        }
    }

    public static void refreshView() {
        // The exchange still open when a recurring loot round ends closes (World.running, which
        // LootTask waits on).
        running = false;
    }

    public static void requestData(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public void reset() {
        ackPhase = 0;
        lootEnabled = 0;
        lootState = 0;
        mode = 0;
        phase = 0;
        postPage = 0;
        syncAck = 0;
        syncStage = 0;
        target = null;
    }

    public int scrollToEnd() {
        // The chat view follows the new lines: its scroll goes to the last line of the history shown.
        return chatScroll = MenuController.getInstance().getCurrentItem().lines.size() - 1;
    }

    public static void selectCell(byte first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static void selectCell(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public void sendChat(String text, String prompt) {
        // The chat line goes out (prompt is the text the input opened with).
        PacketSender.getInstance().sendChatMessage(text);
    }

    // The screens' reset (and the canvas's) sets whether the world runs (World.running, which
    // BattleRoundTask and LootTask wait on), all at the one spot of their activate.
    public static void setActive(boolean run) {
        running = run;
    }

    public static void setBounds(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    public static void setEnabled(boolean run) {
        running = run;
    }

    public static void setFlag(boolean run) {
        running = run;
    }

    public static void setSelection(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static void setState(byte first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static void setState(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static void setTab(int x, int y) {
        // Puts the view (the camera the canvas draws by) at the point of the menu's entry.
        cameraX = x;
        cameraY = y;
    }

    public static Sprite3 spriteAt(int index) {
        // The skill in the slot of the player's skill bar.
        SyncVector bar = Actor.getInstance().path;
        return index >= 0 && index < bar.size() ? (Sprite3) bar.elementAt(index) : null;
    }

    public static void talk(int first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public static Actor unitAt(int id) {
        return findActorById(id);
    }

    public static void useSlot(byte first, int second, int third) {
        PacketSender.getInstance().sendThreeBytesG(first, second, third);
    }

    public void setPaused(boolean run) {
        running = run;
    }
    public static int cameraY;
    public static boolean chatOpen;
    public static SyncVector drops = new SyncVector();
    public static SyncVector effects = new SyncVector();
    public static int groundLevel;
    public static SyncVector popups = new SyncVector();
    public static SyncVector projectiles = new SyncVector();
    public static World screen;
    public static int selectedSlot;

    public void accept(int command, Object arg) {
        CommandHub.getInstance().onCommand(command, arg);
    }

    public static void clearEffects() {
        effects.removeAllElements();
        projectiles.removeAllElements();
        popups.removeAllElements();
        hitFlash = 0;
        hitFlashTicks = 0;
    }

    public static void clearEntities() {
        actors.removeAllElements();
        players.removeAllElements();
        peers.removeAllElements();
        members.removeAllElements();
        units.removeAllElements();
        units3.removeAllElements();
        objects.removeAllElements();
        sprites.removeAllElements();
        drops.removeAllElements();
        Task.entries.removeAllElements();
    }

    // Guards only Options.setActionFlag, whose flag nothing reads: never busy.
    public static boolean isBusy() {
        return false;
    }

    public static void paintOverlay(ScaledGraphics g) {
        // Over the scene the canvas draws the message ticker its tick steps (MessageQueue.update).
        MessageQueue.draw(g);
    }

    public void refreshInventory() {
        // After an item is used the panel over the world closes.
        MainCanvas.activePanel = null;
    }

    public static void resetView() {
        viewX = 0;
        viewY = 0;
        scrollX = 0;
        scrollY = 0;
        scrollOffset = 0;
        cameraX = 0;
        cameraY = 0;
    }

    public static void setVisible(boolean run) {
        running = run;
    }
    public int ackPhase;
    public MenuButton backScreen;
    public int lootEnabled;
    public int lootState;
    public int mode;
    public int phase;
    public int postPage;
    public int syncAck;
    public int syncStage;
    public MenuButton target;

    public void clearDrawOffset() {
        // After a used item of the kind (the portal's) the view is put over the player again.
        TileMap.updateScrollTarget();
    }

    // Once at the NPC (Attacker, BattleRoundTask, ZoneTask, CommandHub case 99) its menu is asked for in
    // the world's three-value request with no option, as BotStage's requests with constants[0] at theirs.
    public void scroll(int first) {
        setState(first, 0, 0);
    }

    public void select(int first) {
        setState(first, 0, 0);
    }

    public void selectTarget(int first) {
        setState(first, 0, 0);
    }

    public void showMessage(int first) {
        setState(first, 0, 0);
    }

    public void showPrompt(String title, String text, boolean flag) {
        // Shows the text (the address of the menu's entry) in the canvas's dialog.
        MainCanvas.showDialog(text);
    }

    public void start() {
        // The world's screen shows again (the map screen's return).
        activate();
    }
}
