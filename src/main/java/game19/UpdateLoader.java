/*
 * Drives a code-entry prompt whose successful check launches the game. At class load a packed
 * string is unpacked into an int table, which supplies button action codes and the bytes that
 * decodeBytes turns into prompt, title and message text. requestUpdate opens the prompt, and
 * refresh reads the typed value, trims it and queues it with an 800 ms delay. A later flushPending
 * call hands it to a background thread that checks it, then either saves the result and starts the
 * game or shows an error. The volatile fields pendingUrl, retryAt and loading carry this state
 * between the UI calls and the worker thread.
 */
package game19;

public final class UpdateLoader {
   /**
    * Filled by buildCodeTable; every later use in this class depends on the static block having
    * run initStrings and then buildCodeTable.
    */
   private static int[] codeTable;
   private static final int baseKey;
   public static final int typeCode;
   public static final int noticeCode;
   public static final int alertCode;
   public static final int warnCode;
   /**
    * Trimmed input waiting for flushPending; null when nothing is queued.
    */
   private static volatile String pendingUrl;
   /**
    * Earliest System.currentTimeMillis value at which flushPending may start the queued load.
    */
   private static volatile long retryAt;
   /**
    * While true, refresh ignores input; requestUpdate and the worker thread reset it from table
    * entry 0.
    */
   private static volatile boolean loading;
   /**
    * Charset name passed to new String in decodeBytes.
    */
   private static String charset;
   /**
    * Source text that buildCodeTable unpacks into codeTable.
    */
   private static String packedTable;
   /**
    * Encoded text for the prompt and its messages; each array becomes a String through decodeBytes
    * only when it is shown.
    */
   private static final byte[] requestBytes;
   private static final byte[] titleBytes;
   private static final byte[] messageBytes;
   private static final byte[] fallbackBytes;
   private static final byte[] defaultBytes;
   private static final byte[] errorPrefixBytes;

