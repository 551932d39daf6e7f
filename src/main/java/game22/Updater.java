/*
 * Drives a key entry and check flow. abort shows a text panel, refresh validates the typed text
 * and queues it with an 800 ms deadline, and flushPending, once that time has passed, hands it to
 * startCheck, which checks it on a new thread. The worker either stores the key and starts the
 * game, or shows a warning built from the result detail or the exception. The static busy,
 * pendingText and deadline fields are shared between these calls and the worker thread, hence
 * volatile. Its own message texts and flag values come from byte and int tables built once in the
 * two static blocks, which must run in their textual order.
 */
package game22;

public final class Updater {
   /**
    * Ints unpacked from numberSource by initNumbers; the table indexes, flags and codes below are
    * read from here, so it must be filled before the second static block runs.
    */
   private static int[] numbers;
   /**
    * Charset used by decodeText when building strings; a failure there yields an empty string.
    */
   private static String charsetName;

   static {
      initStrings();
      initNumbers();
   }
   /**
    * Command code for the submit item, derived from the class's fully qualified name, so renaming
    * or moving the class changes it and every code computed from it.
    */
   public static final int hash;
   /**
    * These codes are fixed offsets below hash, one passed with the MenuItem of each kind of
    * dialog.
    */
   public static final int warnCode;
   public static final int errorCode;
   public static final int infoCode;
   /**
    * Encoded message bytes, filled in the second static block and turned into text through
    * decodeText only when shown.
    */
   private static final byte[] promptText;
   private static final byte[] checkingText;
   private static final byte[] emptyInputText;
   private static final byte[] failedText;
   private static final byte[] submitLabel;
   private static final byte[] errorPrefix;
   private static String numberSource;
   /**
    * While set, refresh ignores new input; startCheck sets it from the number table and the worker
    * thread updates it again after the check.
    */
   private static volatile boolean busy;
   /**
    * Text queued by refresh and taken by flushPending, which clears it before starting the check
    * so a later flushPending call does not start it again.
    */
   private static volatile String pendingText;
   /**
    * Earliest time in milliseconds at which flushPending may start the check of pendingText.
    */
   private static volatile long deadline;


   private Updater() {
   }

   /**
    * Clears any popup and returns to the entry prompt through abort.
    */
   public static void cancel() {
      GameCanvas.activePopup = null;
      abort();
   }

   /**
    * Shows the message with an empty-labelled item that carries errorCode.
    */
   public static void showError(String message) {
      GameCanvas.showDialog(message, new MenuItem("", GameCanvas.instance, errorCode, null));
   }

   /**
    * busy is updated before the thread starts, so refresh sees the new flag for the whole check.
    */
   private static void startCheck(final String key) {
      busy = numbers[1] != 0;
      (new Thread(new Runnable() {
         private String taskNumberSource;
         private int[] taskNumbers;

         {
            initTaskStrings();
            initTaskNumbers();
         }

         // Unpacks four chars of the source string into each int.
         private void initTaskNumbers() {
            String source = taskNumberSource;
            int count = source.length() / 4;
            taskNumbers = new int[count];

            for(int i = 0; i < count; ++i) {
               taskNumbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
            }
         }

         private void initTaskStrings() {
            taskNumberSource = decodeTaskString(new byte[]{});
         }

         // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, a mismatch yields "".
         private String decodeTaskString(byte[] data) {
            // The final two bytes hold the checksum, so only the first data.length - 2 bytes are
            // decoded.
            int length = data.length - 2;
            byte[] decoded = new byte[length];
            byte[] key = new byte[]{};

            for(int i = 0; i < length; ++i) {
               // Each byte is XORed with i * 13 and one key byte, then a second key byte is
               // subtracted modulo 256; both key lookups are masked with & 15, so at most 16 key
               // bytes are read.
               decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
            }

            int checksum = 0;

            for(int j = 0; j < length; ++j) {
               // Rolling hash kept to 16 bits: for decoded bytes 65, 66 it goes 65, then 65 * 31 +
               // 66 = 2081, which must equal the big-endian pair 0x08, 0x21 stored at the end.
               checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
            }

            if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
               return "";
            }

            try {
               return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }

         // Runs on the new thread, so the GameCanvas, storage and game-start calls below are all
         // made from this worker thread.
         public void run() {
            boolean valid;
            String detail;
            try {
               valid = Config.isValid(key);
               // SocketClient.resultDetail is read right after the call; null or empty is replaced
               // by failedText below.
               detail = SocketClient.resultDetail;
            } catch (Throwable t) {
               // Any Throwable, errors included, ends the check; valid then comes from
               // taskNumbers[0], and the message is built from the exception instead of
               // resultDetail.
               valid = taskNumbers[0] != 0;
               String name;
               int dot;
               // Keeps only the part of the class name after the last occurrence of the char code
               // in taskNumbers[1], skipping taskNumbers[2] chars; if that char is absent, the
               // full name stays.
               if ((dot = (name = t.getClass().getName()).lastIndexOf(taskNumbers[1])) >= 0) {
                  name = name.substring(dot + taskNumbers[2]);
               }

               detail = decodeText(Updater.errorPrefix) + name + (t.getMessage() != null?": " + t.getMessage():"");
            }

            // busy is updated before either branch, so refresh can take new input once the result
            // is shown.
            Updater.busy = taskNumbers[0] != 0;
            if(valid) {
               // On success the key is stored with SocketClient.sessionId and made current before
               // the popup is cleared and the game starts.
               StorageHelper.saveRecord(key, SocketClient.sessionId);
               TrialTimer.setCurrentKey(key);
               GameCanvas.activePopup = null;
               Bootstrap.startGame();
            } else {
               // Falls back to failedText when the check returned no detail.
               if (detail == null || detail.length() == 0) {
                  detail = Updater.decodeText(Updater.failedText);
               }

               Updater.showWarning(detail);
            }
         }
      })).start();
   }

