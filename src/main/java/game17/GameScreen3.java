/*
 * Menu screen that draws a panel with a boxed title and option rows, and on event 1000 stores the
 * chosen option and exits the program. activate sizes and places the panel from the screen size
 * and resets selected. paint draws from the originX, originY and panel size that activate set.
 * handleKeys maps keys and pointer positions onto selected before passing input on. The static
 * block fills the label strings and the numbers table that the instance methods index.
 */
package game17;

public final class GameScreen3
extends MenuScreen5
implements Callback {
    private int originX;
    private static String labelFirst;
    private static String titleText;
    private static int[] numbers;
    private static String assetNameLeft;
    private static String numbersEncoded;
    private static int opaqueSeed;
    private int originY;
    /**
     * Instance initializers run after the static block, so numbers is already filled here.
     * activate overwrites this value again.
     */
    private int selected = GameScreen3.numbers[0];
    private static String recordName;
    private static String labelSecond;
    private int panelHeight;
    private static String assetNameRight;
    private static String labelThird;
    private static String fallbackLabel;
    private int panelWidth;

    @Override
    public final void onEnter() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Adds numbers[6] to the shared scroll offset and wraps it back to numbers[7] once it
        // passes screenWidth * numbers[22] + numbers[7]. The test uses the already increased
        // value.
        if ((World.scrollOffset += numbers[6]) > GameCanvas.screenWidth * numbers[22] + numbers[7]) {
            World.scrollOffset = numbers[7];
        }
        super.onEnter();
    }

    static {
        // Order matters: initNumbers reads numbersEncoded, which initStrings sets.
        GameScreen3.initStrings();
        GameScreen3.initNumbers();
    }

    // Packs every four chars of the encoded string into one int.
    private static void initNumbers() {
        if (opaqueSeed != opaqueSeed) {
        }
        String encoded = numbersEncoded;
        int count = encoded.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars are shifted by 24, 16, 8 and 0 bits and OR-ed, so chars 0, 0, 1, 2 give 258.
            // Chars past a multiple of four are dropped.
            GameScreen3.numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void handleKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        int[] options = new int[GameScreen3.numbers[6]];
        options[GameScreen3.numbers[2]] = GameScreen3.numbers[2];
        int optionCount = options.length;
        // Any of the four keys at numbers indices 1, 5, 4 and 28 moves the selection back to
        // numbers[2].
        if (GameCanvas.keyStates[GameScreen3.numbers[1]] || GameCanvas.keyStates[GameScreen3.numbers[5]] || GameCanvas.keyStates[GameScreen3.numbers[4]] || GameCanvas.keyStates[GameScreen3.numbers[28]]) {
            int previous = this.selected;
            this.selected = GameScreen3.numbers[2];
        }
        int offset;
        // Hit test against a band starting numbers[29] below originY and numbers[30] tall. Pointer
        // positions outside it leave selected unchanged.
        if (GameCanvas.pointerActive && GameCanvas.pointerMoved && (offset = GameCanvas.pointerY - (this.originY + GameScreen3.numbers[29])) >= 0 && offset < GameScreen3.numbers[30]) {
            // Because offset is below numbers[30] here, the division always yields 0, so a hit
            // picks the first row and immediately fires handle with event numbers[31].
            this.selected = offset / GameScreen3.numbers[30];
            this.handle(GameScreen3.numbers[31], null);
        }
        super.handleKeys();
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString158(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        // data must end with two checksum bytes, and length is the payload size before them.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        // placeholder key
        byte[] key = new byte[16];
        for (int i = 0; i < length; ++i) {
            // Each payload byte is XORed with i*13 and one key byte, then has another key byte
            // subtracted, all kept to 8 bits.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // The checksum is a rolling hash with multiplier 31, masked to 16 bits. It is compared
            // against the two trailing bytes, read high byte first.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            // A mismatch yields an empty string rather than an exception, and so does any
            // exception from building the String.
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        assetNameLeft = GameScreen3.decodeString158(new byte[0]);
        assetNameRight = GameScreen3.decodeString158(new byte[0]);
        titleText = GameScreen3.decodeString158(new byte[0]);
        labelFirst = GameScreen3.decodeString158(new byte[0]);
        labelThird = GameScreen3.decodeString158(new byte[0]);
        labelSecond = GameScreen3.decodeString158(new byte[0]);
        fallbackLabel = GameScreen3.decodeString158(new byte[0]);
        recordName = GameScreen3.decodeString158(new byte[0]);
        numbersEncoded = GameScreen3.decodeString158(new byte[0]);
    }

    @Override
    public final void handle(int event, Object data) {
        if (opaqueSeed != opaqueSeed) {
        }
        switch (event) {
            case 1000: {
                int choice;
                int[] options = new int[GameScreen3.numbers[6]];
                options[GameScreen3.numbers[2]] = GameScreen3.numbers[2];
                // selected must index into options. Out-of-range values skip both the save and the
                // exit.
                if (this.selected < 0 || this.selected >= options.length) break;
                choice = options[this.selected];
                // The screen is cleared and resources are deleted before the choice is written
                // under recordName. The process exits only after the save call returns.
                GameCanvas.currentScreen = null;
                RMS.deleteAllResInNso();
                RMS.saveRecord(recordName, choice);
                System.exit(GameScreen3.numbers[0]);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void activate() {
        if (opaqueSeed != opaqueSeed) {
        }
        World.height = GameCanvas.screenHeight;
        // Picks the layout: numbers[2] for level numbers[1], otherwise the current TileMap.alpha,
        // read before it is reassigned below.
        if (GameCanvas.levelId == GameScreen3.numbers[1]) {
            GameCanvas.loadLevelLayout(GameScreen3.numbers[2]);
        } else {
            GameCanvas.loadLevelLayout(TileMap.alpha);
        }
        super.activate();
        if (World.animFrames != null) {
            World.animFrames = null;
        }
        // alpha becomes the current time in milliseconds modulo 9, from 0 to 8; for example, a
        // time of 1000 gives 1000 % 9 = 1. The values numbers[3] and numbers[4] are replaced by
        // numbers[5].
        if ((TileMap.alpha = (byte)(System.currentTimeMillis() % 9L)) == GameScreen3.numbers[3] || TileMap.alpha == GameScreen3.numbers[4]) {
            TileMap.alpha = (byte)GameScreen3.numbers[5];
        }
        World.setEnabled(GameScreen3.numbers[6] != 0);
        World.scrollOffset = GameScreen3.numbers[7];
        this.panelWidth = GameScreen3.numbers[8];
        this.panelHeight = GameScreen3.numbers[9];
        // The default panel is numbers[8] by numbers[9]. A screen width equal to numbers[10], or a
        // height at most numbers[11], switches it to numbers[12] by numbers[13].
        if (GameCanvas.screenWidth == GameScreen3.numbers[10] || GameCanvas.screenHeight <= GameScreen3.numbers[11]) {
            this.panelWidth = GameScreen3.numbers[12];
            this.panelHeight = GameScreen3.numbers[13];
        }
        // Screen and panel sizes are divided separately with integer division. With a divisor of
        // 2, a 240-wide screen and a 200-wide panel give 120 - 100 = 20.
        this.originX = GameCanvas.screenWidth / GameScreen3.numbers[1] - this.panelWidth / GameScreen3.numbers[1];
        this.originY = GameCanvas.screenHeight / GameScreen3.numbers[1] - this.panelHeight / GameScreen3.numbers[1];
        // Screens no taller than numbers[14] shift the panel up by numbers[15].
        if (GameCanvas.screenHeight <= GameScreen3.numbers[14]) {
            this.originY -= GameScreen3.numbers[15];
        }
        this.leftItem = new ScreenItem(assetNameLeft, GameCanvas.instance, GameScreen3.numbers[16], null);
        this.rightItem = new ScreenItem(assetNameRight, GameCanvas.instance, GameScreen3.numbers[17], null);
        this.selected = GameScreen3.numbers[0];
        // Before the game has started, the selection goes to numbers[2] instead of numbers[0].
        if (!GameCanvas.started) {
            this.selected = GameScreen3.numbers[2];
        }
    }

    @Override
    public final void paint(ScaledGraphics scaledGraphics) {
        if (opaqueSeed != opaqueSeed) {
        }
        scaledGraphics.setColor(GameScreen3.numbers[2]);
        // The clip is reset to the full screen first, because the row drawing below narrows it.
        scaledGraphics.setClip(GameScreen3.numbers[2], GameScreen3.numbers[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paintBackground(scaledGraphics);
        PanelRenderer.drawPanel(this.originX, this.originY, this.panelWidth, this.panelHeight, scaledGraphics);
        String title = titleText;
        scaledGraphics.setColor(PanelRenderer.shadowSize);
        // Title box: x is halfWidth minus the title width divided by numbers[1], minus
        // numbers[18], and width is the title width plus numbers[20]. The same rectangle is filled
        // here and then outlined in the highlight color.
        scaledGraphics.fillRoundRect(GameCanvas.halfWidth - BitmapFont.oFont.measureWidth(title) / GameScreen3.numbers[1] - GameScreen3.numbers[18], this.originY + GameScreen3.numbers[19], BitmapFont.oFont.measureWidth(title) + GameScreen3.numbers[20], GameScreen3.numbers[21], GameScreen3.numbers[4], GameScreen3.numbers[4]);
        scaledGraphics.setColor(PanelRenderer.highlightColor);
        scaledGraphics.drawRoundRect(GameCanvas.halfWidth - BitmapFont.oFont.measureWidth(title) / GameScreen3.numbers[1] - GameScreen3.numbers[18], this.originY + GameScreen3.numbers[19], BitmapFont.oFont.measureWidth(title) + GameScreen3.numbers[20], GameScreen3.numbers[21], GameScreen3.numbers[4], GameScreen3.numbers[4]);
        BitmapFont.oFont.drawString(scaledGraphics, title, GameCanvas.halfWidth, this.originY + GameScreen3.numbers[18], GameScreen3.numbers[1]);
        String[] labels = new String[GameScreen3.numbers[22]];
        labels[GameScreen3.numbers[2]] = labelFirst;
        labels[GameScreen3.numbers[6]] = labelThird;
        labels[GameScreen3.numbers[1]] = labelSecond;
        int[] options = new int[GameScreen3.numbers[6]];
        options[GameScreen3.numbers[2]] = GameScreen3.numbers[2];
        int y = this.originY + GameScreen3.numbers[23];
        for (int i = GameScreen3.numbers[2]; i < options.length; ++i) {
            // An index outside labels falls back to fallbackLabel.
            String label = options[GameScreen3.numbers[2]] >= 0 && options[GameScreen3.numbers[2]] < labels.length ? labels[options[GameScreen3.numbers[2]]] : fallbackLabel;
            scaledGraphics.setColor(PanelRenderer.shadowSize);
            // Each row clips to a rectangle numbers[15] in from originX, panelWidth minus
            // numbers[24] wide and numbers[25] tall, then fills it with color numbers[26].
            scaledGraphics.setClip(this.originX + GameScreen3.numbers[15], y, this.panelWidth - GameScreen3.numbers[24], GameScreen3.numbers[25]);
            scaledGraphics.setColor(GameScreen3.numbers[26]);
            scaledGraphics.fillRect(this.originX + GameScreen3.numbers[15], y, this.panelWidth - GameScreen3.numbers[24], GameScreen3.numbers[25]);
            // When selected is 0, the same rectangle is refilled with color numbers[27].
            if (this.selected == 0) {
                scaledGraphics.setColor(PanelRenderer.highlightColor);
                scaledGraphics.setClip(this.originX + GameScreen3.numbers[15], y, this.panelWidth - GameScreen3.numbers[24], GameScreen3.numbers[25]);
                scaledGraphics.setColor(GameScreen3.numbers[27]);
                scaledGraphics.fillRect(this.originX + GameScreen3.numbers[15], y, this.panelWidth - GameScreen3.numbers[24], GameScreen3.numbers[25]);
            }
            BitmapFont.fontF.drawString(scaledGraphics, label, this.originX + this.panelWidth / GameScreen3.numbers[1], y + GameScreen3.numbers[28], GameScreen3.numbers[1]);
        }
        // The superclass paint and the item icons come after the panel so they are drawn over it.
        super.paint(scaledGraphics);
        PanelRenderer.drawItemIcons(scaledGraphics, this.leftItem, this.upItem, this.rightItem);
    }
}
