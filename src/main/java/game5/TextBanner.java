/*
 * Shows a bottom-anchored panel of word-wrapped text with up to three buttons inherited from
 * MenuScreen. setContent must run first: it wraps the text, places the buttons and sizes the
 * panel, and render reads those results. Layout numbers come from a table unpacked in static setup
 * from a checksummed encoded string. update counts a timer down and clears pending input when it
 * runs out.
 */
package game5;

/**
 * Text banner screen implementation.
 * Renders a panel near the bottom of the screen with word-wrapped text
 * and an optional header frame.
 */
public final class TextBanner extends MenuScreen {
    /**
     * Wrapped lines from setContent; render reads lines.length, so it needs setContent to have run
     * first.
     */
    String[] lines;
    /**
     * Panel height, reset by each setContent call.
     */
    private int contentHeight;
    public boolean showHeader;
    /**
     * Horizontal margin; it sets both the panel width and the wrap width.
     */
    private int anchorX = bannerConstants[0];
    
    /** Countdown decremented on each update */
    public int timer;
    
    /**
     * Layout and timing constants decoded in the static block.
     */
    private static int[] bannerConstants;
    private static String encodedContent;
    
    static {
        // Strings must be decoded before the constants are unpacked from them.
        decodeBannerStrings();
        decodeBannerConstants();
    }
    
