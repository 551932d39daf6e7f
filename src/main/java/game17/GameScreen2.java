/*
 * Runs the game screen that clears the display and hands painting to the canvas's current screen,
 * and on activation sets up the level layout, world panel and view rectangle. Class loading first
 * decodes four static strings and then unpacks one of them into the int table that every later
 * step reads, so `initResources` has to run before `initConstants`. `getInstance` repeats its side
 * effects on each call: it reloads the menu background from one row of a text resource, replaces
 * `sessionManager`, and starts a decoder thread. Only the first call creates the shared instance.
 */
package game17;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen2 extends MenuScreen5
{
   private static GameScreen2 instance;
   private static String levelPath;
   private int cameraX;
   private int cameraY;
   private String label;
   private static String levelSpec;
   private int viewHeight;
   private int unitSize;
   private static String rowSeparator;
   private static int guard;
   private static String encodedConstants;
   private long lastFrameTime;
   private int viewWidth;
   private static String resourceName;
   public static String appTitle;
   private int scrollOffset;
   public static SyncVector sessionManager;
   private static int[] constants;
   
   static {
        // `initConstants` reads `encodedConstants`, which is set here, so these two calls must
        // stay in this order.
        initResources();
        initConstants();
        GameScreen2.levelPath = null;
        GameScreen2.sessionManager = new SyncVector();
   }
   
   public GameScreen2() {
        super();
        this.label = "";
        // The constants table is already filled by the static block, which runs before any
        // instance exists.
        this.unitSize = GameScreen2.constants[0];
        this.lastFrameTime = 0L;
   }
   
   @Override
public final void paint(final ScaledGraphics graphics) {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        // Undoes the current translation so the fill and clip below are measured from the screen's
        // corner, whatever origin earlier painting left behind.
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        // The clip reaches `constants[1]` below `screenHeight`, while the fill below covers only
        // the screen height.
        graphics.setClip(GameScreen2.constants[0], GameScreen2.constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight + GameScreen2.constants[1]);
        graphics.setColor(GameScreen2.constants[0]);
        graphics.fillRect(GameScreen2.constants[0], GameScreen2.constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        // With no current screen, only the filled background is painted.
        if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.paint(graphics);
        }
   }
   
   // Decodes an obfuscated string and verifies its trailing 16-bit checksum.
   private static String decodeString(final byte[] data) {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
   }
   
   /**
    * Returns null both for null input and when the platform cannot build an image from the bytes,
    * so callers get null rather than an exception.
    */
   private static Image loadImage(final byte[] data) {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        if (data == null) {
            return null;
        }
        final ByteArrayInputStream input = new ByteArrayInputStream(data);
        try {
            return Image.createImage(input);
        }
        catch (Exception ex) {
            return null;
        }
   }
   
   /**
    * Each call starts a new thread, so every `getInstance` call adds another running
    * `ImageDecoder`.
    */
   private static void startWorkerThread() {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        new Thread(new ImageDecoder()).start();
   }
   
   @Override
public final void onEnter() {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        super.onEnter();
   }
   
   private static void initResources() {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        GameScreen2.resourceName = decodeString(new byte[] {});
        GameScreen2.rowSeparator = decodeString(new byte[] {});
        GameScreen2.levelSpec = decodeString(new byte[] {});
        GameScreen2.encodedConstants = decodeString(new byte[] {});
   }
   
   // Packs every four characters of the encoded constants into one int.
   private static void initConstants() {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        final String encodedConstants = GameScreen2.encodedConstants;
        GameScreen2.constants = new int[encodedConstants.length() / 4];
        for (int i = 0; i < GameScreen2.constants.length; ++i) {
            GameScreen2.constants[i] = (encodedConstants.charAt(i * 4) << 24 | encodedConstants.charAt(i * 4 + 1) << 16 | encodedConstants.charAt(i * 4 + 2) << 8 | encodedConstants.charAt(i * 4 + 3));
        }
   }
   
   /**
    * The background load, the fresh `sessionManager` and the new thread happen on every call. Only
    * the instance creation is skipped once the singleton exists.
    */
   public static GameScreen2 getInstance() {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        // Uses row `constants[1]` of the resource named by `resourceName`. A missing row or
        // unreadable image leaves `backgroundImage` null.
        MenuScreen.backgroundImage = loadImage(loadRowBytes(GameScreen2.resourceName, GameScreen2.constants[1]));
        GameScreen2.sessionManager = new SyncVector();
        startWorkerThread();
        if (GameScreen2.instance == null) {
            GameScreen2.instance = new GameScreen2();
        }
        return GameScreen2.instance;
   }
   
   @Override
public final void activate() {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        World.screenHeight = GameCanvas.screenHeight;
        if (GameCanvas.levelId == GameScreen2.constants[2]) {
            GameCanvas.loadLevelLayout(GameScreen2.constants[0]);
        }
        else {
            // Uses the `alpha` value chosen by the previous activation, because the new value is
            // assigned further down.
            GameCanvas.loadLevelLayout(TileMap.alpha);
        }
        super.activate();
        if (World.cache != null) {
            World.cache = null;
        }
        // `currentTimeMillis` is non-negative, so the remainder is 0 to 8. For example, a reading
        // ending in 13 gives 13 % 9 = 4. The two values excluded on the next line are replaced by
        // `constants[5]`.
        TileMap.alpha = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.alpha == GameScreen2.constants[3] || TileMap.alpha == GameScreen2.constants[4]) {
            TileMap.alpha = (byte)GameScreen2.constants[5];
        }
        World.setEnabled(GameScreen2.constants[1] != 0);
        World.panelWidth = GameScreen2.constants[6];
        this.viewWidth = GameScreen2.constants[7];
        this.viewHeight = GameScreen2.constants[8];
        // Each term is divided by `constants[2]` separately and truncated before subtracting. The
        // vertical position then adds the offset `constants[9]`.
        this.cameraX = GameCanvas.screenWidth / GameScreen2.constants[2] - this.viewWidth / GameScreen2.constants[2];
        this.cameraY = GameCanvas.screenHeight / GameScreen2.constants[2] - this.viewHeight / GameScreen2.constants[2] + GameScreen2.constants[9];
        this.scrollOffset = GameScreen2.constants[0];
        // Assigned only once, so a path set before the first activation survives, and later
        // activations keep it.
        if (GameScreen2.levelPath == null) {
            GameScreen2.levelPath = GameScreen2.levelSpec;
        }
        DeferredSync.scheduleDelayedCheck();
   }
   
   // Reads one row of comma-separated byte values from a text resource.
   private static byte[] loadRowBytes(final String key, final int row) {
        if (GameScreen2.guard != GameScreen2.guard) {
        }
        if (GameMidlet.readResourceText(key) == null) {
            return null;
        }
        final String[] rows = GameMidlet.readResourceText(key).split(GameScreen2.rowSeparator);
        if (row >= rows.length) {
            return null;
        }
        final String[] cells = rows[row].split(",");
        final byte[] bytes = new byte[cells.length];
        for (int i = GameScreen2.constants[0]; i < cells.length; ++i) {
            if (!cells[i].equals("")) {
                try {
                    bytes[i] = Byte.parseByte(cells[i]);
                }
                catch (Exception ex) {}
            }
        }
        return bytes;
   }
}
