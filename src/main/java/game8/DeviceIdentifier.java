/*
 * Builds a stable per-device identifier and keeps it in a file so later runs return the same
 * value. getDeviceId first checks a static cache, then a file located by getStorageFile, and only
 * then hashes a fingerprint. The fingerprint is drawn from a shell-read serial, environment
 * variables, system properties, the host name, and Android values reached by reflection. A second,
 * readable "fallback" string from similar sources is saved next to the hash, and a later read
 * rejects the file when that string no longer matches. Every constant string and number comes from
 * decodeString and intTable, which the static block fills before any other method runs.
 */
package game8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.MessageDigest;

public final class DeviceIdentifier {

   /**
    * Integer constants unpacked from intTableSource by initIntTable. Every index, bound, buffer
    * size, separator character and boolean flag below is read from here, so it must exist before
    * any other method is called.
    */
   private static int[] intTable;
   private static String subFileName;
   private static String primaryFileName;
   private static String fallbackFileName;
   /**
    * Together with serialLoaded, this memoizes the shell lookup, so a null serial can also be
    * cached instead of rerunning the command.
    */
   private static String cachedSerial;
   private static boolean serialLoaded;
   private static String serialKey;
   private static String androidIdSettingName;
   private static String androidIdLabel;
   private static String envNameKeyA;
   private static String envNameKeyC;
   private static String envNameKeyD;
   private static String envNameKeyE;
   private static String envNameKeyF;
   private static String envNameKeyG;
   private static String envNameKeyH;
   private static String systemPropKeyB;
   private static String packageLabel;
   private static String contentResolverMethodName;
   private static String externalStorageKey;
   private static String getSecureStringMethod;
   private static String serialLabel;
   private static String storageDirKey;
   /**
    * In-memory result of getDeviceId; once set, neither the file nor the fingerprint sources are
    * consulted again in this process.
    */
   private static String cachedDeviceId;
   private static String currentApplicationMethod;
   private static String serialCommand;
   private static String modelLabel;
   private static String serialMarker;
   private static String osMarker;
   private static String osNamePropKey;
   private static String osNameKey;
   private static String unknownValueA;
   private static String unknownValueB;
   private static String envNameKeyB;
   private static String fileFieldSeparator;
   private static String brandFieldName;
   private static String brandLabel;
   private static String productLabel;
   private static String productFieldName;
   private static String deviceLabel;
   private static String digestAlgorithm;
   private static String charsetName;
   private static String emptyFallbackId;
   private static String deviceFieldName;
   private static String intTableSource;
   private static int opaqueFlag;


