/*
 * Runs on its own thread, reading framed packets from the connection's input while it reports
 * connected. Each frame has a type byte and a length, written either as a marker byte followed by
 * a real type and four length bytes, or as two length bytes. The body follows and is read into a
 * buffer that grows as needed. While encryption is on, each byte passes through
 * ServerConnection.encryptFor. One packet type carries a key, and readKey installs it and turns
 * encryption on. Every other packet goes to the listener. When the loop ends, the elapsed time
 * since lastActivity decides between flagging AppController and reporting a lost connection, and
 * the socket is closed.
 */
package game20;

import java.io.IOException;

final class ReadLoop implements Runnable {
    /**
     * Supplies the masks, shift counts, loop start index and packet type codes used below.
     */
    private static int[] constants;
    private static String closeLogPrefix;
    private static String closeLogSeparator;
    private static String lateCloseMessage;
    private static String earlyCloseMessage;
    private static String notConnectedMessage;
    private static String keyLengthLogPrefix;
    private static String keyReadyMessage;
    private static String packedConstants;
    private static int opaqueGuard;
    private ServerConnection sc;

    static {
        // initStrings must run before initNumbers, which reads packedConstants.
        initStrings();
        initNumbers();
    }

    ReadLoop(ServerConnection sc) {
        this.sc = sc;
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String numbers = packedConstants;
        int count = numbers.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (numbers.charAt(i * 4) << 24) | (numbers.charAt(i * 4 + 1) << 16) | (numbers.charAt(i * 4 + 2) << 8) | numbers.charAt(i * 4 + 3);
        }
    }

    // Doubles the buffer, capped at the announced packet length.
    private static byte[] grow(byte[] data, int length) {
        // Doubles the buffer until it would pass length/2, then jumps straight to length; for
        // length 10000: 4096 → 8192 → 10000.
        int size = data.length > length / 2 ? length : data.length * 2;
        byte[] bigger = new byte[size];
        System.arraycopy(data, 0, bigger, 0, data.length);
        return bigger;
    }

    // Reads the stream key from the packet, chains it and switches decryption on.
    private void readKey(DataPacket dp) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // A signed byte, so a negative length makes the array allocation throw; that exception
            // is not an IOException, so it is caught by the handler in run.
            byte keyLen = dp.getInput().readByte();
            AppController.ignore(keyLengthLogPrefix.concat(String.valueOf(keyLen)));
            sc.key = new byte[keyLen];
            for (int i = constants[5]; i < keyLen; i++) {
                sc.key[i] = dp.getInput().readByte();
            }
            // Runs in ascending order, so each byte is XORed with a byte that may already have
            // been changed; this chains the key.
            for (int i = constants[5]; i < sc.key.length - constants[11]; i++) {
                sc.key[i + constants[11]] = (byte) (sc.key[i + constants[11]] ^ sc.key[i]);
            }
            // Reached only after the whole key has been read; on an IOException, encrypted keeps
            // its previous value.
            sc.encrypted = constants[11] != 0;
            AppController.ignore(keyReadyMessage);
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            while (sc.isConnected()) {
                // Each header byte is passed through encryptFor in the order it is read, exactly
                // as the body bytes are.
                byte type = sc.input.readByte();
                if (sc.encrypted) {
                    type = ServerConnection.encryptFor(sc, type);
                }
                int length;
                // A type equal to constants[0] marks the long header form, with a second type byte
                // and four length bytes.
                if (type == constants[0]) {
                    type = sc.input.readByte();
                    if (sc.encrypted) {
                        type = ServerConnection.encryptFor(sc, type);
                    }
                    byte b0 = sc.encrypted ? ServerConnection.encryptFor(sc, sc.input.readByte()) : sc.input.readByte();
                    byte b1 = sc.encrypted ? ServerConnection.encryptFor(sc, sc.input.readByte()) : sc.input.readByte();
                    byte b2 = sc.encrypted ? ServerConnection.encryptFor(sc, sc.input.readByte()) : sc.input.readByte();
                    byte b3 = sc.encrypted ? ServerConnection.encryptFor(sc, sc.input.readByte()) : sc.input.readByte();
                    // Masks each byte with constants[1] and shifts it by constants[2], [3], [4]
                    // and 0 before ORing.
                    length = ((b0 & constants[1]) << constants[2]) | ((b1 & constants[1]) << constants[3]) | ((b2 & constants[1]) << constants[4]) | (b3 & constants[1]);
                } else {
                    if (sc.encrypted) {
                        byte b0 = sc.input.readByte();
                        byte b1 = sc.input.readByte();
                        length = ((ServerConnection.encryptFor(sc, b0) & constants[1]) << constants[4]) | (ServerConnection.encryptFor(sc, b1) & constants[1]);
                    } else {
                        // The unencrypted short form is read as an unsigned short, giving 0 to
                        // 65535.
                        length = sc.input.readUnsignedShort();
                    }
                }
                // Starts at no more than 4096 bytes; a length of 100 allocates 100, while 10000
                // starts at 4096 and grows through grow.
                byte[] data = new byte[length < 4096 ? length : 4096];
                int read = constants[5];
                int totalRead = constants[5];
                // Stops once read returns constants[6] or the whole announced length has arrived.
                while (read != constants[6] && totalRead < length) {
                    if (totalRead == data.length) {
                        data = grow(data, length);
                    }
                    read = sc.input.read(data, totalRead, data.length - totalRead);
                    if (read > 0) {
                        totalRead += read;
                        // Adds the running total, not only this chunk, plus constants[7].
                        sc.retryCount += totalRead + constants[7];
                        int total = ServerConnection.getInstance().retryCount + ServerConnection.getInstance().bytesSent;
                        // Builds a two-part string from the singleton's combined counters, using
                        // the quotient and remainder by constants[8].
                        sc.host = (total / constants[8]) + "." + (total % constants[8] / constants[9]) + "";
                    }
                }
                if (sc.encrypted) {
                    // The whole buffer is transformed after the read completes, over data.length
                    // bytes.
                    for (int i = constants[5]; i < data.length; i++) {
                        data[i] = ServerConnection.encryptFor(sc, data[i]);
                    }
                }
                DataPacket dp = new DataPacket(type, data);
                // Exceptions from handling one packet are swallowed, so the loop goes on to the
                // next frame.
                try {
                    if (dp.type == constants[10]) {
                        readKey(dp);
                    } else {
                        sc.listener.onPacket(dp);
                    }
                } catch (Exception ignored2) {
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when isConnected turns false or a stream read throws.
        AppController.ignore(new StringBuilder(closeLogPrefix).append(sc.connected).append(closeLogSeparator).append((System.currentTimeMillis() - sc.lastActivity)).append("").toString());
        if (sc.connected) {
            if (sc.listener != null) {
                // Longer than 500 ms since lastActivity: sets AppController.active and logs status
                // instead of calling onConnectionLost.
                if (System.currentTimeMillis() - sc.lastActivity > 500L) {
                    AppController.ignore(lateCloseMessage);
                    AppController.active = constants[11] != 0;
                    AppController.logStatus();
                } else {
                    AppController.ignore(earlyCloseMessage);
                    sc.listener.onConnectionLost();
                }
            }
            // The close is skipped when no socket was ever opened.
            if (sc.socket != null) {
                ServerConnection.closeFor(sc);
            }
        } else {
            AppController.ignore(notConnectedMessage);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        closeLogPrefix = decodeString(new byte[]{});
        closeLogSeparator = decodeString(new byte[]{});
        lateCloseMessage = decodeString(new byte[]{});
        earlyCloseMessage = decodeString(new byte[]{});
        notConnectedMessage = decodeString(new byte[]{});
        keyLengthLogPrefix = decodeString(new byte[]{});
        keyReadyMessage = decodeString(new byte[]{});
        // packedConstants is assigned here, and initNumbers reads it next.
        packedConstants = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are the big-endian checksum over the decoded bytes.
        int len = encoded.length - 2;
        byte[] key = new byte[len];
        byte[] decodeKey = new byte[]{};
        for (int i = 0; i < len; i++) {
            key[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ decodeKey[(i * 7 + 3) & 15] & 0xFF) - (decodeKey[i & 15] & 0xFF) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = (check * 31 + (key[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            return new String(key, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
