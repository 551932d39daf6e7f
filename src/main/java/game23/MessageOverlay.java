/*
 * Keeps one global message banner in static state. setMessage and its two wrappers fill in the
 * text, an optional second line and a delay, and draw renders one of three layouts chosen by the
 * expanded flag and the second line. When TileMap.statusText is set, it replaces the stored text
 * at draw time. intTable, built in the static block, supplies the flag values, thresholds and
 * layout coordinates, so it must exist before any other method runs.
 */
package game23;

public final class MessageOverlay
{
    static boolean visible;
    private static String text;
    private static String secondaryText;
    /**
     * In draw, an expanded message stays hidden while this is above intTable[2].
     */
    public static int delay;
    public static boolean expanded;
    private static String tableData;
    private static int[] intTable;
    private static int guard;

    static
    {
        initTableData();
        initIntTable();
    }

    private static String decodeBytes(byte[] encoded)
    {

        int len = encoded.length - 2;
        byte[] plaintext = new byte[len];
        byte[] key = {};
        
        for (int i = 0; i < len; i++) 
        {
            int a = ((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            int b = (key[i & 0x0F] & 0xFF);
            int val = (a - b) & 0xFF;
            plaintext[i] = (byte) val;
        }

        int sum = 0;
        for (int i = 0; i < len; i++) 
        {
            sum = (sum * 31 + (plaintext[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);

        if (sum != expected) {
            return "";
        }

        try 
        {
            return new String(plaintext, 0, len, "UTF-8");
        } 
        catch (final Exception e) 
        {
            return "";
        }
    }

    /**
     * Text becomes empty rather than null. The delay and both flags all take the same table entry,
     * intTable[9].
     */
    public static void clear()
    {

        text = "";
        secondaryText = null;
        expanded = intTable[9] != 0;
        delay = intTable[9];
        visible = intTable[9] != 0;
    }

    private static void initTableData()
    {

        byte[] empty = {};
        tableData = decodeBytes(empty);
    }

    public static void showDefault()
    {

        setMessage(EncodedStrings.defaultMessage, null, intTable[1]);
        expanded = intTable[0] != 0;
    }

    public static void draw(ScaledGraphics g)
    {

        String toDraw = text;

        if (TileMap.statusText != null)
            toDraw = TileMap.statusText;
        // The banner is drawn only when it is visible and World.overlayHidden is false, and an
        // expanded message only once delay has fallen to intTable[2] or below.
        if (visible && (!expanded || delay <= intTable[2]) && !World.overlayHidden)
        {
            WidgetRenderer.drawFrame(GameScreen.halfWidth - intTable[3], intTable[4], intTable[5], intTable[6], g);
            if (expanded)
            {
                // The cursor sits left of the text, offset from the screen centre by the text
                // width divided by intTable[7], plus intTable[4].
                GameScreen.drawCursor(
                        GameScreen.halfWidth - BitmapFont.fontO.stringWidth(toDraw) / intTable[7] - intTable[4],
                        intTable[8], g, intTable[9] != 0);
                BitmapFont.fontO.drawString(g, toDraw, GameScreen.halfWidth + intTable[10], intTable[11], intTable[7]);
            }
            else if (secondaryText != null)
            {
                BitmapFont.fontO.drawString(g, toDraw, GameScreen.halfWidth, intTable[12], intTable[7]);
                BitmapFont.fontI.drawString(g, secondaryText, GameScreen.halfWidth, intTable[13], intTable[7]);
            }
            else
            {
                BitmapFont.fontO.drawString(g, toDraw, GameScreen.halfWidth, intTable[11], intTable[7]);
            }
        }
    }

    private static void initIntTable()
    {

        String table = tableData;
        int intCount = table.length() / 4;
        intTable = new int[intCount];
        for (int i = 0; i < intCount; i++)
        {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                          | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }

    /**
     * A null msg is ignored entirely, so the current text and delay stay as they were. expanded is
     * never touched here, which is why the wrappers set it afterwards.
     */
    public static void setMessage(String msg, String subMsg, int displayDelay)
    {

        if (msg != null)
        {
            visible = intTable[0] != 0;
            text = msg;
            secondaryText = subMsg;
            delay = displayDelay;
        }
    }

    /**
     * Works like showDefault but with the caller's text, and sets expanded after setMessage
     * because setMessage leaves it alone.
     */
    public static void showMessage(String msg)
    {

        setMessage(msg, null, intTable[1]);
        expanded = intTable[0] != 0;
    }

}
