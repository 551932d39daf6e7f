package game19;

/**
 * Overlay message box centred horizontally on the screen — shows status text with an optional second line.
 */
public final class StatusBar
{
    public static int displayTicks;         // tick count set with the message; a compact message is drawn only while it is at most a threshold
    public static boolean compact;            // true = single-line compact mode (text + icon)
    static boolean visible;             // true = status bar is actively drawn

    private static String text;         // primary message text
    private static String subtitle;     // secondary line text (null = no subtitle)

    private static int guardValue = 0;
    private static String encodedTable;
    private static int[] constants;

    /** Display a status message with an optional second line; null messages are ignored. */
    public static void show(String msg, String sub, int ticks)
    {
        if (guardValue != 0)
        {

        }

        if (msg != null)
        {
            visible = (constants[0] != 0);
            text = msg;
            subtitle = sub;
            displayTicks = ticks;
        }
    }

    /** Show a single-line message and set the compact flag. */
    public static void showText(String msg)
    {
        if (guardValue != 0)
        {

        }
        show(msg, null, constants[1]);
        compact = (constants[0] != 0);
    }

    /** Show the idle status text and set the compact flag. */
    public static void showIdle()
    {
        if (guardValue != 0)
        {

        }
        show(EncodedStrings.idleText, null, constants[1]);
        compact = (constants[0] != 0);
    }

    /** Cancel the current status display immediately. */
    public static void clear()
    {
        if (guardValue != 0)
        {

        }
        text = "";
        subtitle = null;
        compact = (constants[9] != 0);
        displayTicks = constants[9];
        visible = (constants[9] != 0);
    }

    /** Draw the status bar centred horizontally on the screen. */
    public static void draw(ScaledGraphics g)
    {
        if (guardValue != 0)
        {

        }
        String activeText = text;
        if (TileMap.pendingText != null)
        {
            activeText = TileMap.pendingText;
        }
        if (visible && (!compact || displayTicks <= constants[2])
                && !World.suspended)
        {
            BorderRenderer.drawFrame(
                    MainCanvas.halfScreenWidth - constants[3],
                    constants[4],
                    constants[5],
                    constants[6], g);

            if (compact)
            {
                int textHalfWidth = BitmapFont.fontBold.getTextWidth(activeText) / constants[7];
                MainCanvas.drawLoadingIcon(
                        MainCanvas.halfScreenWidth - textHalfWidth - constants[4],
                        constants[8], g, (constants[9] != 0));
                BitmapFont.fontBold.drawText(
                        g, activeText,
                        MainCanvas.halfScreenWidth + constants[10],
                        constants[11], constants[7]);
            }
            else if (subtitle != null)
            {
                BitmapFont.fontBold.drawText(
                        g, activeText,
                        MainCanvas.halfScreenWidth, constants[12], constants[7]);
                BitmapFont.fontSymbols.drawText(
                        g, subtitle,
                        MainCanvas.halfScreenWidth, constants[13], constants[7]);
            }
            else
            {
                BitmapFont.fontBold.drawText(
                        g, activeText,
                        MainCanvas.halfScreenWidth, constants[11], constants[7]);
            }
        }
    }

    private static void initConstants()
    {
        if (guardValue != 0)
        {

        }
        String s = encodedTable;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] data)
    {
        if (guardValue != 0) {}
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]
                {
                };
        for (int i = 0; i < len; i++)
        {
            buf[i] = (byte) (
                    ((data[i] & 0xFF
                            ^ (i * 13) & 0xFF
                            ^ key[i * 7 + 3 & 15] & 0xFF)
                            - (key[i & 15] & 0xFF))
                            & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = hash * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if (hash != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static void initStrings()
    {
        if (guardValue != 0)
        {

        }
        encodedTable = decodeString(new byte[]
                {
                });
    }

    static
    {
        initStrings();
        initConstants();
    }
}
