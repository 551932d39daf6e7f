/*
 * Keeps three booleans and a count in public statics and persists them through RMS as one byte
 * record. The static initializer sets defaults from the number table, loadState overwrites them
 * from the stored record, and saveState writes them back in the same order: three booleans, then a
 * four-byte int.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
  public static boolean stateFlagOne;
  public static boolean stateFlagTwo;
  public static boolean stateFlagThree;
  public static int stateCount;
  private static String stateKey;
  private static String numberTableSource;
  private static int[] numberTable;

  static {
    initStrings();
    initNumberTable();
    // stateFlagTwo, stateFlagThree and stateCount all default from numberTable[2].
    stateFlagOne = numberTable[0] != 0;
    stateFlagTwo = numberTable[2] != 0;
    stateFlagThree = numberTable[2] != 0;
    stateCount = numberTable[2];
  }

  public static void loadState() {
    byte[] saved = RMS.getBytes(stateKey);
    DataInputStream dis = null;
    // With no stored record only stateFlagOne is reset; the other statics keep their current
    // values.
    if (saved == null) {
      stateFlagOne = numberTable[0] != 0;
      return;
    }
    try {
      dis = new DataInputStream(new ByteArrayInputStream(saved));
      // Read order must match saveState.
      stateFlagOne = dis.readBoolean();
      stateFlagTwo = dis.readBoolean();
      stateFlagThree = dis.readBoolean();
      // Older records end before the count.
      if (dis.available() >= numberTable[1])
        stateCount = dis.readInt();
      dis.close();
    } catch (Exception data) {
      // On any read failure only stateFlagOne is reset; values read before the failure are kept.
      stateFlagOne = numberTable[0] != 0;
    }
  }

  /**
   * Always writes the int, so records written here are seven bytes: one per boolean plus four for
   * the count.
   */
  public static void saveState() {
    try {
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      DataOutputStream dos = null;
      dos = new DataOutputStream(bytesOut);
      dos.writeBoolean(stateFlagOne);
      dos.writeBoolean(stateFlagTwo);
      dos.writeBoolean(stateFlagThree);
      dos.writeInt(stateCount);
      dos.flush();
      // Any exception is swallowed, leaving the stored record unchanged.
      RMS.setBytes(stateKey, bytesOut.toByteArray());
    } catch (Exception stateData) {
    }
  }

  // Packs every four chars of the source string into one int.
  private static void initNumberTable() {
    String s = numberTableSource;
    // Leftover characters beyond a multiple of four are ignored.
    int n = s.length() / 4;
    numberTable = new int[n];
    int i;
    for (i = 0; i < n; i++) {
      numberTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }
  }

  private static void initStrings() {
    // Decoded before initNumberTable reads numberTableSource.
    stateKey           = decodeString(new byte[]{});
    numberTableSource  = decodeString(new byte[]{});
  }

  // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeString(byte[] event) {
    // Input needs at least two bytes, the trailing pair being a big-endian 16-bit checksum; a
    // mismatch or decoding error returns an empty string.
    int len = event.length - 2;
    byte[] dec = new byte[len];
    byte[] key = new byte[] {};
    for (int i = 0; i < len; i++)
      dec[i] = (byte)(((event[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
    int sum = 0;
    for (int j = 0; j < len; j++)
      sum = sum * 31 + (dec[j] & 255) & 65535;
    int expected = (event[len] & 255) << 8 | event[len + 1] & 255;
    if (sum != expected)
      return "";
    try {
      return new String(dec, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
