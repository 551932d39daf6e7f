/*
 * Models one tappable menu entry: its label, action id, payload, optional listener, position, hit
 * size and selection state. The static block unpacks constantsSource and builds the constants
 * table before any instance exists, so field initializers and constructors can read it. activate
 * runs checkHit against the pointer state in GameScreen and then calls fire, which sends the
 * action id and payload to the listener or, failing that, to World.getHud(). draw renders either
 * the icon alone or a background image chosen by the selected state, followed by the label.
 */
package game24;

import javax.microedition.lcdui.Image;

public final class MenuItem
{
    /**
     * fire acts only when this is positive; zero or negative ids do nothing.
     */
    public int actionId;
    public Object payload;
    public String text;

    // Callback invoked when the item fires
    public Callback listener;

    // Optional option strings
    public String[] options;

    // Layout
    public int posX = MenuItem.constants[0], posY = MenuItem.constants[0];

    /**
     * When set, draw shows this icon instead of the background and label.
     */
    public Image icon;
    private Image imageNormal;
    private Image imageFocused;

    // Size used for hit-testing
    public int anchorX = MenuScreen2.cellSize, anchorY = MenuScreen2.offsetY;

    public boolean selected;

    // Only read by self-comparisons that never hold
    private static int opaqueGuard;
    private static String constantsSource = null;
    private static int[] constants;

    static {
        initConstantsSource();
        initIntTable();
    }

    /**
     * Only this constructor sets position and hit size together; the other constructors keep posX
     * and posY from the constants[0] field initializer.
     */
    public MenuItem(String text, Callback listener, int actionId, Object payload, int posX, int posY)
    {
        this.selected = MenuItem.constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
        this.posX = posX;
        this.posY = posY;
        this.anchorX = MenuScreen2.cellSize;
        this.anchorY = MenuScreen2.offsetY;
        this.imageNormal = null;
        this.imageFocused = null;
    }

    public MenuItem(String text, Callback listener, int actionId, Object payload)
    {
        this.selected = MenuItem.constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.listener = listener;
        this.payload = payload;
    }

    /**
     * Leaves listener null, so fire sends events to World.getHud().
     */
    public MenuItem(String text, int actionId, Object payload)
    {
        this.selected = MenuItem.constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.payload = payload;
    }

    public MenuItem(String text, int actionId)
    {
        this.selected = MenuItem.constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
    }

    // The given action id is ignored; the item gets the default one
    public MenuItem(String text, int actionId, int posX, int posY)
    {
        this.selected = MenuItem.constants[0] != 0;
        this.text = text;
        this.actionId = actionId;
        this.posX = posX;
        this.posY = posY;
    }

    public final void activate()
    {
        // Items at a zero or negative x or y never fire, even when hit.
        if (!(posX <= 0 || posY <= 0) && checkHit())
        {
            fire();
            // After firing, the pointer and selection flags are reset to the same value the
            // constructors give selected.
            GameScreen.pointerDown = MenuItem.constants[0] != 0;
            selected = MenuItem.constants[0] != 0;
        }
    }

    public final void fire()
    {
        if (actionId > 0)
        {
            // A listener takes precedence; the HUD handles the event only when no listener is set.
            if (listener != null)
            {
                listener.onEvent(actionId, payload);
            }
            else
            {
                World.getHud().onEvent(actionId, payload);
            }
        }
    }

    /**
     * Same decoding and checksum test as in GameBootstrap; a checksum mismatch or encoding failure
     * yields "".
     */
    private static String unpackString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] st = {};
        for (int i = 0; i < len; i++) {
            int ivb = (i * 13) & 0xFF;
            int isb = (st[(i * 7 + 3) & 0x0F]) & 0xFF;
            int xb  = ((data[i] & 0xFF) ^ ivb ^ isb) & 0xFF;
            xb = (xb - ((st[i & 0x0F]) & 0xFF)) & 0xFF;
            out[i] = (byte) xb;
        }
        // Verify checksum
        int ck = 0;
        for (int i = 0; i < len; i++) ck = (ck * 31 + (out[i] & 0xFF)) & 0xFFFF;
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (ck != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    public final void draw(ScaledGraphics graphics)
    {
        // The icon is offset by its size divided by constants[1], uses anchor constants[2], and
        // returns before any background or label is drawn.
        if (icon != null)
        {
            graphics.drawImage(icon,
                (posX + ScaledGraphics.getImageWidth(icon) / MenuItem.constants[1]),
                (posY + ScaledGraphics.getImageHeight(icon) / MenuItem.constants[1]),
                MenuItem.constants[2]);
            return;
        }
        // Unless text is the "" literal, a background is drawn: focusImage while selected,
        // otherwise normalImage.
        if (text != "")
        {
            if (!selected)
            {
                graphics.drawImage(World.normalImage, posX, posY, MenuItem.constants[0]);
            }
            else
            {
                graphics.drawImage(World.focusImage, posX, posY, MenuItem.constants[0]);
            }
        }
        // The label is drawn for every item without an icon, offset by constants[3] and
        // constants[4].
        BitmapFont.fontItalic.draw(graphics, text,
            (posX + MenuItem.constants[3]),
            (posY + MenuItem.constants[4]),
            MenuItem.constants[1]);
    }

    public final boolean checkHit()
    {
        // Selection is cleared first, so an item stays highlighted only while the pointer is
        // inside its box.
        selected = MenuItem.constants[0] != 0;
        if (GameScreen.isInsideBox(
                (posX - MenuItem.constants[2]),
                (posY - MenuItem.constants[2]),
                (anchorX + MenuItem.constants[4]),
                (anchorY + MenuItem.constants[4])))
        {
            // Being inside the box while the pointer is down marks the item as selected, but that
            // alone does not count as a hit.
            if (GameScreen.pointerDown) selected = MenuItem.constants[5] != 0;
            // A hit is reported only when input is locked and a drag has occurred; every other
            // case returns the constants[0] result.
            if (GameScreen.inputLocked && GameScreen.wasDragged)
                return MenuItem.constants[5] != 0;
            return MenuItem.constants[0] != 0;
        }
        return MenuItem.constants[0] != 0;
    }

    private static void initConstantsSource() {
        // Must run before initIntTable, which reads constantsSource.
        constantsSource = unpackString(new byte[]{});
    }

    private static void initIntTable() {
        String t = constantsSource;
        int n = t.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            // Packs four characters big-endian per entry, as in GameBootstrap, e.g. the group
            // 0,0,0,7 gives 7.
            constants[i] = (t.charAt(i*4) << 24) | (t.charAt(i*4+1) << 16)
                         | (t.charAt(i*4+2) << 8) | t.charAt(i*4+3);
        }
    }

}
