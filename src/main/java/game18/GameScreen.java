/*
 * Runs a game screen singleton that takes its texts and numbers from encoded data at class load
 * and draws a plain backdrop under the canvas overlay. The static initializer decodes four texts,
 * then unpacks the last one into the constants table, which every later method indexes.
 * getInstance reloads the logo from an application property, resets the shared menu list and
 * starts an Assets loader thread before it returns the single instance. activate then picks a
 * layout, seeds the next layout level from the clock, sizes the view and starts the retry check.
 */
package game18;

import java.util.Vector;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

public class GameScreen extends MenuScreen3 {
   private static GameScreen instance;
   /**
    * Set back to constants[0] on each activate.
    */
   private int frame;
   private long startTime = 0L;
   /**
    * Read while an instance is built, after the static initializer has filled constants.
    */
   private int tileSize = constants[0];
   private String message = "";
   /**
    * Recomputed on each activate from the screen size and the target sizes.
    */
   private int offsetX;
   private int offsetY;
   private int targetHeight;
   private int targetWidth;
   public static String playerName;
   private static String textB;
   private static String textA;
   private static String separator;
   private static String constantsSource;
   private static int unusedFlag;
   private static int[] constants;
   private static String pendingName;
   /**
    * Replaced with a new SyncVector on every getInstance call, so code still holding an older
    * reference keeps the old list.
    */
   public static SyncVector menu;

