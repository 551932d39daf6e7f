/*
 * Sets up and draws the main game screen as one lazily created instance. The static initializer
 * decodes four strings and then unpacks one of them into numericConstants, which nearly every
 * method indexes for its literal values. getInstance reloads the menu background from an
 * application property, replaces the shared loader and starts a background thread before returning
 * the instance. activate then loads a stage, picks the mode flag for a later load and lays out the
 * view, and render clears the screen and hands drawing to GameCanvas.activeScreen.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameView extends GameMenu2 {
    private static int guardFlag;
    /**
     * Filled by initNumericConstants from constantsEncoded; every index used in this class must
     * exist in it, or the access throws ArrayIndexOutOfBoundsException.
     */
    private static int[] numericConstants;
    private static String encodedDefault;
    private static String title;
    private static String separatorToken;
    private static String constantsEncoded;
    public static SyncVector loader;
    public static String message;
    private static String defaultPath;
    private static GameView instance;
    private int offsetX23;
    private int offsetY23;
    private int posX;
    private int posY;
    private int frame;
    private String playerName = "";
    private long lastTick = 0L;
    /**
     * This instance initializer reads the static table, which the static block has filled before
     * any constructor can run.
     */
    private int scrollOffset = numericConstants[0];

    static {
        // initEncodedStrings must run first, because initNumericConstants reads constantsEncoded,
        // which only initEncodedStrings sets.
        initEncodedStrings();
        initNumericConstants();
        defaultPath = null;
        loader = new SyncVector();
    }

    /**
     * Each output byte is the input byte XORed with the low byte of idx * 13 and with key byte
     * (idx * 7 + 3) & 0x0F, then reduced by key byte idx & 0x0F modulo 256; the last two input
     * bytes are a big-endian check value, not payload.
     */
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int idx = 0; idx < len; ++idx) {
            out[idx] = (byte) (((data[idx] & 0xFF) ^ (idx * 13 & 0xFF)
                    ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF))
                    - (key[idx & 0x0F] & 0xFF) & 0xFF);
        }
        // Rolling hash h = (h * 31 + b) & 0xFFFF; output bytes 1, 2 give 1 then 33, so the trailer
        // would have to be 0, 33. A mismatch or a failed UTF-8 conversion returns an empty string
        // instead of throwing.
        int checksum = 0;
        for (int k = 0; k < len; ++k)
            checksum = checksum * 31 + (out[k] & 0xFF) & 0xFFFF;
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
            return "";
        try { return new String(out, 0, len, "UTF-8"); }
        catch (Exception e){ return ""; }
    }

    private static void initEncodedStrings() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        title = decodeString(new byte[]{});
        separatorToken = decodeString(new byte[]{});
        encodedDefault = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{});
    }

    private static void initNumericConstants() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        String text = constantsEncoded;
        // Packs each group of four characters into one int, first character highest: characters 0,
        // 0, 1, 2 give 258. Characters after the last full group are dropped, so ten characters
        // give two values.
        int count = text.length() / 4;
        numericConstants = new int[count];
        for (int idx = 0; idx < count; ++idx) {
            numericConstants[idx] = (text.charAt(idx * 4) << 24)
                    | (text.charAt(idx * 4 + 1) << 16)
                    | (text.charAt(idx * 4 + 2) << 8)
                    | text.charAt(idx * 4 + 3);
        }
    }

    public GameView() {
    }

    @Override
    public final void activate() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        Game.viewHeight = GameCanvas.screenHeight;
        // Picks the fixed stage when stageIndex matches, otherwise the mode flag that the previous
        // activation chose below.
        if (GameCanvas.stageIndex == numericConstants[2]) {
            GameCanvas.loadStage(numericConstants[0]);
        } else {
            GameCanvas.loadStage(TileMap.modeFlag);
        }
        super.activate();
        if (Game.pendingScreen != null) Game.pendingScreen = null;

        // The clock modulo 9 gives a flag from 0 to 8 (1000 ms gives 1); two of those values are
        // then remapped to a third.
        TileMap.modeFlag = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.modeFlag == numericConstants[3] || TileMap.modeFlag == numericConstants[4])
            TileMap.modeFlag = (byte) numericConstants[5];
        Game.setBackgroundMode(numericConstants[1] != 0);
        Game.backgroundScroll = numericConstants[6];
        this.posX = numericConstants[7];
        this.posY = numericConstants[8];
        // Screen size and position are divided separately before subtracting, so each term is
        // rounded down on its own.
        this.offsetX23 = GameCanvas.screenWidth / numericConstants[2] - this.posX / numericConstants[2];
        this.offsetY23 = GameCanvas.screenHeight / numericConstants[2] - this.posY / numericConstants[2] + numericConstants[9];
        this.frame = numericConstants[0];
        // Set only while defaultPath is still null; later activations keep its current value.
        if (defaultPath == null) defaultPath = encodedDefault;
        TokenValidator.scheduleCheck();
    }

    @Override
    public final void onEnter() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        super.onEnter();
    }

    private static byte[] parseBytes(String name, int index) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // Returns null when the property is missing or has no part at index. split treats
        // separatorToken as a regular expression. Blank entries and numbers outside the byte range
        // stay 0, so "1,,-3" gives 1, 0, -3 and "200" gives 0.
        if(GameMidlet.getProperty(name) == null) return null;
        String[] parts = GameMidlet.getProperty(name).split(separatorToken);
        if (index >= parts.length) return null;
        String[] values;
        byte[] result = new byte[(values = parts[index].split(",")).length];
        for (int j = numericConstants[0]; j < values.length; j++)
            if (!values[j].equals(""))
                try { result[j] = Byte.parseByte(values[j]); } catch (Exception ignored) {}
        return result;
    }

    /**
     * Creates an image from encoded image bytes; returns null for null input
     * or when the bytes cannot be decoded.
     */
    private static Image loadImage(byte[] data) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        if (data == null) return null;
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try { return Image.createImage(stream); }
        catch (Exception e) { return null; }
    }

    private static void startBackgroundTask() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // Starts a new thread on every call; nothing here keeps a reference to it or waits for it.
        new Thread(new BackgroundLoader()).start();
    }

    public static GameView getInstance() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // Every call, not just the first, reloads the background image, replaces loader with a
        // fresh SyncVector and starts another BackgroundLoader thread; only the GameView object is
        // created once.
        GameMenu.background = loadImage(parseBytes(title, numericConstants[1]));
        loader = new SyncVector();
        startBackgroundTask();
        if (instance == null) instance = new GameView();
        return instance;
    }

    // ===== Rendering =====================================================

    @Override
    public final void render(ScaledGraphics g) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        // Cancels the offset ScaledGraphics reports so drawing starts at the screen origin, then
        // clips to the screen with numericConstants[1] added to its height.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(numericConstants[0], numericConstants[0],
                GameCanvas.screenWidth, GameCanvas.screenHeight + numericConstants[1]);
        g.setColor(numericConstants[0]);
        g.fillRect(numericConstants[0], numericConstants[0],
                GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The fill in color numericConstants[0] clears the frame first, so the active screen, when
        // one is set, draws over a blank area.
        if (GameCanvas.activeScreen != null) GameCanvas.activeScreen.render(g);
    }
}
