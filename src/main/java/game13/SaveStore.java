/*
 * Persists a pair of strings, a value and a token, in two places: a file under an OS-dependent
 * base directory and an RMS record. Both copies hold the same bytes, XOR-masked with the device
 * id. saveValue serializes the two strings with writeUTF, masks them and writes the result to both
 * places. loadValue tries the file first, then the record, and copies a record that parses back
 * into the file. parseStored unmasks the data and accepts it only when the value is non-empty and
 * the token contains the character intConstants[0]; on success it also sets
 * LoginClient.sessionToken. clearStore deletes the file and overwrites the record.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SaveStore {
   private static String envPathKey;
   private static int opaqueSeed;
   private static String fileName;
   private static String primaryDirName;
   private static String userHomeKey;
   private static String osMarker;
   private static String osNameKey;
   private static String fallbackDirName;
   private static String intTableSource;
   private static String recordKey;
   private static int[] intConstants;
   private static String keyCharset;

   static {
      initStrings();
      initIntConstants();
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if(opaqueSeed != opaqueSeed) {
      }

      // The last two encoded bytes are a big-endian 16-bit checksum; every byte before them is
      // payload.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each payload byte is XORed with (index*13) and one key byte, then has a second key byte
         // subtracted, all modulo 256.
         decoded[index] = (byte)(((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash h = h*31 + b, kept to 16 bits; for decoded bytes [1,2] it goes 0 to 1 to
         // 33, so the trailer would have to be 0x00,0x21.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum == ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            ;
         }
      }

      return "";
   }

   // Reads the stored value from the file first, then from the record store, mirroring a valid record back to the file.
   public static String loadValue() {
      if(opaqueSeed != opaqueSeed) {
      }

      String value;
      // The file copy takes priority; the record is consulted only when the file is missing, empty
      // or fails to parse.
      if((value = parseStored(readStoredFile())) != null) {
         return value;
      } else {
         byte[] stored = null;

         try {
            // A failed load leaves stored null, which parseStored turns into a null result.
            stored = RMS.load(recordKey);
         } catch (Exception e) {
            ;
         }

         value = parseStored(stored);
         if(value != null) {
            // Writes back the still-masked record bytes, so the next load can be served from the
            // file.
            writeStoredFile(stored);
         }

         return value;
      }
   }

   // XORs the data with the device id bytes; returns the input unchanged if no id is available.
   private static byte[] xorWithKey(byte[] data) {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         byte[] key;
         // An empty device id means no masking at all. Any exception, such as an unsupported
         // charset, also returns the input unchanged.
         if((key = DeviceId.getDeviceId().getBytes(keyCharset)).length == 0) {
            return data;
         } else {
            byte[] result = new byte[data.length];

            for(int index = intConstants[1]; index < data.length; ++index) {
               // The key repeats cyclically; with a 3-byte key, index 4 uses key[1]. XOR is its
               // own inverse, so this one method both masks on save and unmasks in parseStored.
               result[index] = (byte)(data[index] ^ key[index % key.length]);
            }

            return result;
         }
      } catch (Exception e) {
         return data;
      }
   }

   private static void initStrings() {
      if(opaqueSeed != opaqueSeed) {
      }

      recordKey = decodeString(new byte[]{});
      osNameKey = decodeString(new byte[]{});
      osMarker = decodeString(new byte[]{});
      envPathKey = decodeString(new byte[]{});
      userHomeKey = decodeString(new byte[]{});
      fallbackDirName = decodeString(new byte[]{});
      primaryDirName = decodeString(new byte[]{});
      fileName = decodeString(new byte[]{});
      keyCharset = decodeString(new byte[]{});
      intTableSource = decodeString(new byte[]{});
   }

   public static void saveValue(String first, String second) {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         DataOutputStream output;
         (output = new DataOutputStream(buffer)).writeUTF(first == null?"":first);
         output.writeUTF(second == null?"":second);
         output.flush();
         byte[] encoded;
         // The same masked bytes go to the file and the record. An exception from the record save
         // is swallowed, so the caller gets no signal.
         writeStoredFile(encoded = xorWithKey(buffer.toByteArray()));
         RMS.save(recordKey, encoded);
      } catch (Exception e) {
         ;
      }
   }

   private static byte[] readStoredFile() {
      if(opaqueSeed != opaqueSeed) {
      }

      File file;
      // A null result from storageFile, a missing path or a directory all mean there is nothing to
      // read.
      if((file = storageFile()) != null && file.exists() && file.isFile()) {
         FileInputStream input = null;
         byte[] result = null;

         byte[] chunk;
         try {
            input = new FileInputStream(file);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The read chunk size comes from intConstants[3]; bytes accumulate in the buffer until
            // read returns a non-positive count.
            chunk = new byte[intConstants[3]];

            int read;
            while((read = input.read(chunk)) > 0) {
               buffer.write(chunk, intConstants[1], read);
            }

            byte[] data;
            // A zero-length file is reported as null, the same as a missing one.
            if((data = buffer.toByteArray()).length != 0) {
               result = data;
            }
         } catch (Throwable e) {
            // On any read failure the stream is closed quietly and null is returned, so loadValue
            // falls through to the record.
            if(input != null) {
               try {
                  input.close();
               } catch (Exception closeError) {
                  ;
               }
            }

            return null;
         }

         try {
            input.close();
         } catch (Exception e) {
            ;
         }

         chunk = result;
         return chunk;
      } else {
         return null;
      }
   }

   // Unpacks the int table from four chars per value.
   private static void initIntConstants() {
      if(opaqueSeed != opaqueSeed) {
      }

      String source = intTableSource;
      // Four chars per int; leftover chars beyond a multiple of four are ignored.
      int count = source.length() / 4;
      intConstants = new int[count];

      for(int index = 0; index < count; ++index) {
         // Chars are combined high to low by shifting 24, 16, 8 and 0 bits, so chars 0,0,1,0 give
         // 256.
         intConstants[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   public static void clearStore() {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         File file;
         // File deletion and the record overwrite sit in separate try blocks, so a failed delete
         // still clears the record.
         if((file = storageFile()) != null && file.exists()) {
            try {
               file.delete();
            } catch (Throwable e) {
               ;
            }
         }
      } catch (Throwable e) {
         ;
      }

      try {
         // The record is overwritten rather than removed. parseStored returns null for a
         // zero-length array, so an empty record reads back as nothing stored.
         RMS.save(recordKey, new byte[intConstants[1]]);
      } catch (Exception e) {
         ;
      }

   }

   private static String parseStored(byte[] data) {
      if(opaqueSeed != opaqueSeed) {
      }

      if(data != null && data.length != 0) {
         try {
            // The data must be unmasked before readUTF; reading the masked bytes directly would
            // produce garbage or an exception.
            data = xorWithKey(data);
            DataInputStream input;
            String value = (input = new DataInputStream(new ByteArrayInputStream(data))).readUTF();
            String token = input.readUTF();
            if(value != null && !value.isEmpty()) {
               // The token must contain the char with code intConstants[0].
               // LoginClient.sessionToken is set only on the success path.
               if(token != null && token.indexOf(intConstants[0]) >= 0) {
                  LoginClient.sessionToken = token;
                  return value;
               } else {
                  return null;
               }
            } else {
               return null;
            }
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   // Picks the base directory depending on the operating system and builds the storage file path.
   private static File storageFile() {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         String baseDir = getSystemProperty(osNameKey);
         int matched;
         // matched is intConstants[2] when the lowercased OS name contains osMarker, otherwise
         // intConstants[1]. A non-zero value selects the environment variable as the base, with
         // the user home property as fallback.
         if((matched = baseDir != null && baseDir.toLowerCase().indexOf(osMarker) >= 0?intConstants[2]:intConstants[1]) != 0) {
            if((baseDir = getEnvironment(envPathKey)) == null || baseDir.length() == 0) {
               baseDir = getSystemProperty(userHomeKey);
            }
         } else {
            baseDir = getSystemProperty(userHomeKey);
         }

         if(baseDir != null && baseDir.length() != 0) {
            // The directory name is chosen by the same matched flag, so the OS test decides both
            // the base and the subdirectory.
            String dirName = matched != 0?fallbackDirName:primaryDirName;
            File dir = new File(baseDir, dirName);
            File file = new File(dir, fileName);
            return file;
         } else {
            // A null return means no usable base directory; callers then skip the file entirely.
            return null;
         }
      } catch (Throwable e) {
         return null;
      }
   }

   private static String getEnvironment(String name) {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         // Any Throwable, such as a SecurityException, is turned into null, as if the variable
         // were unset.
         return System.getenv(name);
      } catch (Throwable e) {
         return null;
      }
   }

   private static String getSystemProperty(String name) {
      if(opaqueSeed != opaqueSeed) {
      }

      try {
         // Throwables are likewise mapped to null, so callers only need to check for null.
         return System.getProperty(name);
      } catch (Throwable e) {
         return null;
      }
   }

   private static void writeStoredFile(byte[] data) {
      if(opaqueSeed != opaqueSeed) {
      }

      File file;
      // Null or empty data is never written, so an existing file cannot be truncated to nothing
      // here.
      if((file = storageFile()) != null && data != null && data.length != 0) {
         FileOutputStream output = null;

         try {
            File parent;
            // Missing parent directories are created first; without them the FileOutputStream
            // constructor would fail.
            if((parent = file.getParentFile()) != null && !parent.exists()) {
               parent.mkdirs();
            }

            // The append flag is intConstants[1] != 0, so whether the file is replaced or extended
            // depends on that table entry.
            output = new FileOutputStream(file, intConstants[1] != 0);
            output.write(data);
            output.flush();
         } catch (Throwable e) {
            if(output != null) {
               try {
                  output.close();
               } catch (Exception closeError) {
                  ;
               }
            }

            return;
         }

         try {
            output.close();
         } catch (Exception e) {
            ;
         }

      }
   }
}
