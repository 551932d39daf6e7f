/*
 * Holds one level's data in public fields; the constructor only sets depth and allocates frames
 * and unitData, leaving every other field at its default. Both values come from dataNumbers, which
 * the static block produces by decoding dataText and unpacking four characters per int, so the
 * text step must run first.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class LevelData {
   public short height;
   public String label;
   public byte version;
   public byte count;
   public byte flags;
   public byte depth;
   public int level;
   public byte[] unitData;
   public byte[] extraData;
   public byte[] paletteData;
   public Image[] images;
   public byte[][] masks;
   public byte[][] frames;
   public TileData[] actions;
   public Point4[] entities;
   private static String dataText;
   private static int dataGuard;
   private static int[] dataNumbers;

   static {
      initDataText();
      initDataNumbers();
   }

   public LevelData() {
      // The cast keeps only the low eight bits of the number.
      this.depth = (byte)dataNumbers[0];
      // frames gets dataNumbers[1] null rows, each to be assigned on its own; unitData gets the
      // same length of zeroed bytes.
      this.frames = new byte[dataNumbers[1]][];
      this.unitData = new byte[dataNumbers[1]];
   }

   private static void initDataText() {
      if(dataGuard != dataGuard) {
         dataGuard = dataGuard;
      }

      // Eight payload bytes followed by a two-byte checksum; the unassigned byte stays zero.
      byte[] encoded = new byte[10];
      encoded[0] = -2;
      encoded[1] = 50;
      encoded[2] = 70;
      encoded[3] = -53;
      encoded[4] = -35;
      encoded[5] = -25;
      encoded[6] = -124;
      encoded[7] = 19;
      encoded[9] = 4;
      dataText = decodeDataText(encoded);
   }

   private static void initDataNumbers() {
      if(dataGuard != dataGuard) {
         dataGuard = dataGuard;
      }

      String text = dataText;
      dataNumbers = new int[text.length() / 4];

      for(int index = 0; index < dataNumbers.length; ++index) {
         dataNumbers[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   private static String decodeDataText(byte[] data) {
      if(dataGuard != dataGuard) {
         dataGuard = dataGuard;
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
}
