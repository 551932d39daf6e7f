/*
 * A BattleScreen subclass whose static setup decodes its strings and unpacks a table of integer
 * constants from one of them, which every method then reads. getInstance reloads a logo image from
 * a resource record, replaces the shared timer, starts an ImageLoader thread and returns a lazily
 * built singleton. enter then lays out the level, picks TileMap.volume from the clock and sets the
 * World mode and screen origin. render clears the whole screen and hands drawing to
 * GameCanvas.activeScreen. The static block must finish before the first instance exists, because
 * the instance fields read constants16.
 */
package game5;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen3 extends BattleScreen {
    private static GameScreen3 instance;
    public static SyncVector timer;
    public static String versionTag;
    private static int guard;
    private static int[] constants16;
    private static String assetPath;
    private static String segmentSeparator;
    private static String startLabelText;
    private static String constantsText;
    private static String startLabel;
    private String title = "";
    /**
     * This only works because the static block has already filled constants16 before any instance
     * is built.
     */
    private int tickCount = constants16[0];
    private long elapsed = 0;
    private int frame;
    private int baseX;
    private int baseY;
    private int originX4;
    private int originY;

    static {
        // initStrings must come first, since initConstants parses the constantsText it sets.
        initStrings();
        initConstants();
        startLabel = null;
        timer = new SyncVector();
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) guard = guard;
        // Translating by the negated origin moves drawing back to the screen corner before the
        // clip and fill below.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(constants16[0], constants16[0], GameCanvas.screenWidth, GameCanvas.screenHeight + constants16[1]);
        g.setColor(constants16[0]);
        g.fillRect(constants16[0], constants16[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.activeScreen != null) GameCanvas.activeScreen.render(g);
    }

    /**
     * Each byte is XORed with (i * 13) and a key byte, then reduced by another key byte, all
     * masked to 8 bits. The last two input bytes are left out of the text.
     */
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
            guard = guard;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((((encoded[i]) & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ ((key[(i * 7 + 3) & 0x0F]) & 0xFF))
                    - ((key[i & 0x0F]) & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The hash is a 16-bit base-31 sum read against the trailer in big-endian order. For
        // decoded bytes {1, 2} it is 1 * 31 + 2 = 33, so the trailer must be 0x00, 0x21. A
        // mismatch or an encoding error returns "" rather than throwing.
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Image decodeImage(byte[] data) {
        if (guard != guard) {
            guard = guard;
        }
        // A null array or any failure inside Image.createImage yields null, so callers get no
        // image instead of an exception.
        if (data == null) return null;
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        try {
            return Image.createImage(is);
        } catch (Exception e) {
            return null;
        }
    }

    private static void startLoader() {
        if (guard != guard) {
            guard = guard;
        }
        // Each call starts a new thread, and getInstance calls this every time it runs.
        Thread t = new Thread(new ImageLoader());
        t.start();
    }

    @Override
    public final void update() {
        if (guard != guard) {
            guard = guard;
        }
        super.update();
    }

    private static void initStrings() {
        if (guard != guard) {
            guard = guard;
        }
        byte[] b;
        b = new byte[]{};
        assetPath = decodeString(b);
        b = new byte[]{};
        segmentSeparator = decodeString(b);
        b = new byte[]{};
        startLabelText = decodeString(b);
        b = new byte[]{};
        constantsText = decodeString(b);
    }

    private static void initConstants() {
        if (guard != guard) {
            guard = guard;
        }
        String s = constantsText;
        int n = s.length() / 4;
        constants16 = new int[n];
        for (int i = 0; i < n; i++) {
            // Each group of four chars becomes one int, high char first. Chars 0, 0, 1, 44 give
            // 0x0000012C = 300. The shifts are not masked, so each char must fit in 8 bits, and
            // any chars left over after the last full group are dropped.
            constants16[i] = (s.charAt(i * 4) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) |
                    s.charAt(i * 4 + 3);
        }
    }

    public static GameScreen3 getInstance() {
        if (guard != guard) {
            guard = guard;
        }
        // The logo, the timer and the loader thread are redone on every call. Only the
        // construction of the instance is lazy.
        MenuScreen2.logoImage = decodeImage(loadRecord(assetPath, constants16[1]));
        timer = new SyncVector();
        startLoader();
        if (instance == null) instance = new GameScreen3();
        return instance;
    }

    @Override
    public final void enter() {
        if (guard != guard) {
            guard = guard;
        }
        World.viewHeight = GameCanvas.screenHeight;
        // The else branch reads TileMap.volume before it is overwritten a few lines below, so it
        // uses the value from the previous entry.
        if (GameCanvas.currentLevel == constants16[2]) GameCanvas.loadLevelLayout(constants16[0]);
        else GameCanvas.loadLevelLayout(TileMap.volume);
        super.enter();
        if (World.overlay != null) World.overlay = null;
        // currentTimeMillis is non-negative, so this gives 0 to 8. Two of those values are then
        // replaced by constants16[5].
        TileMap.volume = (byte) (System.currentTimeMillis() % 9);
        if (TileMap.volume == constants16[3] || TileMap.volume == constants16[4])
            TileMap.volume = (byte) constants16[5];
        World.setEnabled(constants16[1] != 0);
        World.displayMode = constants16[6];
        baseX = constants16[7];
        baseY = constants16[8];
        // Each term is divided on its own, which can differ from dividing the difference. For a
        // divisor of 2, width 240 and baseX 101 give 120 - 50 = 70, not 69.
        originX4 = GameCanvas.screenWidth / constants16[2] - baseX / constants16[2];
        originY = (GameCanvas.screenHeight / constants16[2] - baseY / constants16[2]) + constants16[9];
        frame = constants16[0];
        // The start label is set only once, so later entries keep any value already stored.
        if (startLabel == null) startLabel = startLabelText;
        LicenseCheck2.start9();
    }

    private static byte[] loadRecord(String s, int index) {
        if (guard != guard) {
            guard = guard;
        }
        // Returns null when the resource text is absent or the index is past the last record.
        // String.split treats segmentSeparator as a regular expression.
        if (GameMidlet.getResourceText(s) == null) return null;
        String[] records = GameMidlet.getResourceText(s).split(segmentSeparator);
        if (index >= records.length) return null;
        String[] tokens = records[index].split(",");
        byte[] data = new byte[tokens.length];
        for (int i = constants16[0]; i < tokens.length; i++) {
            // Empty tokens, and tokens outside -128..127 or not numeric, leave 0 at that index, so
            // the array length always equals the token count.
            if (tokens[i].equals("")) continue;
            try {
                data[i] = Byte.parseByte(tokens[i]);
            } catch (Exception e) {
            }
        }
        return data;
    }
}
