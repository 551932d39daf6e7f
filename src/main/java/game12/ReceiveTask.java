/*
 * Reads framed packets from a session's input stream on its own thread until the session stops
 * reporting connected or a read throws, then logs and reacts to the drop. Each frame starts with a
 * type byte; a type equal to flags[0] introduces an extended header with a fresh type byte and a
 * four-byte length, otherwise the length takes two bytes. While session.encrypted is set, each
 * byte read goes through NetworkConnection.cipherByteFor in the order it arrives. Packets of type
 * flags[10] load a new keyStream through readBody; every other packet goes to the session
 * listener. Static setup decodes the strings before building flags from one of them.
 */
package game12;

import java.io.IOException;

final class ReceiveTask implements Runnable
{
    /**
     * Shared with ConnectTask and the other threads; this task reads its input, encrypted,
     * keyStream and listener and updates nextSeq and host.
     */
    private NetworkConnection session;

    private static int opaqueCounter;
    private static String receiveEndLogPrefix;
    private static String closeLogSeparator;
    private static String reconnectingLogMessage;
    private static String reconnectLogMessage;
    private static String notConnectedLogMessage;
    private static String readLengthLogPrefix;
    private static String extraLogMessage;
    private static String encodedFlagsSource;
    private static int[] flags;

    static {
        // initFlags reads encodedFlagsSource, which initStrings assigns, so this order is
        // required.
        initStrings();
        initFlags();
    }

