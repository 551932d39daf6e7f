/*
 * Loads the game's start-up data and decides what the first screen shows. The static initializer
 * sets the string fields with decode, unpacks numericTable from one of those strings, creates the
 * shared instance and clears the four public text fields. loadGameData takes one of three paths.
 * Without a licence or host list it shows a loading screen with a message. With primaryParam set
 * it shows a prompt. Otherwise it parses the host list into parallel GameMidlet arrays and runs a
 * fixed chain of loaders. restart clears the parameters and calls loadGameData again.
 */
package game12;

import java.nio.ByteBuffer;

public class GameLoader implements Runnable {
   /**
    * Integers unpacked from numericTableSource, used as field indices, defaults and action ids in
    * loadGameData and sendNotice.
    */
   private static int[] numericTable;
   private static int opaqueZero = 0;
   private static String payloadPrefix;
   private static String payloadSuffix;
   private static String charsetName;
   private static String fallbackMessage;
   private static String paramSeparator;
   private static String errorPrefix;
   private static String noticeKey;
   private static String numericTableSource;
   public static String statusText;
   public static String reserveText;
   public static String primaryParam;
   public static String secondaryParam;
   public static GameLoader instance;

   static {
      // initStrings must come first, because initNumericTable reads numericTableSource, which
      // initStrings sets.
      initStrings();
      initNumericTable();
      instance = new GameLoader();
      statusText = null;
      reserveText = null;
      primaryParam = null;
      secondaryParam = null;
   }

   public void sendStats() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      try {
         // The message is prefix, player name, "-", the four characters "null" (StringBuffer
         // appends a null String that way) and suffix, encoded with charsetName; the wrapped
         // buffer is not kept, and the exception thrown next is caught below with any other, so
         // the method always returns normally.
         ByteBuffer.wrap(
            new StringBuffer()
               .append(payloadPrefix)
               .append(GameMenuScreen.playerName)
               .append("-")
               .append((String) null)
               .append(payloadSuffix)
               .toString()
               .getBytes(charsetName)
         );
         throw new NullPointerException();
      } catch (Exception e) {
      }
   }

   public void sendNotice() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      try {
         // The prompt's item uses GameView.instance as its listener, so choosing it calls back
         // with action id numericTable[5]; any exception is dropped.
         GameView.showPrompt(noticeKey, new MenuItem("", GameView.instance, numericTable[5], null));
      } catch (Exception e) {
      }
   }

   public static void loadGameData() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      // An empty or null authCode falls back to fallbackMessage, so this path always has some
      // message to show.
      if (!LicenseClient.licensed || LicenseClient.primaryHost == null || LicenseClient.primaryHost.isEmpty()) {
         String message = LicenseClient.authCode;
         if (message == null || message.isEmpty()) {
            message = fallbackMessage;
         }

         GameView.showLoadingScreen(message);
      } else if (primaryParam != null && primaryParam.length() > 0) {
         String text = primaryParam;
         // The separator is added only when secondaryParam is non-empty; for "A" and "B" the text
         // is "A", paramSeparator, "B".
         if (secondaryParam != null && secondaryParam.length() > 0) {
            text = new StringBuffer().append(text).append(paramSeparator).append(secondaryParam).toString();
         }

         GameView.showPrompt(text, new MenuItem("", GameView.instance, Constants.spriteSheet, null));
      } else {
         String entryList = LicenseClient.primaryHost;
         // The base URL and current screen are cleared before the entry list is rebuilt.
         GameScreen.baseUrl = "";
         GameView.currentScreen = null;

         try {
            String[] entries = Settings2.split(entryList, ",");
            // These six arrays are parallel: index i in each describes the i-th comma-separated
            // entry.
            GameMidlet.entryNames = new String[entries.length];
            GameMidlet.entryLabels = new String[entries.length];
            GameMidlet.entryNumbers = new short[entries.length];
            GameMidlet.entryKinds = new byte[entries.length];
            GameMidlet.entryOrder = new int[entries.length];
            GameMidlet.entryFlags = new byte[entries.length];

            // Each entry is colon-separated; the fifth field is optional.
            for (int i = numericTable[0]; i < entries.length; i++) {
               // A non-numeric field makes parseShort or parseByte throw NumberFormatException,
               // and an entry with too few fields throws an index exception; both end at the catch
               // below, before any loader runs.
               String[] parts = Settings2.split(entries[i].trim(), ":");
               GameMidlet.entryNames[i] = parts[numericTable[0]];
               GameMidlet.entryLabels[i] = parts[numericTable[1]];
               GameMidlet.entryNumbers[i] = Short.parseShort(parts[numericTable[2]]);
               GameMidlet.entryKinds[i] = Byte.parseByte(parts[numericTable[3]]);
               // An entry without the optional field gets flag (byte) numericTable[0].
               GameMidlet.entryFlags[i] = parts.length > numericTable[4] ? Byte.parseByte(parts[numericTable[4]]) : (byte)numericTable[0];
               // The order starts as the identity, so entryOrder[2] is 2.
               GameMidlet.entryOrder[i] = i;
            }

            // These loaders run in this order only after every entry has parsed.
            GameMidlet.onEntriesLoaded();
            EntryStore.loadRecords();
            EntryStore.syncGameData();
            MenuScreen.restoreSelection();
            RMS.load();
            GameView.initGameState();
            GameView.menuScreen.activate();
         } catch (Exception e) {
            // getMessage() can be null, which appends as "null" after errorPrefix.
            GameView.showLoadingScreen(new StringBuffer().append(errorPrefix).append(e.getMessage()).toString());
         }
      }
   }

   public static void restart() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      // With both parameters cleared, loadGameData cannot take the prompt path.
      primaryParam = null;
      secondaryParam = null;
      loadGameData();
   }

   @Override
   public void run() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }
   }

   // Unpacks four chars of the source string into each int.
   private static void initNumericTable() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      String source = numericTableSource;
      // Any characters left after the last full group of four are ignored; a 10-character source
      // gives 2 ints.
      int count = source.length() / 4;
      numericTable = new int[count];

      for (int i = 0; i < count; i++) {
         // Each char is shifted 8 bits further than the next, so chars 0, 0, 1, 2 give 258.
         numericTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   private static void initStrings() {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      payloadPrefix = decode(new byte[0]);
      payloadSuffix = decode(new byte[0]);
      charsetName = decode(new byte[0]);
      fallbackMessage = decode(new byte[0]);
      paramSeparator = decode(new byte[0]);
      errorPrefix = decode(new byte[]{-54, 15, -123, -72, 63, -51, -77, -52, 110, 79, 23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100});
      noticeKey = decode(new byte[0]);
      numericTableSource = decode(new byte[0]);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decode(byte[] data) {
      if (opaqueZero != opaqueZero) {
         int snapshot = opaqueZero;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(
            (
                  data[i] & 255
                     ^ i * 13 & 0xFF
                     ^ key[(i * 7 + 3 & 15)] & 255
               )
               - (key[(i & 15)] & 255)
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            // A decoding failure also returns "".
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
