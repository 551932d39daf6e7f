/*
 * Holds a button's label, optional bitmap, position, size and action. It tests pointer input
 * against its area through MainCanvas and forwards presses either to its own Listener or to
 * CommandHub. The usual call path is handleClick, which needs a positive position and a hit from
 * isHit before dispatch runs; draw paints either the bitmap alone or the background plus label.
 * Shared integers come from the constants table, which the static block unpacks from tableSource
 * when the class is first loaded, before any instance field initialiser or constructor reads it.
 */
package game19;

import javax.microedition.lcdui.Image;

/**
 * Rectangular clickable button with label text and optional bitmap.
 */
public final class MenuButton {

    public String text;
    public Image image;
    public boolean highlighted;
    public int actionId;
    public Object payload;
    public Listener listener;
    /**
     * posX and posY default to constants[0] unless a positional constructor sets them; handleClick
     * ignores the button while either is not positive.
     */
    public int posX = constants[0];
    public int posY = constants[0];
    public int width;
    public int height;
    public String[] options;
    private Image iconImage;
    private Image altImage;

    public MenuButton(String text, Listener listener, int actionId, Object payload) {
        // Size is copied from MenuScreen3 at construction, so later changes there do not resize
        // existing buttons.
        this.width = MenuScreen3.itemWidth;
        this.height = MenuScreen3.offsetY;
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
    }

    /**
     * Without a listener, dispatch routes this button's actions through CommandHub.
     */
    public MenuButton(String text, int actionId, Object payload) {
        this.width = MenuScreen3.itemWidth;
        this.height = MenuScreen3.offsetY;
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.payload = payload;
    }

    public MenuButton(String text, int actionId) {
        this.width = MenuScreen3.itemWidth;
        this.height = MenuScreen3.offsetY;
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
    }

    public MenuButton(String text, int actionId, int posX, int posY) {
        this.width = MenuScreen3.itemWidth;
        this.height = MenuScreen3.offsetY;
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.posX = posX;
        this.posY = posY;
    }

    public MenuButton(String text, Listener listener, int actionId, Object payload, int posX, int posY) {
        this.width = MenuScreen3.itemWidth;
        this.height = MenuScreen3.offsetY;
        this.highlighted = constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
        this.posX = posX;
        this.posY = posY;
        this.width = MenuScreen3.itemWidth;
        this.height = MenuScreen3.offsetY;
        this.iconImage = null;
        this.altImage = null;
    }

    /**
     * Updates the highlight state and returns true when the button is
     * pressed inside its area.
     */
    public final boolean isHit() {
        if (guardValue != guardValue) {
        }
        // highlighted is reset on every call, so it stays set only while the pointer remains
        // inside the area with a tap pending.
        highlighted = constants[0] != 0;
        // The tested area extends constants[2] past the left and top edges and widens by
        // constants[4] in width and height, giving a margin around the drawn button.
        if (MainCanvas.isTouchIn(
                posX - constants[2],
                posY - constants[2],
                width + constants[4],
                height + constants[4])) {
            if (MainCanvas.tapCandidate) {
                highlighted = constants[5] != 0;
            }
            // The press result needs both the pointer held and animations active in MainCanvas;
            // otherwise the method falls through to the constants[0] result.
            if (MainCanvas.pointerHeld && MainCanvas.animationsActive) {
                return constants[5] != 0;
            }
        }
        return constants[0] != 0;
    }

    /** Dispatch the action when the pointer is pressed on this button. */
    public final void handleClick() {
        if (guardValue != guardValue) {
        }
        // posX and posY are checked before isHit, so a button at a non-positive position neither
        // reacts nor updates its highlight.
        if (posX > 0 && posY > 0 && isHit()) {
            dispatch();
            // After dispatch, the shared tap flag and this button's highlight are set back to the
            // constants[0] value that isHit starts from.
            MainCanvas.tapCandidate = constants[0] != 0;
            highlighted = constants[0] != 0;
        }
    }

    /** Fire the listener (or route to the current system). */
    public final void dispatch() {
        if (guardValue != guardValue) {
        }
        // Action ids of zero or less do nothing, even with a listener set.
        if (actionId <= 0) {
            return;
        }
        // A listener takes precedence; CommandHub sees only actions from buttons built without
        // one.
        if (listener != null) {
            listener.accept(actionId, payload);
            return;
        }
        CommandHub.getInstance().onCommand(actionId, payload);
    }

    /**
     * Paint this button. Two branches:
     * <ul>
     *   <li>If {@link #image} is set, only the bitmap is drawn, offset from
     *       the button's origin by a fraction of its size.</li>
     *   <li>Otherwise, unless the label is {@code ""}, {@code World.normalImage}
     *       (or {@code highlightImage} when highlighted) is drawn at the
     *       button's origin, and the label text is drawn with
     *       {@link BitmapFont#fontAlt}.</li>
     * </ul>
     */
    public final void draw(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        if (image != null) {
            int iw = ScaledGraphics.getImageWidth(image);
            int ih = ScaledGraphics.getImageHeight(image);
            // The bitmap is offset by its own width and height divided by constants[1], and this
            // branch draws no background or label.
            g.drawImage(image, posX + iw / constants[1], posY + ih / constants[1], constants[2]);
            return;
        }
        if (text != "") {
            if (!highlighted) {
                g.drawImage(World.normalImage, posX, posY, constants[0]);
            } else {
                g.drawImage(World.highlightImage, posX, posY, constants[0]);
            }
        }
        // The label is drawn in both highlight states, even when the background was skipped.
        BitmapFont.fontAlt.drawText(
                g, text,
                posX + constants[3], posY + constants[4],
                constants[1]);
    }

    /**
     * Same scheme as GameLauncher.decodeString: XOR and subtract per byte, then a 16-bit rolling
     * checksum compared with the trailing two bytes, returning "" on mismatch or encoding failure.
     */
    private static String decodeText(byte[] encoded) {
        if (guardValue != guardValue) {
        }
        int payloadLen = encoded.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] cipher = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            int v = encoded[i] & 0xff;
            v ^= (i * 13) & 0xff;
            v ^= cipher[(i * 7 + 3) & 0xf] & 0xff;
            v -= cipher[i & 0xf] & 0xff;
            out[i] = (byte) (v & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((encoded[payloadLen] & 0xff) << 8)
                | (encoded[payloadLen + 1] & 0xff);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initTableSource() {
        if (guardValue != guardValue) {
        }
        tableSource = decodeText(new byte[]{});
    }

    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        String blob = tableSource;
        // Packs four characters per int, first character highest; leftover characters past a
        // multiple of four are dropped.
        int count = blob.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int base = i * 4;
            constants[i] = (blob.charAt(base) << 24)
                    | (blob.charAt(base + 1) << 16)
                    | (blob.charAt(base + 2) << 8)
                    | blob.charAt(base + 3);
        }
    }


    private static String tableSource;
    private static int guardValue;
    private static int[] constants;

    // initialize static fields
    static {
        // tableSource must be decoded before initIntTable reads it.
        initTableSource();
        initIntTable();
    }


}
