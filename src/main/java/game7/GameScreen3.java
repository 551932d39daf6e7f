/*
 * Adapts the device canvas to a single Painter listener: painting and every key and pointer event
 * are forwarded to it, and when no listener is set only the audio hook runs. Each input handler
 * first calls AudioSystemAudioLokal.onInput, and pointer coordinates are divided by scale before
 * forwarding, so the listener works in the same reduced units that rows and columns report. The
 * scale and the static ScaledGraphics.scale are both set from canvasNumbers[0], which the static
 * block produces by decoding canvasText and unpacking it.
 */
package game7;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameScreen3 extends Canvas {
   private int scale;
   public static GameScreen3 instance;
   public Painter listener;
   private int offset;
   private static String canvasText;
   private static int canvasGuard;
   private static int[] canvasNumbers;

   static {
      // canvasText has to exist before initCanvasNumbers reads it.
      initCanvasText();
      initCanvasNumbers();
   }

   public GameScreen3() {
      this.offset = canvasNumbers[0];
      this.scale = canvasNumbers[0];
      // Sets the shared ScaledGraphics scale to this canvas's factor, so drawing and input use the
      // same one.
      ScaledGraphics.scale = canvasNumbers[0];
   }

   private static String decodeCanvasText(byte[] data) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public void pointerReleased(int pointerX, int pointerY) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      AudioSystemAudioLokal.onInput();
      // Integer division maps device pixels to scaled units, e.g. x 241 with scale 2 gives 120;
      // the scale must not be zero.
      int scaledX = pointerX / this.scale;
      int scaledY = pointerY / this.scale;
      if(this.listener != null) {
         this.listener.onDrag(scaledX, scaledY);
      }

   }

   @Override
   public void keyReleased(int keyCode) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      AudioSystemAudioLokal.onInput();
      if(this.listener != null) {
         this.listener.onKeyPressed(keyCode);
      }

   }

   public final int rows() {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      // Height in scaled units; rounding down drops any partial row.
      return super.getHeight() / this.scale;
   }

   @Override
   public void paint(Graphics graphics) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      if(this.listener != null) {
         this.listener.paint(graphics);
      }

   }

   public void pointerDragged(int pointerX, int pointerY) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      AudioSystemAudioLokal.onInput();
      int scaledX = pointerX / this.scale;
      int scaledY = pointerY / this.scale;
      if(this.listener != null) {
         this.listener.setSize(scaledX, scaledY);
      }

   }

   private static void initCanvasNumbers() {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      String text = canvasText;
      canvasNumbers = new int[text.length() / 4];

      for(int index = 0; index < canvasNumbers.length; ++index) {
         // Four chars per int, high char first, as in the other unpacking routines.
         canvasNumbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   @Override
   public void keyPressed(int keyCode) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      AudioSystemAudioLokal.onInput();
      if(this.listener != null) {
         this.listener.scrollBy(keyCode);
      }

   }

   public final void setListener(Painter listener) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      this.listener = listener;
   }

   public final int columns() {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      // Width in scaled units, rounded down like rows.
      return super.getWidth() / this.scale;
   }

   private static void initCanvasText() {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      // Four payload bytes followed by a two-byte checksum; bytes not assigned stay zero by
      // default.
      byte[] encoded = new byte[6];
      encoded[0] = -33;
      encoded[1] = -107;
      encoded[2] = 36;
      encoded[3] = -30;
      encoded[5] = 1;
      canvasText = decodeCanvasText(encoded);
   }

   public void pointerPressed(int pointerX, int pointerY) {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      AudioSystemAudioLokal.onInput();
      int scaledX = pointerX / this.scale;
      int scaledY = pointerY / this.scale;
      if(this.listener != null) {
         this.listener.onPointerPressed(scaledX, scaledY);
      }

   }

   public boolean hasPointerEvents() {
      if(canvasGuard != canvasGuard) {
         canvasGuard = canvasGuard;
      }

      // canvasNumbers[0] is also the scale, so this is true exactly when the scale is nonzero.
      return canvasNumbers[0] != 0;
   }
}
