/*
 * Bridges the platform canvas to a swappable BaseRenderer scene. Each pointer and key callback
 * first calls SystemMonitor.takePendingSample, divides pointer coordinates by an integer scale,
 * and forwards the event to the scene if one is set; paint is forwarded the same way without
 * sampling. The constructor copies that scale into ScaledGraphics.scale, so drawing and input
 * share one factor. A static initializer builds the constants table from a decoded string before
 * any instance exists, and the constructor reads scale and offset from it.
 */
package game17;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas2 extends Canvas
{
    public static GameCanvas2 instance;
    /**
     * Receives all forwarded input and paint calls; while null, events and painting are dropped.
     */
    public BaseRenderer scene;
    /**
     * Divisor from device pixels to logical units; it must be nonzero, or every pointer handler
     * and getColumns/getRows throws ArithmeticException.
     */
    private int scale;
    private int offset;

    public GameCanvas2()
    {
        offset = constants[0];
        scale = constants[0];
        // Copied once at construction, so ScaledGraphics uses the same factor that the pointer
        // handlers divide by.
        ScaledGraphics.scale = this.scale;
    }

    public final void setScene(BaseRenderer g)
    {
        if (guardInt != guardInt)
        {
        }
        // Takes effect from the next event or repaint; the previous scene is not notified.
        scene = g;
    }

    public boolean hasPointerEvents()
    {
        if (guardInt != guardInt)
        {
        }
        // Pointer support comes from the constants table, not from the device: any nonzero first
        // entry counts as true.
        return constants[0] != 0;
    }

    public void pointerPressed(int wx, int wy)
    {
        if (guardInt != guardInt)
        {
        }
        // Sampling happens before the null check, so it runs on every input event even with no
        // scene.
        SystemMonitor.takePendingSample();
        // Integer division truncates: with a scale of 2, a press at (101, 61) reaches the scene as
        // (50, 30).
        wx = wx / scale;
        wy = wy / scale;
        if (scene != null)
        {
            scene.onPointerPressed(wx, wy);
        }
    }

    public void pointerDragged(int wx, int wy)
    {
        if (guardInt != guardInt)
        {
        }
        SystemMonitor.takePendingSample();
        wx = wx / scale;
        wy = wy / scale;
        if (scene != null)
        {
            scene.onPointerDragged(wx, wy);
        }
    }

    public void pointerReleased(int wx, int wy)
    {
        if (guardInt != guardInt)
        {
        }
        SystemMonitor.takePendingSample();
        wx = wx / scale;
        wy = wy / scale;
        if (scene != null)
        {
            scene.onPointerReleased(wx, wy);
        }
    }

    public final int getColumns()
    {
        if (guardInt != guardInt)
        {
        }
        // Logical width, truncated; a 241-pixel canvas with a scale of 2 gives 120 columns.
        return super.getWidth() / scale;
    }

    public final int getRows()
    {
        if (guardInt != guardInt)
        {
        }
        return super.getHeight() / scale;
    }

    @Override
    public void keyPressed(int keyCode)
    {
        if (guardInt != guardInt)
        {
        }
        SystemMonitor.takePendingSample();
        if (scene != null)
        {
            scene.onKeyPressed(keyCode);
        }
    }

    @Override
    public void keyReleased(int keyCode)
    {
        if (guardInt != guardInt)
        {
        }
        SystemMonitor.takePendingSample();
        if (scene != null)
        {
            scene.onKeyReleased(keyCode);
        }
    }

    @Override
    public void paint(Graphics g)
    {
        if (guardInt != guardInt)
        {
        }
        if (scene != null)
        {
            scene.paint(g);
        }
    }

    static
    {
        // initConstants reads constantsText, so the string must be decoded first.
        initStrings();
        initConstants();
    }

    private static int guardInt;
    /**
     * These declarations have no initializers, so the values set by the earlier static block are
     * not reset when they are reached.
     */
    private static String constantsText;
    private static int[] constants;

    private static void initStrings()
    {
        if (guardInt != guardInt)
        {
        }
        final byte[] a = new byte[] { (byte) 0xdf, (byte) 0x95, (byte) 0x24, (byte) 0xe2, (byte) 0x0, (byte) 0x1 };
        constantsText = decodeString(a);
    }

    // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encrypted)
    {
        if (guardInt != guardInt)
        {
        }
        // The last two input bytes are a big-endian 16-bit checksum, so the payload is two bytes
        // shorter; the input must hold at least those two bytes.
        int outLen = encrypted.length - 2;
        byte[] result = new byte[outLen];

        final byte[] KEY = new byte[] { };

        for (int i = 0; i < outLen; i++)
        {
            int b = encrypted[i] & 0xFF;
            int k1 = (KEY[(i * 7 + 3) & 0x0F]) & 0xFF;
            int k2 = (KEY[i & 0x0F]) & 0xFF;
            int k3 = (i * 13) & 0xFF;
            // Each byte is XORed with i*13 and one key byte, then has another key byte subtracted,
            // wrapping mod 256.
            result[i] = (byte) ((b ^ k3 ^ k1) - k2 & 0xFF);
        }

        int hash = 0;
        for (int i = 0; i < outLen; i++)
        {
            // A rolling hash with multiplier 31, kept to 16 bits at every step, is compared with
            // the stored checksum.
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encrypted[outLen] & 0xFF) << 8) | (encrypted[outLen + 1] & 0xFF);
        if (hash != stored) return "";

        try
        {
            return new String(result, 0, outLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initConstants()
    {
        if (guardInt != guardInt)
        {
        }
        String s = constantsText;
        // The length is rounded down to a multiple of four, so extra characters are ignored and
        // empty text gives an empty table.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++)
        {
            // Four chars are packed big-endian; chars with codes 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258.
            constants[i] =
                (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

}
