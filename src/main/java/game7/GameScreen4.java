/*
 * Clears the display and paints MainGameCanvas.activeScreen on top. show() sets shared game state
 * (backdrop, alpha level, flag, spawn offset, scroll origin) around its call to the superclass.
 * Every getInstance() call loads an icon image from a comma-separated byte list in an application
 * property, replaces the shared music player and starts an ImageDecoder thread, but creates the
 * screen object only once. The static block decodes four strings and then packs one of them into
 * numberTable, so initStrings must run before initNumberTable.
 */
package game7;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen4 extends MenuScreen3 {
    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static GameScreen4 instance;
    /**
     * Set to baseUrlEncoded by show() only while it is still null.
     */
    private static String baseUrl;
    private int scrollX;
    private int scrollY;
    private String statusText;
    private static String baseUrlEncoded;
    private int offsetX10;
    private static String separator;
    private int offsetY8;
    private static int guard;
    private long startTime;
    private int originX;
    private static String numberTableSource;
    private static String dataUrlEncoded;
    private int frameCounter;
    public static String dataUrl;
    /**
     * Replaced with a new SyncVector on every getInstance() call.
     */
    public static SyncVector musicPlayer;
    private static int[] numberTable;

    static {
        GameScreen4.initStrings();
        GameScreen4.initNumberTable();
        GameScreen4.baseUrl = null;
        GameScreen4.musicPlayer = new SyncVector();
    }

    public GameScreen4() {
        super();
        this.statusText = "";
        this.startTime = 0L;
        this.offsetX10 = GameScreen4.numberTable[0];
    }

    @Override
    public final void render(ScaledGraphics graphics) {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // Undoes any translation left on the graphics, so the clip and fill start at the real
        // screen corner.
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        // The clip reaches numberTable[1] past screenHeight, while the fill below covers only
        // screenHeight.
        graphics.setClip(GameScreen4.numberTable[0], GameScreen4.numberTable[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight + GameScreen4.numberTable[1]);
        graphics.setColor(GameScreen4.numberTable[0]);
        graphics.fillRect(GameScreen4.numberTable[0], GameScreen4.numberTable[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        if(MainGameCanvas.activeScreen != null) {
            MainGameCanvas.activeScreen.paint(graphics);
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for(int index = 0; index < length; ++index) {
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        int hash = 0;
        for(int pos = 0; pos < length; ++pos) {
            hash = hash * 31 + (decoded[pos] & 255) & 65535;
        }

        if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return "";
        }
    }

    private static Image createImage(byte[] data) {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // A null input returns null, and so does any failure inside Image.createImage, so callers
        // must accept a null image.
        if(data == null) {
            return null;
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            return Image.createImage(stream);
        }
        catch(Exception e) {
            return null;
        }
    }

    private static void startLoadThread() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // The loader runs on its own thread, and this method returns without waiting for it.
        new Thread(new ImageDecoder()).start();
    }

    @Override
    public final void onPause() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        super.onPause();
    }

    private static void initStrings() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // dataUrlEncoded is the property key in getInstance, separator splits records in
        // loadBytes, baseUrlEncoded becomes the default baseUrl in show, and numberTableSource
        // feeds initNumberTable.
        byte[] dataUrlBytes = new byte[0];
        GameScreen4.dataUrlEncoded = GameScreen4.decodeString(dataUrlBytes);

        byte[] separatorBytes = new byte[0];
        GameScreen4.separator = GameScreen4.decodeString(separatorBytes);

        byte[] baseUrlBytes = new byte[0];
        GameScreen4.baseUrlEncoded = GameScreen4.decodeString(baseUrlBytes);

        byte[] numberTableBytes = new byte[0];
        GameScreen4.numberTableSource = GameScreen4.decodeString(numberTableBytes);
    }

    // Builds the number table by packing four characters into each int.
    private static void initNumberTable() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        String source = GameScreen4.numberTableSource;
        // Four characters make one int, and leftover characters are dropped.
        int count = source.length() / 4;
        GameScreen4.numberTable = new int[count];
        int index;
        for(index = 0; index < count; ++index) {
            GameScreen4.numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }

    public static GameScreen4 getInstance() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // Takes record numberTable[1] of the property named by dataUrlEncoded. A missing property,
        // a missing record or unusable image bytes leave iconImage null.
        GameMenuScreen.iconImage = GameScreen4.createImage(GameScreen4.loadBytes(GameScreen4.dataUrlEncoded, GameScreen4.numberTable[1]));
        GameScreen4.musicPlayer = new SyncVector();
        GameScreen4.startLoadThread();
        if(GameScreen4.instance == null) {
            GameScreen4.instance = new GameScreen4();
        }

        return GameScreen4.instance;
    }

    @Override
    public final void show() {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        GameState.height = MainGameCanvas.screenHeight;
        // The backdrop choice reads the previous alphaLevel, so it must come before alphaLevel is
        // overwritten below.
        if(MainGameCanvas.currentBackdrop == GameScreen4.numberTable[2]) {
            MainGameCanvas.loadBackdrop(GameScreen4.numberTable[0]);
        }
        else {
            MainGameCanvas.loadBackdrop(MapRenderer.alphaLevel);
        }

        super.show();
        if(GameState.frameOffsets != null) {
            GameState.frameOffsets = null;
        }

        // The current time in milliseconds mod 9 gives 0 to 8. The two values equal to
        // numberTable[3] or numberTable[4] are replaced with numberTable[5].
        MapRenderer.alphaLevel = ((byte)(((int)(System.currentTimeMillis() % 9L))));
        if(MapRenderer.alphaLevel == GameScreen4.numberTable[3] || MapRenderer.alphaLevel == GameScreen4.numberTable[4]) {
            MapRenderer.alphaLevel = ((byte)GameScreen4.numberTable[5]);
        }

        GameState.setFlag(GameScreen4.numberTable[1] != 0);
        GameState.spawnOffset = GameScreen4.numberTable[6];
        this.originX = GameScreen4.numberTable[7];
        this.offsetY8 = GameScreen4.numberTable[8];
        // Each term is divided separately with integer division. For example, with a divisor of 2,
        // a 240-wide screen and originX 100 give 120 - 50 = 70.
        this.scrollX = MainGameCanvas.screenWidth / GameScreen4.numberTable[2] - this.originX / GameScreen4.numberTable[2];
        this.scrollY = MainGameCanvas.screenHeight / GameScreen4.numberTable[2] - this.offsetY8 / GameScreen4.numberTable[2] + GameScreen4.numberTable[9];
        this.frameCounter = GameScreen4.numberTable[0];
        if(GameScreen4.baseUrl == null) {
            GameScreen4.baseUrl = GameScreen4.baseUrlEncoded;
        }

        ActivationGate.scheduleRetry();
    }

    // Reads a property, splits it into records and parses the chosen record as comma-separated bytes.
    private static byte[] loadBytes(String key, int index) {
        int check = guard;
        if(check != guard) {
            check = guard;
        }

        // The property is read twice, and a null on the first read returns null.
        if(GameMidlet.getProperty(key) == null) {
            return null;
        }

        String data = GameMidlet.getProperty(key);
        String separatorText = GameScreen4.separator;
        // String.split treats the separator as a regular expression and drops trailing empty
        // records.
        String[] parts = data.split(separatorText);
        if(index >= parts.length) {
            return null;
        }

        // Empty fields and fields Byte.parseByte rejects (non-numeric, or outside -128..127) stay
        // 0 without stopping the loop. For example, "5,,300,-2" gives {5, 0, 0, -2}, and trailing
        // empty fields are dropped.
        String[] values = parts[index].split(",");
        byte[] bytes = new byte[values.length];
        int position = GameScreen4.numberTable[0];
        while(position < values.length) {
            if(!values[position].equals("")) {
                try {
                    bytes[position] = Byte.parseByte(values[position]);
                }
                catch(Exception e) {
                }
            }

            ++position;
        }

        return bytes;
    }
}