   /**
    * Each constant is passed through decodeString. intTableSource is assigned last here, and
    * initIntTable reads it afterwards.
    */
   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      serialKey = decodeString(new byte[]{});
      envNameKeyA = decodeString(new byte[]{});
      envNameKeyB = decodeString(new byte[]{});
      envNameKeyC = decodeString(new byte[]{});
      systemPropKeyB = decodeString(new byte[]{});
      envNameKeyD = decodeString(new byte[]{(byte)48, (byte)235, (byte)174, (byte)95, (byte)252, (byte)5, (byte)4, (byte)49, (byte)221, (byte)34, (byte)102, (byte)99, (byte)196, (byte)171, (byte)11, (byte)198, (byte)247, (byte)44, (byte)81, (byte)157, (byte)223, (byte)75, (byte)168, (byte)0});
      envNameKeyE = decodeString(new byte[]{});
      envNameKeyF = decodeString(new byte[]{});
      envNameKeyG = decodeString(new byte[]{});
      envNameKeyH = decodeString(new byte[]{});
      osNameKey = decodeString(new byte[]{});
      osNamePropKey = decodeString(new byte[]{});
      packageLabel = decodeString(new byte[]{});
      modelLabel = decodeString(new byte[]{});
      brandLabel = decodeString(new byte[]{});
      brandFieldName = decodeString(new byte[]{});
      deviceLabel = decodeString(new byte[]{});
      deviceFieldName = decodeString(new byte[]{});
      productLabel = decodeString(new byte[]{});
      productFieldName = decodeString(new byte[]{});
      emptyFallbackId = decodeString(new byte[]{});
      digestAlgorithm = decodeString(new byte[]{});
      charsetName = decodeString(new byte[]{});
      unknownValueA = decodeString(new byte[]{});
      unknownValueB = decodeString(new byte[]{});
      osMarker = decodeString(new byte[]{});
      serialCommand = decodeString(new byte[]{});
      serialMarker = decodeString(new byte[]{});
      contentResolverMethodName = decodeString(new byte[]{});
      getSecureStringMethod = decodeString(new byte[]{});
      androidIdSettingName = decodeString(new byte[]{});
      currentApplicationMethod = decodeString(new byte[]{});
      serialLabel = decodeString(new byte[]{});
      androidIdLabel = decodeString(new byte[]{});
      externalStorageKey = decodeString(new byte[]{});
      storageDirKey = decodeString(new byte[]{});
      primaryFileName = decodeString(new byte[]{});
      fallbackFileName = decodeString(new byte[]{});
      subFileName = decodeString(new byte[]{});
      fileFieldSeparator = decodeString(new byte[]{});
      intTableSource = decodeString(new byte[]{});
   }


   /**
    * The order is memory, then file, then fresh computation. A freshly computed id is written out
    * with its fallback string, so the next process takes the file branch instead of recomputing.
    */
   public static String getDeviceId() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(cachedDeviceId != null) {
         return cachedDeviceId;
      } else {
         String storedId = readIdFromFile();
         if(storedId != null) {
            cachedDeviceId = storedId;
            return storedId;
         } else {
            // The fingerprint is cached before the write, so a failed write still returns it;
            // writeToFile silently skips a null file or an empty id.
            cachedDeviceId = computeFingerprint();
            String fallbackId = buildFallbackId();
            writeToFile(cachedDeviceId, fallbackId);
            return cachedDeviceId;
         }
      }
   }

   /**
    * Turns each digest byte into hex text and concatenates the results in byte order.
    */
   private static String toHex(byte[] bytes) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      StringBuffer buffer = new StringBuffer();

      for(int i = intTable[3]; i < bytes.length; ++i) {
         int value = bytes[i] & intTable[9];
         // Values below the intTable[10] threshold get the intTable[11] character placed in front
         // of their hex digits.
         if(value < intTable[10]) {
            buffer.append((char)intTable[11]);
         }

         buffer.append(Integer.toHexString(value));
      }

      return buffer.toString();
   }

   /**
    * Resolves the identifier file as baseDir/dirName/subFileName. Returns null when no base
    * directory is found or anything throws, and both readers and writers treat null as "no
    * storage".
    */
   private static File getStorageFile() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         String osName = getSystemProperty(osNamePropKey);
         boolean isMarkedOs;
         // The OS check lowercases the osNamePropKey property and looks for osMarker anywhere in
         // it. The same test gates readSerialViaShell.
         if(osName != null && osName.toLowerCase().indexOf(osMarker) >= 0) {
            isMarkedOs = true;
         } else {
            isMarkedOs = false;
         }

         String baseDir = null;
         boolean useExternal;
         if(isMarkedOs) {
            useExternal = intTable[7] != 0;
         } else {
            useExternal = intTable[3] != 0;
         }

         // The directory name follows the chosen mode, not the source that supplied baseDir. If
         // the environment variable is empty and the property is used instead, primaryFileName is
         // still chosen.
         boolean usePrimary = useExternal;
         if(useExternal) {
            baseDir = getEnvironmentVariable(externalStorageKey);
            if(baseDir == null || baseDir.length() == 0) {
               baseDir = getSystemProperty(storageDirKey);
            }
         } else {
            baseDir = getSystemProperty(storageDirKey);
         }

         if(baseDir != null && baseDir.length() != 0) {
            String dirName;
            if(usePrimary) {
               dirName = primaryFileName;
            } else {
               dirName = fallbackFileName;
            }

            // readIdFromFile and writeToFile both call this method, so they always agree on the
            // path.
            File dir = new File(baseDir, dirName);
            return new File(dir, subFileName);
         } else {
            return null;
         }
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Persists the id and the fallback string. Any I/O failure is swallowed, and the caller still
    * returns the id it computed.
    */
   private static void writeToFile(String id, String fallbackId) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      File file = getStorageFile();
      if(file != null && id != null && id.length() != 0) {
         FileOutputStream stream = null;

         try {
            File parent = file.getParentFile();
            // The file sits two levels below baseDir, so missing directories are created first. A
            // mkdirs failure surfaces as an exception from the stream constructor, which the catch
            // absorbs.
            if(parent != null && !parent.exists()) {
               parent.mkdirs();
            }

            // The intTable[3] flag decides whether the stream appends to or replaces an existing
            // file.
            stream = new FileOutputStream(file, intTable[3] != 0);
            // The id comes first and the fallback string second; a null fallback is written as
            // empty. readIdFromFile splits on fileFieldSeparator, so the two sides must stay
            // consistent.
            String content = id + "\n" + (fallbackId != null?fallbackId:"");
            stream.write(content.getBytes(charsetName));
            stream.flush();
         } catch (Throwable e) {
            ;
         } finally {
            if(stream != null) {
               try {
                  stream.close();
               } catch (Exception e) {
                  ;
               }
            }

         }

      }
   }

   /**
    * Returns the stored id only if it has the expected length and character set, and only if no
    * conflicting fallback is recorded. Otherwise it returns null, which makes getDeviceId
    * recompute.
    */
   private static String readIdFromFile() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      File file = getStorageFile();
      if(file != null && file.exists() && file.isFile()) {
         FileInputStream stream = null;

         try {
            stream = new FileInputStream(file);
            // Only the bytes returned by this single read call, up to intTable[2], are decoded.
            byte[] data = new byte[intTable[2]];
            int read = stream.read(data);
            if(read <= 0) {
               return null;
            }

            String[] parts = (new String(data, intTable[3], read, charsetName)).split(fileFieldSeparator);
            if(parts.length <= 0) {
               return null;
            }

            // The first part is the id. The second part, present when there are at least
            // intTable[8] parts, is the fallback recorded at write time; it defaults to empty.
            String id = parts[intTable[3]].trim();
            String storedFallback = "";
            if(parts.length >= intTable[8]) {
               storedFallback = parts[intTable[7]].trim();
            }

            if(id.length() == intTable[13] && isValidId(id)) {
               String currentFallback = buildFallbackId();
               // Deletion needs both sides present and different. An empty stored fallback, or a
               // null current one, keeps the stored id.
               if(storedFallback.length() != 0 && currentFallback != null && !currentFallback.equals(storedFallback)) {
                  // Stored data belongs to another device: drop it
                  try {
                     file.delete();
                  } catch (Throwable e) {
                     ;
                  }

                  return null;
               }

               return id;
            }

            return null;
         } catch (Throwable e) {
            return null;
         } finally {
            if(stream != null) {
               try {
                  stream.close();
               } catch (Exception e) {
                  ;
               }
            }
         }
      }

      return null;
   }

   /**
    * Builds a readable string from the cached serial, three environment variables, the host name
    * and the Android ID. Returns null when none of them yields text, and then an empty second line
    * is written.
    */
   private static String buildFallbackId() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      StringBuffer buffer = new StringBuffer();
      String serial = getCachedSerial();
      if(serial != null && serial.length() > 0) {
         buffer.append(serialLabel).append(serial);
      }

      // Unlike appendField, appendRawField does not trim or filter placeholder values, so these
      // fields enter the string exactly as read.
      appendRawField(buffer, "", getEnvironmentVariable(envNameKeyA));
      appendRawField(buffer, "", getEnvironmentVariable(envNameKeyC));
      appendRawField(buffer, "", getEnvironmentVariable(envNameKeyF));
      appendRawField(buffer, "", getLocalHostName());

      String androidId = getAndroidId();
      if(androidId != null && androidId.length() > 0) {
         if(buffer.length() > 0) {
            buffer.append((char)intTable[0]);
         }
         buffer.append(androidIdLabel).append(androidId);
      }

      return buffer.length() > 0?buffer.toString():null;
   }

   /**
    * Joins up to eighteen labelled fields through appendField, skipping blank and placeholder
    * values. It then hashes the text with digestAlgorithm over charsetName bytes and hex-encodes
    * the result.
    */
   private static String computeFingerprint() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      StringBuffer buffer = new StringBuffer();
      appendField(buffer, serialKey, getCachedSerial());
      appendField(buffer, "", getEnvironmentVariable(envNameKeyA));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyB));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyC));
      appendField(buffer, "", getSystemProperty(systemPropKeyB));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyD));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyE));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyF));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyG));
      appendField(buffer, "", getEnvironmentVariable(envNameKeyH));
      appendField(buffer, "", getLocalHostName());
      appendField(buffer, "", getSystemProperty(osNamePropKey));
      appendField(buffer, "", getSystemProperty(osNameKey));
      // Labels.getText() supplies the value recorded under packageLabel.
      appendField(buffer, packageLabel, Labels.getText());
      appendField(buffer, modelLabel, getAndroidId());
      appendField(buffer, brandLabel, getBuildField(brandFieldName));
      appendField(buffer, deviceLabel, getBuildField(deviceFieldName));
      appendField(buffer, productLabel, getBuildField(productFieldName));
      String source = buffer.toString();
      // When every source is empty, emptyFallbackId is hashed instead, so all such devices share
      // one id.
      if(source.length() == 0) {
         source = emptyFallbackId;
      }

      try {
         MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
         byte[] hash = digest.digest(source.getBytes(charsetName));
         return toHex(hash);
      } catch (Exception e) {
         // If the digest or the encoding is unavailable, the result is the hex of String.hashCode.
         // For example, a hashCode of 255 gives "ff".
         return Integer.toHexString(source.hashCode());
      }
   }

   /**
    * Walks application, then its content resolver, then the static Settings.Secure getter, with
    * androidIdSettingName as the key. Off Android, or on any reflection failure, the catch returns
    * null.
    */
   private static String getAndroidId() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         Object application = getCurrentApplication();
         if(application == null) {
            return null;
         } else {
            Object resolver = application.getClass().getMethod(contentResolverMethodName, new Class[intTable[3]]).invoke(application, new Object[intTable[3]]);
            if(resolver == null) {
               return null;
            } else {
               Class secureClass = Class.forName("android.provider.Settings$Secure");
               // The parameter types and the arguments share the intTable[3] and intTable[7]
               // slots, so their order must match the (ContentResolver, String) signature.
               Class[] paramTypes = new Class[intTable[8]];
               paramTypes[intTable[3]] = Class.forName("android.content.ContentResolver");
               paramTypes[intTable[7]] = String.class;
               Method method = secureClass.getMethod(getSecureStringMethod, paramTypes);
               Object[] args = new Object[intTable[8]];
               args[intTable[3]] = resolver;
               args[intTable[7]] = androidIdSettingName;
               // The target is null because the method being called is static.
               Object value = method.invoke((Object)null, args);
               return value != null?value.toString():null;
            }
         }
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Calls a static method of android.app.ActivityThread by reflection. It returns null wherever
    * that class is absent.
    */
   private static Object getCurrentApplication() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         Class threadClass = Class.forName("android.app.ActivityThread");
         Method method = threadClass.getMethod(currentApplicationMethod, new Class[intTable[3]]);
         return method.invoke((Object)null, new Object[intTable[3]]);
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * The first call runs the shell lookup and then sets serialLoaded from intTable[7]. Later calls
    * return the stored value, even if it is null.
    */
   private static String getCachedSerial() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(serialLoaded) {
         return cachedSerial;
      } else {
         cachedSerial = readSerialViaShell();
         serialLoaded = intTable[7] != 0;
         return cachedSerial;
      }
   }

   /**
    * Any lookup failure, including an unresolvable local host, becomes null so the field is simply
    * skipped.
    */
   private static String getLocalHostName() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         return InetAddress.getLocalHost().getHostName();
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Runs serialCommand only on systems whose OS name contains osMarker. It reads the command's
    * full output, finds serialMarker, and cuts out the text after it. Any failure yields null.
    */
   private static String readSerialViaShell() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      String osName = getSystemProperty(osNamePropKey);
      if(osName != null && osName.toLowerCase().indexOf(osMarker) >= 0) {
         Process process = null;
         String serial;

         try {
            process = Runtime.getRuntime().exec(serialCommand);
            InputStream input = process.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] chunk = new byte[intTable[2]];

            int read;
            // Standard output is drained completely before waitFor, so the child process cannot
            // stall on a full output pipe.
            while((read = input.read(chunk)) > 0) {
               output.write(chunk, intTable[3], read);
            }

            try {
               input.close();
            } catch (Exception e) {
               ;
            }

            try {
               process.waitFor();
            } catch (Exception e) {
               ;
            }

            String text = output.toString(charsetName);
            int markerIndex = text.indexOf(serialMarker);
            if(markerIndex < 0) {
               serial = null;
            } else {
               // Cut the value after the marker down to its first line/field
               String value = text.substring(markerIndex + intTable[4]).trim();
               // indexOf(int) looks up a character code, here intTable[5] and then intTable[6],
               // and keeps only the text before it.
               int endIndex = value.indexOf(intTable[5]);
               if(endIndex >= 0) {
                  value = value.substring(intTable[3], endIndex).trim();
               }

               int otherEndIndex = value.indexOf(intTable[6]);
               if(otherEndIndex >= 0) {
                  value = value.substring(intTable[3], otherEndIndex).trim();
               }

               serial = null;
               if(value.length() > 0) {
                  serial = value;
               }
            }
         } catch (Throwable e) {
            serial = null;
         } finally {
            if(process != null) {
               try {
                  // The process is destroyed in finally, so it is ended even after a read or parse
                  // failure.
                  process.destroy();
               } catch (Throwable e) {
                  ;
               }
            }
         }

         return serial;
      }

      return null;
   }

   /**
    * A SecurityException or any other Throwable turns into null, which callers treat as a missing
    * field.
    */
   private static String getSystemProperty(String key) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         return System.getProperty(key);
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * As with getSystemProperty, a failed lookup yields null rather than an exception.
    */
   private static String getEnvironmentVariable(String name) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         return System.getenv(name);
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Appends label, the intTable[1] character and the normalized value. The intTable[0] separator
    * is added only when the buffer already holds text; null or placeholder values add nothing.
    */
   private static void appendField(StringBuffer buffer, String label, String value) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      value = normalize(value);
      if(value != null && value.length() != 0) {
         if(buffer.length() > 0) {
            buffer.append((char)intTable[0]);
         }

         buffer.append(label).append((char)intTable[1]).append(value);
      }
   }

   private static void appendRawField(StringBuffer buffer, String label, String value) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(value != null && value.length() != 0) {
         if(buffer.length() > 0) {
            buffer.append((char)intTable[0]);
         }

         // The intTable[12] character joins label and value here, and the value is used without
         // normalize.
         buffer.append(label).append((char)intTable[12]).append(value);
      }
   }

   /**
    * Trims the value and maps empty text, or either placeholder (matched case-insensitively), to
    * null so these values never enter the fingerprint.
    */
   private static String normalize(String value) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(value == null) {
         return null;
      } else {
         String trimmed = value.trim();
         if(trimmed.length() == 0) {
            return null;
         } else if(!unknownValueA.equalsIgnoreCase(trimmed) && !unknownValueB.equalsIgnoreCase(trimmed)) {
            return trimmed;
         } else {
            return null;
         }
      }
   }

   /**
    * Reads a public static field of android.os.Build by name; a missing class or field gives null.
    */
   private static String getBuildField(String fieldName) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      try {
         Class buildClass = Class.forName("android.os.Build");
         Object value = buildClass.getField(fieldName).get((Object)null);
         return value != null?value.toString():null;
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Each character must fall inside one of three inclusive ranges. The first character outside
    * all three returns the intTable[3] flag, and a full pass returns the intTable[7] flag.
    */
   private static boolean isValidId(String id) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      for(int i = intTable[3]; i < id.length(); ++i) {
         char c = id.charAt(i);
         if(c < intTable[11] || c > intTable[14]) {
            if(c < intTable[15] || c > intTable[16]) {
               if(c < intTable[17] || c > intTable[18]) {
                  return intTable[3] != 0;
               }
            }
         }
      }

      return intTable[7] != 0;
   }

   // The last two bytes of the input hold a checksum of the decoded text
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // The final two bytes are excluded from decoding because they carry the checksum.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with i*13 and with one key byte, then another key byte is
         // subtracted, and the result is kept to 8 bits.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // This is a 16-bit rolling hash. For decoded bytes 1 and 2 it gives 0*31+1 = 1, then
         // 1*31+2 = 33, so the stored pair must be 0x00 0x21.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // A mismatch returns an empty string rather than throwing, so static initialization still
      // completes.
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

   // Packs every four characters of the source string into one int
   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      String source = intTableSource;
      // Trailing characters that do not fill a group of four are ignored; a 10-character source
      // yields 2 ints.
      int count = source.length() / 4;
      int[] table = new int[count];

      for(int i = 0; i < count; ++i) {
         // For example, the characters "ABCD" pack into 0x41424344.
         table[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

      intTable = table;
   }

   static {
      // The order matters: initIntTable reads intTableSource, which only initStrings sets, and
      // everything afterwards reads intTable.
      initStrings();
      initIntTable();
      cachedDeviceId = null;
      cachedSerial = null;
      // serialLoaded starts from the intTable[3] flag; getCachedSerial runs the shell lookup only
      // while this flag is unset.
      serialLoaded = intTable[3] != 0;
   }
}
