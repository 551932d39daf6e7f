/*
 * Button panel that draws wrapped text inside a panel above the bottom edge of the screen, with up
 * to three buttons placed along that edge. setMessage wraps the text, positions the buttons and
 * sets the panel height, and must run before render, which reads lines and textHeight. show fills
 * it with the intro text and makes it the current screen. update counts delay down and clears
 * selections when it lands on a set value.
 */
package game12;

public final class TextBanner
        extends ButtonPanel {
    private int textHeight;
    public int delay;
    private static String encodedText;
    String[] lines;
    // Always equal to itself, so the blocks it guards never run.
    private static int guard;
    public boolean hasArrow;
    /**
     * Reads numbers, which the static block has already filled before any instance exists.
     */
    private int margin = numbers[0];
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    public TextBanner() {
        // Screens no wider than numbers[1] use the numbers[2] margin instead.
        if (GameView.screenWidth <= numbers[1]) {
            this.margin = numbers[2];
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Panel top, chosen so that the textHeight-tall panel ends numbers[14] above the bottom of
        // the screen.
        int m = GameView.screenHeight - this.textHeight - numbers[14];
        // Width removes the margin shifted left by numbers[3], the same inset setMessage wraps
        // against.
        PanelRenderer.drawPanel(this.margin, m, GameView.screenWidth - (this.margin << numbers[3]), this.textHeight, g);
        // Places the text block in the panel by dividing the spare height by numbers[5], then
        // lifting it by numbers[5].
        int y = m + (this.textHeight - this.lines.length * BitmapFont.fontWide.getGlyphHeight()) / numbers[5] - numbers[5];
        if (this.hasArrow) {
            // Text moves down 8 to leave room for the spinner drawn above it.
            y += 8;
            GameView.paintSpinner(GameView.halfWidth, y - numbers[15], g, numbers[11] != 0);
        }
        for (int i = numbers[11]; i < this.lines.length; i++) {
            BitmapFont.fontWide.drawString(g, this.lines[i], GameView.halfWidth, y, numbers[5]);
            y += BitmapFont.fontWide.getGlyphHeight();
        }
        // Buttons are rendered by ButtonPanel after the text.
        super.render(g);
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedText = decodeString(new byte[]{});
    }

    // Decodes a byte string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (guard != guard) {
        }
        int len = buf.length - 2;
        byte[] result = new byte[len];
        byte[] keys = {};
        int i = 0;
        while (i < len) {
            int keyIdx = i % 16;
            int hashIdx = (i * 7 + 3) % 16;
            int xorVal = (i * 13) & 0xFF;
            int b = buf[i] & 0xFF;
            b ^= xorVal;
            b ^= (keys[hashIdx] & 0xFF);
            b -= keys[keyIdx] & 0xFF;
            b &= 0xFF;
            result[i] = (byte) b;
            i++;
        }
        int hash = 0;
        int k = 0;
        while (k < len) {
            int b = result[k] & 0xFF;
            hash = (hash * 31 + b) & 0xFFFF;
            k++;
        }
        int storedHash = ((buf[len] & 0xFF) << 8) | (buf[len + 1] & 0xFF);
        if (hash != storedHash) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setMessage(String text, MenuItem down, MenuItem up, MenuItem fire) {
        if (guard != guard) {
        }
        // Wrap width is the screen minus both margins and a further numbers[4].
        this.lines = BitmapFont.fontWide.wrapLines(text, GameView.screenWidth - ((this.margin << numbers[3]) + numbers[4]));
        this.downButton = down;
        this.upButton = up;
        this.fireButton = fire;
        // With an up button, up sits numbers[6] left of centre, down numbers[8] left and fire
        // numbers[9] right; without it, down uses numbers[10] and fire numbers[2]; every button
        // shares one y.
        if (up != null) {
            this.upButton.posX = GameView.screenWidth / numbers[5] - numbers[6];
            this.upButton.posY = GameView.screenHeight - numbers[7];
            if (down != null) {
                this.downButton.posX = GameView.screenWidth / numbers[5] - numbers[8];
                this.downButton.posY = GameView.screenHeight - numbers[7];
            }
            if (fire != null) {
                this.fireButton.posX = GameView.screenWidth / numbers[5] + numbers[9];
                this.fireButton.posY = GameView.screenHeight - numbers[7];
            }
        } else {
            if (down != null) {
                this.downButton.posX = GameView.screenWidth / numbers[5] - numbers[10];
                this.downButton.posY = GameView.screenHeight - numbers[7];
            }
            if (fire != null) {
                this.fireButton.posX = GameView.screenWidth / numbers[5] + numbers[2];
                this.fireButton.posY = GameView.screenHeight - numbers[7];
            }
        }
        this.hasArrow = numbers[11] != 0;
        this.textHeight = numbers[10];
        // Height stays numbers[10] unless there are at least numbers[12] lines, when it fits every
        // glyph row plus numbers[13].
        if (this.lines.length >= numbers[12]) {
            this.textHeight = this.lines.length * BitmapFont.fontWide.getGlyphHeight() + numbers[13];
        }
    }

    @Override
    public final void update() {
        if (guard != guard) {
        }
        if (this.delay > 0) {
            // Clears only if a step lands exactly on numbers[3]; a delay that steps past that
            // value keeps counting down with no clear.
            this.delay -= numbers[3];
            if (this.delay == numbers[3]) {
                GameView.clearSelections();
                this.delay = numbers[11];
            }
        }
        super.update();
    }

    // Packs every four chars of the decoded text into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String data = encodedText;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    public final void show() {
        if (guard != guard) {
        }
        // No buttons are passed, so none are placed.
        setMessage(StringConstants.introText, null, null, null);
        GameView.currentScreen = this;
    }
}
