/*
 * Holds one clickable menu entry: a label or icon, an action id with optional data and listener,
 * and an on-screen position and size. Each frame a caller uses isHit or activateIfHit to test the
 * pointer against the item's rectangle, which updates hovered, and draw, which chooses the normal
 * or hover background from hovered. fireAction sends the action id to the listener, or to the
 * title screen when there is none. Constants come from numericConsts, built in the static
 * initializer from keyText four chars per int, so it is filled before any instance field
 * initializer reads it.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class MenuItem {

    private static int guardMarker = 0;

    // encoded constant table
    private static String keyText;
    private static int[] numericConsts;

    static {
        initKeyText();
        initNumericKeys();
    }

    public int y = MenuItem.numericConsts[0];
    public int x = MenuItem.numericConsts[0];
    public String label;
    public int actionId;
    private Image iconNormal;
    private Image iconHover;
    /**
     * Field defaults; only the six-argument constructor sets width and height again.
     */
    public int width = BattleHud.slotWidth;
    public int height = BattleHud.y;
    public boolean hovered = (numericConsts[0] != 0);
    public Listener listener;
    public Image icon;
    public Object actionData;
    public String[] options;

    public MenuItem(String title, int id) {
        label = title;
        actionId = id;
    }

    public MenuItem(String title, Listener target, int id, Object data, int posX, int posY) {
        label = title;
        actionId = id;
        listener = target;
        actionData = data;
        x = posX;
        y = posY;

        width = BattleHud.slotWidth;
        height = BattleHud.y;

        iconNormal = null;
        iconHover = null;
    }

    public MenuItem(String title, Listener target, int id, Object data) {
        label = title;
        actionId = id;
        listener = target;
        actionData = data;
    }

    public MenuItem(String title, int id, int posX, int posY) {
        label = title;
        actionId = id;
        x = posX;
        y = posY;
    }

    public MenuItem(String title, int id, Object data) {
        label = title;
        actionId = id;
        actionData = data;
    }

    public final void activateIfHit() {

        // Items at x or y of zero or less never activate.
        if (x > 0 && y > 0 && isHit()) {
            fireAction();
            // After firing, both flags are reset to the same value hovered starts with.
            GameCanvas.pointerDown = (numericConsts[0] != 0);
            hovered = (numericConsts[0] != 0);
        }
    }

    public final void fireAction() {

        // Ids of zero or below are ignored.
        if (actionId > 0) {
            if (listener != null) {
                listener.handle(actionId, actionData);
            } else {
                SpriteTable.getTitleScreen().handle(actionId, actionData);
            }
        }
    }

    private static String decodeText(byte[] encoded) {

        // Same decoding and 16-bit checksum as in Bootstrap; a checksum mismatch returns an empty
        // string.
        int length = encoded.length - 2;
        byte[] buffer = new byte[length];
        byte[] keys = new byte[] {};
        for (int i = 0; i < length; i++) {
            int b = encoded[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= keys[(i * 7 + 3) & 0x0F] & 0xFF;
            b -= keys[i & 0x0F] & 0xFF;
            buffer[i] = (byte) (b & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = (sum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }

        int check = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (sum != check) {
            return "";
        }

        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void draw(ScaledGraphics graphics) {

        // An icon takes precedence; the early return skips both the background and the label.
        if (icon != null) {
            graphics.drawImage(icon,
                    x + ScaledGraphics.getImageWidth(icon) / numericConsts[1],
                    y + ScaledGraphics.getImageHeight(icon) / numericConsts[1],
                    numericConsts[2]);
            return;
        }

        if (label != "") {
            // hovered, last set by isHit, decides which background image is drawn.
            if (!hovered) {
                graphics.drawImage(SpriteTable.normalImage, x, y, numericConsts[0]);
            } else {
                graphics.drawImage(SpriteTable.hoverImage, x, y, numericConsts[0]);
            }
        }

        BitmapFont.basicFont.drawString(graphics, label,
                x + numericConsts[3],
                y + numericConsts[4],
                numericConsts[1]);
    }

    private static void initKeyText() {
        byte[] enc = new byte[] {};
        keyText = decodeText(enc);
    }

    private static void initNumericKeys() {

        String encoded = keyText;
        int count = encoded.length() / 4;
        numericConsts = new int[count];
        for (int i = 0; i < count; i++) {
            numericConsts[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    public final boolean isHit() {

        // Reset on every call, so hovered reflects only the current pointer state.
        hovered = (numericConsts[0] != 0);
        // The hit box is shifted by numericConsts[2] and grown by numericConsts[4] in each
        // dimension.
        if (GameCanvas.isPointerInRect(x - numericConsts[2],
                y - numericConsts[2],
                width + numericConsts[4],
                height + numericConsts[4])) {
            if (GameCanvas.pointerDown) {
                hovered = (numericConsts[5] != 0);
            }
            // A hit is reported only while a press is active and the touch has moved; otherwise
            // the call falls through to the default result.
            if (GameCanvas.anyPressed && GameCanvas.touchMoved) {
                return (numericConsts[5] != 0);
            }
        }
        return (numericConsts[0] != 0);
    }
}
