/*
 * A menu scene that shows a framed box with a title and labelled rows, and turns a confirmed
 * choice into a stored record followed by process exit. enter() loads a level, picks a random
 * TileMap.directionByte for the next entry, sizes and centres the box, and builds two menu items.
 * Each frame, refresh() advances the shared World.scrollOffset, handleClicks() turns key or
 * pointer input into selection, and render() paints the rows from that selection. A pointer hit
 * calls onEvent(), and event type 1000 clears saved data, rewrites the record under recordKey and
 * exits. The static initializer decodes the strings first and then derives numbers from one of
 * them, so every instance can read numbers.
 */
package game8;

public final class GameScreen2 extends GameScene2 implements ValueListener {

    private int boxWidth;
    private int boxHeight;
    private int offsetX13;
    private int offsetY11;
    /**
     * Index of the chosen row; numbers is filled during class initialization, so it is ready
     * before this initializer runs for any instance.
     */
    private int selection = numbers[0];

    private static String bitmapName;
    private static String secondaryBitmapName;
    private static String title;
    private static String labelLeft;
    private static String labelRight;
    private static String labelCenter;
    private static String emptyLabel;
    private static String recordKey;
    private static String encodedNumbers;
    private static int[] numbers;

    @Override
    public final void refresh() {
        // Moves the scroll by numbers[6] per frame and wraps it back to its start value numbers[7]
        // once it passes viewWidth * numbers[22] + numbers[7].
        World.scrollOffset += numbers[6];
        if (World.scrollOffset > GameView.viewWidth * numbers[22] + numbers[7]) {
            World.scrollOffset = numbers[7];
        }
        // The base refresh runs after the scroll update, so it sees this frame's offset.
        super.refresh();
    }

    @Override
    public final void handleClicks() {
        int[] keyMap = new int[numbers[6]];
        keyMap[numbers[2]] = numbers[2];
        int mappedKeys = keyMap.length;

        // Any of the four listed key codes being held resets the choice to row numbers[2].
        if (GameView.pressedKeys[numbers[1]] || GameView.pressedKeys[numbers[5]] || GameView.pressedKeys[numbers[4]] || GameView.pressedKeys[numbers[28]]) {
            selection = numbers[2];
        }

        int y;
        // The assignment makes y the pointer's distance below the first row at offsetY11 +
        // numbers[29], and the press counts only when y lies in [0, numbers[30]). Since 0 <= y <
        // numbers[30], y / numbers[30] always comes out 0 here. The event type numbers[31] is then
        // handed to onEvent, which acts only on type 1000.
        if (GameView.pointerEnabled && GameView.pointerPressed && (y = GameView.pointerY - (offsetY11 + numbers[29])) >= 0 && y < numbers[30]) {
            selection = y / numbers[30];
            onEvent(numbers[31], null);
        }

        // Base click handling runs after this screen's own selection changes.
        super.handleClicks();
    }

