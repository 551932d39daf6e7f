/*
 * Canvas that forwards painting and key and pointer input to a single Renderer held in listener.
 * Every handler first calls SystemStats.takeIdleFlag, then does nothing further when no listener
 * is set. Pointer coordinates are divided by an integer scale, which the constructor reads from
 * numbers[0] and also copies into ScaledGraphics.scale, so drawing and input share one factor.
 * setListener and setScreen both replace the same listener field.
 */
package game15;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    public Renderer listener;
    public static GameCanvas instance;
    private int scale;
    private static String text;
    private static int opaqueFlag;
    private static int[] numbers;
    private int offset;

    public boolean hasPointerEvents() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Pointer support is reported from numbers[0], the same value the constructor uses as
        // scale: any non-zero value means true.
        return numbers[0] != 0;
    }

    public final int scaledWidth() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Integer division, for example width 240 at scale 2 gives 120. A scale of 0 would throw
        // ArithmeticException.
        return super.getWidth() / this.scale;
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String packed = text;
        int count = packed.length() / 4;
        numbers = new int[count];

        for(int index = 0; index < count; ++index) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }

    }

    @Override
    public void keyPressed(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }

        SystemStats.takeIdleFlag();
        if (listener != null) {
            // The raw key code goes to setWidth on press and to setLevel on release, with no
            // scaling.
            listener.setWidth(keyCode);
        }

    }

    // Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeText(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }

        // The input needs at least two bytes, since the final two are the checksum and not
        // payload.
        int length = encoded.length - 2;

        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;

        int index;
        for(index = 0; index < length; ++index) {
            decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for(index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        // The stored checksum is big-endian. A mismatch, or a failed UTF-8 conversion, yields an
        // empty string.
        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public final void setListener(Renderer listener) {
        if (opaqueFlag != opaqueFlag) {
        }

        this.listener = listener;
    }

    @Override
    public void keyReleased(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }

        SystemStats.takeIdleFlag();
        if (listener != null) {
            listener.setLevel(keyCode);
        }

    }

    private static void initText() {
        if (opaqueFlag != opaqueFlag) {
        }

        // Four payload bytes plus two checksum bytes, so the decoded text can fill at most one
        // packed int.
        byte[] encoded = new byte[6];
        encoded[0] = -33;
        encoded[1] = -107;
        encoded[2] = 36;
        encoded[3] = -30;
        encoded[5] = 1;
        text = decodeText(encoded);
    }

    public final int scaledHeight() {
        if (opaqueFlag != opaqueFlag) {
        }

        return super.getHeight() / this.scale;
    }

    public void pointerDragged(int mouseX, int mouseY) {
        if (opaqueFlag != opaqueFlag) {
        }

        SystemStats.takeIdleFlag();
        // Coordinates are divided by scale so they match scaled drawing. A drag goes to
        // setPosition, a press to setOffset and a release to setSize.
        int scaledX = mouseX / this.scale;
        int scaledY = mouseY / this.scale;
        if (listener != null) {
            listener.setPosition(scaledX, scaledY);
        }

    }

    @Override
    public void paint(Graphics graphics) {
        if (opaqueFlag != opaqueFlag) {
        }

        if (listener != null) {
            listener.paint(graphics);
        }

    }

    public void pointerPressed(int mouseX, int mouseY) {
        if (opaqueFlag != opaqueFlag) {
        }

        SystemStats.takeIdleFlag();
        int scaledX = mouseX / this.scale;
        int scaledY = mouseY / this.scale;
        if (listener != null) {
            listener.setOffset(scaledX, scaledY);
        }

    }

    public void pointerReleased(int mouseX, int mouseY) {
        if (opaqueFlag != opaqueFlag) {
        }

        SystemStats.takeIdleFlag();
        int scaledX = mouseX / this.scale;
        int scaledY = mouseY / this.scale;
        if (listener != null) {
            listener.setSize(scaledX, scaledY);
        }

    }

    static {
        // Static initialization finishes before any constructor runs, so numbers is ready when the
        // constructor reads numbers[0].
        initText();
        initNumbers();
    }

    public GameCanvas() {
        this.scale = numbers[0];
        this.offset = numbers[0];
        // ScaledGraphics.scale is static, so the most recently constructed canvas sets the factor
        // for all scaled drawing.
        ScaledGraphics.scale = numbers[0];
    }

    /** The screen that draws on this canvas and gets its key and pointer events. */
    public final void setScreen(GameScreen screen) {
        // Overwrites any Renderer given to setListener, and the reverse also holds. The static
        // instance field is not set here.
        this.listener = screen;
    }
}