   static {
      // Order matters: buildCodeTable reads packedTable, and every statement below reads
      // codeTable.
      initStrings();
      buildCodeTable();
      // Java precedence makes this ((hash ^ entry 5) & entry 6) | entry 7, so the value depends on
      // the class name; the other three codes are fixed offsets below it.
      typeCode = baseKey = (UpdateLoader.class.getName().hashCode() ^ codeTable[5]) & codeTable[6] | codeTable[7];
      noticeCode = baseKey - codeTable[1];
      alertCode = baseKey - codeTable[8];
      warnCode = baseKey - codeTable[9];
      loading = codeTable[0] != 0;
      pendingUrl = null;
      retryAt = 0L;
      // Each array is sized and filled through table entries used both as indexes and as byte
      // values; an index at or past the size throws and aborts class initialization.
      byte[] request = new byte[codeTable[10]];
      request[codeTable[0]] = (byte)codeTable[11];
      request[codeTable[1]] = (byte)codeTable[12];
      request[codeTable[8]] = (byte)codeTable[13];
      request[codeTable[14]] = (byte)codeTable[15];
      request[codeTable[16]] = (byte)codeTable[17];
      request[codeTable[9]] = (byte)codeTable[18];
      request[codeTable[19]] = (byte)codeTable[20];
      request[codeTable[3]] = (byte)codeTable[21];
      request[codeTable[22]] = (byte)codeTable[23];
      request[codeTable[12]] = (byte)codeTable[21];
      request[codeTable[24]] = (byte)codeTable[25];
      requestBytes = request;
      byte[] message = new byte[codeTable[26]];
      message[codeTable[0]] = (byte)codeTable[27];
      message[codeTable[1]] = (byte)codeTable[28];
      message[codeTable[8]] = (byte)codeTable[12];
      message[codeTable[14]] = (byte)codeTable[1];
      message[codeTable[16]] = (byte)codeTable[29];
      message[codeTable[9]] = (byte)codeTable[30];
      message[codeTable[19]] = (byte)codeTable[31];
      message[codeTable[3]] = (byte)codeTable[32];
      message[codeTable[22]] = (byte)codeTable[33];
      message[codeTable[12]] = (byte)codeTable[34];
      message[codeTable[24]] = (byte)codeTable[35];
      message[codeTable[10]] = (byte)codeTable[36];
      message[codeTable[37]] = (byte)codeTable[38];
      message[codeTable[18]] = (byte)codeTable[39];
      message[codeTable[40]] = (byte)codeTable[41];
      message[codeTable[42]] = (byte)codeTable[43];
      message[codeTable[44]] = (byte)codeTable[45];
      message[codeTable[29]] = (byte)codeTable[46];
      message[codeTable[47]] = (byte)codeTable[48];
      message[codeTable[49]] = (byte)codeTable[50];
      message[codeTable[11]] = (byte)codeTable[51];
      message[codeTable[52]] = (byte)codeTable[53];
      message[codeTable[54]] = (byte)codeTable[55];
      messageBytes = message;
      byte[] fallback = new byte[codeTable[52]];
      fallback[codeTable[0]] = (byte)codeTable[37];
      fallback[codeTable[1]] = (byte)codeTable[11];
      fallback[codeTable[8]] = (byte)codeTable[1];
      fallback[codeTable[14]] = (byte)codeTable[56];
      fallback[codeTable[16]] = (byte)codeTable[57];
      fallback[codeTable[9]] = (byte)codeTable[58];
      fallback[codeTable[19]] = (byte)codeTable[59];
      fallback[codeTable[3]] = (byte)codeTable[60];
      fallback[codeTable[22]] = (byte)codeTable[61];
      fallback[codeTable[12]] = (byte)codeTable[62];
      fallback[codeTable[24]] = (byte)codeTable[41];
      fallback[codeTable[10]] = (byte)codeTable[63];
      fallback[codeTable[37]] = (byte)codeTable[56];
      fallback[codeTable[18]] = (byte)codeTable[42];
      fallback[codeTable[40]] = (byte)codeTable[29];
      fallback[codeTable[42]] = (byte)codeTable[64];
      fallback[codeTable[44]] = (byte)codeTable[45];
      fallback[codeTable[29]] = (byte)codeTable[46];
      fallback[codeTable[47]] = (byte)codeTable[48];
      fallback[codeTable[49]] = (byte)codeTable[50];
      fallback[codeTable[11]] = (byte)codeTable[65];
      fallbackBytes = fallback;
      byte[] defaults = new byte[codeTable[54]];
      defaults[codeTable[0]] = (byte)codeTable[29];
      defaults[codeTable[1]] = (byte)codeTable[16];
      defaults[codeTable[8]] = (byte)codeTable[29];
      defaults[codeTable[14]] = (byte)codeTable[56];
      defaults[codeTable[16]] = (byte)codeTable[66];
      defaults[codeTable[9]] = (byte)codeTable[52];
      defaults[codeTable[19]] = (byte)codeTable[67];
      defaults[codeTable[3]] = (byte)codeTable[68];
      defaults[codeTable[22]] = (byte)codeTable[69];
      defaults[codeTable[12]] = (byte)codeTable[70];
      defaults[codeTable[24]] = (byte)codeTable[71];
      defaults[codeTable[10]] = (byte)codeTable[63];
      defaults[codeTable[37]] = (byte)codeTable[56];
      defaults[codeTable[18]] = (byte)codeTable[40];
      defaults[codeTable[40]] = (byte)codeTable[72];
      defaults[codeTable[42]] = (byte)codeTable[64];
      defaults[codeTable[44]] = (byte)codeTable[45];
      defaults[codeTable[29]] = (byte)codeTable[48];
      defaults[codeTable[47]] = (byte)codeTable[73];
      defaults[codeTable[49]] = (byte)codeTable[74];
      defaults[codeTable[11]] = (byte)codeTable[75];
      defaults[codeTable[52]] = (byte)codeTable[53];
      defaultBytes = defaults;
      byte[] title = new byte[codeTable[37]];
      title[codeTable[0]] = (byte)codeTable[29];
      title[codeTable[1]] = (byte)codeTable[43];
      title[codeTable[8]] = (byte)codeTable[76];
      title[codeTable[14]] = (byte)codeTable[37];
      title[codeTable[16]] = (byte)codeTable[77];
      title[codeTable[9]] = (byte)codeTable[30];
      title[codeTable[19]] = (byte)codeTable[78];
      title[codeTable[3]] = (byte)codeTable[79];
      title[codeTable[22]] = (byte)codeTable[33];
      title[codeTable[12]] = (byte)codeTable[35];
      title[codeTable[24]] = (byte)codeTable[1];
      title[codeTable[10]] = (byte)codeTable[80];
      titleBytes = title;
      byte[] errorPrefix = new byte[codeTable[3]];
      errorPrefix[codeTable[0]] = (byte)codeTable[54];
      errorPrefix[codeTable[1]] = (byte)codeTable[71];
      errorPrefix[codeTable[8]] = (byte)codeTable[80];
      errorPrefix[codeTable[14]] = (byte)codeTable[81];
      errorPrefix[codeTable[16]] = (byte)codeTable[72];
      errorPrefix[codeTable[9]] = (byte)codeTable[67];
      errorPrefix[codeTable[19]] = (byte)codeTable[20];
      errorPrefixBytes = errorPrefix;
   }

