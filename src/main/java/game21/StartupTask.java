/*
 * Handles the step after sign-in. When AuthClient reports an authorised session with a non-empty
 * token, it either opens a pending URL in a dialog or parses the token into the GameMidlet record
 * arrays, persists them and rebuilds the menus; otherwise it shows a status message. The static
 * initialiser fills the string fields before unpacking the int table, because that table is read
 * from one of those strings. The public pending fields are static inputs read by
 * loadConfiguration. resetAndLoad clears the URL and suffix before loading.
 */
package game21;

import java.nio.ByteBuffer;

public class StartupTask implements Runnable {
   private static String defaultMessage;
   private static int guard;
   public static String pendingUrl;
   private static String blankRoute;
   private static String joinSeparator;
   private static String errorPrefix;
   public static String pendingName;
   private static String urlPrefix;
   public static String pendingSuffix;
   public static StartupTask instance;
   /**
    * Int table unpacked from packedConstants; its entries serve as field indices into each token
    * entry, a loop start and an action id.
    */
   private static int[] numericConstants;
   private static String urlSuffix;
   private static String packedConstants;
   private static String charsetName;
   public static String pendingMode;

   static {
      // Must run before initNumericConstants, which reads packedConstants.
      initStrings();
      initNumericConstants();
      instance = new StartupTask();
      pendingMode = null;
      pendingName = null;
      pendingUrl = null;
      pendingSuffix = null;
   }

   public void sendBlankMessage() {
      if (guard != guard) {
      }

      try {
         // GameScreen.instance is the element's listener and numericConstants[5] its action id;
         // any exception while showing the dialog is discarded.
         GameScreen.showDialogWithAction(blankRoute, new UiElement("", GameScreen.instance, numericConstants[5], (Object)null));
      } catch (Exception e) {
      }
   }

   public static void loadConfiguration() {
      if (guard != guard) {
      }

      // All three must hold: the authorised flag, a non-null token and a non-empty token;
      // otherwise the else branch shows AuthClient.statusDetail.
      if (AuthClient.authorized && AuthClient.sessionToken != null && !AuthClient.sessionToken.isEmpty()) {
         if (pendingUrl != null && pendingUrl.length() > 0) {
            String url = pendingUrl;
            if (pendingSuffix != null && pendingSuffix.length() > 0) {
               // With pendingUrl "a" and suffix "b" the result is "a", then joinSeparator, then
               // "b"; a null or empty suffix leaves the URL unchanged.
               url = url + joinSeparator + pendingSuffix;
            }

            GameScreen.showDialogWithAction(url, new UiElement("", GameScreen.instance, Constants.defaultMode, (Object)null));
         } else {
            String token = AuthClient.sessionToken;
            // The scene name and current popup are cleared before the records are rebuilt.
            GameScreen2.sceneName = "";
            GameScreen.currentPopup = null;

            try {
               // Each entry is "name:value:score:flags[:extra]", entries separated by commas
               String[] entries = Settings2.split(token, ",");
               // Each record array is sized to the entry count, so one index addresses the same
               // record in all six arrays.
               GameMidlet.recordNames = new String[entries.length];
               GameMidlet.recordValues = new String[entries.length];
               GameMidlet.recordScores = new short[entries.length];
               GameMidlet.recordFlags = new byte[entries.length];
               GameMidlet.recordTimes = new int[entries.length];
               GameMidlet.extraData = new byte[entries.length];
               int index = numericConstants[0];

               while(index < entries.length) {
                  // Entries are trimmed before splitting, so spaces after commas are ignored; a
                  // missing field or a non-numeric score or flag throws and ends in the catch
                  // below.
                  String[] parts = Settings2.split(entries[index].trim(), ":");
                  GameMidlet.recordNames[index] = parts[numericConstants[0]];
                  GameMidlet.recordValues[index] = parts[numericConstants[1]];
                  GameMidlet.recordScores[index] = Short.parseShort(parts[numericConstants[2]]);
                  GameMidlet.recordFlags[index] = Byte.parseByte(parts[numericConstants[3]]);
                  // The extra byte is optional: only entries with more than numericConstants[4]
                  // parts carry it, and the rest get numericConstants[0] cast to byte.
                  GameMidlet.extraData[index] = parts.length > numericConstants[4] ? Byte.parseByte(parts[numericConstants[4]]) : (byte)numericConstants[0];
                  // The post-increment stores the entry's position as its time and also advances
                  // the loop: entry 0 gets 0, entry 1 gets 1, and so on.
                  GameMidlet.recordTimes[index] = index++;
               }

               // These steps run only after every entry has parsed; a failure part way leaves the
               // arrays partly filled and skips all of them.
               GameMidlet.saveRecords();
               EntryList.loadEntries();
               EntryList.mergeEntries();
               MainMenuScreen2.restoreSelection();
               RMS.save();
               GameScreen.initScreens();
               GameScreen.mainMenu.show();
            } catch (Exception e) {
               // The shown text is errorPrefix followed by the exception message, or the text
               // "null" when the exception carries no message.
               GameScreen.showTextDialog(new StringBuilder(errorPrefix).append(e.getMessage()).toString());
            }
         }
      } else {
         String detail = AuthClient.statusDetail;
         if (detail == null || detail.isEmpty()) {
            // Falls back to defaultMessage when the detail is null or empty.
            detail = defaultMessage;
         }

         GameScreen.showTextDialog(detail);
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      // Each field is filled by decodeString, which yields an empty string when its checksum check
      // fails.
      urlPrefix = decodeString(new byte[]{});
      urlSuffix = decodeString(new byte[]{});
      charsetName = decodeString(new byte[]{});
      defaultMessage = decodeString(new byte[]{});
      joinSeparator = decodeString(new byte[]{});
      byte[] encoded = new byte[]{-54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100};
      errorPrefix = decodeString(encoded);
      blankRoute = decodeString(new byte[]{});
      packedConstants = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      // Needs at least two bytes: the last two hold a big-endian checksum and the rest is the
      // payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15, then
         // the key byte at i&15 is subtracted modulo 256; both key lookups wrap every 16
         // positions.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(i = 0; i < length; ++i) {
         // Rolling hash kept to 16 bits: for decoded bytes 65 and 66 it goes 65, then 65*31+66 =
         // 2081, which is stored as bytes 0x08 and 0x21.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public void wrapPayload() {
      if (guard != guard) {
      }

      try {
         // Builds urlPrefix, the title, "-", the text "null" and urlSuffix, then encodes it with
         // charsetName; any exception raised in this block is discarded.
         byte[] payload = new StringBuilder(urlPrefix).append(MainMenuScreen.title).append("-").append((String)null).append(urlSuffix).toString().getBytes(charsetName);
         ByteBuffer buffer = ByteBuffer.wrap(payload);
         throw new NullPointerException();
      } catch (Exception e) {
      }
   }

   @Override
   public void run() {
      if (guard != guard) {
      }

   }

   // Unpacks four chars of the decoded string into each int constant
   private static void initNumericConstants() {
      if (guard != guard) {
      }

      String source = packedConstants;
      // Integer division drops up to three trailing chars; an empty source yields an empty table.
      int count = source.length() / 4;
      numericConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         // Chars are packed big-endian, 8 bits apart: chars 0, 0, 1, 2 give 0x102 = 258; a char
         // above 255 overlaps its neighbour's bits.
         numericConstants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public static void resetAndLoad() {
      if (guard != guard) {
      }

      // With the URL and suffix cleared, an authorised load takes the token-parsing branch instead
      // of the URL dialog.
      pendingUrl = null;
      pendingSuffix = null;
      loadConfiguration();
   }
}
