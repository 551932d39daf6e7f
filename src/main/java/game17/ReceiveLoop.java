/*
 * Reads framed messages from the session's input stream while the session reports itself
 * connected, and passes each one on. Each frame starts with a type byte. If that byte equals table
 * entry 0, a real type byte and a four-byte length follow; otherwise a two-byte length follows.
 * When the session's encrypted flag is set, header and payload bytes go through
 * ServerConnection.decryptByte; readPayload sets that flag after it installs a key taken from one
 * special packet type. When the stream fails or the session stops being connected, run logs this
 * and then calls the listener's onConnectionLost, gives up globally, or just logs the close.
 */
package game17;

import java.io.IOException;

final class ReceiveLoop implements Runnable {

    /**
     * The same session object that ConnectTask fills in; this loop reads its input, encrypted
     * flag, cipherKey and listener.
     */
    private ServerConnection session;

    ReceiveLoop(final ServerConnection session) {
        this.session = session;
    }

    // Строка, из которой собирается таблица констант
    private static String COMPRESSED_CONFIG;

    // ── Таблица констант (1 int = 4 char) ─────────────────────────
    private static void initConstTable() {
        // Декодируем 4-char пакеты в ints
        int count = COMPRESSED_CONFIG.length() / 4;
        CONST_TABLE = new int[count];
        for (int i = 0; i < count; i++) {
            CONST_TABLE[i]
                    = (COMPRESSED_CONFIG.charAt(i * 4) << 24)
                    | (COMPRESSED_CONFIG.charAt(i * 4 + 1) << 16)
                    | (COMPRESSED_CONFIG.charAt(i * 4 + 2) << 8)
                    | (COMPRESSED_CONFIG.charAt(i * 4 + 3));
        }
    }

    private static int[] CONST_TABLE;

