/*
 * Reads framed packets from the session's input stream until the session stops being connected or
 * a read fails. Each frame is a type byte followed by either a two-byte length, or a marker type
 * byte that brings the real type and a four-byte length. When the session is encrypted, every byte
 * passes through ServerConnection.cipherByteFor in the order it is read. The payload is read into
 * a buffer that starts small and grows, then deciphered. A key packet rebuilds session.keyStream
 * and turns on encryption; every other packet goes to the listener. When the loop ends, the time
 * since lastActivity decides whether Session.updateState runs or the listener's onConnectionFailed
 * is called.
 */
package game13;

import java.io.IOException;

final class ReadLoop implements Runnable {

    /**
     * Shared with ConnectTask, which assigns the input stream and lastActivity before starting
     * this loop.
     */
    private ServerConnection session;

    private static int opaqueGuard;
    private static String logClosingPrefix;
    private static String logClosingSeparator;
    private static String logLateCloseText;
    private static String logEarlyCloseText;
    private static String logNotReadyText;
    private static String logKeyLengthPrefix;
    private static String logKeyDecoded;
    private static String encodedIntTable;
    /**
     * Holds the frame marker, byte mask, shift counts, loop start, read-stop value, the divisors
     * for host and the key packet type, all read by index below.
     */
    private static int[] intTable;

    static {
        // initStrings must come first because it assigns encodedIntTable, which initIntTable
        // parses.
        initStrings();
        initIntTable();
    }

