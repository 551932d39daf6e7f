/*
 * Reads framed packets from a GameConnection's input stream until the session reports it is no
 * longer connected or a read throws. When the session's cipher is on, the type, length and body of
 * each frame are deciphered. One packet type carries a key that switches the cipher on, and every
 * other packet goes to the session listener. When the loop stops, it logs the state; if the
 * session still counts as connected, it hands off to SessionManager or the listener and resets the
 * connection.
 */
package game8;

import java.io.IOException;

final class ReceiveTask implements Runnable {

    private GameConnection session;

    ReceiveTask(GameConnection session) {
        this.session = session;
    }

    private static String exitPrefix;
    private static String exitSeparator;
    private static String retryMessage;
    private static String reconnectMessage;
    private static String closedMessage;
    private static String readLengthPrefix;
    private static String packetDoneMessage;
    private static String intTableSource;
    private static int[] intTable;
    private static int opaqueInt;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        exitPrefix = decodeString(new byte[] {});
        exitSeparator = decodeString(new byte[] {});
        retryMessage = decodeString(new byte[] {});
        reconnectMessage = decodeString(new byte[] {});
        closedMessage = decodeString(new byte[] {});
        readLengthPrefix = decodeString(new byte[] {});
        packetDoneMessage = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }

    @Override
    public final void run() {
        if (opaqueInt != opaqueInt) {
        }
        try {
            // Each pass reads one frame: a type byte, a length, then that many body bytes. Any
            // exception from the stream ends the loop and falls through to the teardown below.
            while (session.isConnected()) {
                ReceiveTask task = this;
                {
                    byte type = session.input.readByte();
                    // When the cipher is on, every byte taken from the stream, header bytes
                    // included, goes through GameConnection.cipher in the order it arrived.
                    if (session.cipherEnabled) {
                        type = GameConnection.cipher(session, type);
                    }
                    int length;
                    // A type byte equal to the first table entry acts as an escape. The real type
                    // follows, then four length bytes, which are combined using the shift amounts
                    // in the table instead of the usual two-byte length.
                    if (type == intTable[0]) {
                        type = session.input.readByte();
                        if (session.cipherEnabled) {
                            type = GameConnection.cipher(session, type);
                        }
                        byte b0 = session.cipherEnabled ? GameConnection.cipher(session, session.input.readByte()) : session.input.readByte();
                        byte b1 = session.cipherEnabled ? GameConnection.cipher(session, session.input.readByte()) : session.input.readByte();
                        byte b2 = session.cipherEnabled ? GameConnection.cipher(session, session.input.readByte()) : session.input.readByte();
                        byte b3 = session.cipherEnabled ? GameConnection.cipher(session, session.input.readByte()) : session.input.readByte();
                        length = ((b0 & intTable[1]) << intTable[2]) | ((b1 & intTable[1]) << intTable[3]) | ((b2 & intTable[1]) << intTable[4]) | (b3 & intTable[1]);
                    } else if (session.cipherEnabled) {
                        // Both length bytes are read before either is deciphered, and high goes
                        // through the cipher before low, which keeps stream order.
                        byte high = session.input.readByte();
                        byte low = session.input.readByte();
                        length = ((GameConnection.cipher(session, high) & intTable[1]) << intTable[4]) | (GameConnection.cipher(session, low) & intTable[1]);
                    } else {
                        length = session.input.readUnsignedShort();
                    }
                    // The buffer starts at no more than 4096 bytes, so a large declared length is
                    // not allocated up front. A length of 0 gives an empty body and skips the read
                    // loop.
                    byte[] body = new byte[Math.min(length, 4096)];
                    {
                        int read = intTable[5];
                        int offset = intTable[5];
                        while (read != intTable[6] && offset < length) {
                            {
                                if (offset == body.length) {
                                    // Growth doubles the buffer but never past the declared
                                    // length, and it is computed in long to avoid overflow. For a
                                    // length of 10000 the size goes 4096, 8192, then 10000.
                                    body = grow(body, (int) Math.min((long) length, 2L * body.length));
                                }
                                // A read can return fewer bytes than asked for, so the loop
                                // repeats until offset reaches length or read returns the stop
                                // value from the table.
                                if ((read = task.session.input.read(body, offset, body.length - offset)) > 0) {
                                    offset += read;
                                    task.session.state += offset + intTable[7];
                                    {
                                        int total = GameConnection.getInstance().state + GameConnection.getInstance().bytesSent;
                                        task.session.host = total / intTable[8] + "." + total % intTable[8] / intTable[9] + "";
                                    }
                                }
                            }
                        }
                    }
                    if (task.session.cipherEnabled) {
                        for (int i = intTable[5]; i < body.length; i++) {
                            body[i] = GameConnection.cipher(task.session, body[i]);
                        }
                    }
                    DataPacket packet = new DataPacket(type, body);
                    // A failure while handling one packet is swallowed, so the loop goes on to
                    // read the next frame.
                    try {
                        if (packet.type == intTable[10]) {
                            task.readPacketBody(packet);
                        } else {
                            task.session.listener.handlePacket(packet);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        {
            SessionManager.placeholder(new StringBuilder(exitPrefix).append(session.connected).append(exitSeparator).append(System.currentTimeMillis() - session.bytesReceived).append("").toString());
            // If connected is still true after the loop, the elapsed time decides the next step.
            // More than 500 ms since session.bytesReceived flags SessionManager as pending and
            // updates it; otherwise the listener is told the connection was lost.
            if (session.connected) {
                if (session.listener != null) {
                    if (System.currentTimeMillis() - session.bytesReceived > 500L) {
                        SessionManager.placeholder(retryMessage);
                        SessionManager.pending = intTable[11] != 0;
                        SessionManager.update();
                    } else {
                        SessionManager.placeholder(reconnectMessage);
                        session.listener.onConnectionLost();
                    }
                }
                // resetAll runs only when a socket exists, whether or not a listener is set.
                if (session.socket != null) {
                    GameConnection.resetAll(session);
                }
            } else {
                SessionManager.placeholder(closedMessage);
            }
        }
    }

    private static byte[] grow(byte[] data, int size) {
        byte[] copy = new byte[size];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    private void readPacketBody(DataPacket packet) {
        if (opaqueInt != opaqueInt) {
        }
        try {
            byte keyLength = packet.getInput().readByte();
            SessionManager.placeholder(readLengthPrefix.concat(String.valueOf(keyLength)));
            // The first byte of the packet gives the key length, read as a signed byte, and that
            // many key bytes follow.
            session.key = new byte[keyLength];
            for (int i = intTable[5]; i < keyLength; i++) {
                session.key[i] = packet.getInput().readByte();
            }
            // Each key byte is XORed with the byte a fixed step earlier. The pass moves forward,
            // so changed bytes feed later ones: with a step of 1, key 1,2,4 becomes 1,3,7.
            for (int i = intTable[5]; i < session.key.length - intTable[11]; i++) {
                session.key[i + intTable[11]] ^= session.key[i];
            }
            // The cipher is switched on only after the whole key is in place, so run() deciphers
            // every byte from the next frame on. An IOException skips this line and leaves the
            // flag unchanged.
            session.cipherEnabled = intTable[11] != 0;
            SessionManager.placeholder(packetDoneMessage);
        } catch (IOException ignore) {
        }
    }

    private static void initIntTable() {
        if (opaqueInt != opaqueInt) {
        }
        String source = intTableSource;
        String text = source;
        int count = text.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = text.charAt(i * 4 + 0) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3) << 0;
        }
    }

    private static String decodeString(byte[] src) {
        if (opaqueInt != opaqueInt) {
        }
        int length = src.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (((src[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255))) - (key[i & 15] & 255) & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = hash * 31 + (out[i] & 255) & 65535;
        }
        if (hash != (((src[length] & 255) << 8) | (src[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ignore) {
            return "";
        }
    }
}