    // Decodes an embedded string; yields "" when the trailing checksum does not match.
    private static String decodeString80(byte[] data) {
        byte[] key = new byte[16]; // placeholder key bytes
        byte[] actualKey = key;
        // The last two input bytes hold the checksum, so the payload has data.length - 2 bytes.
        byte[] result = new byte[data.length - 2];
        int len = result.length;
        for (int i = 0; i < len; i++) {
            // Each payload byte is XORed with the low byte of 13 * i and with key byte (7 * i + 3)
            // & 15. Key byte i & 15 is then subtracted, and the result is kept to 8 bits.
            result[i] = (byte)((data[i] & 0xFF
                    ^ 13 * i & 0xFF
                    ^ actualKey[(7 * i + 3) & 0xF] & 0xFF)
                    - (actualKey[i & 0xF] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        len = result.length;
        for (int i = 0; i < len; i++) {
            // A 16-bit rolling hash with multiplier 31, masked after every step. For payload bytes
            // 1 and 2 it gives 1, then 31 * 1 + 2 = 33.
            checksum = (31 * checksum + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: a hash of 33 matches only trailing bytes 0 and 33.
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            // Any decoding exception also yields "", the same result as a checksum mismatch.
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        bitmapName = decodeString80(new byte[] {
        });
        secondaryBitmapName = decodeString80(new byte[] {
        });
        title = decodeString80(new byte[] {
        });
        labelLeft = decodeString80(new byte[] {
        });
        labelRight = decodeString80(new byte[] {
        });
        labelCenter = decodeString80(new byte[] {
        });
        emptyLabel = decodeString80(new byte[] {
        });
        recordKey = decodeString80(new byte[] {
        });
        // encodedNumbers must be decoded here because initNumbers reads it straight after this
        // method.
        encodedNumbers = decodeString80(new byte[] {});
    }

    static {
        // The order matters: initNumbers parses encodedNumbers, which initStrings sets.
        initStrings();
        initNumbers();
    }

    // Every four characters of the decoded text form one int.
    private static void initNumbers() {
        String encoded = encodedNumbers;
        // Integer division drops any leftover characters: 10 characters give two ints.
        numbers = new int[encoded.length()/4];
        for (int i = 0; i < numbers.length; i++) {
            // Each char fills one byte lane from high to low, so the chars 0, 0, 1, 2 give 258.
            // Because the lanes are joined with OR, a char above 0xFF would spill into the next
            // lane.
            numbers[i] =
                    encoded.charAt(i*4) << 24 |
                            encoded.charAt(i*4 + 1) << 16 |
                            encoded.charAt(i*4 + 2) << 8 |
                            encoded.charAt(i*4 + 3);
        }
    }

    @Override
    public final void onEvent(int type, Object data) {
        switch (type) {
            case 1000:
                // The key map has numbers[6] entries, and entry numbers[2] holds numbers[2]. The
                // command comes from this map, so an out-of-range selection writes nothing and
                // does not exit.
                int[] keyMap = new int[numbers[6]];
                keyMap[numbers[2]] = numbers[2];
                int[] mappedKeys = keyMap;

                if (selection >= 0 && selection < mappedKeys.length) {
                    int command = mappedKeys[selection];
                    // Saved data and stored records are cleared before the write, so the deletion
                    // cannot remove the new record. The process exits with status numbers[0] right
                    // after.
                    GameView.savedData = null;
                    RMS.deleteAllResInNso();
                    RMS.writeInt(recordKey, command);
                    System.exit(numbers[0]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void enter() {
        World.viewHeight = GameView.viewHeight;
        // In any mode other than numbers[1], the level comes from directionByte. That value was
        // set further down on the previous call to enter, because it is replaced only after
        // loading.
        if (GameView.screenMode == numbers[1]) {
            GameView.loadLevel(numbers[2]);
        } else {
            GameView.loadLevel(TileMap.directionByte);
        }
        super.enter();
        if (World.target != null) {
            World.target = null;
        }

        // The remainder falls in 0..8. The values numbers[3] and numbers[4] are mapped to
        // numbers[5], so those two never survive.
        TileMap.directionByte = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.directionByte == numbers[3] || TileMap.directionByte == numbers[4]) {
            TileMap.directionByte = (byte) numbers[5];
        }
        World.setActive(numbers[6] != 0);
        World.scrollOffset = numbers[7];

        // Default box size; a view width of exactly numbers[10] or a height at or below
        // numbers[11] switches to the alternate size.
        boxWidth = numbers[8];
        boxHeight = numbers[9];
        if (GameView.viewWidth == numbers[10] || GameView.viewHeight <= numbers[11]) {
            boxWidth = numbers[12];
            boxHeight = numbers[13];
        }
        // Half of the view minus half of the box, each halved with its own integer division. Short
        // views (numbers[14] or less) are lifted up by numbers[15].
        offsetX13 = GameView.viewWidth / numbers[1] - boxWidth / numbers[1];
        offsetY11 = GameView.viewHeight / numbers[1] - boxHeight / numbers[1];
        if (GameView.viewHeight <= numbers[14]) {
            offsetY11 -= numbers[15];
        }

        // The two inherited corner targets are rebuilt on every entry, with command ids
        // numbers[16] and numbers[17].
        leftTarget = new MenuItem(bitmapName, GameView.instance, numbers[16], null);
        rightTarget = new MenuItem(secondaryBitmapName, GameView.instance, numbers[17], null);

        // Without a keypad the choice starts at numbers[2] rather than numbers[0].
        selection = numbers[0];
        if (!GameView.hasKeypad) {
            selection = numbers[2];
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(numbers[2]);
        // The clip is reset to the whole view before the background, because rows drawn below
        // narrow it.
        g.setClip(numbers[2], numbers[2], GameView.viewWidth, GameView.viewHeight);
        GameView.paintBackground(g);
        PanelRenderer.drawFramedBox(offsetX13, offsetY11, boxWidth, boxHeight, g);

        String text = title;
        g.setColor(PanelRenderer.innerPadding);
        // The title backing is sized from the title's width in fontScore plus numbers[20], and its
        // left edge is numbers[18] beyond half that width from centerX. It is filled first and
        // then outlined with the same geometry.
        g.fillRoundRect(GameView.centerX - BitmapFont.fontScore.stringWidth(text) / numbers[1] - numbers[18], offsetY11 + numbers[19], BitmapFont.fontScore.stringWidth(text) + numbers[20],
                numbers[21], numbers[4], numbers[4]);
        g.setColor(PanelRenderer.altFillColor);
        g.drawRoundRect(GameView.centerX - BitmapFont.fontScore.stringWidth(text) / numbers[1] - numbers[18], offsetY11 + numbers[19], BitmapFont.fontScore.stringWidth(text) + numbers[20],
                numbers[21], numbers[4], numbers[4]);
        BitmapFont.fontScore.drawText(g, text, GameView.centerX, offsetY11 + numbers[18], numbers[1]);

        String[] labels = new String[numbers[22]];
        labels[numbers[2]] = labelLeft;
        labels[numbers[6]] = labelRight;
        labels[numbers[1]] = labelCenter;
        String[] labelSet = labels;

        int[] keyMap = new int[numbers[6]];
        keyMap[numbers[2]] = numbers[2];
        int[] keys = keyMap;

        int boxY = offsetY11 + numbers[23];
        // There is one row per key-map entry. Its label is chosen by keys[numbers[2]], and
        // emptyLabel is used when that index falls outside labelSet.
        for (int i = numbers[2]; i < keys.length; i++) {
            String label = keys[numbers[2]] >= 0 && keys[numbers[2]] < labelSet.length
                    ? labelSet[keys[numbers[2]]]
                    : emptyLabel;

            g.setColor(PanelRenderer.innerPadding);
            // Every row is clipped to its own strip and filled with colour numbers[26]; when
            // selection is 0 it is filled again with numbers[27] as the highlight.
            g.setClip(offsetX13 + numbers[15], boxY, boxWidth - numbers[24], numbers[25]);
            g.setColor(numbers[26]);
            g.fillRect(offsetX13 + numbers[15], boxY, boxWidth - numbers[24], numbers[25]);
            if (selection == 0) {
                g.setColor(PanelRenderer.altFillColor);
                g.setClip(offsetX13 + numbers[15], boxY, boxWidth - numbers[24], numbers[25]);
                g.setColor(numbers[27]);
                g.fillRect(offsetX13 + numbers[15], boxY, boxWidth - numbers[24], numbers[25]);
            }
            // The label is centred horizontally in the box, numbers[28] below the row top.
            BitmapFont.fontSmall.drawText(g, label, offsetX13 + boxWidth / numbers[1], boxY + numbers[28], numbers[1]);
        }
        super.render(g);
        // The item icons are drawn after the base render, so they sit on top of it.
        PanelRenderer.drawItemIcons(g, leftTarget, topTarget, rightTarget);
    }

}
