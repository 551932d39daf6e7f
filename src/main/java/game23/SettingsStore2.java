/*
 * Stores a profile string and a session string together as two writeUTF fields, XORed with the
 * bytes of the device id. The bytes are written both to a file under the user's home directory and
 * to a record-store entry. loadProfile tries the file first, then falls back to the record and
 * rewrites the file from it when that record parses. Parsing accepts a pair only when the profile
 * is non-empty and the session contains the char configInts[0], and on success it sets
 * ServerAuthClient.sessionId. File and record errors are swallowed throughout, so callers see only
 * a null profile or a silent failure.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class SettingsStore2 {
   private static int opaqueGuard;
   /**
    * Unpacked from configSource by initConstants, and read by most methods for indexes, flags and
    * sizes.
    */
   private static int[] configInts;
   private static String homeEnvName;
   private static String configSource;
   private static String profileStoreKey;
   private static String userHomeProp;
   private static String xorKey;
   private static String osNameProp;
   private static String osNameMarker;
   private static String dirNameMain;
   private static String dirNameAlt;
   private static String saveFileName;

   // Decodes an encoded string constant; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         byte value = (byte)(encoded[index] & 255);
         // Precedence makes this value ^ ((index * 13) & 255). For example, index 20 mixes in 4.
         value = (byte)(value ^ index * 13 & 255);
         value = (byte)(value ^ key[index * 7 + 3 & 15] & 255);
         value = (byte)(value - (key[index & 15] & 255));
         decoded[index] = (byte)(value & 255);
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         // This is a 16-bit rolling sum. Decoded bytes {1, 2} give 33, which must match the last
         // two input bytes, 0x00 0x21.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static void saveProfile(String profile, String session) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      try {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         DataOutputStream output = new DataOutputStream(buffer);
         // Null becomes an empty string so writeUTF does not throw. Each string is written with a
         // 2-byte length prefix.
         output.writeUTF(profile == null?"":profile);
         output.writeUTF(session == null?"":session);
         output.flush();
         byte[] data = xorWithKey(buffer.toByteArray());
         // The file is written first and then the record, and an exception from the record store
         // is silently dropped.
         writeSaveFile(data);
         RMS.writeRecord(profileStoreKey, data);
      } catch (Exception e) {
         ;
      }

   }

   // XORs the data with the device id; returns the input unchanged if no id is available.
   private static byte[] xorWithKey(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      try {
         // xorKey is used as the charset name for turning the device id into bytes. If that call
         // or getId throws, the catch below returns the data unchanged.
         byte[] keyBytes = DeviceIdentifier.getId().getBytes(xorKey);
         if(keyBytes.length == 0) {
            return data;
         } else {
            byte[] result = new byte[data.length];

            for(int index = configInts[1]; index < data.length; ++index) {
               // The key repeats across the data: with a 3-byte key, index 7 uses key[1]. XOR
               // undoes itself, so the same call decodes what it encoded as long as the device id
               // stays the same. For example, 0x41 ^ 0x03 = 0x42, and 0x42 ^ 0x03 = 0x41.
               result[index] = (byte)(data[index] ^ keyBytes[index % keyBytes.length]);
            }

            return result;
         }
      } catch (Exception e) {
         return data;
      }
   }

   private static String parseSaveData(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      if(data != null && data.length != 0) {
         try {
            byte[] plain = xorWithKey(data);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(plain));
            // Fields are read in the same order saveProfile writes them. Truncated or wrongly
            // keyed data usually makes readUTF throw, which the catch below turns into null.
            String profile = input.readUTF();
            String session = input.readUTF();
            if(profile != null && !profile.isEmpty()) {
               if(session != null && session.indexOf(configInts[0]) >= 0) {
                  // This is a side effect of a successful parse, so loadProfile also sets the
                  // session id when it finds a valid save.
                  ServerAuthClient.sessionId = session;
                  return profile;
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

   private static File getSaveFile() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      try {
         String osName = getSysProperty(osNameProp);
         // The flag is configInts[2] when the lower-cased OS name contains osNameMarker, and
         // configInts[1] otherwise. It chooses both the base directory source and the folder name.
         int osFlag = osName != null && osName.toLowerCase().indexOf(osNameMarker) >= 0 ? configInts[2] : configInts[1];

         String baseDir;
         if(osFlag != 0) {
            baseDir = getEnvVar(homeEnvName);
            if(baseDir == null || baseDir.length() == 0) {
               // An unset or empty environment variable falls back to the user home property.
               baseDir = getSysProperty(userHomeProp);
            }
         } else {
            baseDir = getSysProperty(userHomeProp);
         }

         if(baseDir != null && baseDir.length() != 0) {
            String dirName = osFlag != 0?dirNameMain:dirNameAlt;
            File dir = new File(baseDir, dirName);
            // Only builds the path. The directories are created later, in writeSaveFile.
            return new File(dir, saveFileName);
         } else {
            return null;
         }
      } catch (Throwable e) {
         return null;
      }
   }

   private static void writeSaveFile(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      File file = getSaveFile();
      if(file != null && data != null && data.length != 0) {
         FileOutputStream output = null;

         try {
            File parent = file.getParentFile();
            if(parent != null && !parent.exists()) {
               // The mkdirs result is not checked. If the directory is still missing, the stream
               // constructor throws and the catch drops the write.
               parent.mkdirs();
            }

            // The second FileOutputStream argument is the append flag, taken from whether
            // configInts[1] is nonzero.
            output = new FileOutputStream(file, configInts[1] != 0);
            output.write(data);
            output.flush();
         } catch (Throwable e) {
            ;
         } finally {
            if(output != null) {
               try {
                  output.close();
               } catch (Exception e) {
                  ;
               }
            }

         }

      }
   }

   private static byte[] readSaveFile() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      File file = getSaveFile();
      if(file != null && file.exists() && file.isFile()) {
         FileInputStream input = null;

         byte[] data;
         try {
            input = new FileInputStream(file);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[configInts[3]];

            int read;
            // The loop stops when read returns 0 or -1. Each pass copies only the bytes actually
            // read from the configInts[3]-sized chunk.
            while((read = input.read(chunk)) > 0) {
               buffer.write(chunk, configInts[1], read);
            }

            byte[] bytes = buffer.toByteArray();
            // An empty file is reported as null, the same as a missing one, so parseSaveData
            // rejects it.
            data = bytes.length == 0?null:bytes;
         } catch (Throwable e) {
            // This returns null, but the finally block still closes the stream.
            return null;
         } finally {
            if(input != null) {
               try {
                  input.close();
               } catch (Exception e) {
                  ;
               }
            }

         }

         return data;
      } else {
         return null;
      }
   }

   private static String getEnvVar(String name) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      try {
         // Any Throwable, such as a SecurityException, becomes null, which getSaveFile treats as
         // an unset variable.
         return System.getenv(name);
      } catch (Throwable e) {
         return null;
      }
   }

   private static String getSysProperty(String name) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      try {
         // Any Throwable becomes null here, the same as an unset property.
         return System.getProperty(name);
      } catch (Throwable e) {
         return null;
      }
   }

   // Packs every four chars of configSource into one int.
   private static void initConstants() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      String source = configSource;
      int count = source.length() / 4;
      configInts = new int[count];

      for(int index = 0; index < count; ++index) {
         // Each char gives one byte, the first most significant. For example, the char codes 0, 0,
         // 4, 0 give 1024.
         configInts[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      profileStoreKey = decodeString(new byte[]{});
      osNameProp = decodeString(new byte[]{});
      osNameMarker = decodeString(new byte[]{});
      homeEnvName = decodeString(new byte[]{});
      userHomeProp = decodeString(new byte[]{});
      dirNameMain = decodeString(new byte[]{});
      dirNameAlt = decodeString(new byte[]{});
      saveFileName = decodeString(new byte[]{});
      xorKey = decodeString(new byte[]{});
      configSource = decodeString(new byte[]{});
   }

   static {
      // Strings are decoded first because initConstants unpacks configSource, and every method
      // after that needs configInts.
      initStrings();
      initConstants();
   }

   public static String loadProfile() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      byte[] fileData = readSaveFile();
      String profile = parseSaveData(fileData);
      if(profile != null) {
         return profile;
      } else {
         byte[] storedData = null;

         try {
            // A failed read leaves storedData null, which parseSaveData rejects, so the method
            // returns null.
            storedData = RMS.readRecord(profileStoreKey);
         } catch (Exception e) {
            ;
         }

         profile = parseSaveData(storedData);
         if(profile != null) {
            // Copies the valid record back to the file so the next load finds it there first. The
            // bytes are already XORed, so they are written as they are.
            writeSaveFile(storedData);
         }

         return profile;
      }
   }

   public static void clearProfile() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }

      try {
         File file = getSaveFile();
         if(file != null && file.exists()) {
            try {
               // The delete result is ignored, and a failure here still lets the record be
               // overwritten below.
               file.delete();
            } catch (Throwable e) {
               ;
            }
         }
      } catch (Throwable e) {
         ;
      }

      try {
         // The record is replaced with a zeroed array of length configInts[1] instead of being
         // removed.
         RMS.writeRecord(profileStoreKey, new byte[configInts[1]]);
      } catch (Exception e) {
         ;
      }

   }
}
