/*
 * A selectable on-screen item with a label or image, a position, bounds and an action id. It draws
 * itself and passes its action and payload to a listener, or to the help screen when no listener
 * is set. isInView tests the pointer against bounds widened by table offsets and updates
 * highlighted. It returns numericConstants[5] != 0 only while GameScreen input is blocked with a
 * selection active. activateIfVisible joins that test to dispatch. The static block decodes
 * encodedConstants and then packs it into numericConstants, which field initializers and every
 * method read.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class Widget
{
    public int boundsWidth;
    public int boundsHeight;
    private static int[] numericConstants;
    public String text;
    public Image image;
    public boolean highlighted;
    public Object payload;
    /**
     * Instance initializers run before each constructor body and read the table the static block
     * has already filled; constructors given x and y overwrite these.
     */
    public int posX = Widget.numericConstants[0];
    public int posY = Widget.numericConstants[0];
    public int actionId;
    public Listener listener;
    public String options[];
    private Image cachedImage;
    private Image scaledImage;
    private static int guard;
    private static String encodedConstants;

    static
    {
        initStrings();
        initNumerics();
    }

    /**
     * Only this form sets listener, payload and position together; in the others a null listener
     * makes dispatchAction fall back to World.helpScreen().
     */
    public Widget(String label, Listener handler, int action, Object data, int x, int y)
    {
        boundsWidth = MenuScreen2.offsetX;
        boundsHeight = MenuScreen2.offsetY;
        highlighted = numericConstants[0] != 0;
        text = label;
        actionId = action;
        listener = handler;
        payload = data;
        posX = x;
        posY = y;
        boundsWidth = MenuScreen2.offsetX;
        boundsHeight = MenuScreen2.offsetY;
        cachedImage = null;
        scaledImage = null;
    }

    public Widget(String label, Listener handler, int action, Object data)
    {
        boundsWidth = MenuScreen2.offsetX;
        boundsHeight = MenuScreen2.offsetY;
        highlighted = numericConstants[0] != 0;
        text = label;
        actionId = action;
        listener = handler;
        payload = data;
    }

    public Widget(String label, int action, Object data)
    {
        boundsWidth = MenuScreen2.offsetX;
        boundsHeight = MenuScreen2.offsetY;
        highlighted = numericConstants[0] != 0;
        text = label;
        actionId = action;
        payload = data;
    }

    public Widget(String label, int action)
    {
        boundsWidth = MenuScreen2.offsetX;
        boundsHeight = MenuScreen2.offsetY;
        highlighted = numericConstants[0] != 0;
        text = label;
        actionId = action;
    }

    public Widget(String label, int id, int x, int y)
    {
        boundsWidth = MenuScreen2.offsetX;
        boundsHeight = MenuScreen2.offsetY;
        highlighted = numericConstants[0] != 0;
        text = label;
        actionId = id;
        posX = x;
        posY = y;
    }

    public final void activateIfVisible()
    {
        // Both coordinates must be positive, so a widget at x or y 0 never activates even under
        // the pointer; after dispatch, pointerActive and highlighted get the same reset value that
        // isInView starts from.
        if(posX > 0 && posY > 0 && isInView())
        {
            dispatchAction();
            GameScreen.pointerActive = numericConstants[0] != 0;
            highlighted = numericConstants[0] != 0;
        }
    }

    public final void dispatchAction()
    {
        // An actionId of zero or less means no action; the payload is handed on unchanged.
        if(actionId > 0)
        {
            if(listener != null)
            {
                listener.accept(actionId, payload);
                return;
            } else
            {
                World.helpScreen().handleAction(actionId, payload);
                return;
            }
        } else
        {
            return;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes
    private static String decodeString(byte encoded[])
    {
        // If the checksum fails this returns "", initNumerics then builds an empty table, and the
        // first read of numericConstants[0] throws.
        int i = encoded.length - 2;
        byte decoded[] = new byte[i];
        byte key[] = {};
        for(int j = 0; j < i; j++)
        {
            decoded[j] = (byte)(((encoded[j] & 0xff) ^ (j * 13) & 0xff ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff) & 0xff);
        }

        int k = 0;
        for(int l = 0; l < i; l++)
        {
            k = k * 31 + (decoded[l] & 0xff) & 0xffff;
        }

        if(k != ((encoded[i] & 0xff) << 8 | encoded[i + 1] & 0xff))
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public final void draw(ScaledGraphics graphics)
    {
        // An image takes priority: it is offset by its own width and height divided by
        // numericConstants[1], and the box and label are skipped.
        if(image != null)
        {
            graphics.drawImage(image, posX + ScaledGraphics.getImageWidth(image) / numericConstants[1], posY + ScaledGraphics.getImageHeight(image) / numericConstants[1], numericConstants[2]);
            return;
        }
        if(text != "")
        {
            // The box image at posX, posY shows the highlight state.
            if(!highlighted)
            {
                graphics.drawImage(World.uncheckedImage, posX, posY, numericConstants[0]);
            } else
            {
                graphics.drawImage(World.highlightImage, posX, posY, numericConstants[0]);
            }
        }
        // The label is drawn with BitmapFont.fontE, offset from the widget's position by
        // numericConstants[3] and [4].
        BitmapFont.fontE.drawString(graphics, text, posX + numericConstants[3], posY + numericConstants[4], numericConstants[1]);
    }

    private static void initStrings()
    {
        encodedConstants = decodeString(new byte[] {});
    }

    // Packs every four chars of the decoded string into one int
    private static void initNumerics()
    {
        String s = encodedConstants;
        // Integer division drops the last one to three chars when the length is not a multiple of
        // four.
        int i = s.length() / 4;
        numericConstants = new int[i];
        for(int j = 0; j < i; j++)
        {
            numericConstants[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
        }

    }

    public final boolean isInView()
    {
        // Highlight is reset on every call and set again only while the pointer is inside and
        // active, so it follows the current pointer state.
        highlighted = numericConstants[0] != 0;
        // The hit area is moved left and up by numericConstants[2] and widened and heightened by
        // numericConstants[4].
        if(GameScreen.isPointerWithinBounds(posX - numericConstants[2], posY - numericConstants[2], boundsWidth + numericConstants[4], boundsHeight + numericConstants[4]))
        {
            if(GameScreen.pointerActive)
            {
                highlighted = numericConstants[5] != 0;
            }
            if(GameScreen.blockInput && GameScreen.selectionActive)
            {
                return numericConstants[5] != 0;
            }
        }
        return numericConstants[0] != 0;
    }

}
