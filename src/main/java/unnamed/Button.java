/*
 * Button is an on-screen control with a position, a size, a pressed state and an action id.
 * Pointer handling hit-tests the expanded area and updates the pressed flag. On release it
 * dispatches the action either to its own listener or to the title screen. Its size and default
 * coordinates come from GameMenu2 and from the numbers table, which the static block builds before
 * any instance exists.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Button {
    private static int[] numbers;
    private static int guard;
    private static String DECODED_0;

    static {
        initStrings();
        initNumbers();
    }

    public Callback listener;


    public String text;


    public int actionId;
    /**
     * Field initializers read the numbers table, which the static block fills first when the class
     * loads.
     */
    public int x = Button.numbers[0];
    public int y = Button.numbers[0];
    public int width = GameMenu2.offsetX;
    public int height = GameMenu2.offsetY;
    public boolean pressed = numbers[0] != 0;
    public Object actionData;
    public String[] labels;
    private Image normalImage;
    private Image pressedImage;
    public Image icon;

    /**
     * Only this constructor sets width and height again. The others keep the field-initializer
     * values, which come from the same GameMenu2 offsets.
     */
    public Button(String text, Callback listener, int actionId, Object data, int x, int y) {
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.actionData = data;
        this.x = x;
        this.y = y;
        this.width = GameMenu2.offsetX;
        this.height = GameMenu2.offsetY;
        this.normalImage = null;
        this.pressedImage = null;
    }

    public Button(String text, Callback listener, int actionId, Object data) {
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.actionData = data;
    }

    public Button(String text, int actionId, Object data) {
        this.text = text;
        this.actionId = actionId;
        this.actionData = data;
    }

    public Button(String text, int actionId) {
        this.text = text;
        this.actionId = actionId;
    }

    public Button(String text, int actionId, int x, int y) {
        this.text = text;
        this.actionId = actionId;
        this.x = x;
        this.y = y;
    }

    public final void release() {
        if (guard != guard) {
        }

        // A button at a non-positive x or y never fires on release.
        if (x <= 0 || y <= 0) {
            return;
        }

        if (containsPointer()) {

            dispatchAction();
            // After dispatch the global pointer-down flag and this button's pressed state are both
            // reset to the table value, so one release fires only once.
            GameCanvas.pointerDown = numbers[0] != 0;
            pressed = numbers[0] != 0;

        }

    }

    public final void dispatchAction() {
        if (guard != guard) {
        }

        // Buttons with an action id of zero or less do nothing, which is why display-only buttons
        // can share this class.
        if (actionId <= 0) {
            return;
        }

        if (listener != null) {
            listener.dispatch(actionId, actionData);
        } else {
            // With no listener, the action goes to the title screen's handler, with the same id
            // and data.
            Game.getTitleScreen().handleAction(actionId, actionData);
        }

    }

    // Decodes a byte array whose last two bytes hold a checksum; returns "" on mismatch
    private static String decode(byte[] src) {
        if (guard != guard) {
        }
        int decodedLength = src.length - 2;
        byte[] decodedString = new byte[decodedLength];
        byte[] key = {};
        for (int idx = 0; idx < decodedLength; idx++) {
            decodedString[idx] = (byte) ((src[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int idx = 0; idx < decodedLength; idx++) {
            checksum = checksum * 31 + (decodedString[idx] & 0xff) & 0xffff;
        }
        if (checksum != ((src[decodedLength] & 0xff) << 8 | src[decodedLength + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decodedString, 0, decodedLength, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
        }
        // An icon replaces both the background and the label. It is drawn offset by its own size
        // divided by numbers[1].
        if (icon != null) {
            g.drawImage(icon,
                    x + ScaledGraphics.imageWidth(icon) / numbers[1],
                    y + ScaledGraphics.imageHeight(icon) / numbers[1],
                    numbers[2]
            );
            return;
        }

        // This is a reference comparison: a text that is the "" literal skips the background
        // image, but its label is still drawn below.
        if (text != "") {
            if (!pressed) {
                g.drawImage(Game.buttonNormal, x, y, numbers[0]);
            } else {
                g.drawImage(Game.buttonPressed, x, y, numbers[0]);
            }
        }

        int textX = x + numbers[3];
        int textY = y + numbers[4];
        BitmapFont.fontE.drawString(g, text, textX, textY, numbers[1]);
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        DECODED_0 = decode(new byte[]{});
    }

    // Packs every four characters of the source string into one int
    private static void initNumbers() {
        if (guard != guard) {
        }
        String source = DECODED_0;
        int len = source.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++)
            numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
    }

    public final boolean containsPointer() {
        if (guard != guard) {
        }
        // pressed is reset on every call and set again only while the pointer is down inside the
        // area, so it follows the current pointer state.
        pressed = numbers[0] != 0;

        // The hit area is shifted by numbers[2] and widened by numbers[4] beyond the drawn bounds.
        if (GameCanvas.isPointInArea(
                x - numbers[2],
                y - numbers[2],
                width + numbers[4],
                height + numbers[4]
        )) {
            if (GameCanvas.pointerDown) {
                pressed = numbers[5] != 0;
            }

            // The numbers[5] result is returned only when the pointer is both held and moved
            // inside the area. Every other case returns the numbers[0] result.
            if (GameCanvas.pointerHeld) {
                if (GameCanvas.pointerMoved) {
                    return numbers[5] != 0;
                }
            }
        }

        return numbers[0] != 0;
    }
}
