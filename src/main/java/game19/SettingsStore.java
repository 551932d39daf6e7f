/*
 * Keeps three on/off preferences and a high score in static fields and saves them as a single
 * binary record. The static initializer builds the record key and an int table, then sets default
 * values. load overwrites the fields from the record, and save writes them back in the same order:
 * three booleans followed by one int.
 */
package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
   public static boolean musicOn;
   public static boolean secondFlag;
   public static boolean vibrateOn;
   public static int highScore;

   private static int opaqueFlag;
   private static int[] constTable;
   private static String tableSource;
   private static String recordKey;

   static {
      initStrings();
      initConstants();
      // Defaults: music follows entry 0, the other two flags are true when entry 2 is nonzero, and
      // the score takes entry 2 itself.
      musicOn = constTable[0] != 0;
      secondFlag = constTable[2] != 0;
      vibrateOn = constTable[2] != 0;
      highScore = constTable[2];
   }

   public static void load() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // When no record exists, only musicOn is reset; the other fields keep their current values.
      byte[] data = RMS.readBytes(recordKey);
      if(data == null) {
         musicOn = constTable[0] != 0;
      } else {
         try {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            musicOn = stream.readBoolean();
            secondFlag = stream.readBoolean();
            vibrateOn = stream.readBoolean();
            // Older records end before the int field.
            if(stream.available() >= constTable[1]) {
               // Entry 1 is the number of bytes that must remain for the int to be read.
               highScore = stream.readInt();
            }

            stream.close();
         } catch (Exception e) {
            // If reading fails partway, values read before the failure stay loaded and only
            // musicOn is reset.
            musicOn = constTable[0] != 0;
         }

      }
   }

   public static void save() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream stream = new DataOutputStream(bytes);
         // The layout, one byte per boolean and four bytes for the int, must match the read order
         // in load. Any failure is ignored and leaves the stored record as it was.
         stream.writeBoolean(musicOn);
         stream.writeBoolean(secondFlag);
         stream.writeBoolean(vibrateOn);
         stream.writeInt(highScore);
         stream.flush();
         RMS.writeBytes(recordKey, bytes.toByteArray());
      } catch (Exception e) {
      }

   }

   // Unpacks the constant table: every four chars of the source form one int.
   private static void initConstants() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      // Same packing as the settings form: four chars per int, and trailing chars beyond a
      // multiple of four are dropped.
      String source = tableSource;
      int count = source.length() / 4;
      constTable = new int[count];

      for(int i = 0; i < count; ++i) {
         constTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   /**
    * Must run before initConstants, which reads tableSource.
    */
   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      recordKey = decodeString(new byte[]{});
      tableSource = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         opaqueFlag = opaqueFlag;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int j = 0; j < length; ++j) {
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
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
