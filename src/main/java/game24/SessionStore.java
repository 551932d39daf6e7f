/*
 * Persists a pair of strings, masked by XOR with the device id, to both a file and an RMS record,
 * and reads it back. savePair serializes the pair with writeUTF, masks it and writes the same
 * bytes to both places. loadSaved tries the file first, falls back to the record and, when the
 * record parses, copies it back into the file. parseSaved accepts a pair only if the first string
 * is non-empty and the second contains the character whose code is configInts[0]; it then stores
 * the second in LoginClient.userName and returns the first.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SessionStore {

   private static String envVarName;
   private static int guard;
   private static String fileName;
   private static String fallbackDirName;
   private static String fallbackPathProperty;
   private static String probeMatchText;
   private static String probeProperty;
   private static String dirName;
   private static String packedIndices;
   private static String recordKey;
   /**
    * Filled by initConfig from packedIndices. Index 0 is the character a saved name must contain.
    * Index 1 serves as a loop start, buffer offset, record length and append flag. Index 2 is the
    * alternate path mode, and index 3 is the read buffer size.
    */
   private static int[] configInts;
   private static String charsetName;
   static {
      // Must run before initConfig, which reads packedIndices, and packedIndices is only set here.
      initStrings();
      initConfig();
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] var0) {
      if(guard != guard) {
         int var5 = guard;
      }

      // The last two input bytes hold a checksum, stored big-endian, so the payload is two bytes
      // shorter than the input.
      int var1 = var0.length - 2;
      byte[] var2 = new byte[var1];
      byte[] var3 = new byte[]{};

      int var4;
      for(var4 = 0; var4 < var1; ++var4) {
         byte var6 = var3[var4 * 7 + 3 & 15];
         byte var7 = var3[var4 & 15];
         var2[var4] = (byte)((var0[var4] & 255 ^ var4 * 13 & 255 ^ var6 & 255) - (var7 & 255) & 255);
      }

      var4 = 0;

      for(int var8 = 0; var8 < var1; ++var8) {
         // This is a 16-bit rolling hash. For decoded bytes 0x41, 0x42 it is 65, then 65*31+66 =
         // 2081 = 0x0821, so the trailing bytes must be 0x08, 0x21.
         var4 = var4 * 31 + (var2[var8] & 255) & '\uffff';
      }

      if(var4 != ((var0[var1] & 255) << 8 | var0[var1 + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(var2, 0, var1, "UTF-8");
         } catch (Exception var9) {
            return "";
         }
      }
   }

   /**
    * Returns the first saved string, or null when neither the file nor the record holds a valid
    * pair. A successful parse also sets LoginClient.userName as a side effect.
    */
   public static String loadSaved() {
      if(guard != guard) {
         int var2 = guard;
      }

      String var0 = parseSaved(readFileBytes());
      if(var0 != null) {
         return var0;
      } else {
         byte[] var1 = null;

         try {
            // Any failure reading the record counts as no record, and parseSaved returns null for
            // null input.
            var1 = RMS.readRecord(recordKey);
         } catch (Exception var3) {
            ;
         }

         var0 = parseSaved(var1);
         if(var0 != null) {
            // Restores the file from the record so later loads find it there; the bytes are
            // written still masked, exactly as stored.
            writeFile(var1);
         }

         return var0;
      }
   }

   // XORs the data with the bytes of the device id; the same call reverses it.
   private static byte[] xorWithKey(byte[] var0) {
      if(guard != guard) {
         int var5 = guard;
      }

      try {
         // The key is the device id encoded in the charset named by charsetName. An empty id or
         // any exception returns the input unmasked, so on that device the bytes are stored and
         // read back as they are.
         byte[] var1 = DeviceIdentifier.getDeviceId().getBytes(charsetName);
         if(var1.length == 0) {
            return var0;
         } else {
            byte[] var2 = new byte[var0.length];
            int var3 = configInts[1];

            // The loop starts at configInts[1]; positions before it are left as zero in the new
            // array.
            while(var3 < var0.length) {
               // The key repeats over the data: with a 3-byte key, data byte 4 uses key byte 4 % 3
               // = 1.
               var2[var3] = (byte)(var0[var3] ^ var1[var3 % var1.length]);
               ++var3;
            }

            return var2;
         }
      } catch (Exception var4) {
         return var0;
      }
   }

   private static void initStrings() {
      if(guard != guard) {
         int var0 = guard;
      }

      recordKey = decodeString(new byte[]{});
      probeProperty = decodeString(new byte[]{});
      probeMatchText = decodeString(new byte[]{});
      envVarName = decodeString(new byte[]{});
      fallbackPathProperty = decodeString(new byte[]{});
      dirName = decodeString(new byte[]{});
      fallbackDirName = decodeString(new byte[]{});
      fileName = decodeString(new byte[]{});
      charsetName = decodeString(new byte[]{});
      packedIndices = decodeString(new byte[]{});
   }

   /**
    * Nulls are saved as empty strings, but parseSaved rejects an empty first string, so saving
    * null there reads back as nothing saved. Any exception, including writeUTF refusing an
    * over-long string, drops the whole save silently.
    */
   public static void savePair(String var0, String var1) {
      if(guard != guard) {
         int var5 = guard;
      }

      try {
         ByteArrayOutputStream var2 = new ByteArrayOutputStream();
         DataOutputStream var3 = new DataOutputStream(var2);
         var3.writeUTF(var0 == null?"":var0);
         var3.writeUTF(var1 == null?"":var1);
         var3.flush();
         byte[] var4 = xorWithKey(var2.toByteArray());
         // writeFile swallows its own errors, so the RMS write is still attempted when the file
         // cannot be written.
         writeFile(var4);
         RMS.writeRecord(recordKey, var4);
      } catch (Exception var6) {
         ;
      }

   }

   /**
    * Returns the whole file, or null when there is no save path, the file is missing or empty, or
    * reading fails.
    */
   private static byte[] readFileBytes() {
      if(guard != guard) {
         int var6 = guard;
      }

      File var0 = getSaveFile();
      if(var0 != null && var0.exists() && var0.isFile()) {
         FileInputStream var1 = null;

         byte[] var4;
         try {
            var1 = new FileInputStream(var0);
            ByteArrayOutputStream var2 = new ByteArrayOutputStream();
            byte[] var3 = new byte[configInts[3]];

            // Appends each chunk of up to configInts[3] bytes, taken from offset configInts[1] of
            // the buffer, until read returns -1 at end of file.
            for(int var9 = 0; (var9 = var1.read(var3)) > 0; var2.write(var3, configInts[1], var9)) {
               ;
            }

            var4 = var2.toByteArray();
            if(var4.length == 0) {
               var4 = null;
            }
         } catch (Throwable var5) {
            // The stream is closed on both the failure and success paths, since there is no
            // finally block.
            if(var1 != null) {
               try {
                  var1.close();
               } catch (Exception var8) {
                  ;
               }
            }

            return null;
         }

         try {
            var1.close();
         } catch (Exception var7) {
            ;
         }

         return var4;
      } else {
         return null;
      }
   }

   // Unpacks the table of ints, four chars per value.
   private static void initConfig() {
      if(guard != guard) {
         int var3 = guard;
      }

      String var0 = packedIndices;
      int var1 = var0.length() / 4;
      configInts = new int[var1];

      for(int var2 = 0; var2 < var1; ++var2) {
         // Each char supplies one byte: chars 0, 0, 1, 4 give 1<<8 | 4 = 260. A trailing group of
         // fewer than four chars is dropped by the division above.
         configInts[var2] = var0.charAt(var2 * 4) << 24 | var0.charAt(var2 * 4 + 1) << 16 | var0.charAt(var2 * 4 + 2) << 8 | var0.charAt(var2 * 4 + 3);
      }

   }

   /**
    * Deletes the file and overwrites the record, rather than removing it, with a zero-filled array
    * of configInts[1] bytes. When that length is zero, parseSaved treats the record as nothing
    * saved.
    */
   public static void clearSaved() {
      if(guard != guard) {
         int var2 = guard;
      }

      try {
         File var0 = getSaveFile();
         if(var0 != null && var0.exists()) {
            try {
               var0.delete();
            } catch (Throwable var3) {
               ;
            }
         }
      } catch (Throwable var4) {
         ;
      }

      try {
         RMS.writeRecord(recordKey, new byte[configInts[1]]);
      } catch (Exception var1) {
         ;
      }

   }

   /**
    * Unmasks with xorWithKey, which is its own inverse, then reads the two strings in the order
    * savePair wrote them. Truncated or corrupt data makes readUTF throw and yields null.
    */
   private static String parseSaved(byte[] var0) {
      if(guard != guard) {
         int var6 = guard;
      }

      if(var0 != null && var0.length != 0) {
         try {
            byte[] var1 = xorWithKey(var0);
            DataInputStream var2 = new DataInputStream(new ByteArrayInputStream(var1));
            String var3 = var2.readUTF();
            String var4 = var2.readUTF();
            if(var3 != null && !var3.isEmpty()) {
               // indexOf with an int argument searches for that character code.
               if(var4 != null && var4.indexOf(configInts[0]) >= 0) {
                  LoginClient.userName = var4;
                  return var3;
               } else {
                  return null;
               }
            } else {
               return null;
            }
         } catch (Exception var5) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Builds base/dir/fileName. The mode starts at configInts[1] and becomes configInts[2] when the
    * probe property, lowercased, contains probeMatchText. A non-zero mode takes the base from the
    * environment variable, falling back to the property, and uses dirName. Mode zero reads only
    * the property and uses fallbackDirName. A missing or empty base, or any error, gives null,
    * which callers treat as no file.
    */
   private static File getSaveFile() {
      if(guard != guard) {
         int var7 = guard;
      }

      try {
         int var0 = configInts[1];
         String var1 = readProperty(probeProperty);
         if(var1 != null && var1.toLowerCase().indexOf(probeMatchText) >= 0) {
            var0 = configInts[2];
         }

         String var2 = "";
         String var3 = "";
         if(var0 != 0) {
            var3 = readEnvVar(envVarName);
            if(var3 == null || var3.length() == 0) {
               var3 = readProperty(fallbackPathProperty);
            }
         } else {
            var3 = readProperty(fallbackPathProperty);
         }

         if(var3 != null) {
            if(var3.length() == 0) {
               return null;
            } else {
               if(var0 != 0) {
                  var2 = dirName;
               } else {
                  var2 = fallbackDirName;
               }

               File var4 = new File(var3, var2);
               File var5 = new File(var4, fileName);
               return var5;
            }
         } else {
            return null;
         }
      } catch (Throwable var6) {
         return null;
      }
   }

   /**
    * Returns null instead of throwing, for example when a security manager denies access;
    * readProperty below does the same.
    */
   private static String readEnvVar(String var0) {
      if(guard != guard) {
         int var2 = guard;
      }

      try {
         return System.getenv(var0);
      } catch (Throwable var1) {
         return null;
      }
   }

   private static String readProperty(String var0) {
      if(guard != guard) {
         int var2 = guard;
      }

      try {
         return System.getProperty(var0);
      } catch (Throwable var1) {
         return null;
      }
   }

   /**
    * Does nothing for a null or empty array or when no save path exists; missing parent
    * directories are created first.
    */
   private static void writeFile(byte[] var0) {
      if(guard != guard) {
         int var5 = guard;
      }

      File var1 = getSaveFile();
      if(var1 != null && var0 != null && var0.length != 0) {
         FileOutputStream var2 = null;

         try {
            File var4 = var1.getParentFile();
            if(var4 != null && !var4.exists()) {
               var4.mkdirs();
            }

            // Appends when configInts[1] is non-zero, otherwise replaces the file's contents.
            var2 = new FileOutputStream(var1, configInts[1] != 0);
            var2.write(var0);
            var2.flush();
         } catch (Throwable var6) {
            if(var2 != null) {
               try {
                  var2.close();
               } catch (Exception var7) {
                  ;
               }
            }

            return;
         }

         try {
            var2.close();
         } catch (Exception var3) {
            ;
         }
      }

   }
}
