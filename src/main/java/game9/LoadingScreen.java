/*
 * Clears the screen behind any active dialog, and on activation picks a layout, draws a random
 * tile volume from the clock and places a box. Static setup decodes embedded strings and unpacks
 * the numbers array that supplies its constants, so it must finish before any instance exists.
 * getInstance reloads a logo, replaces settings and starts a decoder thread on every call, but
 * constructs the screen only once.
 */
package game9;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class LoadingScreen extends GameMenu {
    private int countdown = numbers[0];
    private long timestamp = 0L;
    private int boxWidth;
    private int boxHeight;
    private int boxX;
    private int boxY;
    public static String title;
    private String emptyText = "";
    private int tick;
    private static LoadingScreen instance;
    public static SyncVector settings;
    private static int[] numbers;
    private static String numbersText;
    private static String resourceName;
    private static String lineSeparator;
    private static String bannerText;
    private static String defaultBanner;

    private static int guard = 0;

    @Override
    public final void render(ScaledGraphics graphics) {
        if (guard != guard) {
        }
        // Undoing the offset puts drawing at the screen origin, so the fill covers the whole
        // screen whatever the scroll.
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        graphics.setClip(numbers[0], numbers[0], MainCanvas.screenWidth, MainCanvas.screenHeight + numbers[1]);
        graphics.setColor(numbers[0]);
        graphics.fillRect(numbers[0], numbers[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The dialog is drawn last so it sits on top of the cleared background.
        if (MainCanvas.activeDialog != null) {
            MainCanvas.activeDialog.render(graphics);
        }

    }

    static {
        // initStrings must run first because initNumbers parses numbersText, which initStrings
        // sets.
        initStrings();
        initNumbers();
        // Leaving bannerText null lets activate fall back to defaultBanner the first time it runs.
        bannerText = null;
        settings = new SyncVector();
    }

    // Decodes an embedded byte string; the last two bytes hold a 16-bit checksum of the result.
    private static String decryptText(byte[] data) {
        if (guard != guard) {
        }

        int length;
        byte[] decoded = new byte[length = data.length - 2];
        byte[] key = {};

        int index;
        for (index = 0; index < length; ++index) {
            // Each byte is XORed with the low byte of index*13 and one key byte, then a second key
            // byte is subtracted modulo 256.
            decoded[index] = (byte) (data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte) ((decoded[index] & 255) - (key[index & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int position = 0; position < length; ++position) {
            // Multiplies by 31 and adds each byte, keeping 16 bits; for decoded bytes 65 and 66
            // the sum runs 65, then 65*31+66 = 2081.
            checksum = 31 * checksum + (decoded[position] & 255) & '\uffff';
        }

        // The stored sum is big-endian, so 2081 sits as bytes 0x08, 0x21; a mismatch yields an
        // empty string rather than an exception.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        resourceName = decryptText(new byte[]{});
        lineSeparator = decryptText(new byte[]{});
        defaultBanner = decryptText(new byte[]{});
        numbersText = decryptText(new byte[]{});

    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String text = numbersText;
        int count = text.length() / 4;
        numbers = new int[count];

        for (int index = 0; index < count; ++index) {
            numbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }

    }

    public static LoadingScreen getInstance() {
        if (guard != guard) {
        }

        // Reloaded on every call; a missing resource, a too-short resource or an undecodable image
        // leaves the logo null.
        MainMenuScreen.logoImage = loadImage(loadBytes(resourceName, numbers[1]));
        settings = new SyncVector();
        // Starts another decoder thread per call, even when the instance already exists.
        startPreloader();

        if (instance == null) {
            instance = new LoadingScreen();
        }

        return instance;
    }

    @Override
    public final void activate() {
        if (guard != guard) {
        }

        World.viewHeight = MainCanvas.screenHeight;
        // Chooses layout numbers[0] when the current layout id equals numbers[2], otherwise the
        // layout numbered by the current TileMap.volume, which is overwritten just below.
        if (MainCanvas.layoutId == numbers[2]) {
            MainCanvas.loadLayout(numbers[0]);
        } else {
            MainCanvas.loadLayout(TileMap.volume);
        }

        super.activate();
        if (World.rowOffsets != null) {
            World.rowOffsets = null;
        }

        // Clock milliseconds modulo 9 give a value from 0 to 8; the values equal to numbers[3] or
        // numbers[4] are remapped to numbers[5].
        TileMap.volume = (byte) (int) (System.currentTimeMillis() % 9L);
        if (TileMap.volume == numbers[3] || TileMap.volume == numbers[4]) {
            TileMap.volume = (byte) numbers[5];
        }

        World.setFlag(numbers[1] != 0);
        World.scrollX = numbers[6];
        this.boxWidth = numbers[7];
        this.boxHeight = numbers[8];
        // Each term is divided separately with integer division, so remainders of screen and box
        // size are dropped before subtracting.
        this.boxX = MainCanvas.screenWidth / numbers[2] - this.boxWidth / numbers[2];
        this.boxY = MainCanvas.screenHeight / numbers[2] - this.boxHeight / numbers[2] + numbers[9];
        this.tick = numbers[0];
        // A banner set earlier by other code is kept; only a null one gets the default.
        if (bannerText == null) {
            bannerText = defaultBanner;
        }

        RetryScheduler.scheduleDelayedCheck();

    }

    // Reads one separated line of a resource and parses its comma-separated byte values; unparsable entries stay 0.
    private static byte[] loadBytes(String name, int line) {
        if (guard != guard) {
        }
        if (GameMidlet.readResource(name) == null) {
            return null;
        } else {
            String[] lines = GameMidlet.readResource(name).split(lineSeparator);
            if (line >= lines.length) {
                return null;
            } else {
                String[] values;
                // Java's split drops trailing empty entries, so "1,2,," gives two bytes, not four.
                byte[] bytes = new byte[(values = lines[line].split(",")).length];

                for (int index = numbers[0]; index < values.length; ++index) {
                    if (!values[index].equals("")) {
                        try {
                            // Entries outside -128..127 or non-numeric fail to parse and stay 0;
                            // "1,,300,-5" becomes 1, 0, 0, -5.
                            bytes[index] = Byte.parseByte(values[index]);
                        } catch (Exception e) {
                        }
                    }
                }

                return bytes;
            }
        }
    }

    private static Image loadImage(byte[] data) {
        if (guard != guard) {
        }

        if (data == null) {
            return null;
        } else {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);

            Image image;
            try {
                image = Image.createImage(stream);
            } catch (Exception e) {
                image = null;
            }

            return image;
        }
    }

    private static void startPreloader() {
        if (guard != guard) {
        }
        (new Thread(new ImageDecoder())).start();

    }

    @Override
    public final void onHide() {
        if (guard != guard) {
        }

        super.onHide();

    }
}
