/*
 * Hands key, pointer and paint events from the platform to one replaceable InputRenderer, dividing
 * pointer coordinates by a scale factor so the listener works in logical cells rather than device
 * pixels. The static initializer builds an int table before any constructor runs, and the
 * constructor takes its scale, offset and the shared ScaledGraphics.scale from that table's first
 * value. Each input callback calls ResourceMonitor.consumeFlag first and then notifies the
 * listener, if one is set; with no listener, events and repaints do nothing. rows and columns
 * report the logical grid size using the same scale.
 */
package app.strings;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {

  /**
   * Receiver of every forwarded event and paint call; while it is null, all of them are dropped.
   */
  public InputRenderer listener;
  /**
   * Pixel-to-cell divisor shared by rows, columns and the three pointer callbacks, so it must not
   * be zero.
   */
  private int scale;
  private int offset;
  public static GameCanvas instance;
  private static int unusedGuard;
  private static String constantString;
  /**
   * Ints unpacked from constantString, four chars per int, filled once before any instance exists.
   */
  private static int[] constants;
  static { initConstantString(); initConstants(); }

  public GameCanvas() {

    // The canvas scale and the static ScaledGraphics.scale take the same value, so drawing and
    // pointer input agree on one scale; each new canvas resets the shared value.
    this.offset = constants[0];
    this.scale = constants[0];
    ScaledGraphics.scale = constants[0];
  }

  /**
   * Truncating division, e.g. a 320-pixel height at scale 3 gives 106 rows.
   */
  public final int rows() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    return super.getHeight() / this.scale;
  }

  public final int columns() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    return super.getWidth() / this.scale;
  }

  /**
   * The answer comes from the table, not from the device: a nonzero first value means true.
   */
  public boolean hasPointerEvents() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    return constants[0] != 0;
  }
  /**
   * Must run before initConstants, which reads constantString; the static block calls them in that
   * order.
   */
  private static void initConstantString() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    byte[] data;
    data = new byte[] { -33, -107, 36, -30, 0, 1 };
    constantString = decodeString(data);
  }
  private static void initConstants() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    String packed = constantString;
    // Characters beyond a multiple of four are ignored, e.g. a 9-char string yields two ints.
    int count = packed.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      // Chars are shifted into byte slots without masking, so a char above 0xFF would overlap the
      // slot above it.
      constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                     | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
    }
  }
  /**
   * Undoes a byte mix: each byte is XORed with (i * 13) & 0xFF and one key byte, then another key
   * byte is subtracted, keeping the low 8 bits. It returns an empty string if the checksum in the
   * last two bytes does not match or UTF-8 decoding throws.
   */
  private static String decodeString(final byte[] data) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    final int length = data.length - 2;
    final byte[] out = new byte[length];
    final byte[] key = {};
    for (int i = 0; i < length; i++) {
      int mixed = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
      int shifted = mixed - (key[i & 0xF] & 0xFF);
      out[i] = (byte) (shifted & 0xFF);
    }
    int hash = 0;
    for (int i = 0; i < length; i++) {
      hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (hash != check) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    } catch (final Exception ex) {
      return "";
    }
  }

  public void pointerReleased(final int x, final int y) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    ResourceMonitor.consumeFlag();
    // Integer division floors toward zero, e.g. x 125 at scale 4 becomes cell 31.
    final int scaledX = x / this.scale;
    final int scaledY = y / this.scale;
    if (this.listener != null) {
      this.listener.onPointerRelease(scaledX, scaledY);
    }

  }

  @Override
  public void keyReleased(final int keyCode) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    ResourceMonitor.consumeFlag();
    if (this.listener != null) {
      this.listener.onKeyReleased(keyCode);
    }

  }

  @Override
  public void paint(final Graphics graphics) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    if (this.listener != null) {
      this.listener.paint(graphics);
    }

  }

  public void pointerDragged(final int x, final int y) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    ResourceMonitor.consumeFlag();
    final int scaledX = x / this.scale;
    final int scaledY = y / this.scale;
    if (this.listener != null) {
      this.listener.onDrag(scaledX, scaledY);
    }

  }

  @Override
  public void keyPressed(final int keyCode) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    ResourceMonitor.consumeFlag();
    if (this.listener != null) {
      this.listener.onKeyPressed(keyCode);
    }

  }

  public void pointerPressed(final int x, final int y) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    ResourceMonitor.consumeFlag();
    final int scaledX = x / this.scale;
    final int scaledY = y / this.scale;
    if (this.listener != null) {
      this.listener.onPointerPress(scaledX, scaledY);
    }

  }

  /**
   * Replaces the receiver; passing null stops all forwarding.
   */
  public final void setListener( final InputRenderer listener ) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    this.listener = listener;
  }
}
