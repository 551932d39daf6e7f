/*
 * Entry game screen that clears the display and hands drawing to GameScreen's current screen. On
 * every call getInstance loads a background image from a stored record, replaces the renderer and
 * starts a KeyCodec thread, and it creates the single instance only once. activate sets up the
 * board, the stage, a time-derived volume and the drawing origin. The static initializer decodes
 * the constants and strings, and it must run before tileSize is initialised.
 */
package game4;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen2 extends BaseScreen2 {
    private static int[] constTable2;
    private static int opFlag;
    private static String imageData;
    private static String recordDelimiter;
    private long startTime = 0L;
    private int offsetX6;
    private int offsetY5;
    private int originX;
    private int originY;
    private int frame;
    public static String version;
    private String playerName = "";
    private int tileSize = constTable2[0];
    private static String defaultName;
    private static String saveName;
    public static SyncVector renderer;
    private static String encodedConstants;
    private static GameScreen2 instance;

    @Override
    public final void render(ScaledGraphics g) {
        // Undoes any accumulated translation so drawing starts at the screen's top-left corner.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // The clip reaches constTable2[1] pixels below the screen height, while only the screen
        // area itself is cleared.
        g.setClip(constTable2[0], constTable2[0], GameScreen.screenWidth, GameScreen.screenHeight + constTable2[1]);
        g.setColor(constTable2[0]);
        g.fillRect(constTable2[0], constTable2[0], GameScreen.screenWidth, GameScreen.screenHeight);
        if (GameScreen.currentScreen != null) {
            GameScreen.currentScreen.render(g);
        }
    }

    /**
     * Returns null for missing data or for bytes that Image.createImage cannot decode.
     */
    private static Image toImage(byte[] data) {
        if (data == null) {
            return null;
        } else {
            ByteArrayInputStream in = new ByteArrayInputStream(data);

            try {
                return Image.createImage(in);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Each call starts a new thread, which is neither kept nor joined.
     */
    private static void startLoader() {
        (new Thread(new KeyCodec())).start();
    }

    @Override
    public final void show() {
        super.show();
    }

    private static void initStrings() {
        imageData = decodeText(new byte[]{});
        recordDelimiter = decodeText(new byte[]{});
        defaultName = decodeText(new byte[]{});
        encodedConstants = decodeText(new byte[]{});
    }

    // Decodes an encoded text; the last two bytes hold a checksum of the decoded bytes.
    private static String decodeText(byte[] var0) {
        int var1 = var0.length - 2;
        byte[] var2 = new byte[var1];
        byte[] var3 = new byte[]{};

        int var4;
        int var5;
        for (var4 = 0; var4 < var1; var2[var4] = (byte) ((var0[var4] & 255 ^ var4 * 13 & 255 ^ var3[var4 * 7 + 3 & 15] & 255) - (var3[var4 & 15] & 255) & 255), ++var4) {
        }

        var4 = 0;

        for (var5 = 0; var5 < var1; ++var5) {
            // Hash of the decoded bytes: multiply by 31, add the byte, keep 16 bits; it is
            // compared with the trailing pair read big-endian.
            var4 = var4 * 31 + (var2[var5] & 255) & '\uffff';
        }

        var5 = (var0[var1] & 255) << 8 | var0[var1 + 1] & 255;
        if (var4 != var5) {
            return "";
        } else {
            try {
                return new String(var2, 0, var1, "UTF-8");
            } catch (Exception var6) {
                return "";
            }
        }
    }

    // Builds the constant table from the decoded text, four chars per int.
    private static void initConstants() {
        String var1 = encodedConstants;
        int var2 = var1.length() / 4;
        constTable2 = new int[var2];

        for (int var3 = 0; var3 < var2; ++var3) {
            // Four chars per int with the first char in the top byte; characters left over past a
            // multiple of four are dropped.
            constTable2[var3] = var1.charAt(var3 * 4) << 24 | var1.charAt(var3 * 4 + 1) << 16 | var1.charAt(var3 * 4 + 2) << 8 | var1.charAt(var3 * 4 + 3);
        }

    }

    public static GameScreen2 getInstance() {
        // Runs on every call, not only the first, so each call reloads the background image,
        // replaces renderer and starts another loader thread.
        MenuScreen2.backgroundImage = toImage(loadRecord(imageData, constTable2[1]));
        renderer = new SyncVector();
        startLoader();
        if (instance == null) {
            instance = new GameScreen2();
        }

        return instance;
    }

    @Override
    public final void activate() {
        Board.boardHeight = GameScreen.screenHeight;
        // Stage constTable2[2] is mapped to constTable2[0]; any other stage is replaced by the
        // current TileMap.volume value.
        if (GameScreen.stage == constTable2[2]) {
            GameScreen.setStage(constTable2[0]);
        } else {
            GameScreen.setStage(TileMap.volume);
        }

        super.activate();
        if (Board.boardOffsets != null) {
            Board.boardOffsets = null;
        }

        // currentTimeMillis is non-negative, so the remainder is 0 to 8; for example 1234567 ms
        // gives 1. Two of those values are then replaced by constTable2[5].
        TileMap.volume = (byte) ((int) (System.currentTimeMillis() % 9L));
        if (TileMap.volume == constTable2[3] || TileMap.volume == constTable2[4]) {
            TileMap.volume = (byte) constTable2[5];
        }

        Board.setFlipped(constTable2[1] != 0);
        Board.boardPanelWidth = constTable2[6];
        this.offsetX6 = constTable2[7];
        this.offsetY5 = constTable2[8];
        // Both the screen size and the offsetX6 by offsetY5 area are divided by constTable2[2];
        // the Y origin is then shifted further by constTable2[9].
        this.originX = GameScreen.screenWidth / constTable2[2] - this.offsetX6 / constTable2[2];
        this.originY = GameScreen.screenHeight / constTable2[2] - this.offsetY5 / constTable2[2] + constTable2[9];
        this.frame = constTable2[0];
        // Keeps any save name already set and falls back to the default only when there is none.
        if (saveName == null) {
            saveName = defaultName;
        }

        SessionTimer.startDeferredCheck();
    }

    private static byte[] loadRecord(String name, int index) {
        // The record text is read twice, once for the null check and once for splitting.
        if (GameMidlet.readRecordText(name) == null) {
            return null;
        } else {
            // split treats recordDelimiter as a regular expression and drops trailing empty
            // records.
            String[] records = GameMidlet.readRecordText(name).split(recordDelimiter);
            if (index >= records.length) {
                return null;
            } else {
                String[] parts = records[index].split(",");
                byte[] bytes = new byte[parts.length];

                for (int i = constTable2[0]; i < parts.length; ++i) {
                    // Empty or unparsable parts, and values outside -128..127, stay 0 in the
                    // result.
                    if (!parts[i].equals("")) {
                        try {
                            bytes[i] = Byte.parseByte(parts[i]);
                        } catch (Exception e) {
                        }
                    }
                }

                return bytes;
            }
        }
    }

    static {
        // Strings must be decoded before initConstants parses encodedConstants, and both steps
        // must finish before any instance reads constTable2 for tileSize.
        initStrings();
        initConstants();
        saveName = null;
        renderer = new SyncVector();
    }
}
