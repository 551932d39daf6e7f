package game7;

import javax.microedition.lcdui.Image;

/**
 * Game sprite that wraps an optional {@link #image} or an
 * icon with a text label, an action id,
 * a {@link EventListener}, and an optional payload ({@link #data}).
 *
 * <p>Sprites are tested via
 * {@link #hitTest()} for pointer presses and clicks, painted via
 * {@link #paint(ScaledGraphics)}.
 *
 * @see GameState#getStartScreen()
 * @see EventListener
 */
public final class Sprite {
    public Image image;
    private Image imageNormal;
    private Image imageSelected;
    /** Size of the area used by {@link #hitTest()}. */
    public int width = MenuScreen3.offsetX;
    public int height = MenuScreen3.offsetY;
    public int posX = keyTable[0];
    public int posY = keyTable[0];
    /** {@code true} while the pointer is pressed inside this sprite.
     *  Selects the icon variant rendered
     *  in {@link #paint(ScaledGraphics)}. */
    public boolean selected = false;
    /** Label drawn by {@link #paint(ScaledGraphics)}. */
    public String text;
    /** Action id dispatched to {@link EventListener} on click. */
    public int actionId;
    /** Optional listener fired on click.  Falls back to the
     *  start-screen dispatcher when {@code null}. */
    public EventListener listener;
    public Object data;
    public String[] lines;

    public Sprite(String text, EventListener l, int action, Object data) {
        this.selected = keyTable[0] != 0;
        this.text = text;
        this.actionId = action;
        this.listener = l;
        this.data = data;
    }

    public Sprite(String text, EventListener l, int action, Object data, int x, int y) {
        this.selected = keyTable[0] != 0;
        this.text = text;
        this.actionId = action;
        this.listener = l;
        this.data = data;
        this.posX = x;
        this.posY = y;
        this.width = MenuScreen3.offsetX;
        this.height = MenuScreen3.offsetY;
        this.imageNormal = null;
        this.imageSelected = null;
    }

    public Sprite(String text, int action, Object data) {
        this.selected = keyTable[0] != 0;
        this.text = text;
        this.actionId = action;
        this.data = data;
    }

    public Sprite(String text, int action, int x, int y) {
        this.selected = keyTable[0] != 0;
        this.text = text;
        this.actionId = action;
        this.posX = x;
        this.posY = y;
    }

    public Sprite(String text, int action) {
        this.selected = keyTable[0] != 0;
        this.text = text;
        this.actionId = action;
    }

    /**
     * Click check and dispatch: if the sprite has a positive position
     * and {@link #hitTest()} reports a click, fires
     * {@link #actionId} via {@link #fireAction()} and clears the
     * pointer-down and selected flags.
     */
    public final void tick() {

        if(this.posX > 0 && this.posY > 0 && this.hitTest()) {
            this.fireAction();
            MainGameCanvas.pointerDown = keyTable[0] != 0;
            this.selected = keyTable[0] != 0;
        }
    }

    /**
     * Fires the sprite's {@link #actionId} on its bound {@link
     * EventListener}.  Defaults to the global {@link GameState#getStartScreen()}
     * dispatcher when no listener is bound.
     */
    public final void fireAction() {
        if(actionId > 0) {
            if(listener != null)
                listener.onEvent(actionId, data);
            else
                GameState.getStartScreen().dispatchEvent(actionId, data);
        }
    }

    /**
     * Draws the sprite: custom {@link #image} takes precedence,
     * otherwise the icon variant ({@link GameState#normalIcon} /
     * {@link GameState#selectedIcon}) plus the text label.
     *
     * @param g graphics to draw on
     */
    public final void paint(ScaledGraphics g) {

        if(image != null) {
            g.drawImage(image,
                this.posX + ScaledGraphics.getImageWidth(image) / keyTable[1],
                this.posY + ScaledGraphics.getImageHeight(image) / keyTable[1], keyTable[2]);
        } else {
            if(this.text != "")
                if(!this.selected)
                    g.drawImage(GameState.normalIcon, this.posX, this.posY, keyTable[0]);
                else
                    g.drawImage(GameState.selectedIcon, this.posX, this.posY, keyTable[0]);
            BitmapFont.fontE.drawString(g, this.text, this.posX + keyTable[3], this.posY + keyTable[4], keyTable[1]);
        }
    }

    /**
     * Hit-tests the sprite bounds against {@link MainGameCanvas}'s
     * pointer state.
     *
     * @return {@code true} when the pointer is inside the sprite
     *         area AND the press / move flags indicate a click.
     */
    public final boolean hitTest() {
        this.selected = keyTable[0] != 0;

        if(MainGameCanvas.isPointerInRectBounds(this.posX - keyTable[2],
                this.posY - keyTable[2],
                this.width + keyTable[4],
                this.height + keyTable[4])) {
            if(MainGameCanvas.pointerDown)
                this.selected = keyTable[5] != 0;

            if(MainGameCanvas.pointerReleased && MainGameCanvas.tapCandidate)
                return keyTable[5] != 0;
        }

        return keyTable[0] != 0;

    }
    private static int[] keyTable;
    private static String keyData;
    static {
        initKeyData();
        initKeyTable();
    }
    // Decodes an obfuscated string; returns an empty string when the checksum does not match.
    private static String decodeString(byte[] encoded) {

        int length = encoded.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for(int i = 0; i < length; i++) {
            plain[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int chk = 0;
        for(int i = 0; i < length; i++) {
            chk = (chk * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if(chk != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) return "";
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    private static void initKeyData() {

        keyData = decodeString(new byte[] {});
    }
    // Packs every four characters of keyData into one int.
    private static void initKeyTable() {

        String keyData = Sprite.keyData;
        int count = keyData.length() / 4;
        keyTable = new int[count];
        for(int idx = 0; idx < count; idx++)
            keyTable[idx] = keyData.charAt(idx * 4) << 24 | keyData.charAt(idx * 4 + 1) << 16 | keyData.charAt(idx * 4 + 2) << 8
                | keyData.charAt(idx * 4 + 3);
    }
}
