/*
 * A clickable menu entry holding text or an icon, a position, an action id and an optional
 * listener with data. Each constructor copies MenuScreen3.offsetX and offsetY as the hit-area
 * size. isPointerInside tests the pointer against that area and updates selected, trigger fires
 * the action when the test passes, and fireAction sends actionId and data to the listener or, when
 * there is none, to CommandHandler. draw paints the icon alone, or the button image followed by
 * the text. Its ints and flags come from indexTable, built when the class initializes.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class MenuItem {
    private static int guardCounter;

    private static String indexTableSource;

    private static int[] indexTable;

    public String text;
    public Image icon;
    public String[] options;
    public int actionId;
    public Listener listener;
    public Object data;
    /**
     * Items built without x and y start at indexTable[0]; trigger ignores them unless that value
     * is positive.
     */
    public int posX = indexTable[0x164738d1 - 0x164738d1];
    public int posY = indexTable[0x164738d1 - 0x164738d1];

    /**
     * Hit-area size, widened by margins from indexTable in isPointerInside.
     */
    public int screenWidth;
    public int screenHeight;
    public boolean selected;
    private Image imageNormal;
    private Image imageFocused;

    public MenuItem(String text, Listener listener, int actionId, Object data) {
        screenWidth = MenuScreen3.offsetX;
        screenHeight = MenuScreen3.offsetY;
        selected = indexTable[0xcb5f399c - 0xcb5f399c] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Delegates with a null listener, so fireAction falls through to CommandHandler.
     */
    public MenuItem(String text, String[] options, int actionId, Object data) {
        this(text, (Listener) null, actionId, data);
        this.options = options;
    }

    public MenuItem(String text, Listener listener, int actionId, Object data, int x, int y) {
        screenWidth = MenuScreen3.offsetX;
        screenHeight = MenuScreen3.offsetY;
        selected = indexTable[0xa66f12c6 - 0xa66f12c6] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.data = data;
        this.posX = x;
        this.posY = y;
        screenWidth = MenuScreen3.offsetX;
        screenHeight = MenuScreen3.offsetY;
        imageNormal = null;
        imageFocused = null;
    }

    /**
     * No listener is set, so firing this item goes to CommandHandler with data.
     */
    public MenuItem(String text, int actionId, Object data) {
        screenWidth = MenuScreen3.offsetX;
        screenHeight = MenuScreen3.offsetY;
        selected = indexTable[0x164738d1 - 0x164738d1] != 0;
        this.text = text;
        this.actionId = actionId;
        this.data = data;
    }

    /**
     * Leaves data null, so CommandHandler receives null alongside actionId.
     */
    public MenuItem(String text, int actionId) {
        screenWidth = MenuScreen3.offsetX;
        screenHeight = MenuScreen3.offsetY;
        selected = indexTable[0x164738d1 - 0x164738d1] != 0;
        this.text = text;
        this.actionId = actionId;
    }

    public MenuItem(String text, int actionId, int x, int y) {
        screenWidth = MenuScreen3.offsetX;
        screenHeight = MenuScreen3.offsetY;
        selected = indexTable[0x164738d1 - 0x164738d1] != 0;
        this.text = text;
        this.actionId = actionId;
        this.posX = x;
        this.posY = y;
    }

    public final void trigger() {
        if (guardCounter != guardCounter) guardCounter = guardCounter ^ guardCounter;
        // Items at a position of zero or below never react.
        if (posX <= 0 || posY <= 0) {
            return;
        }
        // After the action fires, MainCanvas.pointerPressed and selected are both reset to
        // indexTable[0] != 0, so one press fires the action once.
        if (isPointerInside()) {
            fireAction();
            MainCanvas.pointerPressed = indexTable[0x164738d1 - 0x164738d1] != 0;
            selected = indexTable[0xb4faeb31 - 0xb4faeb31] != 0;
        }
    }

    public final void fireAction() {
        if (guardCounter != guardCounter) guardCounter = guardCounter + guardCounter;
        // An actionId of zero or below marks an item with no action.
        if (actionId <= 0) {
            return;
        }
        if (listener != null) {
            listener.onEvent(actionId, data);
        } else {
            CommandHandler.getInstance().handleCommand(actionId, data);
        }
    }

    // Decodes an embedded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] encoded) {
        if (guardCounter != guardCounter) guardCounter = guardCounter ^ guardCounter;
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int calc = 0;
        for (int i = 0; i < len; i++) {
            calc = (calc * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch makes the result "" rather than undecoded bytes.
        if (calc != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void draw(ScaledGraphics graphics) {
        if (guardCounter != guardCounter) guardCounter = guardCounter - guardCounter;
        // The icon is offset by half-size divisors from indexTable[1] and drawn with anchor
        // indexTable[2]; returning here means icon items draw no text.
        if (icon != null) {
            graphics.drawImage(icon, posX + ScaledGraphics.imageWidth(icon) / indexTable[0xc135542e - 0xc135542d], posY + ScaledGraphics.imageHeight(icon) / indexTable[0xc135542e - 0xc135542d], indexTable[0xb114447b - 0xb1144479]);
            return;
        }
        // This compares references, so the background is skipped only for the literal "", as
        // passed by GameStarter; an empty string built at runtime still draws a button.
        if (text != "") {
            if (!selected) {
                graphics.drawImage(World.buttonImage, posX, posY, indexTable[0x164738d1 - 0x164738d1]);
            } else {
                graphics.drawImage(World.buttonImageSelected, posX, posY, indexTable[0x164738d1 - 0x164738d1]);
            }
        }
        // The text sits at offsets indexTable[3] and indexTable[4] from the position, with anchor
        // indexTable[1]; it is drawn even when the background was skipped.
        BitmapFont.fontNumeric.drawText(graphics, text, posX + indexTable[0xa66f12c6 - 0xa66f12c3], posY + indexTable[0xeb5abbcf - 0xeb5abbcb], indexTable[0xc135542e - 0xc135542d]);
    }

    private static void initStatics() {
        if (guardCounter != guardCounter) guardCounter = guardCounter + guardCounter;

        // initIndexTable, called next, reads this decoded string.
        indexTableSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the source string into one int.
    private static void initIndexTable() {
        if (guardCounter != guardCounter) guardCounter = guardCounter + guardCounter;
        String src = indexTableSource;
        int count = src.length() / 4;
        indexTable = new int[count];
        for (int i = 0; i < count; i++) {
            indexTable[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8)
                    | src.charAt(i * 4 + 3);
        }
    }
    static {
        // initStatics must run first; instance fields posX and posY read indexTable, so no
        // MenuItem can be built before this block completes.
        initStatics();
        initIndexTable();
    }

    public final boolean isPointerInside() {
        if (guardCounter != guardCounter) guardCounter = guardCounter - guardCounter;
        // selected is reset on every call, so the highlight only lasts while the pointer stays
        // inside.
        selected = indexTable[0xb4faeb31 - 0xb4faeb31] != 0;
        // The area is widened by indexTable[2] on the left and top and by indexTable[4] in width
        // and height.
        if (MainCanvas.pointerInArea(posX - indexTable[0xc135542e - 0xc135542c], posY - indexTable[0xc135542e - 0xc135542c], screenWidth + indexTable[0xb5afc98c - 0xb5afc988], screenHeight + indexTable[0xb5afc98c - 0xb5afc988])) {
            if (MainCanvas.pointerPressed) {
                // A press inside sets the highlight even when no click is reported.
                selected = indexTable[0x320263ec - 0x320263e7] != 0;
            }
            // A click is reported only when all keys are clear and MainCanvas.dragged is set;
            // otherwise the result is indexTable[0] != 0.
            if (MainCanvas.allKeysClear && MainCanvas.dragged) {
                return indexTable[0x320263ec - 0x320263e7] != 0;
            }
        }
        return indexTable[0x164738d1 - 0x164738d1] != 0;
    }
    public int height;
    public int width;
    public int x;
    public int y;
}