    /**
     * Creates TextBanner, using a different side margin on narrow screens.
     */
    public TextBanner() {
        // Screens at or below the width in bannerConstants[1] use the alternate margin.
        if (GameCanvas.screenWidth <= bannerConstants[1]) {
            anchorX = bannerConstants[2];
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final void render(ScaledGraphics g) {
        // Calculate banner panel bounds
        int bannerY = GameCanvas.screenHeight - contentHeight - bannerConstants[14];
        // The margin is shifted left by bannerConstants[3] and taken off the screen width, which
        // leaves room on both sides.
        int bannerW = GameCanvas.screenWidth - (anchorX << bannerConstants[3]);
        
        // Draw panel background
        FrameRenderer.drawPanel(anchorX, bannerY, bannerW, contentHeight, g);
        
        // Calculate text vertical centering
        int textY = bannerY + (contentHeight - lines.length * BitmapFont.oFont.getGlyphHeight()) / bannerConstants[5]
                - bannerConstants[5];
        
        // Draw header frame if enabled
        if (showHeader) {
            // The header frame takes a fixed 8 pixels, so the text moves down to make room for it.
            textY += 8;
            GameCanvas.drawFrame(GameCanvas.centerX, textY - bannerConstants[15], g, bannerConstants[11] != 0);
        }
        
        // Draw text lines
        for (int i = bannerConstants[11]; i < lines.length; i++) {
            // Each line is drawn at the horizontal screen centre, one glyph height below the line
            // before it.
            BitmapFont.oFont.drawString(g, lines[i], GameCanvas.centerX, textY, bannerConstants[5]);
            textY += BitmapFont.oFont.getGlyphHeight();
        }
        
        // Buttons are drawn after the text, so they appear on top of it.
        super.render(g);
    }
    
    private static void decodeBannerStrings() {
        encodedContent = decodeString(new byte[]{});
    }
    
    /**
     * Sets the text content with buttons.
     * @param text banner text (word-wrapped automatically)
     * @param lBtn left button
     * @param cBtn center button
     * @param rBtn right button
     */
    public final void setContent(String text, MenuItem lBtn, MenuItem cBtn, MenuItem rBtn) {
        // Wrap width is the screen width minus both margins and a padding of bannerConstants[4].
        lines = BitmapFont.oFont.wrapLines(
            text, GameCanvas.screenWidth - ((anchorX << bannerConstants[3]) + bannerConstants[4]));
        // A null argument also clears the matching item, so a previous banner's button never
        // lingers.
        super.secondaryItem = lBtn;
        primaryItem = cBtn;
        tertiaryItem = rBtn;
        
        // Position buttons based on which are provided
        if (cBtn != null) {
            primaryItem.x = GameCanvas.screenWidth / bannerConstants[5] - bannerConstants[6];
            primaryItem.y = GameCanvas.screenHeight - bannerConstants[7];
            if (lBtn != null) {
                super.secondaryItem.x = GameCanvas.screenWidth / bannerConstants[5] - bannerConstants[8];
                super.secondaryItem.y = GameCanvas.screenHeight - bannerConstants[7];
            }
            if (rBtn != null) {
                tertiaryItem.x = GameCanvas.screenWidth / bannerConstants[5] + bannerConstants[9];
                tertiaryItem.y = GameCanvas.screenHeight - bannerConstants[7];
            }
        } else {
            if (lBtn != null) {
                super.secondaryItem.x = GameCanvas.screenWidth / bannerConstants[5] - bannerConstants[10];
                super.secondaryItem.y = GameCanvas.screenHeight - bannerConstants[7];
            }
            if (rBtn != null) {
                tertiaryItem.x = GameCanvas.screenWidth / bannerConstants[5] + bannerConstants[2];
                tertiaryItem.y = GameCanvas.screenHeight - bannerConstants[7];
            }
        }
        
        // Each call resets the header flag and height, so earlier settings do not carry over.
        showHeader = bannerConstants[11] != 0;
        contentHeight = bannerConstants[10];
        
        // Calculate content height based on line count
        if (lines.length >= bannerConstants[12]) {
            contentHeight = lines.length * BitmapFont.oFont.getGlyphHeight() + bannerConstants[13];
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public final void update() {
        if (timer > 0) {
            // The timer steps down by bannerConstants[3]; when the decrement lands exactly on that
            // value, queued input is dropped and the timer is reset.
            if ((timer -= bannerConstants[3]) == bannerConstants[3]) {
                GameCanvas.clearPendingInput();
                timer = bannerConstants[11];
            }
        }
        super.update();
    }
    
    /**
     * Packs four chars into one big-endian int; extra chars at the end are ignored.
     */
    private static void decodeBannerConstants() {
        String data = encodedContent;
        int count = data.length() / 4;
        bannerConstants = new int[count];
        for (int i = 0; i < count; i++) {
            bannerConstants[i] = (data.charAt(i * 4)     << 24) |
                                 (data.charAt(i * 4 + 1) << 16) |
                                 (data.charAt(i * 4 + 2) << 8)  |
                                 data.charAt(i * 4 + 3);
        }
    }
    
    /**
     * Activates the banner with intro text and no buttons.
     */
    public final void activate() {
        setContent(Strings.introText, null, null, null);
        // Makes this banner the screen GameCanvas treats as active.
        GameCanvas.activeScreen = this;
    }
    
    /**
     * Checks the decoded bytes against the trailing two-byte checksum (h = h * 31 + byte, mod
     * 65536) and returns an empty string on mismatch or encoding failure.
     */
    private static String decodeString(byte[] data) {
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] keyArray = {};
        
        for (int i = 0; i < dataLen; i++) {
            int b1 = (i * 13) & 0xFF, b2 = b1 ^ (data[i] & 0xFF);
            int k1 = (i * 7 + 3) & 0x0F, k2 = keyArray[k1] & 0xFF;
            b1 = b2 ^ k2;
            k2 = keyArray[i & 0x0F] & 0xFF;
            decoded[i] = (byte)((b1 - k2) & 0xFF);
        }
        
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        int expected = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any non-MenuItem centre argument is treated as no centre button, which switches setContent
     * to the two-button layout.
     */
    public void show(String text, MenuItem lBtn, Object cBtn, MenuItem rBtn) {
        setContent(text, lBtn, cBtn instanceof MenuItem ? (MenuItem) cBtn : null, rBtn);
    }
}