   static {
      // initTexts must come first, because initConstants unpacks constantsSource, which initTexts
      // sets.
      initTexts();
      initConstants();
      pendingName = null;
      menu = new SyncVector();
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (unusedFlag != unusedFlag) {
      }

      // Undoes any translation left by earlier drawing, so the clip and fill below use absolute
      // screen coordinates.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      // The clip reaches constants[1] below the filled screen height.
      graphics.setClip(
         constants[0],
         constants[0],
         MainGameCanvas.screenWidth,
         MainGameCanvas.screenHeight + constants[1]
      );
      graphics.setColor(constants[0]);
      graphics.fillRect(constants[0], constants[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
      // The overlay is drawn last, over the fill; with no overlay only the fill shows.
      if (MainGameCanvas.overlay != null) {
         MainGameCanvas.overlay.draw(graphics);
      }
   }

   // Decodes an encoded text; the last two bytes hold a checksum of the result.
   private static String decodeText(byte[] data) {
      if (unusedFlag != unusedFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      // Each payload byte is XORed with the key byte at (7i+3) mod 16 and with the low byte of
      // 13i; then the key byte at i mod 16 is subtracted, all modulo 256.
      for (i = 0; i < length; ++i) {
         int dataByte = data[i] & 255;
         int indexMix = i * 13 & 255;
         int keyByte = key[i * 7 + 3 & 15] & 255;
         int mixed = keyByte ^ indexMix;
         decoded[i] = (byte)((mixed ^ dataByte) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for (i = 0; i < length; ++i) {
         // Sixteen-bit rolling hash: for decoded bytes 65 and 66 it gives 65, then 65*31+66 =
         // 2081.
         hash = hash * 31 + (decoded[i] & 255) & 65535;
      }

      // The stored checksum is big-endian, so trailing bytes 0x08 and 0x21 give 2081.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      // A mismatch or a failed UTF-8 conversion yields an empty string, not an exception.
      if (hash != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static Image decodeImage(byte[] data) {
      if (unusedFlag != unusedFlag) {
      }

      // Missing data and bytes that Image.createImage cannot parse both give null, so callers must
      // accept a null image.
      if (data == null) {
         return null;
      } else {
         ByteArrayInputStream stream = new ByteArrayInputStream(data);

         try {
            return Image.createImage(stream);
         } catch (Exception e) {
            return null;
         }
      }
   }

   private static void startLoader() {
      if (unusedFlag != unusedFlag) {
      }

      // Assets runs on its own thread; the caller goes on without waiting for it.
      new Thread(new Assets()).start();
   }

   @Override
   public final void onHide() {
      if (unusedFlag != unusedFlag) {
      }

      super.onHide();
   }

   private static void initTexts() {
      if (unusedFlag != unusedFlag) {
      }

      byte[] textAData = new byte[]{};
      textA = decodeText(textAData);
      byte[] separatorData = new byte[]{};
      separator = decodeText(separatorData);
      byte[] textBData = new byte[]{};
      textB = decodeText(textBData);
      byte[] constantsData = new byte[]{};
      constantsSource = decodeText(constantsData);
   }

   // Unpacks the constant table, four characters per int.
   private static void initConstants() {
      if (unusedFlag != unusedFlag) {
      }

      String source = constantsSource;
      // Any one to three characters beyond a multiple of four are ignored.
      int count = source.length() / 4;
      constants = new int[count];

      for (int i = 0; i < count; ++i) {
         // Each char gives one byte, high byte first: chars 0, 0, 1, 2 pack to 1<<8 | 2 = 258. A
         // char above 255 would spill into the next byte's bits.
         constants[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   public static GameScreen getInstance() {
      if (unusedFlag != unusedFlag) {
      }

      // Every call, not only the first, reloads the logo from entry constants[1] of the property
      // named by textA, replaces menu and starts another loader thread; only the instance itself
      // is created once.
      MenuScreen.logoImage = decodeImage(loadBytes(textA, constants[1]));
      menu = new SyncVector();
      startLoader();
      if (instance == null) {
         instance = new GameScreen();
      }

      return instance;
   }

   @Override
   public final void activate() {
      if (unusedFlag != unusedFlag) {
      }

      World.viewportHeight = MainGameCanvas.screenHeight;
      // The layout choice uses the volumeLevel left by the previous activation, because the new
      // value is drawn only further down.
      if (MainGameCanvas.layoutId == constants[2]) {
         MainGameCanvas.loadLayout(constants[0]);
      } else {
         MainGameCanvas.loadLayout(TileMap.volumeLevel);
      }

      super.activate();
      if (World.cachedState != null) {
         World.cachedState = null;
      }

      // Clock milliseconds modulo 9 give 0 to 8; 12345 ms gives 6. The values constants[3] and
      // constants[4] are remapped to constants[5].
      TileMap.volumeLevel = (byte)((int)(System.currentTimeMillis() % 9L));
      if (TileMap.volumeLevel == constants[3] || TileMap.volumeLevel == constants[4]) {
         TileMap.volumeLevel = (byte)constants[5];
      }

      World.setActive(constants[1] != 0);
      World.displayMode = constants[6];
      this.targetHeight = constants[7];
      this.targetWidth = constants[8];
      // offsetX is derived from targetHeight and offsetY from targetWidth, so changing one target
      // size moves the other axis.
      this.offsetX = MainGameCanvas.screenWidth / constants[2] - this.targetHeight / constants[2];
      this.offsetY = MainGameCanvas.screenHeight / constants[2] - this.targetWidth / constants[2] + constants[9];
      this.frame = constants[0];
      // An earlier pendingName survives later activations; textB is used only when none is set.
      if (pendingName == null) {
         pendingName = textB;
      }

      RetryScheduler.startDelayedCheck();
   }

   // Reads the entry at the given index of a property as comma-separated bytes.
   private static byte[] loadBytes(String key, int index) {
      if (unusedFlag != unusedFlag) {
      }

      if (GameMidlet.readProperty(key) == null) {
         return null;
      } else {
         // String.split treats separator as a regular expression, so any special characters in it
         // act as pattern syntax.
         String[] entries = GameMidlet.readProperty(key).split(separator);
         // An index past the last entry gives null, not an empty array.
         if (index >= entries.length) {
            return null;
         } else {
            String[] parts;
            // Result length equals the number of comma parts, so "1,,-3" gives three bytes with
            // the empty middle left 0. split drops trailing empty parts.
            int count = (parts = entries[index].split(",")).length;
            byte[] result = new byte[count];

            for (int i = constants[0]; i < parts.length; ++i) {
               if (!parts[i].equals("")) {
                  try {
                     // Parts that Byte.parseByte rejects, including values outside -128..127, are
                     // ignored and leave 0 in their slot.
                     result[i] = Byte.parseByte(parts[i]);
                  } catch (Exception e) {
                  }
               }
            }

            return result;
         }
      }
   }
}
