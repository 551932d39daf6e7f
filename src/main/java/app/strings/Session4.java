/*
 * Shows a black screen with any popup drawn over it while a background task runs, and hands out
 * one shared instance. Static setup decodes the record name, separator, base URL and packed
 * integer table. getInstance reloads the splash image, replaces the loader and starts a thread on
 * every call, but creates the instance only once. enter picks the theme, lays out a box from the
 * screen size, fills in the base URL if it is absent, then calls the screen hook.
 */
package app.strings;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class Session4 extends MenuScreen4 {
    private static Session4 instance;
    private int boxWidth;
    private int frame;
    private int selectedIndex;
    /**
     * Filled from encodedBaseUrl on the first enter and kept after that.
     */
    private static String baseUrl;
    /**
     * Created by static setup and replaced with a fresh vector on each getInstance call.
     */
    public static SyncVector loader;
    public static String version;
    private long lastTick;
    private static String recordSeparator;
    private static String recordName;
    private int boxHeight;
    private static String encodedBaseUrl;
    private String title;
    private static String encodedData;
    private int boxX;
    private int boxY;
    private static int[] constants;

    public Session4() {
        this.selectedIndex = constants[0];
        this.title = "";
        this.lastTick = 0L;
    }

    /**
     * Uses the same scrambling and 16-bit checksum check as AnimState's decoder. A mismatch yields
     * an empty string.
     */
    private static String decodeBytes(byte[] data)
    {
        byte[] key = {};
        int len = data.length - 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++)
        {
            int original = data[i] & 0xFF;
            int saltA = (i * 13) & 0xFF;
            int saltB = key[(i * 7 + 3) & 15] & 0xFF;
            int step1 = original ^ saltA ^ saltB;
            int step2 = step1 - (key[i & 15] & 0xFF);
            result[i] = (byte)(step2 & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expectedHash = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != expectedHash)
        {
            return "";
        }

        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    @Override
    public final void update()
    {
        super.update();
    }

    /**
     * Returns null for missing data or for any image decoding failure, so the splash image may end
     * up null.
     */
    private static Image decodeImage(byte[] data)
    {
        if (data == null)
        {
            return null;
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try
        {
            return Image.createImage(stream);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static void startBackgroundThread()
    {
        // Each call starts a separate thread, and nothing here tracks or stops it.
        new Thread(new BackgroundTask()).start();
    }

    private static void initEncodedStrings()
    {
        recordName = decodeBytes(new byte[]{});
        recordSeparator = decodeBytes(new byte[]{});
        encodedBaseUrl = decodeBytes(new byte[]{});
        encodedData = decodeBytes(new byte[]{});
    }

    private static void initCodes()
    {
        String str = encodedData;
        int count = str.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++)
        {
            // Packs four chars per big-endian int, as in AnimState, so chars 0, 0, 1, 2 give 258.
            constants[i] = (str.charAt(i * 4) << 24)
                           | (str.charAt(i * 4 + 1) << 16)
                           | (str.charAt(i * 4 + 2) << 8)
                           | str.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void paint(ScaledGraphics graphics)
    {
        // Undoes any translation so drawing starts at the screen origin. The clip is taller than
        // the fill by constants[1].
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight + constants[1]);
        graphics.setColor(constants[0]);
        graphics.fillRect(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);

        if (MainCanvas.popup != null)
        {
            MainCanvas.popup.paint(graphics);
        }
    }

    public static Session4 getInstance()
    {
        // Runs on every call, even when the instance already exists, so the splash reload, new
        // loader and new thread repeat each time.
        Resources.splashImage = decodeImage(loadRecordBytes(recordName, constants[1]));
        loader = new SyncVector();
        startBackgroundThread();

        if (instance == null)
        {
            instance = new Session4();
        }
        return instance;
    }

    @Override
    public final void enter()
    {
        Panel.bottom = MainCanvas.screenHeight;
        // The theme is applied before themeIndex is overwritten below. This entry uses the
        // previous index, and the clock-chosen one takes effect next time.
        if (MainCanvas.screenMode == constants[2])
        {
            MainCanvas.applyTheme(constants[0]);
        }
        else
        {
            MainCanvas.applyTheme(Settings.themeIndex);
        }
        super.enter();

        if (Panel.content != null)
        {
            Panel.content = null;
        }

        // Choose the next index from the clock; two values are replaced by a fallback
        if ((Settings.themeIndex = (byte) (int) (System.currentTimeMillis() % 9L)) == constants[3]
                || Settings.themeIndex == constants[4])
        {
            Settings.themeIndex = (byte) constants[5];
        }

        Panel.setEnabled(constants[1] != 0);
        Panel.style = constants[6];
        boxWidth = constants[7];
        boxHeight = constants[8];
        // Places the box by subtracting its scaled size from the scaled screen size, with an extra
        // vertical offset of constants[9].
        boxX = MainCanvas.screenWidth / constants[2] - boxWidth / constants[2];
        boxY = MainCanvas.screenHeight / constants[2] - boxHeight / constants[2] + constants[9];
        frame = constants[0];

        if (baseUrl == null)
        {
            baseUrl = encodedBaseUrl;
        }
        ScreenHooks.onEnter();
    }

    private static byte[] loadRecordBytes(String name, int index)
    {
        byte[] data;

        // The record is read twice. A null first read means nothing is stored, and the method
        // returns null.
        final boolean isRMS = GameMidlet.readData(name) == null;
        if (isRMS)
        {
            return null;
        }

        final String record = GameMidlet.readData(name);

        /* --- Split record entries --- */
        final String[] records = record.split(recordSeparator);

        // An index past the last entry returns null instead of throwing.
        if (index >= records.length)
        {
            return null;
        }

        /* --- Split selected record into byte tokens --- */
        String[] parts = records[index].split(",");

        /* --- Convert tokens to byte[] --- */
        data = new byte[parts.length];

        // Empty tokens, and tokens Byte.parseByte rejects such as 200, stay 0, so "12,,-3" gives
        // {12, 0, -3}.
        for (int i = constants[0]; i < parts.length; i++)
        {
            if (!parts[i].equals(""))
            {
                try {
                    byte value = Byte.parseByte(parts[i]);
                    data[i] = value;
                } catch (Exception ignored) {
                    // ignore invalid entries
                }
            }
        }

        return data;
    }

    static {
        // initCodes reads encodedData, so the strings must be decoded first. constants must also
        // exist before any constructor runs.
        initEncodedStrings();
        initCodes();
        baseUrl = null;
        loader = new SyncVector();
    }
}
