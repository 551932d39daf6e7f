/*
 * Reads length-prefixed packets from the session's input stream until the connection reports it is
 * no longer connected. Each packet's type, length and body pass byte by byte through
 * ServerConnection.encryptWith once session.encrypted is set. One packet type carries the cipher
 * key: readPayload stores and chains that key, then turns encryption on for later bytes. All other
 * packets go to the session listener. When the loop ends, the session age decides between a
 * stop-or-resume through GameEngine and a connectionFailed callback, and the connection is reset
 * if a socket exists.
 */
package game4;

import java.io.IOException;

final class ReadLoop implements Runnable {

    private ServerConnection session;

    ReadLoop(ServerConnection parent) {
        session = parent;
    }

    /**
     * Reads a signed length byte and then that many key bytes into session.cipherKey. An
     * IOException mid-read leaves the key partly filled and encryption unchanged; other exceptions
     * reach the handler catch in run().
     */
    private void readPayload(PacketBuffer packet) {
        try {
            byte keyLen = packet.getReader().readByte();
            GameEngine.onEvent(logPayloadLength + keyLen);
            session.cipherKey = new byte[keyLen];
            for (int i = numbers[5]; i < keyLen; i++)
                session.cipherKey[i] = packet.getReader().readByte();

            // Each key byte is chained with the one before it
            for (int i = numbers[5]; i < (session.cipherKey.length - numbers[11]); i++)
                session.cipherKey[i + numbers[11]] ^= session.cipherKey[i];

            // Encryption is turned on only after the key has been read and chained, so the key
            // packet itself is read under the old setting.
            session.encrypted = numbers[11] != 0;
            GameEngine.onEvent(logPayloadDone);
        } catch (IOException ex) { }
    }

    @Override
    public final void run() {

        try {
            // Any exception outside the per-packet handler ends this loop and falls through to the
            // teardown below.
            while (session.isConnected()) {
                byte packetType = session.input.readByte();
                // encryptWith is applied to every byte in the order it arrives, so header and body
                // bytes must be processed in stream order.
                if (session.encrypted)
                    packetType = ServerConnection.encryptWith(session, packetType);
                int packetSize = 0;
                // Marker type: the real type follows together with a 32-bit length
                if (packetType == numbers[0]) {
                    packetType = session.input.readByte();
                    if (session.encrypted) packetType = ServerConnection.encryptWith(session, packetType);
                    // Header bytes are each read and passed through encryptWith in sequence before
                    // the size is assembled.
                    byte b1 = session.encrypted ? ServerConnection.encryptWith(session, session.input.readByte()) : session.input.readByte();
                    byte b2 = session.encrypted ? ServerConnection.encryptWith(session, session.input.readByte()) : session.input.readByte();
                    byte b3 = session.encrypted ? ServerConnection.encryptWith(session, session.input.readByte()) : session.input.readByte();
                    byte b4 = session.encrypted ? ServerConnection.encryptWith(session, session.input.readByte()) : session.input.readByte();
                    // The four length bytes are masked and shifted by table values, with b4 as the
                    // lowest part.
                    packetSize = (b1 & numbers[1]) << numbers[2] | (b2 & numbers[1]) << numbers[3]
                            | (b3 & numbers[1]) << numbers[4] | b4 & numbers[1];
                } else if (session.encrypted) {
                    // Without the marker, an encrypted length is two bytes, read raw and then
                    // decoded high before low. Unencrypted streams use readUnsignedShort, which
                    // gives 0 to 65535.
                    byte a = session.input.readByte();
                    byte b = session.input.readByte();
                    packetSize = (ServerConnection.encryptWith(session, a) & numbers[1]) << numbers[4] |
                            ServerConnection.encryptWith(session, b) & numbers[1];
                } else packetSize = session.input.readUnsignedShort();

                // A negative size from the four-byte form throws, ending the loop.
                if (packetSize < 0) throw new IOException();
                // The buffer grows with the data actually received, up to the announced size
                byte[] packetData = new byte[Math.min(packetSize, READ_CHUNK)];
                int bytesRead = numbers[5];
                int totalRead = numbers[5];
                while (bytesRead != numbers[6] && totalRead < packetSize) {
                    if (totalRead == packetData.length) {
                        // Growth doubles the buffer unless the remainder is smaller than the
                        // current length, in which case it jumps straight to packetSize. For
                        // example, a 10000-byte packet starts at 4096, grows to 8192 and then to
                        // 10000.
                        int next = packetData.length > packetSize - packetData.length
                                ? packetSize : packetData.length * 2;
                        packetData = resize(packetData, next);
                    }
                    // read may return fewer bytes than asked; the loop also stops when read
                    // returns the table's stop value.
                    if ((bytesRead = session.input.read(packetData, totalRead, packetData.length - totalRead)) > 0) {
                        totalRead += bytesRead;
                        // The counter adds the running total plus a table offset on each read, not
                        // just the bytes from this read.
                        session.bytesReceived += totalRead + numbers[7];
                        int total = ServerConnection.getInstance().bytesReceived + ServerConnection.getInstance().bytesSent;
                        // host is set to the combined received and sent count of the singleton,
                        // formatted as a quotient, a dot and a scaled remainder using two table
                        // divisors.
                        session.host = (total / numbers[8]) + "." + ((total % numbers[8]) / numbers[9]) + "";
                    }
                }
                // Trims the buffer when the stream stopped before the announced size.
                if (totalRead != packetData.length)
                    packetData = resize(packetData, totalRead);
                // The body is decoded only after all of it has been read, in the same byte order
                // as it arrived.
                if (session.encrypted)
                    for (int i = numbers[5]; i < packetData.length; i++)
                        packetData[i] = ServerConnection.encryptWith(session, packetData[i]);

                PacketBuffer packet = new PacketBuffer(packetType, packetData);
                // Exceptions from key setup or the listener are swallowed, so one bad packet does
                // not stop the read loop.
                try {
                    if (packet.type == numbers[10]) {
                        readPayload(packet);
                    } else {
                        session.listener.handlePacket(packet);
                    }
                } catch (Exception ex5) { }
            }
        } catch (Exception ex2) { }
        // The log records the connected flag and the milliseconds since lastActivity.
        GameEngine.onEvent(logStopPrefix + session.connected + logStopMiddle
                + (System.currentTimeMillis() - session.lastActivity) + "");
        if (session.connected) {
            if (session.listener != null) {
                // ConnectTask stamps lastActivity when the streams open. A session older than 500
                // ms triggers stop-or-resume through GameEngine, and a younger one is reported as
                // a failed connection.
                if (System.currentTimeMillis() - session.lastActivity > 500) {
                    GameEngine.onEvent(logReconnect);
                    GameEngine.stopped = numbers[11] != 0;
                    GameEngine.resumeOrStop();
                } else {
                    GameEngine.onEvent(logShortSession);
                    session.listener.connectionFailed();
                }
            }
            // Reset runs only when a socket was opened, whether or not a listener exists.
            if (session.socket != null) ServerConnection.reset(session);
        } else GameEngine.onEvent(logNotConnected);
    }

