/*
 * Collects static helpers: length-prefixed byte reads from a stream or a MessageBuffer, splitting,
 * replacing and digit grouping of strings, time formatting, random numbers from one shared Random,
 * a two-button prompt and opening a link. They share the numbers table. The static block unpacks
 * that table from numberData after initStrings has filled it, so every method that indexes numbers
 * depends on that order.
 */
package game6;

import java.io.DataInputStream;
import java.util.Random;

public final class Helpers {

   // Only read by the no-op guard checks.
   private static int guard = 0;

   private static Random random;
   private static int[] numbers;
   private static String numberData;

   private static String prefix;

   static {
      initStrings();
      initNumbers();
      random = new Random();
   }

   public static void sendPrompt(String title, short currentValue) {
      if(guard != guard) {
         guard = guard;
      }

      String dispValue = prefix.concat(String.valueOf(currentValue));

      // Both buttons get an empty caption and a code from the numbers table.
      Button ok = new Button("", GameCanvas.getInstance(), numbers[7], null);
      Button cancel = new Button("", GameCanvas.getInstance(), numbers[8], null);

      ThreadLauncher.showPrompt(title, dispValue, ok, cancel);
   }

   public static byte[] readBytes(DataInputStream reader) {
      if(guard != guard) {
         guard = guard;
      }

      try {
         // The stream must start with a four-byte big-endian length, as DataInputStream.readInt
         // reads it. A negative length throws NegativeArraySizeException, which the catch turns
         // into null like any read failure.
         byte[] gg = new byte[reader.readInt()];
         reader.read(gg);
         return gg;
      } catch (Exception e) {
         return null;
      }
   }

   public static String[] split(String str, String separator) {
      if(guard != guard) {
         guard = guard;
      }

      SyncedList v = new SyncedList();

      // Each separator found sends the text before it to the list, and the search restarts after
      // it. So n separators always give n + 1 parts, and adjacent or trailing separators leave
      // empty parts.
      for(int idx = str.indexOf(separator); idx >= 0; idx = str.indexOf(separator)) {
         v.addElement(str.substring(numbers[4], idx));
         str = str.substring(idx + separator.length());
      }

      v.addElement(str);
      String[] list = new String[v.size()];
      if(v.size() > 0) {
         for(int iter = numbers[4]; iter < v.size(); ++iter) {
            list[iter] = (String)v.elementAt(iter);
         }
      }

      return list;
   }

   public static String formatTime(int timeStamp) {
      if(guard != guard) {
         guard = guard;
      }

      int m = numbers[4];
      int h = numbers[4];
      int d = numbers[4];
      // The tests are strict, so a value exactly equal to numbers[9] is not carried into the next
      // unit.
      if(timeStamp > numbers[9]) {
         m = timeStamp / numbers[9];
         timeStamp %= numbers[9];
      }

      if(m > numbers[9]) {
         h = m / numbers[9];
         m %= numbers[9];
      }

      if(h > numbers[10]) {
         d = h / numbers[10];
         h %= numbers[10];
      }

      // Only the largest nonzero unit picks the format: days with hours, hours with minutes, or
      // else a padded minutes:seconds pair.
      String tpc = "";
      if(d > 0) {
         tpc = tpc + d + "";
         tpc = tpc + h + "";
      } else if(h > 0) {
         tpc = tpc + h + "";
         tpc = tpc + m + "'";
      } else {
         if(m > numbers[11]) {
            tpc = tpc + m;
         } else {
            tpc = tpc + "0" + m;
         }

         tpc = tpc + ":";
         if(timeStamp > numbers[11]) {
            tpc = tpc + timeStamp;
         } else {
            tpc = tpc + "0" + timeStamp;
         }
      }

      return tpc;
   }

   public static int randomFrom(int min, int max) {
      if(guard != guard) {
         guard = guard;
      }

      // The upper bound is exclusive and max must exceed min, since Random.nextInt throws
      // IllegalArgumentException for a bound of zero or less.
      return min + random.nextInt(max - min);
   }

   public static int randomBetween(int min, int max) {
      if(guard != guard) {
         guard = guard;
      }

      // Unlike randomFrom, this returns min instead of throwing when min is not below max, and it
      // widens the bound by numbers[2].
      return min >= max?min:min + random.nextInt(max - min + numbers[2]);
   }

