/*
 * Draws a framed text box near the screen bottom with wrapped lines and up to three soft keys.
 * setLabels must run before render: it wraps the text, places the keys according to which are
 * present and sizes the box from the line count. update counts down an optional timer and clears
 * input at a set value. show loads the home title and makes the panel the current screen. Layout
 * numbers come from an int table that the static block unpacks from a decoded string.
 */
package game20;

public final class TextPanel extends Controls {
    private static int[] constants;
    private static String encodedText;
    /**
     * Decreases by constants[3] on each update while it is positive.
     */
    public int timer;
    public boolean showHeader;
    private static int guard;
    /**
     * Null until setLabels runs, so render depends on setLabels having been called first.
     */
    String[] lines;
    private int textHeight;
    /**
     * Horizontal inset of the box on each side; the static block fills constants before any
     * instance is created.
     */
    private int panelWidth = constants[0];

    static {
        // initEncodedText must come first, because initConstants unpacks encodedText.
        initEncodedText();
        initConstants();
    }

    public TextPanel() {

        // Screens at most constants[1] wide use the narrower inset constants[2].
        if (MainCanvas.screenWidth <= constants[1]) {
            this.panelWidth = constants[2];
        }
    }

    @Override
    public final void render(ScaledGraphics g) {


        // The box bottom sits constants[14] pixels above the screen bottom.
        int y = (MainCanvas.screenHeight - this.textHeight) - constants[14];
        // Removes panelWidth shifted by constants[3]; a shift of 1 doubles it, one inset per side.
        int panelW = MainCanvas.screenWidth - (this.panelWidth << constants[3]);

        FrameRenderer.drawPanel(this.panelWidth, y, panelW, this.textHeight, g);



        // Centres the text block in the box; for example a box 60 tall with 3 lines of 12 leaves
        // 24, and a divisor of 2 puts the text 12 down, less 2.
        y = y + (this.textHeight - this.lines.length * BitmapFont.fontWide.getLineHeight()) / constants[5]
                - constants[5];

        if (this.showHeader) {
            // The header moves the text 8 pixels lower and draws a centred cursor above it.
            y += 8;
            MainCanvas.drawCursor(MainCanvas.centerX, y - constants[15], g,
                    constants[11] != 0);
        }

        // y advances one line height per pass, while i is incremented inside the body.
        for (int i = constants[11]; i < this.lines.length; y += BitmapFont.fontWide.getLineHeight()) {
            BitmapFont.fontWide.drawText(g, this.lines[i], MainCanvas.centerX, y, constants[5]);
            i++;
        }

        // Base-class drawing runs last, so it lands over the panel and text.
        super.render(g);
    }

    private static void initEncodedText() {

        encodedText = decodeString(new byte[]{});
    }

    public final void setLabels(String text, MenuItem right, MenuItem left, MenuItem fire) {

        // The wrap width is the screen minus both insets and a further constants[4] margin.
        this.lines = BitmapFont.fontWide.splitLines(text, MainCanvas.screenWidth - ((this.panelWidth << constants[3]) + constants[4]));
        super.rightKey = right;
        super.leftKey = left;
        super.fireKey = fire;
        // With a left key, the keys sit at centre offsets constants[6], constants[8] and
        // constants[9]. Without one, right and fire use constants[10] and constants[2]. All share
        // y = screenHeight - constants[7].
        if (left != null) {
            this.leftKey.x = (MainCanvas.screenWidth / constants[5]) - constants[6];
            this.leftKey.y = MainCanvas.screenHeight - constants[7];
            if (right != null) {
                super.rightKey.x = (MainCanvas.screenWidth / constants[5]) - constants[8];
                super.rightKey.y = MainCanvas.screenHeight - constants[7];
            }
            if (fire != null) {
                this.fireKey.x = (MainCanvas.screenWidth / constants[5]) + constants[9];
                this.fireKey.y = MainCanvas.screenHeight - constants[7];
            }
        } else {
            if (right != null) {
                super.rightKey.x = (MainCanvas.screenWidth / constants[5]) - constants[10];
                super.rightKey.y = MainCanvas.screenHeight - constants[7];
            }
            if (fire != null) {
                this.fireKey.x = (MainCanvas.screenWidth / constants[5]) + constants[2];
                this.fireKey.y = MainCanvas.screenHeight - constants[7];
            }
        }
        this.showHeader = constants[11] != 0;


        // Height defaults to constants[10]. At constants[12] or more lines it becomes the lines'
        // total height plus constants[13].
        this.textHeight = constants[10];
        if (this.lines.length >= constants[12]) {
            this.textHeight = (this.lines.length * BitmapFont.fontWide.getLineHeight()) + constants[13];
        }
    }

    @Override
    public final void update() {

        // The decrement happens inside the condition and only while the timer is positive. If
        // constants[3] were 1, a timer of 2 drops to 1, clears input and resets to constants[11].
        if (this.timer > 0 && (this.timer = this.timer - constants[3]) == constants[3]) {
            MainCanvas.clearInputFields();
            this.timer = constants[11];
        }
        super.update();
    }

    private static void initConstants() {

        // Same four-chars-per-int unpacking as ParticleEffect uses; chars left over after the last
        // whole group are dropped.
        String s = encodedText;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Replaces the text with the home title and removes every soft key, because null is passed for
     * each.
     */
    public final void show() {

        this.setLabels(StringConstants.homeTitle, null, null, null);
        MainCanvas.currentScreen = this;
    }

    /**
     * Same decoding and 16-bit checksum check as ParticleEffect, returning an empty string on
     * failure.
     */
    private static String decodeString(byte[] enc) {

        int len = enc.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int j = 0; j < len; j++) {
            cs = (cs * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Drops the panel's soft keys, so a choice is not sent twice while its request goes out. */
    public final void clearSelection() {
        super.rightKey = null;
        super.leftKey = null;
        super.fireKey = null;
    }
}
