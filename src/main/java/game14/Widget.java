/*
 * Represents an on-screen button with text or an image, an action id and optional listener data.
 * Each constructor takes its size from MenuScreen3 and its default position and active state from
 * the first value of a static int table, then applies its arguments. handlePress asks isHit, which
 * reads GameScreen's pointer flags; on a hit it calls fire, which sends the action id to the
 * listener or, when there is none, to the loading screen. paint draws the image, or else a frame
 * chosen by active plus the text.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class Widget {
    private static int guard = 0;
    private static String configSource;
    /**
     * Shared by every instance; indices 0 to 5 serve as default values, true/false flags, a
     * divisor, anchors and offsets, so at least six entries are needed.
     */
    private static int[] configValues;
    public String text;
    public int actionId;
    public int posX;
    public int posY;
    public int width;
    public int height;
    private Image icon;
    public Handler listener;
    public Object data;
    public Image image;
    private Image pressedImage;
    public String[] labels;
    public boolean active;

    static {
        // initConfigSource must come first because initIntTable unpacks configSource.
        initConfigSource();
        initIntTable();
    }

    public Widget(final String text, Handler listener, final int action, final Object data) {
        this.width = MenuScreen3.scaledHeight;
        this.height = MenuScreen3.yOffset;
        this.posX = Widget.configValues[0];
        this.posY = Widget.configValues[0];
        this.active = (Widget.configValues[0] != 0);
        this.text = text;
        this.actionId = action;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Position is first set to the default and then replaced by x and y; both images start null.
     */
    public Widget(final String text, final Handler listener, final int action, final Object data, final int x, final int y) {
        this.width = MenuScreen3.scaledHeight;
        this.height = MenuScreen3.yOffset;
        this.posX = Widget.configValues[0];
        this.posY = Widget.configValues[0];
        this.active = (Widget.configValues[0] != 0);
        this.text = text;
        this.actionId = action;
        this.listener = listener;
        this.data = data;
        this.posX = x;
        this.posY = y;
        this.width = MenuScreen3.scaledHeight;
        this.height = MenuScreen3.yOffset;
        this.icon = null;
        this.pressedImage = null;
    }

    /**
     * No listener is set, so fire routes this widget's action to the loading screen.
     */
    public Widget(final String text, final int action, final Object data) {
        this.width = MenuScreen3.scaledHeight;
        this.height = MenuScreen3.yOffset;
        this.posX = Widget.configValues[0];
        this.posY = Widget.configValues[0];
        this.active = (Widget.configValues[0] != 0);
        this.text = text;
        this.actionId = action;
        this.data = data;
    }

    public Widget(final String text, final int action) {
        this.width = MenuScreen3.scaledHeight;
        this.height = MenuScreen3.yOffset;
        this.posX = Widget.configValues[0];
        this.posY = Widget.configValues[0];
        this.active = (Widget.configValues[0] != 0);
        this.text = text;
        this.actionId = action;
    }

    public Widget(final String text, final int action, final int x, final int y) {
        this.width = MenuScreen3.scaledHeight;
        this.height = MenuScreen3.yOffset;
        this.posX = Widget.configValues[0];
        this.posY = Widget.configValues[0];
        this.active = (Widget.configValues[0] != 0);
        this.text = text;
        this.actionId = action;
        this.posX = x;
        this.posY = y;
    }

    public final void handlePress() {
        // A widget at 0 or less on either axis never fires, whatever isHit reports.
        if (this.posX > 0 && this.posY > 0 && this.isHit()) {
            this.fire();
            // After firing, both flags take the truth of table entry 0, the same value the
            // constructors use for active.
            GameScreen.pointerPressed = (Widget.configValues[0] != 0);
            this.active = (Widget.configValues[0] != 0);
        }
    }

    public final void fire() {
        // An action id of 0 or less means the widget does nothing when fired.
        if (this.actionId > 0) {
            if (this.listener != null) {
                this.listener.handle(this.actionId, this.data);
            } else {
                World.getLoadingScreen().performAction(this.actionId, this.data);
            }
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        // Same decoding and checksum rule as in Bootstrap: the last two bytes are the big-endian
        // check value.
        final int n = array.length - 2;
        final byte[] b = new byte[n];
        final byte[] array2 = new byte[0];
        for (int i = 0; i < n; ++i) {
            b[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (b[j] & 0xFF) & 0xFFFF);
        }
        if (n2 != (((array[n] & 0xFF) << 8) | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(b, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    public final void paint(final ScaledGraphics scaledGraphics) {
        if (this.image != null) {
            // The image is offset from the position by its size divided by table entry 1, with
            // entry 2 as the anchor.
            scaledGraphics.drawImage(this.image, this.posX + ScaledGraphics.getImageWidth(this.image) / Widget.configValues[1], this.posY + ScaledGraphics.getImageHeight(this.image) / Widget.configValues[1], Widget.configValues[2]);
        }
        else {
            if (this.text != "") {
                // The frame image follows active: selectedFrame while active, normalFrame
                // otherwise.
                if (!this.active) {
                    scaledGraphics.drawImage(World.normalFrame, this.posX, this.posY, Widget.configValues[0]);
                }
                else {
                    scaledGraphics.drawImage(World.selectedFrame, this.posX, this.posY, Widget.configValues[0]);
                }
            }
            // Text is drawn whether or not a frame was, offset by table entries 3 and 4.
            BitmapFont.largeFont.drawText(scaledGraphics, this.text, this.posX + Widget.configValues[3], this.posY + Widget.configValues[4], Widget.configValues[1]);
        }
    }

    private static void initConfigSource() {
        configSource = decodeString(new byte[] {});
    }

    // Unpacks the decoded string into ints, four chars per value.
    private static void initIntTable() {
        String encoded = configSource;
        // Same packing as in Bootstrap: four chars per int, and any trailing remainder is dropped.
        int count = encoded.length() / 4;
        configValues = new int[count];
        for (int i = 0; i < count; i++) {
            configValues[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) |
                              (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    public final boolean isHit() {
        // active is reset on every call, so a highlight lasts only while the pointer stays pressed
        // inside the rectangle.
        this.active = (Widget.configValues[0] != 0);
        // The hit rectangle starts table entry 2 before the position and grows by entry 4 on each
        // size.
        if (GameScreen.isPointerInRect(this.posX - Widget.configValues[2], this.posY - Widget.configValues[2], this.width + Widget.configValues[4], this.height + Widget.configValues[4])) {
            if (GameScreen.pointerPressed) {
                this.active = (Widget.configValues[5] != 0);
            }
            // A hit is reported only while the pointer is both down and still; otherwise the
            // result is the truth of entry 0.
            if (GameScreen.pointerDown && GameScreen.pointerStill) {
                return Widget.configValues[5] != 0;
            }
        }
        return Widget.configValues[0] != 0;
    }
}