    ReadLoop(ServerConnection session) {
        this.session = session;
    }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        final String encoded = encodedIntTable;
        final int count = encoded.length() / 4;
        intTable = new int[count];
        // Every four characters of the encoded text form one int.
        for (int index = 0; index < count; ++index) {
            // Four characters per int, the first one most significant; any characters past the
            // last full group of four are ignored.
            intTable[index] = (((int)encoded.charAt(index * 4)) << 24) | (((int)encoded.charAt(index * 4 + 1)) << 16) | (((int)encoded.charAt(index * 4 + 2)) << 8) | ((int)encoded.charAt(index * 4 + 3));
        }
    }

    /**
     * Reads a signed length byte, then that many key bytes, into a new session.keyStream. It then
     * XOR-chains each byte into the one intTable[11] places ahead.
     */
    private void readKeyData(PacketBuffer m) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            byte keyLength = m.getInput().readByte();
            final StringBuilder sb = new StringBuilder(logKeyLengthPrefix);
            sb.append(String.valueOf(keyLength));
            Session.noop(sb.toString());
            // The whole array is replaced, so any earlier key is dropped even if the reads below
            // fail.
            session.keyStream = new byte[keyLength];
            for (int index = intTable[5]; index < keyLength; ++index) {
                session.keyStream[index] = m.getInput().readByte();
            }
            // The pass runs forward, so changed bytes feed later ones; with an offset of 1, the
            // bytes a,b,c would become a, b^a, c^b^a.
            for (int index = intTable[5]; index < session.keyStream.length - intTable[11]; ++index) {
                session.keyStream[index + intTable[11]] ^= session.keyStream[index];
            }
            // Encryption is switched on only after the key is built; an IOException above skips
            // this step and leaves the flag unchanged.
            session.encrypted = intTable[11] != 0;
            Session.noop(logKeyDecoded);
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            while (session.isConnected()) {
                // This read blocks until a byte arrives. An exception here leaves the loop through
                // the outer catch and goes on to the closing logic.
                byte packetType = session.input.readByte();
                if (session.encrypted) {
                    packetType = ServerConnection.cipherByteFor(session, packetType);
                }
                int length;
                // When the first byte equals intTable[0], the real type and a four-byte length follow.
                if (packetType == intTable[0]) {
                    packetType = session.input.readByte();
                    if (session.encrypted) {
                        packetType = ServerConnection.cipherByteFor(session, packetType);
                    }
                    byte lengthByte0 = session.encrypted ? ServerConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte lengthByte1 = session.encrypted ? ServerConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte lengthByte2 = session.encrypted ? ServerConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte lengthByte3 = session.encrypted ? ServerConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    // The four bytes are each masked with intTable[1] and shifted by intTable[2],
                    // [3] and [4], with the first byte as the highest part.
                    length = (((lengthByte0 & intTable[1]) << intTable[2]) | ((lengthByte1 & intTable[1]) << intTable[3]) | ((lengthByte2 & intTable[1]) << intTable[4]) | (lengthByte3 & intTable[1]));
                } else {
                    if (session.encrypted) {
                        // Short header: the high byte comes first, and each byte is deciphered
                        // before masking and shifting.
                        byte highByte = session.input.readByte();
                        byte lowByte = session.input.readByte();
                        length = (((ServerConnection.cipherByteFor(session, highByte) & intTable[1]) << intTable[4]) | (ServerConnection.cipherByteFor(session, lowByte) & intTable[1]));
                    } else {
                        // Unencrypted short lengths range from 0 to 65535.
                        length = session.input.readUnsignedShort();
                    }
                }
                // A negative length would make the array allocation below fail, so it ends the
                // loop as an IOException instead.
                if (length < 0) {
                    throw new IOException();
                }
                // The buffer starts at no more than 4096 bytes and doubles up to length. For
                // length 10000 it goes 4096, then 8192, then 10000.
                byte[] payload = new byte[Math.min(length, 4096)];
                int readCount = intTable[5];
                int offset = intTable[5];
                // Reading continues until read returns intTable[6] or length bytes have arrived.
                while ((readCount != intTable[6]) && (offset < length)) {
                    if (offset == payload.length) {
                        payload = resize(payload, (int)Math.min((long)length, (long)payload.length * 2L));
                    }
                    readCount = session.input.read(payload, offset, payload.length - offset);
                    if (readCount > 0) {
                        offset += readCount;
                        // The running offset, not just this read's count, is added along with
                        // intTable[7].
                        session.attempts += (offset + intTable[7]);
                        final int totalBytes = ServerConnection.getInstance().attempts + ServerConnection.getInstance().bytesSent;
                        // The total of the shared instance's attempts and bytesSent becomes two
                        // numbers joined by a dot: the total divided by intTable[8], then the
                        // remainder divided by intTable[9].
                        session.host = (totalBytes / intTable[8]) + "." + (((totalBytes % intTable[8]) / intTable[9])) + "";
                    }
                }
                // If the stream stopped early, the buffer is trimmed to the bytes actually
                // received.
                if (payload.length > offset) {
                    payload = resize(payload, offset);
                }
                if (session.encrypted) {
                    // Payload bytes are deciphered after the header bytes, in stream order.
                    for (int index = intTable[5]; index < payload.length; ++index) {
                        payload[index] = ServerConnection.cipherByteFor(session, payload[index]);
                    }
                }
                final PacketBuffer m = new PacketBuffer(packetType, payload);
                try {
                    // An exception thrown by a handler is swallowed, so one bad packet does not
                    // end the loop.
                    if (m.type == intTable[10]) {
                        readKeyData(m);
                    } else {
                        session.listener.handlePacket(m);
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        // The closing report holds the ready flag and the milliseconds since lastActivity.
        final StringBuilder sb = new StringBuilder(logClosingPrefix);
        sb.append(session.ready);
        sb.append(logClosingSeparator);
        sb.append(System.currentTimeMillis() - session.lastActivity);
        sb.append("");
        Session.noop(sb.toString());
        if (session.ready) {
            if (session.listener != null) {
                // More than 500 ms after the last activity, the static Session state is updated; a
                // close sooner than that counts as a failed connection.
                if (System.currentTimeMillis() - session.lastActivity > 500L) {
                    Session.noop(logLateCloseText);
                    Session.ready = intTable[11] != 0;
                    Session.updateState();
                } else {
                    Session.noop(logEarlyCloseText);
                    session.listener.onConnectionFailed();
                }
            }
            // Peer disconnect runs only on the ready path, and only if a socket was opened.
            if (session.socket != null) {
                ServerConnection.disconnectPeer(session);
            }
        } else {
            Session.noop(logNotReadyText);
        }
    }

    /**
     * Copies the shorter of the two lengths, so the buffer can grow (new bytes are zero) or be
     * trimmed.
     */
    private static byte[] resize(byte[] buffer, int size) {
        final byte[] resized = new byte[size];
        System.arraycopy(buffer, 0, resized, 0, Math.min(buffer.length, size));
        return resized;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each log text and encodedIntTable comes from decodeString, which yields "" when the
        // checksum or the UTF-8 decoding fails.
        logClosingPrefix = decodeString(new byte[]{});
        logClosingSeparator = decodeString(new byte[]{});
        logLateCloseText = decodeString(new byte[]{});
        logEarlyCloseText = decodeString(new byte[]{});
        logNotReadyText = decodeString(new byte[]{});
        logKeyLengthPrefix = decodeString(new byte[]{});
        logKeyDecoded = decodeString(new byte[]{});
        encodedIntTable = decodeString(new byte[]{});
    }

    /**
     * Works the same way as ConnectTask's decoder: the bytes are unmixed with the index and two
     * key positions, and the result is kept only if the trailing two-byte checksum matches and it
     * is valid UTF-8.
     */
    private static String decodeString(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        final int length = raw.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[]{
        };
        for (int index = 0; index < length; ++index) {
            int mixed = (raw[index] & 255) ^ ((index * 13) & 255);
            int keyByte = key[(index * 7 + 3) & 15];
            decoded[index] = (byte)(((mixed ^ (keyByte & 255)) - (key[index & 15] & 255)) & 255);
        }
        // Polynomial hash with multiplier 31, kept within 16 bits by masking with 65535.
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        // The last two bytes hold a checksum of the decoded text.
        if (checksum != (((raw[length] & 255) << 8) | (raw[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }
}