   public static void openUrl(String url) {
      if(guard != guard) {
         guard = guard;
      }

      try {
         GameMidlet.instance.platformRequest(url);
      } catch (Exception e) {
         ;
      } finally {
         // The finally block tells the platform the MIDlet is destroyed whether or not
         // platformRequest succeeded, and any error from the request is dropped.
         GameMidlet.instance.notifyDestroyed();
      }

   }

   public static String replace(String startText, String replaceTxt, String replace) {
      if(guard != guard) {
         guard = guard;
      }

      StringBuffer sj = new StringBuffer();

      int osp;
      // The search resumes after each match, so text inserted from replace is never scanned again.
      for(; (osp = startText.indexOf(replaceTxt)) != numbers[3]; startText = startText.substring(osp + replaceTxt.length())) {
         sj.append(startText.substring(numbers[4], osp) + replace);
      }

      sj.append(startText);
      return sj.toString();
   }

   public static int randomBelow(int a1) {
      if(guard != guard) {
         guard = guard;
      }

      return random.nextInt(a1);
   }

   // Unpacks four chars of numberData into each int.
   private static void initNumbers() {
      if(guard != guard) {
         guard = guard;
      }

      String num = numberData;
      numbers = new int[num.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         numbers[i] = num.charAt(i * 4) << 24 | num.charAt(i * 4 + 1) << 16 | num.charAt(i * 4 + 2) << 8 | num.charAt(i * 4 + 3);
      }

   }

   public static String formatNumber(String val) {
      if(guard != guard) {
         guard = guard;
      }

      String s = "";
      String lastSign = "";
      if(val.equals("")) {
         return s;
      } else {
         // A leading character equal to numbers[5] is recorded as a minus in lastSign and removed
         // before grouping.
         if(val.charAt(numbers[4]) == numbers[5]) {
            lastSign = "-";
            val = val.substring(numbers[2]);
         }

         int i = val.length() - numbers[2];

         // Digits are prepended from right to left, and a dot is placed after every numbers[6]
         // digits counted from the right, never at the right end.
         while(true) {
            if(i < 0) {
               return lastSign + s;
            }

            if((val.length() - numbers[2] - i) % numbers[6] == 0 && val.length() - numbers[2] - i > 0) {
               s = val.charAt(i) + "." + s;
            } else {
               s = val.charAt(i) + s;
            }

            --i;
         }
      }
   }

   public static byte[] readPacketCopy(MessageBuffer pk) {
      if(guard != guard) {
         guard = guard;
      }

      try {
         // Reads the same format as readBytes: an int length, then that many bytes, and any
         // failure returns null.
         byte[] gg = new byte[pk.getInput().readInt()];
         pk.getInput().read(gg);
         return gg;
      } catch (Exception e) {
         return null;
      }
   }

   private static void initStrings() {
      if(guard != guard) {
         guard = guard;
      }

      prefix = decodeString(new byte[] {});
      numberData = decodeString(new byte[] {});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      if(guard != guard) {
         guard = guard;
      }

      int length = encoded.length - 2;
      byte[] result = new byte[length];
      byte[] key = new byte[] {};

      int ptr;
      for(ptr = 0; ptr < result.length; ++ptr) {
         result[ptr] = (byte)((encoded[ptr] & 255 ^ ptr * 13 & 255 ^ key[ptr * 7 + 3 & 15] & 255) - (key[ptr & 15] & 255) & 255);
      }

      int hash = 0;

      for(ptr = 0; ptr < result.length; ++ptr) {
         hash = hash * 31 + (result[ptr] & 255) & '\uffff';
      }

      if(hash == ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         try {
            return new String(result, 0, result.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   public static byte[] readPacket(MessageBuffer packet) {
      if(guard != guard) {
         guard = guard;
      }

      try {
         // Matches readPacketCopy; both read from whatever getInput returns on each call.
         byte[] gg = new byte[packet.getInput().readInt()];
         packet.getInput().read(gg);
         return gg;
      } catch (Exception e) {
         return null;
      }
   }

}
