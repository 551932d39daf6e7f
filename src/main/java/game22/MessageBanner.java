/*
 * Shows a dialog panel anchored to the bottom of the screen. It holds word-wrapped text, an
 * optional spinner and up to three menu items laid out in a row along the bottom. setContent must
 * run before draw, because it fills lines, places the keys and sets panelHeight, all of which draw
 * reads. show and showChoices fill the content and register the banner as GameCanvas.activePopup.
 * hide gives that slot back only while this banner still holds it. The static block builds the
 * constants table that every layout value reads. update counts timer down and clears pending input
 * once it hits its trigger value.
 */
package game22;

public final class MessageBanner extends Menu
{
    /**
     * Reading constants here works because class initialization, and with it the static block,
     * finishes before any instance field initializer runs.
     */
    private int margin = constants[0];
    
    private int panelHeight;
    
    /**
     * Counted down by update. Any positive value starts the countdown.
     */
    public int timer;
    
    private static String packedConstants;
    
    String[] lines;
    
    private static int guard;
    
    public boolean scrolling;
    private static int[] constants;
    
    @Override
    public final void draw(ScaledGraphics g) {
        // Panel top: the panel sits constants[14] pixels above the screen bottom, so a taller
        // panel grows upward.
        int y = GameCanvas.screenHeight - this.panelHeight - constants[14];
        // Panel width is the screen width minus the margin shifted left by constants[3], so both
        // sides get the same inset.
        WidgetRenderer.drawPanel(this.margin, y, GameCanvas.screenWidth - (this.margin << constants[3]), this.panelHeight, g);
        // Moves y to where the text block is vertically centred in the panel: the leftover height
        // is the panel height minus all lines times the font height, divided by constants[5], then
        // nudged up by constants[5].
        y += (this.panelHeight - this.lines.length * BitmapFont.basicFont.getHeight()) / constants[5] - constants[5];
        if (this.scrolling) {
                // While scrolling, the text drops a fixed 8 pixels to make room for the spinner
                // drawn above it at y - constants[15].
                y += 8;
                GameCanvas.drawSpinner(GameCanvas.centerX, y - constants[15], g, constants[11] != 0);
        }
        for (int i = constants[11]; i < this.lines.length; i++) {
                BitmapFont.basicFont.drawString(g, this.lines[i], GameCanvas.centerX, y, constants[5]);
                y += BitmapFont.basicFont.getHeight();
        }
        // Menu's own drawing runs last, so anything it paints lands on top of the panel and text.
        super.draw(g);
    }
    
    private static void performRuntimeUnscramble() {
        final byte[] d = {};
        packedConstants = decode(d);
    }
    
    /**
     * Narrow screens, at most constants[1] wide, get the smaller margin constants[2] in place of
     * the default.
     */
    public MessageBanner() {
        if (GameCanvas.screenWidth <= constants[1]) {
            this.margin = constants[2];
        }
    }
    
    public final void setContent(String text, MenuItem softKeyRight, MenuItem softKeyLeft, MenuItem fireKey) {
        // Wrap width equals the panel width from draw minus constants[4], leaving inner padding so
        // wrapped lines stay inside the panel.
        this.lines = BitmapFont.basicFont.wrapLines(text, GameCanvas.screenWidth - ((this.margin << constants[3]) + constants[4]));
        super.softKeyRight = softKeyRight;
        this.softKeyLeft = softKeyLeft;
        this.fireKey = fireKey;
        
        if (softKeyLeft != null) {
            // With a left key present, all three keys share the bottom row at screenHeight -
            // constants[7]. Their x positions are offset from the screen centre by constants[6],
            // constants[8] and constants[9].
            this.softKeyLeft.x = GameCanvas.screenWidth / constants[5] - constants[6];
            this.softKeyLeft.y = GameCanvas.screenHeight - constants[7];

            if (softKeyRight != null) {
                super.softKeyRight.x = GameCanvas.screenWidth / constants[5] - constants[8];
                super.softKeyRight.y = GameCanvas.screenHeight - constants[7];
            }
            
            if (fireKey != null) {
                this.fireKey.x = GameCanvas.screenWidth / constants[5] + constants[9];
                this.fireKey.y = GameCanvas.screenHeight - constants[7];
            }
        } else {
            // Without a left key, the right key and fire key are spread around the centre using
            // the offsets constants[10] and constants[2].
            if (softKeyRight != null) {
                super.softKeyRight.x = GameCanvas.screenWidth / constants[5] - constants[10];
                super.softKeyRight.y = GameCanvas.screenHeight - constants[7];
            }
            
            if (fireKey != null) {
                this.fireKey.x = GameCanvas.screenWidth / constants[5] + constants[2];
                this.fireKey.y = GameCanvas.screenHeight - constants[7];
            }
        }
        
        this.scrolling = constants[11] != 0;
        
        // sets the height of the dialog box to either “small” or “large”
        this.panelHeight = constants[10];
        // Enough lines, constants[12] or more, switch to a height that grows with the line count:
        // lines times font height plus constants[13].
        if (this.lines.length >= constants[12]) this.panelHeight = this.lines.length * BitmapFont.basicFont.getHeight() + constants[13];
    }
    
    @Override
    public final void update() {
        if (this.timer > 0) {
            // Only an exact landing on constants[3] after a step clears input and resets the
            // timer. A value that steps past it keeps counting until it is no longer positive.
            this.timer -= constants[3];
            if (this.timer == constants[3]) {
                GameCanvas.clearInputs();
                this.timer = constants[11];
            }
        }
        super.update();
    }

    // each constant is packed into four chars, high byte first
    private static void unpackConstants() {
        String s = MessageBanner.packedConstants;
        MessageBanner.constants = new int[s.length() / 4];
        for (int i = 0; i < MessageBanner.constants.length; i++) {
            MessageBanner.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
        }
    }
    
    public final void show() {
        // Fills the banner with the start text and no keys, then makes it the active popup.
        this.setContent(StringTable.startText, null, null, null);
        GameCanvas.activePopup = this;
    }
    
    // decodes an obfuscated string; the last two bytes hold its checksum, "" on mismatch
    private static String decode(byte[] d) {
        byte[] j = {};
        byte[] c = new byte[d.length - 2];
        for (int i = 0; i < c.length; i++) {
            // Each byte is XORed with (i*13)&0xFF and with table byte (i*7+3)&15, then table byte
            // i&15 is subtracted modulo 256.
            int a = ((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ ((int) j[(i * 7 + 3) & 0xF] & 0xFF);
            c[i] = (byte) (a - (j[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < c.length; i++) {
            // Rolling hash modulo 65536. Example: decoded bytes 1 and 2 give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (c[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is the two trailing bytes, big-endian. Bytes 0x00, 0x21 give 33 and
        // would match the example above.
        int expected = ((d[c.length] & 0xFF) << 8) | (d[c.length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(c, 0, c.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    static {
        // Order matters: unpackConstants reads the packedConstants string that the decoding step
        // fills.
        performRuntimeUnscramble();
        unpackConstants();
    }

    public boolean blocking;
    public int mode;
    public void hide() {
        // The check stops a stale banner from clearing a popup that has since replaced it.
        if (GameCanvas.activePopup == this) {
            GameCanvas.activePopup = null;
        }
    }
    public void showChoices(String text, MenuItem softKeyRight, MenuItem softKeyLeft, MenuItem fireKey) {
        // The same setup as show, but with caller-supplied text and keys.
        this.setContent(text, softKeyRight, softKeyLeft, fireKey);
        GameCanvas.activePopup = this;
    }
}
