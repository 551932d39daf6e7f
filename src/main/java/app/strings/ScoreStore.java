/*
 * Keeps an in-memory list of name:score strings and mirrors it to storage through RMS under
 * storageKey. The list is loaded once in a static block that runs after the strings and constants
 * are decoded, because it needs storageKey and constants[0]. setScore, removeEntry and clear each
 * rewrite the whole list through save, as an int count followed by one UTF string per entry. Load
 * and save errors are swallowed, so a missing or unreadable record leaves the list empty or only
 * partly filled.
 */
package app.strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ScoreStore {

  /**
   * Kept in insertion order; removal matches either name:score or a bare name.
   */
  private static SyncVector records;

  private static String storageKey;
  private static int unusedGuard;
  private static int[] constants;
  private static String constantString;
  static { initStrings(); initConstants(); }
  static {
    records = new SyncVector();
    records.removeAllElements();
    try {
      byte[] data = RMS.read(storageKey);
      if (data != null) {
        ByteArrayInputStream byteStream;
        DataInputStream dataStream;
        // Reads the same layout that save writes: an int count, then that many UTF strings.
        int count = (dataStream = new DataInputStream(byteStream = new ByteArrayInputStream(data))).readInt();
        for (int i = constants[0]; i < count; ++i) records.addElement(dataStream.readUTF());
        dataStream.close();
        byteStream.close();
      }
    } catch (final Exception ex) {
    }
  }

  /**
   * Replaces any earlier entry by removing it and then appending, so the updated name moves to the
   * end. When an old entry existed this saves twice, once inside removeEntry and once here.
   */
  public static void setScore(final String name, final int score) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    removeEntry(name);
    records.addElement(name + ":" + score);
    save();
  }

  /**
   * Scans for the first entry that starts with name plus a colon and parses the text beginning
   * constants[1] chars after the first colon. It returns constants[2] when nothing matches, when
   * no text follows the colon, or when that text is not an integer.
   */
  public static int getScore(final String name) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    for (int i = constants[0]; i < records.size(); ++i) {
      String entry;
      if ((entry = (String) records.elementAt(i)).startsWith(name + ":")) {
        int colon;
        if ((colon = entry.indexOf(":")) >= 0 && colon < entry.length() - constants[1]) {
          try {
            return Integer.parseInt(entry.substring(colon + constants[1]));
          } catch (final Exception ex) {
            return constants[2];
          }
        }
      }
    }

    return constants[2];
  }

  /**
   * Removes and saves only the first match; any later duplicates stay.
   */
  public static void removeEntry(final String name) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    for (int i = constants[0]; i < records.size(); ++i) {
      String entry;
      if ((entry = (String) records.elementAt(i)).startsWith(name + ":") || entry.equals(name)) {
        records.removeElementAt(i);
        save();
        return;
      }
    }

  }

  /**
   * Builds numbered display labels that contain only the text before the first colon, or the whole
   * entry if it has no colon; scores are left out.
   */
  public static SyncVector listEntries() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    SyncVector result = new SyncVector();

    for (int i = constants[0]; i < records.size(); ++i) {
      String entry;
      int colon = (entry = (String) records.elementAt(i)).indexOf(":");
      String name;
      if (colon >= 0) {
        name = entry.substring(constants[0], colon);
      } else {
        name = entry;
      }

      // i + constants[1] is added as ints before concatenation, so the label starts with a number,
      // not two joined digits.
      result.addElement(i + constants[1] + ". " + name);
    }

    return result;
  }

  public static void clear() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    records.removeAllElements();
    save();
  }

  /**
   * Any exception is dropped, so the stored copy can fall behind the in-memory list without any
   * signal.
   */
  private static void save() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    ByteArrayOutputStream byteStream;
    DataOutputStream dataStream = new DataOutputStream(byteStream = new ByteArrayOutputStream());

    try {
      dataStream.writeInt(records.size());

      for (int i = constants[0]; i < records.size(); ++i) {
        dataStream.writeUTF((String) records.elementAt(i));
      }

      dataStream.flush();
      byteStream.flush();
      RMS.write(storageKey, byteStream.toByteArray());
    } catch (final Exception ex) {
    }

  }
  private static void initConstants() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    String packed = constantString;
    int count = packed.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                     | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
    }
  }
  /**
   * Both decoded strings must be ready before the loading static block runs; the textual order of
   * the two static blocks ensures this.
   */
  private static void initStrings() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    byte[] data;
    data = new byte[] {};
    storageKey = decodeString(data);
    data = new byte[] {};
    constantString = decodeString(data);
  }
  private static String decodeString(final byte[] data) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    final int length = data.length - 2;
    final byte[] out = new byte[length];
    final byte[] key = {};
    for (int i = 0; i < length; i++) {
      int mixed = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
      int shifted = mixed - (key[i & 0xF] & 0xFF);
      out[i] = (byte) (shifted & 0xFF);
    }
    int hash = 0;
    for (int i = 0; i < length; i++) {
      hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (hash != check) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    } catch (final Exception ex) {
      return "";
    }
  }
}
