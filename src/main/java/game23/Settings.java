/*
 * Holds static settings that are stored as one RMS record under recordKey. save writes nine fields
 * in a fixed order, separated by the character constants[2]; load splits the stored text on ";"
 * and assigns the fields in that same order, stopping when the parts run out. parseIntList turns
 * the comma lists in groupIds and otherIds into int arrays. The static block decodes the strings,
 * builds constants, and only then sets every default from constants, so that order is required.
 */
package game23;

public class Settings {
   public static int intValueA;
   public static int intValueB;
   public static int intValueC;
   public static int intValueD;
   private static String tableSource;
   public static boolean enabledFlag;
   public static String nameValue;
   public static String otherIds;
   public static boolean flagTwo;
   /**
    * volatile makes writes to these session fields visible to other threads without locking.
    */
   public static volatile int sessionA;
   public static volatile int sessionB;
   public static volatile int sessionC;
   public static volatile int sessionD;
   public static volatile Task2 currentTask;
   public static volatile int sessionE;
   public static volatile int sessionF;
   public static volatile long sessionTime;
   public static int pendingSaves;
   private static int[] constants;
   private static String trueText;
   private static int guard;
   private static String recordKey;
   public static String groupIds;

   public static int[] getGroupIds() {
      return parseIntList(groupIds);
   }

   /**
    * A parse failure is swallowed: fields assigned before it keep their new values, and the rest
    * keep their old ones, so a non-numeric intValueA part leaves intValueA through intValueD
    * unchanged.
    */
   public static void load() {
      String stored;
      if ((stored = RMS.getString(recordKey)) != null && stored.length() != 0) {
         try {
             String[] parts = Notifier.split(stored, ";");
             // Reading starts at index constants[1], and each present field advances the index by
             // one.
             int index = constants[1];
             if (parts.length > 0) {
                 int first = constants[1];
                 int next = index + 1;
                 enabledFlag = parts[first].equals(trueText);
                 index = next;
             }

            if (parts.length > index) {nameValue = parts[index++];}
            if (parts.length > index) {groupIds = parts[index++];}
            if (parts.length > index) {otherIds = parts[index++];}
            if (parts.length > index) {flagTwo = parts[index++].equals(trueText);}
            if (parts.length > index) {intValueA = Integer.parseInt(parts[index++]);}
             if (parts.length > index) {intValueB = Integer.parseInt(parts[index++]);}
             if (parts.length > index) {intValueC = Integer.parseInt(parts[index++]);}
             // The last field needs no increment.
             if (parts.length > index) {intValueD = Integer.parseInt(parts[index]);}
         } catch (Exception e) {
         }

      }
   }

   public static int[] getOtherIds() {
      return parseIntList(otherIds);
   }

   /**
    * Booleans append as "true" or "false", and null strings become empty, so the record always has
    * nine fields and eight separators; pendingSaves is reset only after RMS.write returns.
    */
   public static void save() {
      StringBuilder builder = new StringBuilder();
      builder.append(enabledFlag).append((char)constants[2]);
      builder.append(nameValue == null ? "" : nameValue).append((char)constants[2]);
      builder.append(groupIds == null ? "" : groupIds).append((char)constants[2]);
      builder.append(otherIds == null ? "" : otherIds).append((char)constants[2]);
      builder.append(flagTwo).append((char)constants[2]);
      builder.append(intValueA).append((char)constants[2]);
      builder.append(intValueB).append((char)constants[2]);
      builder.append(intValueC).append((char)constants[2]);
      builder.append(intValueD);
      RMS.write(recordKey, builder.toString());
      pendingSaves = constants[0];
   }

   /**
    * Sets the same three values that the static block assigns last.
    */
   public static void resetSession() {
      sessionB = constants[0];
      sessionC = constants[1];
      sessionD = constants[1];
   }

   // parses a comma separated list, skipping empty or invalid entries
   public static int[] parseIntList(String text) {
      if (text != null && text.trim().length() != 0) {
         String[] parts;
         int[] values = new int[(parts = Notifier.split(text, ",")).length];
         int count = constants[1];

         for(int i = constants[1]; i < parts.length; ++i) {
        	 String part;
        	 if ((part = parts[i].trim()).length() != 0) {
                try {
                   values[count++] = Integer.parseInt(part);
                } catch (Exception e) {
                }
             }
         }

         int[] out;
         // The array is kept as is only when count equals the number of parts.
         if (count == parts.length) {
             out = values;
         } else {
            out = new int[count];
            System.arraycopy(values, constants[1], out, constants[1], count);
         }

         return out;
      } else {
         // A null or blank input gives an array of length constants[1].
         return new int[constants[1]];
      }
   }

   static {
       initStrings();
       initKeys();
       enabledFlag = constants[1] != 0;
       Settings.nameValue = "";
       Settings.groupIds = "";
       Settings.otherIds = "";
       flagTwo = constants[1] != 0;
       intValueA = constants[1];
       intValueB = constants[1];
       intValueC = constants[3];
       intValueD = constants[4];
       pendingSaves = constants[0];
       sessionA = constants[0];
       sessionE = constants[1];
       sessionTime = 0L;
       sessionF = constants[1];
       // Loading this class also clears Notifier.current.
       Notifier.current = null;
       sessionB = constants[0];
       sessionC = constants[1];
       sessionD = constants[1];
   }

   private static void initStrings() {
       Settings.recordKey = decodeString(new byte[]{});
       Settings.trueText = decodeString(new byte[]{});
       tableSource = decodeString(new byte[]{});
   }

   // packs every four characters of the table source into one int
   private static void initKeys() {
       // Each run of four characters becomes one int, high character first; a tail shorter than
       // four is dropped.
       String source = tableSource;
       int count = source.length() / 4;
       constants = new int[count];

       for(int i = 0; i < count; ++i) {
           constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
       }

   }

   // decodes an obfuscated string; returns "" when the trailing checksum does not match
   private static String decodeString(byte[] blob) {
      // The trailing two bytes form the expected 16-bit rolling sum of the transformed bytes; any
      // mismatch or UTF-8 failure yields "".
      int n = blob.length - 2;
      byte[] out = new byte[n];
      byte[] key = new byte[0];

      for(int j = 0; j < n; ++j) {
          out[j] = (byte)((blob[j] & 255 ^ (j * 13 & 255) ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
      }

      int sum = 0;

      for(int k = 0; k < n; ++k) {
         sum = sum * 31 + (out[k] & 255) & '\uffff';
      }

      int actual = ((blob[n] & 255) << 8) | (blob[n + 1] & 255);
      if (sum != actual) {
          return "";
      } else {
          try {
              return new String(out, 0, n, "UTF-8");
          } catch (Exception e) {
              return "";
          }
      }
   }
    public static int attemptsLeft;
    public static int failCount;
    public static int lastCount;
    public static int lastType;
}