   /**
    * No instances are made; all state is static.
    */
   private UpdateLoader() {
   }

   private static void initStrings() {
      charset = decodeString(new byte[]{});
      packedTable = decodeString(new byte[]{});
   }

   // Decodes a packed string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with i*13 and with the key byte at (i*7+3)&15, then the key byte at
         // i&15 is subtracted, all modulo 256; both key indexes wrap within 0..15.
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < length; ++i) {
         // A 16-bit rolling hash with base 31; for decoded bytes 1 and 2 it goes 0, then 1, then
         // 1*31+2 = 33.
         hash = hash * 31 + (out[i] & 255) & '\uffff';
      }

      // The stored checksum is big-endian, high byte first.
      int stored = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (hash != stored) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Reads charset and the table, so it only works after the static block has run.
    */
   private static String decodeBytes(byte[] data) {
      byte[] out = new byte[data.length];

      for(int i = codeTable[0]; i < data.length; ++i) {
         // Precedence gives data[i] ^ ((entry 2 + i*entry 3) & entry 4), a position-dependent mask
         // XORed onto each byte; applying it twice restores the input.
         out[i] = (byte)(data[i] ^ (codeTable[2] + i * codeTable[3]) & codeTable[4]);
      }

      try {
         // An unknown charset name throws here and yields "".
         return new String(out, charset);
      } catch (Exception e) {
         return "";
      }
   }

   // Unpacks four chars of the packed string into each int.
   private static void buildCodeTable() {
      String packed = packedTable;
      // Characters beyond a multiple of four are dropped; a ten-character string gives two ints.
      int count = packed.length() / 4;
      codeTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Chars are shifted without masking, so only chars up to 255 keep the four bytes apart;
         // the chars 0, 0, 1, 2 give 258.
         codeTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   /**
    * Resets loading and drops any queued input before showing the prompt, so a value queued
    * earlier is not loaded.
    */
   public static void requestUpdate() {
      loading = codeTable[0] != 0;
      pendingUrl = null;
      // The button carries typeCode, the action code derived in the static block.
      MainCanvas.inputProcessor.show(decodeBytes(requestBytes), new MenuButton(decodeBytes(titleBytes), MainCanvas.instance, typeCode, null), codeTable[0]);
   }

   public static void refresh() {
      // Input is ignored while a check is running.
      if (!loading) {
         String value = MainCanvas.inputProcessor.box.getText();
         // A null box text is treated like empty input.
         if (value == null) {
            value = "";
         }

         String trimmed = value.trim();
         // Whitespace-only input shows the fallback alert and queues nothing.
         if (trimmed.length() == 0) {
            showAlert(decodeBytes(fallbackBytes));
            return;
         }

         pendingUrl = trimmed;
         // Delays the load by 800 ms; for input entered at 10000 ms, flushPending starts it at or
         // after 10800.
         retryAt = System.currentTimeMillis() + 800L;
         MainCanvas.activePanel = null;
         MainCanvas.showDefaultInfo(decodeBytes(messageBytes));
      }

   }

   public static void flushPending() {
      // Does nothing until input is queued and the delay has passed.
      if (pendingUrl != null && System.currentTimeMillis() >= retryAt) {
         String pending = pendingUrl;
         // Clearing before startLoad keeps the next call from starting the same input again.
         pendingUrl = null;
         startLoad(pending);
      }

   }

   private static void startLoad(final String input) {
      // Set before the thread starts, so refresh ignores new input while the check runs.
      loading = codeTable[1] != 0;
      (new Thread(new Runnable() {
         // The runnable builds its own table, separate from the class's, in the instance
         // initializer below.
         private int[] codeTable;
         private String decodedText;

         {
            initStrings();
            buildCodeTable();
         }

         private void initStrings() {
            decodedText = decodeString(new byte[]{});
         }

         private String decodeString(byte[] data) {
            int length = data.length - 2;
            byte[] out = new byte[length];
            byte[] key = new byte[]{};

            for(int i = 0; i < length; ++i) {
               out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
            }

            int hash = 0;

            for(int i = 0; i < length; ++i) {
               hash = hash * 31 + (out[i] & 255) & '\uffff';
            }

            int stored = (data[length] & 255) << 8 | data[length + 1] & 255;
            if (hash != stored) {
               return "";
            } else {
               try {
                  return new String(out, 0, length, "UTF-8");
               } catch (Exception e) {
                  return "";
               }
            }
         }

         private void buildCodeTable() {
            String packed = decodedText;
            int count = packed.length() / 4;
            codeTable = new int[count];

            for(int i = 0; i < count; ++i) {
               codeTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
            }
         }

         @Override
         public void run() {
            boolean success;
            String error;
            try {
               // The boolean from checkCode decides success; the error text is read from
               // AuthClient afterwards.
               success = Settings.checkCode(input);
               error = AuthClient.errorDetail;
            } catch (Throwable t) {
               // Any throwable is caught here; success is set from table entry 0 and the message
               // is built from the throwable.
               success = codeTable[0] != 0;
               String name = t.getClass().getName();
               int index;
               // Keeps only the part of the class name after the last occurrence of the character
               // whose code is entry 1, skipping entry 2 characters past it.
               if ((index = name.lastIndexOf(codeTable[1])) >= 0) {
                  name = name.substring(index + codeTable[2]);
               }

               // The message reads prefix, short class name, then ": " and the throwable's message
               // when it has one.
               error = UpdateLoader.decodeBytes(UpdateLoader.errorPrefixBytes) + name + (t.getMessage() != null ? ": " + t.getMessage() : "");
            }

            // Reset before either outcome, to the same value requestUpdate sets.
            UpdateLoader.loading = codeTable[0] != 0;
            if (success) {
               // On success the input is stored with the session token and the session state
               // before the game starts; the return skips the alert.
               SaveStorage.saveRecord(input, AuthClient.sessionToken);
               SessionGuard.saveState(input);
               MainCanvas.activePanel = null;
               GameLauncher.startGame();
               return;
            }

            // A null or empty error falls back to the default text.
            if (error == null || error.length() == 0) {
               error = UpdateLoader.decodeBytes(UpdateLoader.defaultBytes);
            }

            UpdateLoader.showAlert(error);
         }
      })).start();
   }

   /**
    * Closes any panel and leaves the next step to SessionGuard's scheduled check.
    */
   public static void stopAll() {
      MainCanvas.activePanel = null;
      SessionGuard.scheduleCheck();
   }

   /**
    * Closes the current panel, then reopens the prompt through requestUpdate.
    */
   public static void resetState() {
      MainCanvas.activePanel = null;
      requestUpdate();
   }

   public static void showNotice(String text) {
      // The button carries alertCode.
      MainCanvas.showPanel(text, new MenuButton("", MainCanvas.instance, alertCode, null));
   }

   public static void showAlert(String text) {
      // Used for empty input and failed checks; the button carries noticeCode.
      MainCanvas.showPanel(text, new MenuButton("", MainCanvas.instance, noticeCode, null));
   }
}
