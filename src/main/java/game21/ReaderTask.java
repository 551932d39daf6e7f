/*
 * Reads framed packets from the session's input stream until the session closes or a read fails.
 * It decodes the type, length and payload with AppInfo.decodeByte once the session is marked
 * encrypted, and passes each packet to the session decoder. Packets of one table-chosen type go
 * instead to handlePacket, which stores a key-like payload and turns on decoding for later frames.
 * When the loop ends, it reports the elapsed time and picks a teardown path from the wasConnected
 * flag and a 500 ms threshold. Static setup fills the status texts and then the int table.
 */
package game21;

import java.io.IOException;

final class ReaderTask implements Runnable {
  private AppInfo session;
  private static int opaqueGuard;
  private static String payloadSizeStatusPrefix, numberTable, earlyCloseStatus, neverConnectedStatus, lateCloseStatus, closedStatusPrefix, closedStatusSeparator, payloadDoneStatus;
  private static int[] numbers;

  ReaderTask(AppInfo session) {
    this.session = session;
    // Constructing a reader also registers it with AppInfo.setReader.
    AppInfo.setReader(this);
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

  /**
   * Reads a one-byte signed length and then that many bytes into session.payload. A negative
   * length throws NegativeArraySizeException, which is not an IOException and so reaches run's
   * catch.
   */
  private void handlePacket(PacketBuffer packet) {
    if (opaqueGuard != opaqueGuard) {
    }
    try {
      byte size = packet.getInput().readByte();
      AppHost.onStatus(payloadSizeStatusPrefix.concat(String.valueOf(size)));
      session.payload = new byte[size];
      for (int i = numbers[5]; i < size; i++) {
        session.payload[i] = packet.getInput().readByte();
      }
      // Moves forward in place, so each changed byte feeds later ones; with start 0 and offset 1,
      // [a, b, c] becomes [a, a^b, a^b^c].
      for (int i = numbers[5]; i < session.payload.length - numbers[11]; i++) {
        session.payload[i + numbers[11]] ^= session.payload[i];
      }
      // From here on run decodes every later type, length and payload byte.
      session.encrypted = numbers[11] != 0;
      AppHost.onStatus(payloadDoneStatus);
    } catch (IOException ignored) {
    }
  }

  @Override
  public final void run() {
    // never true
    if (opaqueGuard != opaqueGuard) {
    }
    try {
      while (session.isOpen()) {
        // packettype
        byte packetType = session.inputStream.readByte();
        // The type byte is decoded only after the payload packet has set the encrypted flag.
        if (session.encrypted) packetType = AppInfo.decodeByte(session, packetType);
        int size;
        // A type equal to the table's escape value is followed by the real type and a four-byte
        // length. Those four length bytes pass through decodeByte whether or not the session is
        // encrypted.
        if (packetType == numbers[0]) {
          packetType = session.inputStream.readByte();
          if (session.encrypted) packetType = AppInfo.decodeByte(session, packetType);
          int b1 = AppInfo.decodeByte(session, session.inputStream.readByte());
          int b2 = AppInfo.decodeByte(session, session.inputStream.readByte());
          int b3 = AppInfo.decodeByte(session, session.inputStream.readByte());
          int b4 = AppInfo.decodeByte(session, session.inputStream.readByte());
          // Table masks and shifts merge the four decoded bytes into one int length.
          size = ((b1 & numbers[1]) << numbers[2] | (b2 & numbers[1]) << numbers[3] | (b3 & numbers[1]) << numbers[4]
                  | b4 & numbers[1]);
        } else if (session.encrypted) {
          // only two bytes
          byte u16b1 = session.inputStream.readByte();
          byte u16b2 = session.inputStream.readByte();
          size = (AppInfo.decodeByte(session, u16b1) & numbers[1]) << numbers[4] | AppInfo.decodeByte(session, u16b2) & numbers[1];
        } else {
          // Plain frames carry an unsigned big-endian 16-bit length, from 0 to 65535.
          size = session.inputStream.readUnsignedShort();
        }
        // payload
        byte[] payload = new byte[size];
        int readBytes = numbers[5];
        int totalRead = numbers[5];
        // read may return fewer bytes than requested, so the loop accumulates until size bytes
        // arrive or read returns the table's stop value.
        while (true) {
          if (readBytes == numbers[6] || totalRead >= size) break;
          readBytes = session.inputStream.read(payload, totalRead, size - totalRead);
          if (readBytes > 0) {
            totalRead += readBytes;
            // Each chunk adds the running total so far plus a table constant, not just the new
            // chunk; chunks of 3 and 2 bytes add 3 and then 5 before the constant.
            session.bytesReceived += totalRead + numbers[7];
            // Reads its counters from AppInfo.current(), not from this reader's session, and shows
            // the quotient and a scaled remainder as "whole.fraction"; were the divisors 1000 and
            // 100, 2345 would show "2.3".
            int bytesReceived = AppInfo.current().bytesReceived + AppInfo.current().totalBytes;
            session.progress = bytesReceived / numbers[8] + "." + bytesReceived % numbers[8] / numbers[9] + "";
          }
        }
        // Payload bytes are decoded only after the whole frame has been read.
        if (session.encrypted) {
          for (int i = numbers[5]; i < payload.length; i++) {
            payload[i] = AppInfo.decodeByte(session, payload[i]);
          }
        }
        PacketBuffer packet = new PacketBuffer(packetType, payload);
        try {
          // The payload-setup type skips dispatch.
          if (packet.type == numbers[10]) {
            handlePacket(packet);
            continue;
          }
          // A packet that fails to dispatch is dropped, and the loop keeps reading.
          session.decoder.dispatch(packet);
        } catch (Exception ignored) {
        }
      }
    } catch (Exception ignored) {
    }
    // Runs whether the loop ended by the session closing or by an exception.
    AppHost.onStatus(new StringBuilder(closedStatusPrefix).append(session.wasConnected).append(closedStatusSeparator).append(System.currentTimeMillis() - session.startTime).append("").toString());
    if (session.wasConnected) {
      if (session.decoder != null) {
        // A session that lasted more than 500 ms updates AppHost's started flag and its status; a
        // shorter one stops the decoder instead.
        if (System.currentTimeMillis() - session.startTime > 500) {
          AppHost.onStatus(lateCloseStatus);
          AppHost.started = numbers[11] != 0;
          AppHost.updateStatus();
        } else {
          AppHost.onStatus(earlyCloseStatus);
          session.decoder.stop();
        }
      }
      // The socket is null when opening never succeeded, so only an opened one is closed.
      if (session.socket != null) {
        AppInfo.closeConnection(session);
      }
    } else {
      AppHost.onStatus(neverConnectedStatus);
    }
  }

  /**
   * Each status text is decoded once at class load; a failed checksum leaves "".
   */
  private static void initStrings() {
    if (opaqueGuard != opaqueGuard) {
    }
    closedStatusPrefix = decryptString(new byte[]{});
    closedStatusSeparator = decryptString(new byte[]{});
    lateCloseStatus = decryptString(new byte[]{});
    earlyCloseStatus = decryptString(new byte[]{});
    neverConnectedStatus = decryptString(new byte[]{});
    payloadSizeStatusPrefix = decryptString(new byte[]{});
    payloadDoneStatus = decryptString(new byte[]{});
    numberTable = decryptString(new byte[]{});
  }

  // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
  private static String decryptString(byte[] encrypted) {
    if (opaqueGuard != opaqueGuard) {
    }
    int dataLen = encrypted.length - 2;
    byte[] decrypted = new byte[dataLen];
    byte[] keyBytes = {};
    for (int i = 0; i < dataLen; i++) {
      decrypted[i] = (byte) (
              ((encrypted[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (keyBytes[(i * 7 + 3) & 0xF] & 0xFF))
                      - (keyBytes[i & 0xF] & 0xFF) & 0xFF
      );
    }
    int checksum = 0;
    for (int i = 0; i < dataLen; i++) {
      checksum = (31 * checksum + (decrypted[i] & 0xFF)) & 0xFFFF;
    }
    int storedChecksum = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
    if (checksum != storedChecksum) return "";
    try {
      return new String(decrypted, 0, dataLen, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  static {
    // initStrings must come first, since initNumbers reads numberTable.
    initStrings();
    initNumbers();
  }

    // Members that callers in the package use.
    public int bytesReceived;
    public int totalBytes;
    /**
     * Delegates to the session, so a disconnect there ends the read loop through isOpen or a
     * failing read.
     */
    public void shutdown() {
        session.disconnect();
    }
}