    private static final int READ_CHUNK = 4096;

    /**
     * Copies up to the shorter length, so the result is either truncated or zero-padded at the
     * end.
     */
    private static byte[] resize(byte[] data, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, Math.min(data.length, length));
        return copy;
    }

    private static String logStopPrefix;
    private static String logStopMiddle;
    private static String logReconnect;
    private static String logShortSession;
    private static String logNotConnected;
    private static String logPayloadLength;
    private static String logPayloadDone;
    private static int[] numbers;
    private static int     opaqueSeed;
    private static String  numberTable;
    static {
        // numberTable must be decoded before initNumbers reads it.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        logStopPrefix = decodeString(new byte[]{});
        logStopMiddle = decodeString(new byte[]{});
        logReconnect = decodeString(new byte[]{});
        logShortSession = decodeString(new byte[]{});
        logNotConnected = decodeString(new byte[]{});
        logPayloadLength = decodeString(new byte[]{});
        logPayloadDone = decodeString(new byte[]{});
        numberTable = decodeString(new byte[]{});
    }

    // Last two bytes of the input hold a 16-bit checksum of the decoded text
    private static String decodeString(byte[] data) {
        // The two checksum bytes are excluded from the decoded text length.
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] keys = {};
        for (int i = 0; i < len; i++) {
            // Reverses a per-position transform: it XORs with (i*13)&0xFF and with one key byte,
            // then subtracts a second key byte, and both key indexes cycle through 16 positions.
            dec[i] = (byte) ((((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (keys[(i * 7 + 3) & 0xF] & 0xFF)) - (keys[i & 0xF] & 0xFF)) & 0xFF));
        }
        int h = 0;
        // The check is a 16-bit rolling hash: h*31 plus each byte, kept modulo 65536.
        for (int i = 0; i < len; i++) h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        // The hash is compared with the trailing two bytes read big-endian; a mismatch yields an
        // empty string.
        if (h != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        String s = numberTable;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs four chars per int with the first char highest; a string of length seven
            // yields a single entry.
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) |
                         (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }
}
