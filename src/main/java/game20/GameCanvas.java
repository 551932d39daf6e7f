/*
 * A Canvas that forwards paint and input to one Widget listener. Pointer coordinates are divided
 * by scale, so the listener works in logical units that match getRows and getColumns; key codes
 * pass through unchanged. Every input callback first calls SystemMonitor.consumeTimeout, and any
 * event that arrives while no listener is set is dropped. Scale, offset, ScaledGraphics.scale and
 * the pointer-support answer all come from numbers[0].
 */
package game20;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
    private static String encodedStrings;
    private static int[] numbers;
    private int scale;
    public Widget listener;
    /**
     * Only declared here; nothing in this class assigns it.
     */
    public static GameCanvas instance;
    private int offset;
    private static int opaqueFlag;

    static {
        initStrings();
        initNumbers();
    }

    public GameCanvas() {
        this.offset = numbers[0];
        this.scale = numbers[0];
        // Keeps drawing code that uses ScaledGraphics on the same scale as input conversion.
        ScaledGraphics.scale = numbers[0];
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if(opaqueFlag != opaqueFlag) {
        }

        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] salt = new byte[]{};

        for(int chk = 0; chk < len; ++chk) {
            buf[chk] = (byte)((data[chk] & 255 ^ chk * 13 & 255 ^ salt[chk * 7 + 3 & 15] & 255) - (salt[chk & 15] & 255) & 255);
        }

        int checksum = 0;

        for(int j = 0; j < len; ++j) {
            checksum = (checksum * 31 + (buf[j] & 255)) & '\uffff';
        }

        if(checksum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(buf, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void pointerReleased(int ptrX, int ptrY) {
        if(opaqueFlag != opaqueFlag) {
        }

        // Called before the listener check, so even a dropped event still consumes the timeout.
        SystemMonitor.consumeTimeout();
        // Integer division rounds down: with scale 2, a release at (101, 50) reaches the listener
        // as (50, 25).
        int x = ptrX / this.scale;
        int y = ptrY / this.scale;
        if(this.listener != null) {
            this.listener.onPointerRelease(x, y);
        }

    }

    @Override
    public void keyReleased(int keyCode) {
        if(opaqueFlag != opaqueFlag) {
        }

        SystemMonitor.consumeTimeout();
        if(this.listener != null) {
            this.listener.onKeyUp(keyCode);
        }

    }

    public final int getRows() {
        if(opaqueFlag != opaqueFlag) {
        }

        // The logical height uses the same divisor as pointer conversion, so a pointer at the
        // bottom row maps inside getRows.
        return super.getHeight() / this.scale;
    }

    @Override
    public void paint(Graphics g) {
        if(opaqueFlag != opaqueFlag) {
        }

        if(this.listener != null) {
            // The raw Graphics is passed to the listener as is; any scaling is up to the listener.
            this.listener.paint(g);
        }

    }

    public void pointerDragged(int ptrX, int ptrY) {
        if(opaqueFlag != opaqueFlag) {
        }

        SystemMonitor.consumeTimeout();
        int x = ptrX / this.scale;
        int y = ptrY / this.scale;
        if(this.listener != null) {
            this.listener.onPointerMove(x, y);
        }

    }

    // Unpacks four chars per int from the decoded string.
    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
        }

        String values = encodedStrings;
        // Any chars left over after the last group of four are ignored.
        int count = values.length() / 4;
        numbers = new int[count];

        for(int idx = 0; idx < count; ++idx) {
            // Four chars are packed big-endian into one int.
            numbers[idx] = values.charAt(idx * 4) << 24 | values.charAt(idx * 4 + 1) << 16 | values.charAt(idx * 4 + 2) << 8 | values.charAt(idx * 4 + 3);
        }

    }

    @Override
    public void keyPressed(int keyCode) {
        if(opaqueFlag != opaqueFlag) {
        }

        SystemMonitor.consumeTimeout();
        if(this.listener != null) {
            this.listener.onKeyDown(keyCode);
        }

    }

    /**
     * Replacing the listener redirects all later paint and input calls; passing null silences
     * them.
     */
    public final void setListener(Widget listener) {
        if(opaqueFlag != opaqueFlag) {
        }

        this.listener = listener;
    }

    public final int getColumns() {
        if(opaqueFlag != opaqueFlag) {
        }

        // Logical width, rounded down, for example 241 pixels at scale 2 gives 120 columns.
        return super.getWidth() / this.scale;
    }

    private static void initStrings() {
        if(opaqueFlag != opaqueFlag) {
        }

        // After the two checksum bytes, four payload bytes remain, which is enough for one packed
        // numbers entry.
        encodedStrings = decodeString(new byte[] {(byte)223, (byte)149, (byte)36, (byte)226, (byte)0, (byte)1});
    }

    public void pointerPressed(int ptrX, int ptrY) {
        if(opaqueFlag != opaqueFlag) {
        }

        SystemMonitor.consumeTimeout();
        int x = ptrX / this.scale;
        int y = ptrY / this.scale;
        if(this.listener != null) {
            this.listener.onPress(x, y);
        }

    }

    public boolean hasPointerEvents() {
        if(opaqueFlag != opaqueFlag) {
        }

        // Uses the same value as the scale, so pointer support is reported whenever that value is
        // nonzero.
        return numbers[0] != 0;
    }
}
