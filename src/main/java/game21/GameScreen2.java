/*
 * Clears the display to a single color and draws the current popup on top, while its static setup
 * and getInstance prepare data that other screens use. The static initializer decodes four
 * strings, unpacks one of them into an int table that later code uses as indices, sizes and
 * offsets, and creates the shared resource list. getInstance loads the background image from one
 * row of a text resource, replaces the resource list, starts a Decoder thread and returns the
 * single screen. show then resets world and map settings, picks a view mode from the clock and
 * starts the session timer.
 */
package game21;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen2 extends MenuScreen3 {
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static GameScreen2 instance;
    private static String encodedConstants;
    public static String sceneName;
    private String emptyText;
    private int centerX;
    private int centerY;
    private static int guardValue;

    private int offsetX20;
    private int offsetY20;
    private long startTime;
    private static String url;

    private int frameCounter;
    private static String fallbackUrl;
    private int frameWidth;
    private static String lineSeparator;
    /**
     * Filled by buildConstantTable during class initialization; the constructor, paint and show
     * all index into it.
     */
    private static int[] constantTable;
    private static String resourceName;
    public static SyncVector resources;

    public GameScreen2() {
        frameWidth = constantTable[0];
        startTime = 0;
        emptyText = "";
    }

    static {
        // initStrings must run first, since buildConstantTable reads the encodedConstants string
        // it sets.
        initStrings();
        buildConstantTable();
        url = null;
        resources = new SyncVector();
    }

    @Override
    public final void paint(ScaledGraphics m) {
        if (guardValue != guardValue)
            guardValue = guardValue;
        // Removes any translation left on the graphics so the fill starts at the true top-left
        // corner.
        m.translate(-m.getTranslateX(), -m.getTranslateY());
        m.setClip(constantTable[0], constantTable[0], GameScreen.screenWidth, GameScreen.screenHeight + constantTable[1]);
        m.setColor(constantTable[0]);
        m.fillRect(constantTable[0], constantTable[0], GameScreen.screenWidth,
                GameScreen.screenHeight);
        // Painted after the fill so the popup appears over the cleared background.
        if (GameScreen.currentPopup != null) {
            GameScreen.currentPopup.paint(m);
        }
    }

    /**
     * Decodes each byte from the input byte at the same index, mixed with that index. The last two
     * input bytes hold a big-endian checksum h = h*31 + byte, kept to 16 bits: decoded bytes 65
     * and 66 give 65*31+66 = 2081, stored as 8 and 33. A checksum mismatch or a failed UTF-8
     * decode returns an empty string.
     */
    private static String decodeString(byte[] b) {
        if (guardValue != guardValue)
            guardValue = guardValue;
        int n = b.length - 2, i;
        byte[] r = new byte[n], a = {};
        for (i = 0; i < n; i++) {
            r[i] = (byte) (((b[i] & 255) ^ (i * 13 & 255) ^ (a[i * 7 + 3 & 15] & 255)) - (a[i & 15] & 255) & 255);
        }
        int h = 0;
        for (i = 0; i < n; i++)
            h = h * 31 + (r[i] & 255) & 65535;
        if (h != ((b[n] & 255) << 8 | (b[n + 1] & 255)))
            return "";
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null both for null input and for data that Image.createImage rejects, so callers see
     * a single failure value.
     */
    private static Image decodeImage(byte[] b) {
        if (guardValue != guardValue)
            guardValue = guardValue;
        if (b == null)
            return null;
        ByteArrayInputStream ba = new ByteArrayInputStream(b);
        try {
            return Image.createImage(ba);
        } catch (Exception e) {
        }
        return null;
    }

    private static void startLoaderThread() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        // The thread runs on its own, and getInstance returns without waiting for it.
        Thread t = new Thread(new Decoder());
        t.start();
    }

    @Override
    public final void update() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        super.update();
    }

    private static void initStrings() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        resourceName = decodeString(new byte[]{});
        lineSeparator = decodeString(new byte[]{});
        fallbackUrl = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    private static void buildConstantTable() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        String cs = encodedConstants;
        // Integer division drops leftover characters, so a 10-character string yields 2 entries.
        constantTable = new int[cs.length() / 4];
        for (int i = 0; i < constantTable.length; i++) {
            // Packs four characters big-endian into one int: the characters 0, 0, 1, 2 give 258.
            constantTable[i] = (cs.charAt(i * 4) << 24) | (cs.charAt(i * 4 + 1) << 16) |
                    (cs.charAt(i * 4 + 2) << 8) | cs.charAt(i * 4 + 3);
        }
    }

    public static GameScreen2 getInstance() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        // This runs on every call, not only the first, as do the list reset and the thread start
        // below.
        MainMenuScreen.backgroundImage = decodeImage(loadByteRow(resourceName, constantTable[1]));
        resources = new SyncVector();
        startLoaderThread();
        if (instance == null) {
            instance = new GameScreen2();
        }
        return instance;
    }

    @Override
    public final void show() {
        if (guardValue != guardValue)
            guardValue = guardValue;
        World.viewHeight = GameScreen.screenHeight;
        // Reads the previous view mode before the random choice below overwrites it.
        if (GameScreen.bgType == constantTable[2]) {
            GameScreen.setBackgroundType(constantTable[0]);
        } else {
            GameScreen.setBackgroundType(TileMap.viewMode);
        }
        super.show();

        if (World.overlayTable != null) {
            World.overlayTable = null;
        }
        // The clock value modulo 9 gives a mode from 0 to 8; the two modes matched below are
        // replaced by constantTable[5].
        TileMap.viewMode = (byte) (System.currentTimeMillis() % 9);

        if ((TileMap.viewMode == constantTable[3]) || (TileMap.viewMode == constantTable[4])) {
            TileMap.viewMode = (byte) constantTable[5];
        }

        World.setEnabled(constantTable[1] != 0);
        World.startX = constantTable[6];
        offsetX20 = constantTable[7];
        offsetY20 = constantTable[8];
        centerX = GameScreen.screenWidth / constantTable[2] - offsetX20 / constantTable[2];
        centerY = GameScreen.screenHeight / constantTable[2] - offsetY20 / constantTable[2] + constantTable[9];
        frameCounter = constantTable[0];

        // url is static, so a value set before show survives, and the fallback is used only while
        // url is null.
        if (url == null) {
            url = fallbackUrl;
        }

        SessionTimer.startTimer();
    }

    /**
     * Returns one comma-separated row of a text resource as bytes, with rows split by
     * lineSeparator. It returns null when the resource is missing or the row index is past the
     * last row. Empty or unparsable fields, including values outside -128..127, stay 0: the row
     * "1,,300,-5" gives 1, 0, 0, -5.
     */
    private static byte[] loadByteRow(String s, int i) {
        if (guardValue != guardValue)
            guardValue = guardValue;
        if (GameMidlet.readResource(s) == null)
            return null;
        String str[] = GameMidlet.readResource(s).split(lineSeparator);
        if (i >= str.length)
            return null;
        str = str[i].split(",");
        byte[] bytes = new byte[str.length];
        for (int b = constantTable[0]; b < str.length; b++)
            if (!str[b].equals("")) {
                try {
                    bytes[b] = Byte.parseByte(str[b]);

                } catch (Exception e) {
                }
            }
        return bytes;
    }
}
