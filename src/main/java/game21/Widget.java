/*
 * Base for a popup frame with three slots: upper, lower and center. onKey records key presses in
 * GameScreen's shared key arrays. paint resets translation and clip to the full screen before
 * drawing the frame and its slots. update fires any slot whose element is triggered by its latched
 * key or by MenuScreen3's activation check, then clears GameScreen's key state, so a press seen by
 * onKey lasts only until the next update. hide detaches this widget only when it is the current
 * popup.
 */
package game21;

public abstract class Widget
{
    private static String intSource;
    private static int guard;
    private static int[] intTable;
    UiElement upper;
    UiElement lower;
    UiElement center;

    /**
     * Each case maps two key codes onto one key slot and sets both its enabled and latched flags
     * from intTable[2]. Codes outside these pairs are ignored.
     */
    public void onKey(int keyCode)
    {
        if (guard != guard)
        {
        }

        switch (keyCode)
        {
            case -39:
            case -2:
                GameScreen.keyEnabled[intTable[1]] = (intTable[2] != 0);
                GameScreen.keyLatched[intTable[1]] = (intTable[2] != 0);
                break;
            case -38:
            case -1:
                GameScreen.keyEnabled[intTable[3]] = (intTable[2] != 0);
                GameScreen.keyLatched[intTable[3]] = (intTable[2] != 0);
                break;
            case -22:
            case -7:
                GameScreen.keyEnabled[intTable[4]] = (intTable[2] != 0);
                GameScreen.keyLatched[intTable[4]] = (intTable[2] != 0);
                break;
            case -21:
            case -6:
                GameScreen.keyEnabled[intTable[5]] = (intTable[2] != 0);
                GameScreen.keyLatched[intTable[5]] = (intTable[2] != 0);
                break;
            case -5:
            case 10:
                GameScreen.keyEnabled[intTable[6]] = (intTable[2] != 0);
                GameScreen.keyLatched[intTable[6]] = (intTable[2] != 0);
                break;
        }
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        intSource = decodeString(new byte[] {});
    }

    public void paint(ScaledGraphics g)
    {
        if (guard != guard)
        {
        }

        // Undoes any translation left from earlier drawing and restores a full-screen clip, so the
        // frame draws at absolute positions.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(intTable[0], intTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
        FrameRenderer.drawFrame(g);
        // Argument order here is lower, upper, center.
        FrameRenderer.drawSlots(g, lower, upper, center);
    }

    public void update()
    {
        if (guard != guard)
        {
        }

        // The upper slot reads key slot intTable[6], which onKey sets for codes -5 and 10. Latch,
        // drag and pointer state are reset before the action so it starts from cleared input, and
        // activeSlot is set both before and after the call. More than one slot can fire in a
        // single update.
        if (upper != null && (GameScreen.keyLatched[intTable[6]] || MenuScreen3.isItemActivated(upper)))
        {
            GameScreen.keyLatched[intTable[6]] = (intTable[0] != 0);
            GameScreen.isDragging = (intTable[0] != 0);
            MenuScreen3.activeSlot = intTable[7];
            GameScreen.isPointerDown = (intTable[0] != 0);
            if (upper != null)
            {
                upper.fireAction();
            }
            MenuScreen3.activeSlot = intTable[7];
        }
        // The lower slot reads key slot intTable[5], which onKey sets for codes -21 and -6.
        if (lower != null && (GameScreen.keyLatched[intTable[5]] || MenuScreen3.isItemActivated(lower)))
        {
            GameScreen.keyLatched[intTable[5]] = (intTable[0] != 0);
            GameScreen.isDragging = (intTable[0] != 0);
            MenuScreen3.activeSlot = intTable[7];
            GameScreen.isPointerDown = (intTable[0] != 0);
            if (lower != null)
            {
                lower.fireAction();
            }
            MenuScreen3.activeSlot = intTable[7];
        }
        // The center slot reads key slot intTable[4], which onKey sets for codes -22 and -7.
        if (center != null && (GameScreen.keyLatched[intTable[4]] || MenuScreen3.isItemActivated(center)))
        {
            GameScreen.keyLatched[intTable[4]] = (intTable[0] != 0);
            GameScreen.isDragging = (intTable[0] != 0);
            GameScreen.isPointerDown = (intTable[0] != 0);
            MenuScreen3.activeSlot = intTable[7];
            if (center != null)
            {
                center.fireAction();
            }
            MenuScreen3.activeSlot = intTable[7];
        }
        // Keys are cleared only after all three checks, so a latch not consumed in this update is
        // dropped.
        GameScreen.clearKeys();
        GameScreen.clearDisabledKeys();
    }

    private static String decodeString(byte[] enc)
    {
        if (guard != guard)
        {
        }

        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++)
            result[i] = (byte)(((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^
                (key[(i * 7 + 3) & 0x0f] & 0xff)) -
                (key[i & 0x0f] & 0xff) & 0xff);

        // The last two bytes hold a checksum of the decoded text
        int csum = 0;
        for (int i = 0; i < len; i++)
            csum = (csum * 31 + (result[i] & 0xff)) & 0xffff;

        int expected = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (csum != expected) return "";

        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    static
    {
        initStrings();
        initIntTable();
    }

    /**
     * Packs each run of four characters into one int, first character in the high byte; characters
     * left over past a multiple of four are ignored.
     */
    private static void initIntTable()
    {
        if (guard != guard)
        {
        }

        // Every four characters form one int
        String s = intSource;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = (s.charAt(i * 4) << 24) |
                          (s.charAt(i * 4 + 1) << 16) |
                          (s.charAt(i * 4 + 2) << 8) |
                          s.charAt(i * 4 + 3);
    }

    // Members that callers in the package use.
    public void hide() {
        // Only clears the popup when this widget is the current one, so hiding a widget that is
        // not shown leaves another popup in place.
        if (GameScreen.currentPopup == this) {
            GameScreen.currentPopup = null;
        }
    }
}
