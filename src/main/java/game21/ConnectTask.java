/*
 * Opens a socket for one AppInfo session on its own thread, starts the ping, writer and reader
 * threads around it, sends a first packet and reports each stage through AppHost.onStatus. A ping
 * thread starts before the socket is opened. If any setup step throws, the task reports the
 * exception, waits half a second, disconnects the session and stops its decoder. Status texts and
 * an int table are built once at class load, and run reads both.
 */
package game21;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
  private final String url;
  private AppInfo session;
  /**
   * Ints unpacked from numberTable and read by position; run uses entries 0 to 2 as flags and as
   * the first packet's type.
   */
  private static int[] numbers;
  private static String connectStatusPrefix, openedStatus, stateStatusPrefix, stateStatusSeparator, errorStatusPrefix, numberTable;
  private static int opaqueGuard;

  static {
    // initStrings must run first: initNumbers reads numberTable, which is still null until
    // initStrings assigns it.
    initStrings();
    initNumbers();
  }

  ConnectTask(AppInfo session, String url) {
    this.session = session;
    this.url = url;
  }

  @Override
  public final void run() {
    // never true
    if (opaqueGuard != opaqueGuard) {
    }
    AppHost.onStatus(new StringBuilder(connectStatusPrefix).append(url).toString());
    // Started before the socket is opened, so the ping thread is already running even when opening
    // fails.
    session.pingThread = new Thread(new PingTask());
    session.pingThread.start();
    session.connected = numbers[0] != 0;
    session.wasConnected = numbers[0] != 0;
    try {
      String url = this.url;

      session.socket = (SocketConnection) Connector.open(url);

      AppHost.onStatus(openedStatus);
      // The output stream is handed to the session before the writer thread is built, and the
      // input stream before the reader, since both threads work on these streams.
      AppInfo.setOutput(session, session.socket.openDataOutputStream());
      session.inputStream = session.socket.openDataInputStream();
      session.writerThread = new Thread(AppInfo.createWriter(session));
      session.writerThread.start();
      session.readerThread = new Thread(new ReaderTask(session));
      session.readerThread.start();
      // ReaderTask measures the connection's lifetime from this moment to choose how to shut down.
      session.startTime = System.currentTimeMillis();
      // The cast keeps only the low 8 bits of the table value as the packet type.
      AppInfo.send(session, new PacketBuffer((byte) numbers[1]));
      session.connected = numbers[2] != 0;
      AppHost.onStatus(new StringBuilder(stateStatusPrefix).append(session.wasConnected).append(stateStatusSeparator).append(session.connected).toString());
      Decoder decoder = session.decoder;
    } catch (Exception exc) {
      AppHost.onStatus(errorStatusPrefix.concat(String.valueOf(exc)));
      try {
        // An interrupt only cuts the pause short; teardown still follows.
        Thread.sleep(500);
      } catch (InterruptedException ignored) {
      }
      session.disconnect();
      // The decoder may not exist yet, so it is stopped only when set.
      if (session.decoder != null) {
        session.decoder.stop();
      }
      return;
    }
  }

  // Packs each group of four chars of the table into one int.
  private static void initNumbers() {
    if (opaqueGuard != opaqueGuard) {
    }
    int length = numberTable.length() / 4;
    numbers = new int[length];
    for (int i = 0; i < length; i++) {
      numbers[i] = numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16 | numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3);
    }
  }

  // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
  private static String decryptString(byte[] encrypted) {
    if (opaqueGuard != opaqueGuard) {
    }
    // The last two bytes hold a big-endian 16-bit checksum, and the bytes before them are the
    // data.
    int dataLen = encrypted.length - 2;
    byte[] decrypted = new byte[dataLen];
    byte[] keyBytes = {};
    for (int i = 0; i < dataLen; i++) {
      decrypted[i] = (byte) (
              ((encrypted[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (keyBytes[(i * 7 + 3) & 0xF] & 0xFF))
                      - (keyBytes[i & 0xF] & 0xFF) & 0xFF
      );
    }
    // Base-31 rolling hash kept to 16 bits at each step; for decoded bytes 1 then 2 it is 31*1 + 2
    // = 33.
    int checksum = 0;
    for (int i = 0; i < dataLen; i++) {
      checksum = (31 * checksum + (decrypted[i] & 0xFF)) & 0xFFFF;
    }
    int storedChecksum = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
    if (checksum != storedChecksum) return "";
    try {
      // Text is read as UTF-8, and a decoding failure also yields "".
      return new String(decrypted, 0, dataLen, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Each status text is decoded once at class load; a field whose checksum fails holds "".
   */
  private static void initStrings() {
    if (opaqueGuard != opaqueGuard) {
    }
    connectStatusPrefix = decryptString(new byte[]{});
    openedStatus = decryptString(new byte[]{});
    stateStatusPrefix = decryptString(new byte[]{});
    stateStatusSeparator = decryptString(new byte[]{});
    errorStatusPrefix = decryptString(new byte[]{-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
    numberTable = decryptString(new byte[]{});
  }
}
