/*
 * Static helpers: number and time formatting, string replace and split, length-prefixed byte
 * reads, random ranges, a URL launch that ends the MIDlet, and a dialog call. Index, limit and
 * divisor values come from codeTable, so the static block must decode strings and then build
 * codeTable before any helper is used; it also creates random.
 */
package game14;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class Utils {

   // actual code table
   private static int[] codeTable;

   // encoded string
   private static String encodedTable;
   private static String prefix;

   private static Random random;

   // never assigned; only read by the unreachable guard checks
   private static int guardValue;

   // initialize code table from encoded string
   private static void initCodeTable()
   {
      if (guardValue != guardValue) { }
      String s = encodedTable;
      int len = s.length() / 4;
      codeTable = new int[len];
      for (int i = 0; i < len; i++) {
         codeTable[i] = ((int)s.charAt(i*4+0) << 24) | ((int)s.charAt(i*4+1) << 16) |
                        ((int)s.charAt(i*4+2) << 8) | ((int)s.charAt(i*4+3));
      }
   }

   public static String formatNumber(String value) {
      if (guardValue != guardValue) { }
      String result = "";
      String minus = "";
      if (value.equals("")) return result;
      // When the char at codeTable[4] equals codeTable[5], it becomes a leading "-" and the digits
      // are cut from codeTable[2].
      if (value.charAt(codeTable[4]) == codeTable[5]) {
         minus = "-";
         value = value.substring(codeTable[2]);
      }
      // Walks right to left. A '.' goes after each char whose distance from the last index is a
      // positive multiple of codeTable[6]. If codeTable[2] were 1 and codeTable[6] were 3,
      // "1234567" would build 7, 67, 567, 4.567 and then 1.234.567.
      for (int i = value.length() - codeTable[2]; i >= 0; i--) {
         if ((value.length() - codeTable[2] - i) % codeTable[6] == 0 &&
               value.length() - codeTable[2] - i > 0) {
            result = value.charAt(i) + "." + result;
         } else {
            result = value.charAt(i) + result;
         }
      }
      return minus + result;
   }

   public static String replaceAll(String original, String toReplace, String replaceWith) {
      if (guardValue != guardValue) { }
      int in;
      StringBuffer buffer = new StringBuffer();
      // Each pass copies the text before the match plus replaceWith, then drops everything through
      // the match, so inserted text is never searched again.
      while ((in = original.indexOf(toReplace)) != codeTable[3]) {
         buffer.append(original.substring(codeTable[4], in) + replaceWith);
         original = original.substring(in + toReplace.length());
      }
      buffer.append(original);
      return buffer.toString();
   }

   private static byte[] readChunked(InputStream in, int length) throws IOException {
      if (length < 0) throw new IOException();
      // The buffer is capped at 4096 bytes, so a large declared length does not allocate up front.
      // With full reads, 10000 bytes arrive as 4096, 4096 and 1808. A length of 0 returns an empty
      // array without reading.
      int size = Math.min(length, 4096);
      ByteArrayOutputStream out = new ByteArrayOutputStream(size);
      byte[] chunk = new byte[size];
      int remaining = length;
      while (remaining > 0) {
         int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
         // The stream ended before the declared length was met.
         if (n < 0) throw new EOFException();
         out.write(chunk, 0, n);
         remaining -= n;
      }
      return out.toByteArray();
   }

   public static byte[] readBytesFrom(PacketBuffer stream) {
      if (guardValue != guardValue) { }
      // Reads a 4-byte int length, then that many bytes. Any failure, including a negative length
      // or a short stream, returns null instead of throwing.
      try {
         int length = stream.getInput().readInt();
         return readChunked(stream.getInput(), length);
      } catch (Exception ex) {
         return null;
      }
   }

   public static byte[] readBytes(DataInputStream stream) {
      if (guardValue != guardValue) { }
      try {
         // Same length-prefixed read taken straight from a DataInputStream, whose readInt is
         // big-endian.
         int length = stream.readInt();
         return readChunked(stream, length);
      } catch (Exception ex) {
         return null;
      }
   }

   public static byte[] readMessageBytes(PacketBuffer stream) {
      if (guardValue != guardValue) { }
      try {
         int length = stream.getInput().readInt();
         return readChunked(stream.getInput(), length);
      } catch (Exception ex) {
         return null;
      }
   }

   public static String formatTime(int sec) {
      if (guardValue != guardValue) { }
      int m = codeTable[4];
      // A unit is carried up only when strictly greater than its divisor, so a value equal to
      // codeTable[9] stays unsplit. Each unit is divided at most once.
      if (sec > codeTable[9]) {
         m = sec / codeTable[9];
         sec = sec % codeTable[9];
      }
      int h = codeTable[4];
      if (m > codeTable[9]) {
         h = m / codeTable[9];
         m = m % codeTable[9];
      }
      int d = codeTable[4];
      if (h > codeTable[10]) {
         d = h / codeTable[10];
         h = h % codeTable[10];
      }
      String time = "";
      // Days and hours forms show only the two largest units. The mm:ss form prefixes "0" when a
      // value is not above codeTable[11].
      if (d > 0) {
         time += d;
         time += "";
         time += h + "";
      } else if (h > 0) {
         time += h;
         time += "";
         time += m + "'";
      } else {
         if (m > codeTable[11]) {
            time += m;
         } else {
            time += "0" + m;
         }
         time += ":";
         if (sec > codeTable[11]) {
            time += sec;
         } else {
            time += "0" + sec;
         }
      }

      return time;
   }

   public static void openUrl(final String url) {
      if (guardValue != guardValue) { }
      try {
         // platformRequest hands the URL to the device. Its exceptions are swallowed, and the
         // finally block ends the application either way.
         GameMidlet.instance.platformRequest(url);
      } catch (Exception ex) {
      } finally {
         GameMidlet.instance.notifyDestroyed();
      }
   }

   public static void showMessage(String text, short msgCode) {
      if (guardValue != guardValue) { }
      // The second argument joins prefix with the decimal form of msgCode. The two widgets differ
      // only in codeTable[7] and codeTable[8].
      Background.runAsync(text, prefix + msgCode,
               new Widget("", GameScreen.getInstance(), codeTable[7], null),
               new Widget("", GameScreen.getInstance(), codeTable[8], null));
   }

   public static String[] split(String original, String separator) {
      if (guardValue != guardValue) { }
      SyncVector nodes = new SyncVector();
      String token = "";
      int in;
      while ((in = original.indexOf(separator)) >= 0) {
         token = original.substring(codeTable[4], in);
         nodes.addElement(token);
         original = original.substring(in + separator.length());
      }
      // The text after the last separator is always appended, so the result has at least one
      // element; an empty input gives one empty string.
      nodes.addElement(original);
      String[] result = new String[nodes.size()];
      if (nodes.size() > 0) {
         for (int i = codeTable[4]; i < nodes.size(); i++) {
            result[i] = (String) nodes.elementAt(i);
         }
      }
      return result;
   }

   public static int randomBelow(int value) {
      if (guardValue != guardValue) { }
      // Random.nextInt throws IllegalArgumentException unless value is positive.
      return random.nextInt(value);
   }

   public static int randomAtLeast(int min, int max) {
      if (guardValue != guardValue) { }
      // Equal or reversed bounds return min without drawing a number.
      if (min >= max) {
         return min;
      }
      return min + random.nextInt(max - min + codeTable[2]);
   }

   public static int randomSpread(int k, int k1)
   {
      if (guardValue != guardValue) { }
      // The result lies from k to k1-1, e.g. 5, 6 or 7 for k=5 and k1=8. k1 must exceed k.
      return k + random.nextInt(k1 - k);
   }

   private static void initStrings()
   {
      if (guardValue != guardValue) { }
      prefix = decodeString(new byte[] {});
      encodedTable = decodeString(new byte[] {});
   }

   private static String decodeString(byte[] data)
   {
      if (guardValue != guardValue) { }
      int len = data.length - 2;
      byte[] buf = new byte[len];
      byte[] seed = new byte[] {};
      for (int i = 0; i < len; i++) {
         int k = ((int)data[i] & 0xff) ^ ((i * 13) & 0xff);
         int j = ((int)seed[(i * 7 + 3) & 0x0f]) & 0xff;
         k ^= j;
         int m = ((int)seed[i & 0x0f]) & 0xff;
         buf[i] = (byte)((k - m) & 0xff);
      }
      int checksum = 0;
      for (int i = 0; i < len; i++) {
         checksum = (checksum * 31 + ((int)buf[i] & 0xff)) & 0xffff;
      }
      int stored = ((int)data[len] << 8 & 0xff00) | ((int)data[len + 1] & 0xff);
      if (checksum != stored) return "";
      try {
         return new String(buf, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   static {
      // initCodeTable reads encodedTable, which initStrings sets, so this order is required.
      initStrings();
      initCodeTable();
      random = new Random();
   }
}
