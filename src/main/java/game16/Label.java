/*
 * A clickable element carrying a text or image, an action id, an optional listener and a payload,
 * placed at posX/posY with a size that defaults to one map tile. hitTest checks the pointer
 * against that rectangle and updates hovered; handleClick calls it and, on a hit, fireAction,
 * which sends the action to the listener or else to the World bus. draw renders either the image
 * or a background box plus the text in the large font.
 */
package game16;

import javax.microedition.lcdui.Image;

public final class Label {
    public String text;
    public int actionId;
    public ValueListener listener;
    public Object payload;
    /**
     * These initializers read intConstants, which the static block has filled before any instance
     * can exist.
     */
    public int posX = intConstants[0];
    public int posY = intConstants[0];
    /**
     * The size becomes the width and height of the hit rectangle in hitTest.
     */
    public int offsetX = MapScene.tileWidth;
    public int offsetY = MapScene.tileHeight;
    public boolean hovered = intConstants[0] != 0;
    public String[] options;
    private Image hoverImage;
    private Image normalImage;
    public Image image;
    private static int[] intConstants;
    private static String emptyKey;

    static {
        initStrings();
        initIntTable();
    }

    public Label(String text, ValueListener listener, int actionId, Object payload, int posX, int posY) {
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
        this.posX = posX;
        this.posY = posY;
        this.offsetX = MapScene.tileWidth;
        this.offsetY = MapScene.tileHeight;
        this.hoverImage = null;
        this.normalImage = null;
    }

    /**
     * Position is left at the field defaults.
     */
    public Label(String text, ValueListener listener, int actionId, Object payload) {
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
    }

    public Label(String text, int actionId, Object payload) {
        this.text = text;
        this.actionId = actionId;
        this.payload = payload;
    }

    public Label(String text, int actionId) {
        this.text = text;
        this.actionId = actionId;
    }

    public Label(String text, int actionId, int posX, int posY) {
        this.text = text;
        this.actionId = actionId;
        this.posX = posX;
        this.posY = posY;
    }

    public final void handleClick() {
        // Labels whose posX or posY is not positive are never tested or fired; after firing,
        // pointerPressed and hovered are set from intConstants[0].
        if (this.posX > 0 && this.posY > 0 && hitTest()) {
            fireAction();
            GameScreen.pointerPressed = intConstants[0] != 0;
            this.hovered = intConstants[0] != 0;
        }
    }

    public final void fireAction() {
        // Action ids of zero or below fire nothing; a set listener takes the action instead of the
        // World bus.
        if (this.actionId > 0) {
            if (this.listener != null) {
                this.listener.onAction(this.actionId, this.payload);
            } else {
                World.getBus().dispatch(this.actionId, this.payload);
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] bArr) {
        int length = bArr.length - 2;
        byte[] bArr2 = new byte[length];
        byte[] bArr3 = new byte[]{};
        int i = 0;
        while (i < length) {
            bArr2[i] = (byte) (((((bArr[i] & 255) ^ ((i * 13) & 255)) ^ (bArr3[((i * 7) + 3) & 15] & 255)) - (bArr3[i & 15] & 255)) & 255);
            i++;
        }
        int i2 = 0;
        i = 0;
        while (i2 < length) {
            int i3 = ((i * 31) + (bArr2[i2] & 255)) & 65535;
            i2++;
            i = i3;
        }
        if (i != (((bArr[length] & 255) << 8) | (bArr[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(bArr2, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (this.image != null) {
            // The image is offset by its own width and height divided by intConstants[1], using
            // anchor intConstants[2].
            graphics.drawImage(this.image, this.posX + (ScaledGraphics.getImageWidth(this.image) / intConstants[1]), this.posY + (ScaledGraphics.getImageHeight(this.image) / intConstants[1]), intConstants[2]);
            return;
        }
        // This compares references with the literal, so a Label built with that "" literal gets no
        // background box, while the text is still passed to the font below.
        if (this.text != "") {
            if (!this.hovered) {
                graphics.drawImage(World.normalBackground, this.posX, this.posY, intConstants[0]);
            } else {
                graphics.drawImage(World.hoverBackground, this.posX, this.posY, intConstants[0]);
            }
        }
        BitmapFont.fontLarge.drawString(graphics, this.text, this.posX + intConstants[3], this.posY + intConstants[4], intConstants[1]);
    }

    private static void initStrings() {
        // Supplies the string that initIntTable packs into intConstants.
        emptyKey = decodeString(new byte[]{});
    }

    // Packs every four chars of the constant table into one int.
    private static void initIntTable() {
        String str = emptyKey;
        int length = str.length() / 4;
        intConstants = new int[length];
        for (int i = 0; i < length; i++) {
            intConstants[i] = (((str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16)) | (str.charAt((i * 4) + 2) << 8)) | str.charAt((i * 4) + 3);
        }
    }

    public final boolean hitTest() {
        // The rectangle is the position shifted by intConstants[2] and the tile-sized extent grown
        // by intConstants[4]; hovered takes intConstants[5] when pressed inside, and a hit needs
        // the pointer both down and confirmed inside.
        this.hovered = intConstants[0] != 0;
        if (GameScreen.isPointerInside(this.posX - intConstants[2], this.posY - intConstants[2], this.offsetX + intConstants[4], this.offsetY + intConstants[4])) {
            if (GameScreen.pointerPressed) {
                this.hovered = intConstants[5] != 0;
            }
            if (GameScreen.pointerDown && GameScreen.pointerConfirmed) {
                return intConstants[5] != 0;
            }
        }
        return intConstants[0] != 0;
    }
    public int x;
    public int y;
}