   /**
    * Clears the popup and resumes the trial through TrialTimer instead of checking a key.
    */
   public static void skip() {
      GameCanvas.activePopup = null;
      TrialTimer.resumeTrial();
   }

   /**
    * XORs each byte with (numbers[2] + i * numbers[3]) & numbers[4], because + binds tighter than
    * & and & tighter than ^; decoding starts at index numbers[0], and bytes before it stay zero.
    */
   private static String decodeText(byte[] encoded) {
      byte[] decoded = new byte[encoded.length];

      for(int i = numbers[0]; i < encoded.length; ++i) {
         decoded[i] = (byte)(encoded[i] ^ numbers[2] + i * numbers[3] & numbers[4]);
      }

      try {
         return new String(decoded, charsetName);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Submits the typed text: ignored while busy; null text counts as empty, surrounding whitespace
    * is dropped, and blank input gets a warning instead of being queued.
    */
   public static void refresh() {
      if(busy) {
         return;
      }

      String input;
      if ((input = GameCanvas.textPanel.textBox.getText()) == null) {
         input = "";
      }

      if((input = input.trim()).length() == 0) {
         showWarning(decodeText(emptyInputText));
         return;
      }

      // The check is not started here; the text waits until flushPending finds the 800 ms deadline
      // passed, while the info message is on screen.
      pendingText = input;
      deadline = System.currentTimeMillis() + 800L;
      GameCanvas.activePopup = null;
      GameCanvas.showInfo(decodeText(checkingText));
   }

   /**
    * Same as showError, but the item carries warnCode; the worker uses it for failed checks.
    */
   public static void showWarning(String message) {
      GameCanvas.showDialog(message, new MenuItem("", GameCanvas.instance, warnCode, null));
   }

   /**
    * Sets charsetName and numberSource; must run before initNumbers and before any decodeText
    * call.
    */
   private static void initStrings() {
      charsetName = decodeString(new byte[]{});
      numberSource = decodeString(new byte[]{});
   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      // Same decoding and 16-bit checksum as the worker's decodeTaskString; a checksum mismatch or
      // charset failure returns an empty string.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int checksum;
      // The checksum variable doubles as the loop index here and is reset to zero before hashing.
      for(checksum = 0; checksum < length; ++checksum) {
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int j = 0; j < length; ++j) {
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of the source string into each int.
   private static void initNumbers() {
      String source = numberSource;
      // Packs chars 4i to 4i+3 into numbers[i], high char first; for example, chars 0, 0, 1, 2
      // give 258, and trailing chars past a multiple of four are ignored.
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   /**
    * Resets busy and drops any queued text, then shows the prompt panel whose submit item carries
    * hash.
    */
   public static void abort() {
      busy = numbers[0] != 0;
      pendingText = null;
      GameCanvas.textPanel.show(decodeText(promptText), new MenuItem(decodeText(submitLabel), GameCanvas.instance, hash, null), numbers[0]);
   }

   /**
    * Does nothing until text is queued and its deadline is reached, then clears pendingText before
    * starting the check for that text.
    */
   public static void flushPending() {
      if(pendingText != null && System.currentTimeMillis() >= deadline) {
         String text = pendingText;
         pendingText = null;
         startCheck(text);
      }
   }

   static {
      // The class name's hashCode is mixed with numbers[5], masked with numbers[6] and has the
      // bits of numbers[7] set, so this code and the three below depend on Updater's fully
      // qualified name.
      hash = ((Updater.class.getName().hashCode() ^ numbers[5]) & numbers[6]) | numbers[7];
      warnCode = hash - numbers[1];
      errorCode = hash - numbers[8];
      infoCode = hash - numbers[9];
      busy = numbers[0] != 0;
      pendingText = null;
      deadline = 0L;
      // Each message is built byte by byte with both index and value taken from numbers, and stays
      // encoded until decodeText runs when it is shown.
      byte[] promptBytes = new byte[numbers[10]];
      promptBytes[numbers[0]] = (byte)numbers[11];
      promptBytes[numbers[1]] = (byte)numbers[12];
      promptBytes[numbers[8]] = (byte)numbers[13];
      promptBytes[numbers[14]] = (byte)numbers[15];
      promptBytes[numbers[16]] = (byte)numbers[17];
      promptBytes[numbers[9]] = (byte)numbers[18];
      promptBytes[numbers[19]] = (byte)numbers[20];
      promptBytes[numbers[3]] = (byte)numbers[21];
      promptBytes[numbers[22]] = (byte)numbers[23];
      promptBytes[numbers[12]] = (byte)numbers[21];
      promptBytes[numbers[24]] = (byte)numbers[25];
      promptText = promptBytes;
      byte[] checkingBytes = new byte[numbers[26]];
      checkingBytes[numbers[0]] = (byte)numbers[27];
      checkingBytes[numbers[1]] = (byte)numbers[28];
      checkingBytes[numbers[8]] = (byte)numbers[12];
      checkingBytes[numbers[14]] = (byte)numbers[1];
      checkingBytes[numbers[16]] = (byte)numbers[29];
      checkingBytes[numbers[9]] = (byte)numbers[30];
      checkingBytes[numbers[19]] = (byte)numbers[31];
      checkingBytes[numbers[3]] = (byte)numbers[32];
      checkingBytes[numbers[22]] = (byte)numbers[33];
      checkingBytes[numbers[12]] = (byte)numbers[34];
      checkingBytes[numbers[24]] = (byte)numbers[35];
      checkingBytes[numbers[10]] = (byte)numbers[36];
      checkingBytes[numbers[37]] = (byte)numbers[38];
      checkingBytes[numbers[18]] = (byte)numbers[39];
      checkingBytes[numbers[40]] = (byte)numbers[41];
      checkingBytes[numbers[42]] = (byte)numbers[43];
      checkingBytes[numbers[44]] = (byte)numbers[45];
      checkingBytes[numbers[29]] = (byte)numbers[46];
      checkingBytes[numbers[47]] = (byte)numbers[48];
      checkingBytes[numbers[49]] = (byte)numbers[50];
      checkingBytes[numbers[11]] = (byte)numbers[51];
      checkingBytes[numbers[52]] = (byte)numbers[53];
      checkingBytes[numbers[54]] = (byte)numbers[55];
      checkingText = checkingBytes;
      byte[] emptyInputBytes = new byte[numbers[52]];
      emptyInputBytes[numbers[0]] = (byte)numbers[37];
      emptyInputBytes[numbers[1]] = (byte)numbers[11];
      emptyInputBytes[numbers[8]] = (byte)numbers[1];
      emptyInputBytes[numbers[14]] = (byte)numbers[56];
      emptyInputBytes[numbers[16]] = (byte)numbers[57];
      emptyInputBytes[numbers[9]] = (byte)numbers[58];
      emptyInputBytes[numbers[19]] = (byte)numbers[59];
      emptyInputBytes[numbers[3]] = (byte)numbers[60];
      emptyInputBytes[numbers[22]] = (byte)numbers[61];
      emptyInputBytes[numbers[12]] = (byte)numbers[62];
      emptyInputBytes[numbers[24]] = (byte)numbers[41];
      emptyInputBytes[numbers[10]] = (byte)numbers[63];
      emptyInputBytes[numbers[37]] = (byte)numbers[56];
      emptyInputBytes[numbers[18]] = (byte)numbers[42];
      emptyInputBytes[numbers[40]] = (byte)numbers[29];
      emptyInputBytes[numbers[42]] = (byte)numbers[64];
      emptyInputBytes[numbers[44]] = (byte)numbers[45];
      emptyInputBytes[numbers[29]] = (byte)numbers[46];
      emptyInputBytes[numbers[47]] = (byte)numbers[48];
      emptyInputBytes[numbers[49]] = (byte)numbers[50];
      emptyInputBytes[numbers[11]] = (byte)numbers[65];
      emptyInputText = emptyInputBytes;
      byte[] failedBytes = new byte[numbers[54]];
      failedBytes[numbers[0]] = (byte)numbers[29];
      failedBytes[numbers[1]] = (byte)numbers[16];
      failedBytes[numbers[8]] = (byte)numbers[29];
      failedBytes[numbers[14]] = (byte)numbers[56];
      failedBytes[numbers[16]] = (byte)numbers[66];
      failedBytes[numbers[9]] = (byte)numbers[52];
      failedBytes[numbers[19]] = (byte)numbers[67];
      failedBytes[numbers[3]] = (byte)numbers[68];
      failedBytes[numbers[22]] = (byte)numbers[69];
      failedBytes[numbers[12]] = (byte)numbers[70];
      failedBytes[numbers[24]] = (byte)numbers[71];
      failedBytes[numbers[10]] = (byte)numbers[63];
      failedBytes[numbers[37]] = (byte)numbers[56];
      failedBytes[numbers[18]] = (byte)numbers[40];
      failedBytes[numbers[40]] = (byte)numbers[72];
      failedBytes[numbers[42]] = (byte)numbers[64];
      failedBytes[numbers[44]] = (byte)numbers[45];
      failedBytes[numbers[29]] = (byte)numbers[48];
      failedBytes[numbers[47]] = (byte)numbers[73];
      failedBytes[numbers[49]] = (byte)numbers[74];
      failedBytes[numbers[11]] = (byte)numbers[75];
      failedBytes[numbers[52]] = (byte)numbers[53];
      failedText = failedBytes;
      // The submit label and error prefix are built the same way; errorPrefix is prepended to
      // exception details in the worker thread.
      byte[] submitLabelBytes = new byte[numbers[37]];
      submitLabelBytes[numbers[0]] = (byte)numbers[29];
      submitLabelBytes[numbers[1]] = (byte)numbers[43];
      submitLabelBytes[numbers[8]] = (byte)numbers[76];
      submitLabelBytes[numbers[14]] = (byte)numbers[37];
      submitLabelBytes[numbers[16]] = (byte)numbers[77];
      submitLabelBytes[numbers[9]] = (byte)numbers[30];
      submitLabelBytes[numbers[19]] = (byte)numbers[78];
      submitLabelBytes[numbers[3]] = (byte)numbers[79];
      submitLabelBytes[numbers[22]] = (byte)numbers[33];
      submitLabelBytes[numbers[12]] = (byte)numbers[35];
      submitLabelBytes[numbers[24]] = (byte)numbers[1];
      submitLabelBytes[numbers[10]] = (byte)numbers[80];
      submitLabel = submitLabelBytes;
      byte[] errorPrefixBytes = new byte[numbers[3]];
      errorPrefixBytes[numbers[0]] = (byte)numbers[54];
      errorPrefixBytes[numbers[1]] = (byte)numbers[71];
      errorPrefixBytes[numbers[8]] = (byte)numbers[80];
      errorPrefixBytes[numbers[14]] = (byte)numbers[81];
      errorPrefixBytes[numbers[16]] = (byte)numbers[72];
      errorPrefixBytes[numbers[9]] = (byte)numbers[67];
      errorPrefixBytes[numbers[19]] = (byte)numbers[20];
      errorPrefix = errorPrefixBytes;
   }
}
