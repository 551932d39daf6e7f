/*
 * Represents a tappable menu entry with a position, a hit box, optional image or button text, and
 * an action id that is dispatched to its own listener or, failing that, to World. The static block
 * builds a packed int table whose entries serve as offsets, divisors, anchors and flag values in
 * hit testing and painting. onTap ties the pieces together: it checks the position, calls isHit
 * against the MainCanvas pointer state, fires the action, and resets the pointer and selection.
 * Every constructor copies the hit-box size from BattleScreen at construction time.
 */
package game20;

import javax.microedition.lcdui.Image;

public final class MenuItem {

    public String text;
    public int actionId;
    public Callback2 listener;
    public Object data;

    /**
     * Field initialisers run before each constructor body, and the static block has already built
     * intTable, so constructors that take no coordinates keep this table value.
     */
    public int x = intTable[0];
    public int y = intTable[0];
    public int hitWidth;
    public int hitHeight;

    public Image image;
    private Image normalImage;
    private Image focusImage;

    public String[] options;

    /**
     * Chooses between the normal and pressed button images in paint and is reset on every isHit
     * call.
     */
    public boolean selected;
    private static int opaqueGuard;

    private static String intTableSource;
    private static int[] intTable;

    static {
        // initIntTable parses intTableSource, so this call order is required.
        initIntTableSource();
        initIntTable();
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        byte[] fieldKey = {};
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];

        // Decrypt using XOR with key material
        for (int i = 0; i < length; i++) {
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= fieldKey[(i * 7 + 3) & 0xF] & 0xFF;
            val -= fieldKey[i & 0xF] & 0xFF;
            decoded[i] = (byte) (val & 0xFF);
        }

        // Validate checksum
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[length] & 0xFF) << 8)
                | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTableSource() {
        if (opaqueGuard != opaqueGuard) {
        }
        intTableSource = decodeString(new byte[] {});
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = intTableSource;
        int[] result = new int[data.length() / 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
        intTable = result;
    }

    public boolean isHit() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Clears the selection before testing, so an item stays selected only while the pointer is
        // pressed inside it.
        selected = intTable[0] != 0;

        // The hit rectangle is moved back by intTable[2] and grown by intTable[4], making the
        // touch area differ from the drawn size.
        boolean hit = MainCanvas.isPointerInRect(x - intTable[2], y - intTable[2],
                hitWidth + intTable[4], hitHeight + intTable[4]);

        if (hit) {
            if (MainCanvas.pointerDown) {
                selected = intTable[5] != 0;
            }

            // Only a held pointer that has moved while inside the rectangle returns the
            // intTable[5] flag; every other case returns the intTable[0] flag.
            if ((MainCanvas.pointerHeld) && (MainCanvas.touchMoved)) {
                return intTable[5] != 0;
            }
        }

        return intTable[0] != 0;
    }

    public final void fireAction() {
        if (opaqueGuard != opaqueGuard) {
        }
        // An actionId of zero or less does nothing, and an attached listener takes precedence over
        // World.
        if (actionId > 0) {
            if (listener != null) {
                listener.onEvent(actionId, data);
            } else {
                World.getInstance().onEvent(actionId, data);
            }
        }
    }

    public final void paint(ScaledGraphics G) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (image != null) {
            // The image position is shifted by its own width and height divided by intTable[1],
            // and the early return means image items never draw a label.
            G.drawImage(image, x + ScaledGraphics.getImageWidth(image)
                    / intTable[1], y + ScaledGraphics.getImageHeight(image)
                    / intTable[1], intTable[2]);
            return;
        } else if (text != "") {
            if (!selected) {
                G.drawImage(World.buttonImage, x, y, intTable[0]);
            } else {
                G.drawImage(World.buttonPressedImage, x, y, intTable[0]);
            }
        }
        BitmapFont.fontMono.drawText(G, text, x + intTable[3], y
                + intTable[4], intTable[1]);
    }

    public final void onTap() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Items at x or y of zero or below never react to taps, which includes the constructors
        // that leave the default position.
        if (x > 0 && y > 0) {
            if (isHit()) {
                fireAction();
                // Clears the press after firing so that the same touch cannot trigger another item
                // in this pass.
                MainCanvas.pointerDown = intTable[0] != 0;
                selected = intTable[0] != 0;
            }
        }
    }

    public MenuItem(String t, int action, int xx, int yy) {
        // The hit size is captured now, so later changes to BattleScreen offsets do not affect
        // existing items.
        hitWidth = BattleScreen.offsetX;
        hitHeight = BattleScreen.offsetY;
        selected = intTable[0] != 0;
        text = t;
        actionId = action;
        x = xx;
        y = yy;
    }

    public MenuItem(String t, int action, Object obj) {
        hitWidth = BattleScreen.offsetX;
        hitHeight = BattleScreen.offsetY;
        selected = intTable[0] != 0;
        text = t;
        actionId = action;
        data = obj;
    }

    public MenuItem(String t, int action) {
        hitWidth = BattleScreen.offsetX;
        hitHeight = BattleScreen.offsetY;
        selected = intTable[0] != 0;
        text = t;
        actionId = action;
    }

    public MenuItem(String t, Callback2 handler, int action, Object obj) {
        hitWidth = BattleScreen.offsetX;
        hitHeight = BattleScreen.offsetY;
        selected = intTable[0] != 0;
        text = t;
        actionId = action;
        listener = handler;
        data = obj;
    }

    public MenuItem(String t, Callback2 handler, int action, Object obj, int xx, int yy) {
        hitWidth = BattleScreen.offsetX;
        hitHeight = BattleScreen.offsetY;
        selected = intTable[0] != 0;
        text = t;
        actionId = action;
        listener = handler;
        data = obj;
        x = xx;
        y = yy;
        hitWidth = BattleScreen.offsetX;
        hitHeight = BattleScreen.offsetY;
        normalImage = null;
        focusImage = null;
    }
}
