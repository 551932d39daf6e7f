/*
 * Shows a splash scene that clears the screen and draws any active popup. The static block decodes
 * text constants first and only then unpacks the integer pool from one of them, so the pool exists
 * before instance fields such as step read it. getInstance loads a background image from a
 * resource part and starts a worker thread, and activate then sets layout, colour index, camera
 * and centring offsets.
 */
package game22;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class SplashScreen extends BattleHud {
    private static int[] numbers;
    private static String numberData;
    private static String imageResource;
    private static String separator;
    private static String defaultText;
    private static String splashText;

    private static SplashScreen instance;
    private long lastTime = 0;
    private int step = numbers[0];
    private int phase;
    public static String versionText;
    private int baseX4;
    private int baseY;
    private int offsetX24;
    private int offsetY25;
    private String pendingText = "";

    public static SyncVector store;

    static {
        initStrings();
        initNumbers();
        splashText = null;
        store = new SyncVector();
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(numbers[0], numbers[0], GameCanvas.screenWidth, GameCanvas.screenHeight + numbers[1]);
        g.setColor(numbers[0]);
        g.fillRect(numbers[0], numbers[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.activePopup != null) {
            GameCanvas.activePopup.draw(g);
        }
    }

    /**
     * The last two input bytes hold a big-endian 16-bit checksum of the decoded bytes; on a
     * mismatch or a UTF-8 failure the result is an empty string instead of an exception.
     */
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] arr = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with i*13 and with one key byte, then a second key byte is
            // subtracted, all modulo 256.
            arr[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits: decoded bytes {1, 2} give 1, then 1*31+2 = 33, so the
            // trailer must be 0x00, 0x21.
            checksum = checksum * 31 + (arr[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(arr, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns null both for missing bytes and for data that Image.createImage cannot decode, so
     * callers never see an exception.
     */
    private static Image loadImage(byte[] boundPos) { if(boundPos==null) { return null; } ByteArrayInputStream bais=new ByteArrayInputStream(boundPos); try { return (Image.createImage(bais)); } catch (Exception ex) { return null; } }

    private static void startWorker() {
        (new Thread(new TextNormalizer())).start();
    }

    @Override
    public final void onExit() {
        super.onExit();
    }

    private static void initStrings() {
        imageResource = decodeText(new byte[]{});
        separator = decodeText(new byte[]{});
        defaultText = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{});
    }

    // Unpacks four chars per int from the decoded pool text
    private static void initNumbers() {
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, chars 0x12, 0x34, 0x56, 0x78 pack to 0x12345678; one to three trailing
            // chars past a multiple of four are ignored.
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Every call, not only the first, reloads the background image, replaces store and starts
     * another worker thread; only the instance itself is created just once.
     */
    public static SplashScreen getInstance() {
        ImageStore.backgroundImage = loadImage(loadFrameData(imageResource, numbers[1]));
        store = new SyncVector();
        startWorker();
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    @Override
    public final void activate() {
        SpriteTable.viewHeight = GameCanvas.screenHeight;
        if (GameCanvas.layoutMode == numbers[2]) {
            GameCanvas.loadLayout(numbers[0]);
        } else {
            GameCanvas.loadLayout(AssetTable.colorIndex);
        }
        super.activate();

        if (SpriteTable.cache != null) {
            SpriteTable.cache = null;
        }

        // Milliseconds modulo 9 give an index from 0 to 8; two pool values are excluded by
        // remapping them to a third.
        AssetTable.colorIndex = (byte)(System.currentTimeMillis() % 9);
        if (AssetTable.colorIndex == numbers[3] || AssetTable.colorIndex == numbers[4]) {
            AssetTable.colorIndex = (byte) numbers[5];
        }

        SpriteTable.setActive(numbers[1] != 0);
        SpriteTable.cameraX = numbers[6];
        baseX4 = numbers[7];
        baseY = numbers[8];
        offsetX24 = GameCanvas.screenWidth / numbers[2] - baseX4 / numbers[2];
        offsetY25 = GameCanvas.screenHeight / numbers[2] - baseY / numbers[2] + numbers[9];

        phase = numbers[0];

        // Only the first activation sets the default text, so text assigned later survives
        // reactivation.
        if (splashText == null) {
            splashText = defaultText;
        }

        TrialTimer.scheduleCheck();
    }

    /**
     * Returns null when the resource is missing or the index is past the last separator-split
     * part; otherwise returns one signed byte per comma field.
     */
    private static byte[] loadFrameData(String text, int index) {
        String[] parts;
        byte[] info;
        int i;

        if (GameMidlet.readResource(text) == null) {
            return null;
        }
        text = GameMidlet.readResource(text);
        parts = text.split(separator);
        if (index >= parts.length) {
            return null;
        }

        info = new byte[parts[index].split(",").length];
        for (i = numbers[0]; i < parts[index].split(",").length; i++) {
            // Empty or unparsable fields stay 0: "5,,-3" gives {5, 0, -3}, and "300" leaves 0
            // because it is outside the byte range.
            if (!parts[index].split(",")[i].equals("")) {
                try {
                    info[i] = Byte.parseByte(parts[index].split(",")[i]);
                } catch (Exception ex) { }
            }
        }
        return info;
    }
}
