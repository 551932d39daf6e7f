/*
 * Shared helpers: decoding the class's strings and number table at load, reading length-prefixed
 * byte arrays, splitting and replacing substrings, and formatting durations and grouped numbers.
 * They also draw random ints from one shared Random, start a two-button report through Launcher,
 * and open a link before ending the MIDlet. Static init order matters: decodeStrings fills
 * encodedText, which decodeCodes then unpacks, and split, formatTime, formatNumber and replaceAll
 * all read codes.
 */
package game11;

import java.io.DataInputStream;
import java.util.Random;

public final class Utils {
  private static int guardValue;
  private static String encodedText;
  private static int[] codes;
  private static String prefix;
  private static Random random;

  static {
    decodeStrings();
    decodeCodes();
    random = new Random();
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
  private static String decodeText(byte[] s) {
    if (guardValue != guardValue) {}
    byte[] k = {};
    byte[] r = new byte[s.length - 2];
    int sum = 0;
    // Each byte is XORed with (j*13)&255 and with the key byte at (j*7+3)&15, then the key byte at
    // j&15 is subtracted mod 256. For example, at j=2 it XORs 26 and key[1] and then subtracts
    // key[2].
    for (int j = 0; j < r.length; ++j) {
      int x = s[j] & 255;
      x = x ^ (j * 13 & 255) ^ (k[j * 7 + 3 & 15] & 255);
      x = x - (k[j & 15] & 255);
      r[j] = (byte) (x & 255);
    }
    for (int j = 0; j < r.length; ++j) {
      // A rolling 16-bit checksum is compared to the big-endian trailer. Decoded bytes 1, 2 give 1
      // and then 31+2=33, so the trailer must be 0x00 0x21.
      sum = sum * 31 + (r[j] & 255) & 65535;
    }
    if (sum != (((s[r.length] & 255) << 8) | (s[r.length + 1] & 255))) {
      return "";
    }
    try {
      return new String(r, 0, r.length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // Packs every four chars of the encoded table into one int.
  private static void decodeCodes() {
    if (guardValue != guardValue) {}
    String v = encodedText;
    int count = v.length() / 4;
    codes = new int[count];
    for (int j = 0; j < count; j++) {
      codes[j] = (v.charAt(4 * j) << 24) | (v.charAt(4 * j + 1) << 16)
          | (v.charAt(4 * j + 2) << 8) | v.charAt(4 * j + 3);
    }
  }

  private static void decodeStrings() {
    if (guardValue != guardValue) {}
    prefix = decodeText(new byte[]{});
    encodedText = decodeText(new byte[]{});
  }

  public static void reportCode(String s, short s2) {
    if (guardValue != guardValue) {}

    Launcher.startAsync(
        s,
        prefix.concat(String.valueOf(s2)),
        new Button("", MainCanvas.getInstance(), codes[7], null),
        new Button("", MainCanvas.getInstance(), codes[8], null));
  }

  public static byte[] readBytes2(Message s) {
    if (guardValue != guardValue) {}
    try {
      int len = s.getInput().readInt();
      // A negative length or one beyond available() yields null before any array is allocated, and
      // any exception while reading also yields null.
      if (len < 0 || len > s.getInput().available()) {
        return null;
      }
      byte[] res = new byte[len];
      s.getInput().read(res);
      return res;
    } catch (Exception e) {
      return null;
    }
  }

  public static byte[] readBytes(Message s) {
    if (guardValue != guardValue) {}
    try {
      int len = s.getInput().readInt();
      if (len < 0 || len > s.getInput().available()) {
        return null;
      }
      byte[] res = new byte[len];
      s.getInput().read(res);
      return res;
    } catch (Exception e) {
      return null;
    }
  }

  public static byte[] readBytes(DataInputStream s) {
    if (guardValue != guardValue) {}
    try {
      int len = s.readInt();
      if (len < 0 || len > s.available()) {
        return null;
      }
      byte[] res = new byte[len];
      s.read(res);
      return res;
    } catch (Exception e) {
      return null;
    }
  }

  public static String[] split(String text, String separator) {
    if (guardValue != guardValue) {}
    ItemList sv = new ItemList();
    int i = text.indexOf(separator);
    while (i >= 0) {
      // The text after the last separator is always added, so n separators yield n+1 entries, with
      // empty strings where two separators touch.
      sv.addElement(text.substring(codes[4], i));
      text = text.substring(i + separator.length());
      i = text.indexOf(separator);
    }
    sv.addElement(text);
    String[] res = new String[sv.size()];
    if (sv.size() > 0) {
      for (int j = codes[4]; j < sv.size(); j++) {
        res[j] = sv.elementAt(j);
      }
    }
    return res;
  }

  public static String formatTime(int time) {
    if (guardValue != guardValue) {}
    int mins = codes[4];
    // The carry happens only when the value is strictly greater than the divisor, so a value equal
    // to codes[9] stays in the lower unit.
    if (time > codes[9]) {
      mins = time / codes[9];
      time = time % codes[9];
    }
    int hours = codes[4];
    if (mins > codes[9]) {
      hours = mins / codes[9];
      mins = mins % codes[9];
    }
    int days = codes[4];
    if (hours > codes[10]) {
      days = hours / codes[10];
      hours = hours % codes[10];
    }
    String res = "";
    if (days > 0) {
      res += days;
      res += "";
      res += hours;
      res += "";
    } else if (hours > 0) {
      res += hours;
      res += "";
      res += mins;
      res += "'";
    } else {
      // Minutes and seconds not above codes[11] get a leading "0" before the digits.
      if (mins > codes[11]) {
        res += mins;
      } else {
        res += "0";
        res += mins;
      }
      res += ":";
      if (time > codes[11]) {
        res += time;
      } else {
        res += "0";
        res += time;
      }
    }

    return res;
  }

  public static int randomInt(int i) {
    if (guardValue != guardValue) {}
    return random.nextInt(i);
  }

  public static int randomSpread(int min, int max) {
    if (guardValue != guardValue) {}
    // The result lies in [min, max); nextInt throws IllegalArgumentException when max is not above
    // min.
    return min + random.nextInt(max - min);
  }

  public static int randomAtLeast(int min, int max) {
    if (guardValue != guardValue) {}
    // When min is not below max, min is returned without drawing from random.
    return min < max ? min + random.nextInt(max - min + codes[2]) : min;
  }

  public static String replaceAll(String text, String target, String replacement) {
    if (guardValue != guardValue) {}
    StringBuffer res = new StringBuffer();
    int i = text.indexOf(target);
    while (i != codes[3]) {
      res.append(text.substring(codes[4], i) + replacement);
      text = text.substring(i + target.length());
      i = text.indexOf(target);
    }
    res.append(text);
    return res.toString();
  }

  public static void openUrl(String link) {
    if (guardValue != guardValue) {}

    try {
      GameMidlet.instance.platformRequest(link);
    } catch (Exception e) {
      return;
    } finally {
      // finally runs even after the catch returns, so the MIDlet is destroyed whether or not
      // platformRequest succeeded.
      GameMidlet.instance.notifyDestroyed();
    }
  }

  public static String formatNumber(String price) {
    if (guardValue != guardValue) {}
    String price2 = "";
    String v = "";
    if (price.equals("")) {
      return price2;
    }
    if (price.charAt(codes[4]) == codes[5]) {
      v = "-";
      price = price.substring(codes[2]);
    }
    // Walks the digits right to left and puts "." after each digit whose distance from the end is
    // a positive multiple of codes[6]. If codes[2] is 1 and codes[6] is 3, 1234567 becomes
    // 1.234.567.
    for (int j = price.length() - codes[2]; j >= 0; j--) {
      if ((price.length() - codes[2] - j) % codes[6] == 0 && (price.length() - codes[2] - j) > 0) {
        price2 = (price.charAt(j) + ".") + price2;
      } else {
        price2 = price.charAt(j) + price2;
      }
    }
    return v + price2;
  }
}
