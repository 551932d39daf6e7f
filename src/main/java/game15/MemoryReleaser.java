/*
 * A task bound to one slot number. When run, it calls TileMap.findPath for that slot and ignores
 * any exception, requests garbage collection, and refreshes the world controller if
 * NetworkConnection reports a connection. It then clears pending input and sets GameScreen.paused
 * from the first table constant. The static initializer decodes the table source from a six-byte
 * array and unpacks intConstantsD from it.
 */
package game15;

public class MemoryReleaser
    implements Runnable {
  private final int slot;

  private static int[] intConstantsD;

  private static String encodedTableD;

  private static int opaqueGuardD;

  MemoryReleaser(int slot) {
    this.slot = slot;
  }

  @Override
  public final void run() {
    try {
      // Exceptions are swallowed so that collection, refresh and input clearing still happen.
      TileMap.findPath(slot);
    } catch (Exception ex) {
      // ignore
    }
    System.gc();
    if (NetworkConnection.getInstance().connected)
      World.getController().refresh();
    GameScreen.clearInputs();
    // paused is true exactly when intConstantsD[0] is nonzero.
    GameScreen.paused = intConstantsD[0] != 0;
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeTextD(byte[] data) {
    // The final two bytes form the big-endian checksum that the payload's rolling hash must match.
    int payloadLength = data.length - 2;
    byte[] decoded = new byte[payloadLength];
    byte[] key = new byte[] {};
    for (int i = 0; i < payloadLength; i++) {
      int value = data[i] & 0xff;
      value = value ^ (i * 13 & 0xff);
      value = value ^ (key[i * 7 + 3 & 0xf] & 0xff);
      value -= key[i & 0xf] & 0xff;
      decoded[i] = (byte) (value & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < payloadLength; i++) {
      checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
    }
    int expected = ((data[payloadLength] & 0xff) << 8)
        | (data[payloadLength + 1] & 0xff);
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, payloadLength, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  // Packs each group of four chars into one int constant.
  private static void initIntConstantsD() {
    String encoded = encodedTableD;
    // One int is made per four chars, so a 4-char string yields a single constant.
    int count = encoded.length() / 4;
    intConstantsD = new int[count];
    for (int i = 0; i < count; i++) {
      intConstantsD[i] = (encoded.charAt(i * 4) << 24)
          | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8)
          | encoded.charAt(i * 4 + 3);
    }
  }

  static {
    // Strings come first because initIntConstantsD reads encodedTableD.
    initStrings();
    initIntConstantsD();
  }

  private static void initStrings() {
    // Four payload bytes followed by two zero checksum bytes, so the text is kept only if the
    // decoded payload hashes to 0.
    byte[] data = new byte[] {(byte) (-126 & 0xff), (byte) (-19 & 0xff),
        (byte) (-76 & 0xff), (byte) (-110 & 0xff), 0, 0};
    encodedTableD = decodeTextD(data);
  }
}
