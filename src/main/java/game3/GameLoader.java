/*
 * Loads the game's level table from the logged-in session and starts the game, or shows a pending
 * message or status warning instead. loadLevelTable splits AuthClient.authToken into
 * comma-separated entries, fills parallel arrays on GameMidlet, then runs the load and init steps
 * in a fixed order. The static block fills the string fields first, then unpacks numberData into
 * numbers, which supplies the field indices and constants used throughout. resetAndLoad clears the
 * pending message so the next load parses the table instead of showing it.
 */
package game3;

import java.nio.ByteBuffer;

public class GameLoader implements Runnable {

   private static int guard;
   public static GameLoader instance;
   private static String defaultStatus;
   private static String recordPrefix;
   private static String recordSuffix;
   private static String charsetName;
   public static String lastStatus;
   public static String lastError;
   public static String pendingMessage;
   public static String pendingSuffix;
   private static String errorPrefix;
   private static String ackMessage;
   private static String separator;
   private static String numberData;
   private static int[] numbers;


   public void encodeRecord() {
      if(guard != guard) {
      }

      try {
         // Every path ends in the empty catch, including an unsupported or null charset, so
         // callers never see an exception from this method.
         ByteBuffer.wrap((recordPrefix + Config.clientId + "-" + (String)null + recordSuffix).getBytes(charsetName));
         throw new NullPointerException();
      } catch (Exception e) {
      }
   }

   public void sendEmptyAck() {
      if(guard != guard) {
      }

      try {
         // The button's action id comes from numbers[5] and MainCanvas.instance is its listener;
         // any failure while building or showing the dialog is swallowed.
         MainCanvas.showOneButton(ackMessage, new MenuItem("", MainCanvas.instance, numbers[5], (Object)null));
      } catch (Exception e) {
         ;
      }

   }

   public void run() {
      if(guard != guard) {
      }
   }

   public static void loadLevelTable() {
      String text;
      if(guard != guard) {
      }

      // The level table is parsed only with a logged-in session and a non-empty token, because the
      // token text itself is the table.
      if(AuthClient.loggedIn && AuthClient.authToken != null && !AuthClient.authToken.isEmpty()) {
         // A pending message takes precedence: while it is set, it is shown and the table is not
         // parsed.
         if(pendingMessage != null && pendingMessage.length() > 0) {
            text = pendingMessage;
            if(pendingSuffix != null && pendingSuffix.length() > 0) {
               // For example, the message "Saved" with the suffix "ok" becomes "Saved", then
               // separator, then "ok"; an empty suffix leaves the message alone.
               text = pendingMessage + separator + pendingSuffix;
            }

            MainCanvas.showOneButton(text, new MenuItem("", MainCanvas.instance, Actions.messageAction, (Object)null));
         } else {
            text = AuthClient.authToken;
            SplashScene.title = "";
            MainCanvas.activeScreen = null;

            try {
               String[] entries;
               // All six arrays are sized from the entry count and assigned before parsing, so a
               // failure partway leaves them allocated but only partly filled.
               GameMidlet.levelIds = new String[(entries = GameUtil.splitString(text, ",")).length];
               GameMidlet.levelNames = new String[entries.length];
               GameMidlet.levelValues = new short[entries.length];
               GameMidlet.levelTypes = new byte[entries.length];
               GameMidlet.levelOrder = new int[entries.length];
               GameMidlet.levelFlags = new byte[entries.length];
               int index = numbers[0];

               // Each entry is "id:name:value:type[:flag]"
               while(index < entries.length) {
                  String[] parts = GameUtil.splitString(entries[index].trim(), ":");
                  GameMidlet.levelIds[index] = parts[numbers[0]];
                  GameMidlet.levelNames[index] = parts[numbers[1]];
                  GameMidlet.levelValues[index] = Short.parseShort(parts[numbers[2]]);
                  GameMidlet.levelTypes[index] = Byte.parseByte(parts[numbers[3]]);
                  // An entry with no flag part gets the flag (byte)numbers[0].
                  GameMidlet.levelFlags[index] = parts.length > numbers[4]?Byte.parseByte(parts[numbers[4]]):(byte)numbers[0];
                  // The order value is read before the increment, so each entry's order equals its
                  // position, e.g. the third entry gets 2.
                  GameMidlet.levelOrder[index] = index++;
               }

               // These steps run only after every entry has parsed, so a bad entry skips all of
               // them.
               GameMidlet.applyLevels();
               RecordStore3.loadRecords();
               RecordStore3.syncToGame();
               LevelMenu.restoreLastLevel();
               RMS.init();
               MainCanvas.initGame();
               MainCanvas.menuState.enter();
            } catch (Exception e) {
               // Number format errors, entries with too few parts and failures in the init steps
               // all end here, with the exception message appended to errorPrefix.
               MainCanvas.showWarning(errorPrefix + e.getMessage());
            }
         }
      } else {
         String status;
         // An empty status detail counts as missing and falls back to defaultStatus.
         if((status = AuthClient.statusDetail) == null || status.isEmpty()) {
            status = defaultStatus;
         }

         MainCanvas.showWarning(status);
      }
   }

   public static void resetAndLoad() {
      if(guard != guard) {
      }

      pendingMessage = null;
      pendingSuffix = null;
      loadLevelTable();
   }

   private static void initStrings() {
      if(guard != guard) {
      }

      recordPrefix = decodeString(new byte[]{});
      recordSuffix = decodeString(new byte[]{});
      charsetName = decodeString(new byte[]{});
      defaultStatus = decodeString(new byte[]{});
      separator = decodeString(new byte[]{});
      errorPrefix = decodeString(new byte[]{(byte)-54,(byte)15,(byte)-123,(byte)-72,(byte)63,(byte)-51,(byte)-77,(byte)-52,(byte)110,(byte)79,(byte)23,(byte)-10,(byte)4,(byte)69,(byte)-79,(byte)76,(byte)67,(byte)-7,(byte)27,(byte)52,(byte)12,(byte)-99,(byte)-20,(byte)-74,(byte)15,(byte)13,(byte)0,(byte)80,(byte)53,(byte)53,(byte)-100});
      ackMessage = decodeString(new byte[]{});
      numberData = decodeString(new byte[]{});
   }

   private static void initNumbers() {
      if(guard != guard) {
      }

      String data;
      // Characters beyond a multiple of four are ignored, e.g. nine characters give two ints.
      int count = (data = numberData).length() / 4;
      numbers = new int[count];

      // Every four chars pack one int, high byte first
      for(int i = 0; i < count; ++i) {
         // For example, the characters 0, 0, 1, 2 give 258.
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   static {
      // initStrings must run first because initNumbers reads numberData.
      initStrings();
      initNumbers();
      instance = new GameLoader();
      lastStatus = null;
      lastError = null;
      pendingMessage = null;
      pendingSuffix = null;
   }

   private static String decodeString(byte[] data) {
      if(guard != guard) {
      }

      // The last two bytes are the checksum, not payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with (i * 13) & 255 and with the key byte at (i * 7 + 3) & 15, then
         // the key byte at i & 15 is subtracted, modulo 256.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // The checksum is h * 31 + byte, kept to 16 bits; decoded bytes 1, 2 give 1 * 31 + 2 =
         // 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The last two bytes hold the expected 16-bit checksum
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