    @Override
    public final void run() {
        try {
            // The check runs once per frame, so a frame that has started is either finished or
            // fails before the next check.
            while (session.isConnected()) {
                int messageId;
                byte messageType = session.input.readByte();
                if (session.encrypted) {
                    messageType = ServerConnection.decryptByte(session, messageType);
                }
                // Extended header: a second type byte replaces the first, and a four-byte length
                // follows.
                if (messageType == CONST_TABLE[0]) {
                    messageType = session.input.readByte();
                    if (session.encrypted) {
                        messageType = ServerConnection.decryptByte(session, messageType);
                    }
                    // Each of these lines makes exactly one readByte call, so their order is the
                    // order of the bytes on the stream.
                    byte byte1 = session.encrypted ? ServerConnection.decryptByte(session, session.input.readByte()) : session.input.readByte();
                    byte byte2 = session.encrypted ? ServerConnection.decryptByte(session, session.input.readByte()) : session.input.readByte();
                    byte byte3 = session.encrypted ? ServerConnection.decryptByte(session, session.input.readByte()) : session.input.readByte();
                    byte byte4 = session.encrypted ? ServerConnection.decryptByte(session, session.input.readByte()) : session.input.readByte();
                    // Despite its name, messageId is used as the payload length; the four bytes
                    // are masked with entry 1 and shifted by entries 2, 3 and 4, first byte
                    // highest.
                    messageId = (byte1 & CONST_TABLE[1]) << CONST_TABLE[2] | (byte2 & CONST_TABLE[1]) << CONST_TABLE[3] | (byte3 & CONST_TABLE[1]) << CONST_TABLE[4] | (byte4 & CONST_TABLE[1]);
                } else if (session.encrypted) {
                    byte high = session.input.readByte();
                    byte low = session.input.readByte();
                    // The high and low bytes are decrypted in the order they were read before they
                    // are combined.
                    messageId = (ServerConnection.decryptByte(session, high) & CONST_TABLE[1]) << CONST_TABLE[4] | (ServerConnection.decryptByte(session, low) & CONST_TABLE[1]);
                } else {
                    // Without encryption the length is a big-endian unsigned short, 0 to 65535.
                    messageId = session.input.readUnsignedShort();
                }
                // A length of zero gives an empty payload, and the read loop below is skipped
                // because totalRead is not below zero.
                byte[] messageData = new byte[messageId];
                int bytesRead = CONST_TABLE[5];
                int totalRead = CONST_TABLE[5];
                // read may return fewer bytes than requested, so this loop repeats until the
                // buffer is full or read returns the value in entry 6.
                while (bytesRead != CONST_TABLE[6] && totalRead < messageId) {
                    if ((bytesRead = session.input.read(messageData, totalRead, messageId - totalRead)) > 0) {
                        totalRead += bytesRead;
                        // pending grows by the running total for this frame plus entry 7, not by
                        // the bytes from this single read.
                        session.pending += totalRead + CONST_TABLE[7];
                        int bytesTransferred = ServerConnection.getInstance().pending + ServerConnection.getInstance().bytesSent;
                        // host becomes text of the form a.b, taken from the global instance's
                        // pending plus bytesSent: a is that sum divided by entry 8, and b is the
                        // remainder divided by entry 9.
                        session.host = bytesTransferred / CONST_TABLE[8] + "." + bytesTransferred % CONST_TABLE[8] / CONST_TABLE[9] + "";
                    }
                }
                // The payload is decrypted only after it has been fully read, one byte at a time,
                // from first to last.
                if (session.encrypted) {
                    for (int i = CONST_TABLE[5]; i < messageData.length; i++) {
                        messageData[i] = ServerConnection.decryptByte(session, messageData[i]);
                    }
                }
                DataPacket packet = new DataPacket(messageType, messageData);
                // An exception from a handler is discarded, so the loop goes on to the next frame.
                try {
                    // Packets of the type in entry 10 carry the cipher key; they are handled here
                    // and never reach the listener.
                    if (packet.type == CONST_TABLE[10]) {
                        readPayload(packet);
                    } else {
                        session.listener.handlePacket(packet);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }
        // Logs the connected flag and the milliseconds since ConnectTask stamped the session.
        AppController.logMessage(new StringBuilder(RUN_LOG_PREFIX).append(session.connected).append(RUN_LOG_EXIT_SEP).append(System.currentTimeMillis() - session.timestamp).append("").toString());
        if (session.connected) {
            if (session.listener != null) {
                // More than 500 ms after the stamp, the loop gives up: it sets
                // AppController.active from entry 11 and calls checkState. Within 500 ms it asks
                // the listener to handle the lost connection instead.
                if (System.currentTimeMillis() - session.timestamp > 500L) {
                    AppController.logMessage(RUN_LOG_GIVE_UP_MESSAGE);
                    AppController.active = CONST_TABLE[11] != 0;
                    AppController.checkState();
                } else {
                    AppController.logMessage(RUN_LOG_RECONNECT_MSG);

                    session.listener.onConnectionLost();
                }
            }
            // The socket is closed only if ConnectTask managed to open one.
            if (session.socket != null) {
                ServerConnection.closeConnection(session);
            }
        } else {
            AppController.logMessage(RUN_LOG_CLOSED_MSG);
        }
    }

    /**
     * Reads a key-length byte and then that many key bytes, XORs each byte with the already
     * updated byte before it, and switches encryption on. If entries 5 and 11 are 0 and 1, the key
     * 1,2,3 becomes 1,3,0, because 2^1=3 and then 3^3=0.
     */
    private void readPayload(DataPacket pck) {

        try {
            byte cipherKeyLength = pck.getInput().readByte();
            // Лог длины ключа
            AppController.logMessage(READ_LOG_KEY_LEN + cipherKeyLength);

            session.cipherKey = new byte[cipherKeyLength];

            // Читаем байты ключа
            for (int i = CONST_TABLE[5]; i < cipherKeyLength; i++) {
                session.cipherKey[i] = pck.getInput().readByte();
            }
            // Цепочечный XOR: каждый байт ксорится с предыдущим
            for (int i = CONST_TABLE[5]; i < session.cipherKey.length - CONST_TABLE[11]; i++) {
                session.cipherKey[i + CONST_TABLE[11]] ^= session.cipherKey[i];
            }
            // An IOException part way through skips this line, so encrypted keeps its old value
            // even though cipherKey may already have been replaced.
            session.encrypted = CONST_TABLE[11] != 0;
            AppController.logMessage(READ_LOG_DONE);
        } catch (IOException e) {
        }
    }

    private static String RUN_LOG_PREFIX;
    private static String RUN_LOG_EXIT_SEP;
    private static String RUN_LOG_GIVE_UP_MESSAGE;
    private static String RUN_LOG_RECONNECT_MSG;
    private static String RUN_LOG_CLOSED_MSG;
    private static String READ_LOG_KEY_LEN;
    private static String READ_LOG_DONE;

    /**
     * Assigns COMPRESSED_CONFIG here so that initConstTable, which runs afterwards, can read it.
     */
    private static final void initStrings() {
        RUN_LOG_PREFIX = decodeString(new byte[]{});
        RUN_LOG_EXIT_SEP = decodeString(new byte[]{});
        RUN_LOG_GIVE_UP_MESSAGE = decodeString(new byte[]{});
        RUN_LOG_RECONNECT_MSG = decodeString(new byte[]{});
        RUN_LOG_CLOSED_MSG = decodeString(new byte[]{});
        READ_LOG_KEY_LEN = decodeString(new byte[]{});
        READ_LOG_DONE = decodeString(new byte[]{});
        COMPRESSED_CONFIG = decodeString(new byte[]{});
    }

    // Раскодирует строку; при несовпадении контрольной суммы возвращает пустую строку
    private static final String decodeString(final byte[] data) {
        // Same scheme as ConnectTask.decodeString: the final two bytes are a big-endian 16-bit
        // hash of the decoded bytes, and the payload is what comes before them.
        final int len = data.length - 2;
        final byte[] buf = new byte[len];
        final byte[] k = {};

        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((data[i] & 0xff)
                    ^ ((i * 13) & 0xff)
                    ^ (k[(i * 7 + 3) & 0xf] & 0xff))
                    - (k[i & 0xf] & 0xff)) & 0xff);
        }

        int expectedCheck = 0;
        for (int i = 0; i < len; i++) {
            // Multiplies by 31 and adds each byte, keeping 16 bits; for bytes 1,2 the result is
            // 33.
            expectedCheck = (expectedCheck * 31 + (buf[i] & 0xff)) & 0xFFFF;
        }
        int actualCheck = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (expectedCheck != actualCheck) {
            return "";
        }

        try {
            // The UTF-8 conversion can also fail, and that failure likewise gives an empty string.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Strings must be decoded before the table is built, because initConstTable reads
        // COMPRESSED_CONFIG.
        initStrings();
        initConstTable();
    }
}