    ReceiveTask(NetworkConnection session)
    {
        this.session = session;
    }

    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
        }
        receiveEndLogPrefix          = decodeString(new byte[]{});
        closeLogSeparator            = decodeString(new byte[]{});
        reconnectingLogMessage       = decodeString(new byte[]{});
        reconnectLogMessage          = decodeString(new byte[]{});
        notConnectedLogMessage       = decodeString(new byte[]{});
        readLengthLogPrefix          = decodeString(new byte[]{});
        extraLogMessage              = decodeString(new byte[]{});
        encodedFlagsSource           = decodeString(new byte[]{});
    }

    /**
     * Replaces session.keyStream with bytes from the packet body, then chains them forward by
     * XORing each byte into the one flags[11] places later; because the loop runs forward, each
     * step uses an already updated byte, so with a step of 1 the bytes {a, b, c} become {a, a^b,
     * a^b^c}.
     */
    private void readBody(Packet2 packet)
    {
        if (opaqueCounter != opaqueCounter) {
        }
        try
        {
            // The length is a signed byte, so a key holds at most 127 bytes.
            byte size = packet.getInput().readByte();
            GameSession.reportMessage(readLengthLogPrefix.concat(String.valueOf(size)));

            session.keyStream = new byte[size];

            for (int i = flags[5]; i < size; i++)
            {
                session.keyStream[i] = packet.getInput().readByte();
            }

            for (int i = flags[5]; i < session.keyStream.length - flags[11]; i++)
            {
                session.keyStream[i + flags[11]] ^= session.keyStream[i];
            }

            // The flag is set only after the whole key is built, and run checks it for every byte
            // it reads from then on.
            session.encrypted = (flags[11] != 0);
            GameSession.reportMessage(extraLogMessage);
        }
        catch (IOException localIOException) {}
    }

    // Packs every four characters of the source string into one int.
    private static void initFlags() {
        if (opaqueCounter != opaqueCounter) {
        }
        final String _src = encodedFlagsSource;
        // Every four characters form one int, high character first; leftover characters beyond a
        // multiple of four are ignored.
        final int _cnt = _src.length() / 4;
        flags = new int[_cnt];
        for (int _i = 0; _i < _cnt; _i++) {
            flags[_i] = (_src.charAt(_i * 4 + 0) << 24)
                | (_src.charAt(_i * 4 + 1) << 16)
                | (_src.charAt(_i * 4 + 2) << 8)
                | _src.charAt(_i * 4 + 3);
        }
    }

    @Override
    public final void run()
    {
        if (opaqueCounter != opaqueCounter) {
        }
        try
        {
            Packet2 packet;

            // Ends when isConnected turns false or when any read throws, which the outer catch
            // turns into a normal exit.
            while (session.isConnected()) {
                byte type = session.input.readByte();
                if (session.encrypted) {
                    type = NetworkConnection.cipherByteFor(session, type);
                }

                int size;
                // Extended header: a second type byte replaces the first, and a four-byte length
                // follows.
                if (type == flags[0]) {
                    type = session.input.readByte();
                    if (session.encrypted) {
                        type = NetworkConnection.cipherByteFor(session, type);
                    }

                    // Each of the four bytes is read and, if needed, deciphered before the next is
                    // read, so the bytes pass through cipherByteFor in stream order.
                    byte b1 = session.encrypted ? NetworkConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte b2 = session.encrypted ? NetworkConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte b3 = session.encrypted ? NetworkConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();
                    byte b4 = session.encrypted ? NetworkConnection.cipherByteFor(session, session.input.readByte()) : session.input.readByte();

                    // The length is built from the four masked bytes, each shifted by its own
                    // flags entry, with b4 left unshifted as the low part.
                    size = ((b1 & flags[1]) << flags[2]) | ((b2 & flags[1]) << flags[3])
                        | ((b3 & flags[1]) << flags[4]) | (b4 & flags[1]);
                } else if (session.encrypted) {
                    // Both length bytes are read first; Java evaluates left to right, so b1 is
                    // deciphered before b2.
                    byte b1 = session.input.readByte();
                    byte b2 = session.input.readByte();

                    size = ((NetworkConnection.cipherByteFor(session, b1) & flags[1]) << flags[4])
                        | (NetworkConnection.cipherByteFor(session, b2) & flags[1]);
                } else {
                    // Unencrypted short frames give a length from 0 to 65535.
                    size = session.input.readUnsignedShort();
                }

                byte[] buffer = new byte[size];
                int bytesRead = flags[5];
                int offset = flags[5];

                // read may return fewer bytes than asked, so this repeats until the buffer is full
                // or read returns the flags[6] value; a zero size skips the loop.
                while ((bytesRead != flags[6]) && (offset < size)) {
                    bytesRead = session.input.read(buffer, offset, size - offset);

                    if (bytesRead > 0) {
                        offset += bytesRead;
                        // nextSeq gains the running offset, not the chunk size, plus flags[7] per
                        // read: chunks of 3 then 2 bytes add 3 and then 5.
                        session.nextSeq += offset;
                        session.nextSeq += flags[7];
                        // The host string is derived from the instance returned by getInstance,
                        // which need not be this session: value / flags[8], a dot, then (value %
                        // flags[8]) / flags[9].
                        int value = NetworkConnection.getInstance().nextSeq
                            + NetworkConnection.getInstance().bytesSent;
                        session.host = value / flags[8] + "." + value % flags[8] / flags[9] + "";
                    }
                }

                // The payload is deciphered only after it is fully read, so its bytes follow the
                // type and length bytes through cipherByteFor.
                if (session.encrypted) {
                    for (int i = flags[5]; i < buffer.length; i++) {
                        buffer[i] = NetworkConnection.cipherByteFor(session, buffer[i]);
                    }

                    packet = new Packet2(type, buffer);
                } else {
                    packet = new Packet2(type, buffer);
                }

                // Exceptions thrown while handling one packet are dropped, so the read loop keeps
                // going.
                try {
                    if (packet.type == flags[10])
                        readBody(packet);
                    else
                        session.listener.handlePacket(packet);
                } catch (Exception localException1) {
                }
            }
        } catch (Exception e) {
        }

        // Logs whether the session still counts as connected and how long it has been since
        // ConnectTask stamped its start.
        GameSession.reportMessage(new StringBuilder(
            receiveEndLogPrefix).append(session.connected).append(closeLogSeparator)
            .append(System.currentTimeMillis() - session.timestamp).append("")
            .toString());

        // Still connected means the loop ended on a read failure rather than a requested close.
        if (session.connected) {
            if (session.listener != null) {
                // If more than 500 ms have passed, GameSession is updated and reports its status;
                // a drop within 500 ms is passed to the listener as a failed connection.
                if (System.currentTimeMillis() - session.timestamp > 500L) {
                    GameSession.reportMessage(reconnectingLogMessage);
                    GameSession.started = (flags[11] != 0);
                    GameSession.reportStatus();
                } else {
                    GameSession.reportMessage(reconnectLogMessage);
                    session.listener.onConnectionFailed();
                }
            }
            // The socket is closed only if ConnectTask got far enough to open it.
            if (session.socket != null)
                NetworkConnection.closeSafely(session);
        } else {
            // A session that no longer counts as connected only has its end logged here.
            GameSession.reportMessage(notConnectedLogMessage);
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] _data) {
        if (opaqueCounter != opaqueCounter) {
        }
        // Same layout as in ConnectTask: the last two bytes are a big-endian check over the
        // decoded text.
        final int _strLen = _data.length - 2;
        final byte[] _buf = new byte[_strLen];
        final byte[] _key = {};
        for (int _i = 0; _i < _strLen; _i++) {
            _buf[_i] = (byte)(((_data[_i] & 0xFF)
                               ^ ((_i * 13) & 0xFF)
                               ^ (_key[(_i * 7 + 3) & 15] & 0xFF))
                              - (_key[_i & 15] & 0xFF));
        }
        // Hash of the decoded bytes kept to 16 bits; a mismatch with the check makes the method
        // return an empty string.
        int _sum = 0;
        for (int _i = 0; _i < _strLen; _i++) {
            _sum = ((_sum * 31) + (_buf[_i] & 0xFF)) & 0xFFFF;
        }
        final int _check = ((_data[_strLen] & 0xFF) << 8)
            | (_data[_strLen + 1] & 0xFF);
        if (_sum != _check) {
            return "";
        }
        try {
            return new String(_buf, 0, _strLen, "UTF-8");
        } catch (Exception _e) {
            return "";
        }
    }
}
