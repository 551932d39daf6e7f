/*
 * Adapts a platform canvas into a scaled input and drawing surface. Every key event, pointer event
 * and repaint goes to the one Renderer set through setListener, and nothing is passed on while
 * that listener is null. Pointer coordinates are divided by a scale taken from the first entry of
 * a static int table, and the row and column counts divide the canvas size by the same value. The
 * static block builds that table from a decoded string before any constructor runs. The
 * constructor copies the scale into ScaledGraphics so that drawing and input use one factor, and
 * each input handler calls SystemStats.takeResetFlag before forwarding.
 */
package game3;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class MainMenu extends Canvas
{
    private static String stringTable;
    public Renderer listener;
    private int scale;
    /**
     * Field initializers run after the static block, so the int table already exists when this
     * reads entry 0.
     */
    private int baseValue = MainMenu.intTable[0];
    private static int[] intTable;
    private static int opaqueCounterU;
    public static MainMenu instance;
    /**
     * The string table must be decoded first because initIntTable parses its characters; in the
     * other order the int table would have no source string.
     */
    static
    {
        MainMenu.initStringTable();
        MainMenu.initIntTable();
    }


    public MainMenu()
    {
        // Both this canvas and ScaledGraphics take their scale from the same table entry; the
        // input handlers and the row and column counts divide by it, so it must be nonzero.
        this.scale = MainMenu.intTable[0];
        ScaledGraphics.scale = MainMenu.intTable[0];
    }


    /**
     * Recovers text from a byte array whose last two bytes hold a big-endian checksum. Each
     * earlier byte is XORed with (i*13)&0xff, XORed with key[(i*7+3)&15], then reduced by
     * key[i&15], keeping only the low 8 bits. A checksum mismatch or a failed UTF-8 conversion
     * gives an empty string instead of throwing.
     */
    private static String decodeString(byte[] data)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        int len = data.length - 2;
        byte[] result =
            new byte[len];
        byte[] key =
        {
        };
        for(int i = 0;
                i < len;
                i++)
        {
            int x = data[i] & 0xff;
            x = x ^ (i * 13 & 0xff);
            x = x ^ (key[i * 7 + 3 & 0xf] & 0xff);
            x = x - (key[i & 0xf] & 0xff);
            result[i] = (byte)(x & 0xff);
        }
        // A rolling hash kept to 16 bits: for decoded bytes 0x41 and 0x42 it goes 65, then
        // 65*31+66 = 2081 (0x0821), so the trailing bytes would have to be 0x08 then 0x21.
        int checksum = 0;
        for(int i = 0;
                i < len;
                i++)
            checksum =
                (checksum * 31 + (result[i] & 0xff)) & 0xffff;
        if(checksum !=
                ((data[len] & 0xff) << 8 |
                 data[len + 1] & 0xff))
            return "";
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }


    public void pointerReleased(int x, int y)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        SystemStats.takeResetFlag();
        // Integer division truncates: with a scale of 2, a release at (101, 50) reaches the
        // listener as (50, 25).
        int x1 =
            x / this.scale;
        int y1 =
            y / this.scale;
        if(this.listener != null)
            this.listener.pointerReleased(x1,
                                  y1);
    }


    public boolean hasPointerEvents()
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        // Pointer support is reported exactly when the scale entry of the table is nonzero.
        return MainMenu.intTable[0] != 0;
    }


    @Override
    public void keyReleased(int key)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        SystemStats.takeResetFlag();
        if(this.listener != null)
            this.listener.keyReleased(key);
    }


    public final int getRowCount()
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        // Only whole scaled rows are counted, so leftover pixels are dropped; a height of 320 at
        // scale 3 gives 106 rows.
        return super.getHeight() / this.scale;
    }


    @Override
    public void paint(Graphics g)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        if(this.listener != null)
            this.listener.paint(g);
    }


    public void pointerDragged(int x, int y)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        SystemStats.takeResetFlag();
        int x1 =
            x / this.scale;
        int y1 =
            y / this.scale;
        if(this.listener != null)
            this.listener.pointerDragged(x1,
                                 y1);
    }


    /**
     * Packs each run of four characters into one int, with the first character in the high byte:
     * characters 0, 0, 1, 2 give 258. Characters after the last full group of four are ignored.
     */
    private static void initIntTable()
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        String s = MainMenu.stringTable;
        int count = s.length() / 4;
        MainMenu.intTable = new int[count];
        for(int i = 0;
                i < count;
                i++)
            MainMenu.intTable[i] =
                s.charAt(i * 4) << 24 |
                s.charAt(i * 4 + 1) << 16 |
                s.charAt(i * 4 + 2) << 8 |
                s.charAt(i * 4 + 3);
    }


    @Override
    public void keyPressed(int key)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        SystemStats.takeResetFlag();
        if(this.listener != null)
            this.listener.keyPressed(key);
    }


    public final void setListener(Renderer listener)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        this.listener = listener;
    }


    public final int getColumnCount()
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        // Same truncating division as getRowCount, applied to the width.
        return super.getWidth() / this.scale;
    }


    private static void initStringTable()
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        byte[] data =
        {
            (byte)0xdf,
            (byte)0x95,
            (byte)0x24,
            (byte)0xe2,
            (byte)0x00,
            (byte)0x01
        };
        // The decoded string becomes the only input to initIntTable.
        stringTable =
            MainMenu.decodeString(data);
    }


    public void pointerPressed(int x, int y)
    {
        if(MainMenu.opaqueCounterU != MainMenu.opaqueCounterU)
            ;
        // Uses the same truncating scale division as release and drag, so press, drag and release
        // coordinates agree in scaled units.
        SystemStats.takeResetFlag();
        int x2 =
            x / this.scale;
        int y2 =
            y / this.scale;
        if(this.listener != null)
            this.listener.pointerPressed(x2,
                                    y2);
    }
}
