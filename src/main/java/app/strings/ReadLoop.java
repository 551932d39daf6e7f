/*
 * Reads framed packets from a Session3's input stream until the session is no longer connected,
 * then decides how to report the end. Each frame is a type byte, a length in two or four bytes,
 * and a payload. While connection.encrypted is set, every byte passes through Session3.nextKeyByte
 * in the order it arrives. Key packets install connection.keyStream and switch decoding on, and
 * every other packet goes to the listener. ConnectTask starts this loop after the socket streams
 * are set, and both share the session's fields.
 */
package app.strings;

import java.io.IOException;

final class ReadLoop implements Runnable {
    private static int opaqueValue;
    private Session3 connection;

    ReadLoop(Session3 c) { connection = c; }

    @Override
    public final void run() {
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        try {
            // An exception from the stream ends the loop and falls through to the end-of-run
            // reporting below.
            while (connection.isConnected()) {
                StreamPacket packet;
                int size;
                byte id = connection.input.readByte();
                if (connection.encrypted) id = Session3.nextKeyByte(connection, id);
                // A marker id announces a four-byte length; otherwise the length takes two bytes.
                if (id == flags[0]) {
                    id = connection.input.readByte();
                    if (connection.encrypted) id = Session3.nextKeyByte(connection, id);
                    byte b1 = connection.input.readByte();
                    if (connection.encrypted) b1 = Session3.nextKeyByte(connection, b1);
                    byte b2 = connection.input.readByte();
                    if (connection.encrypted) b2 = Session3.nextKeyByte(connection, b2);
                    byte b3 = connection.input.readByte();
                    if (connection.encrypted) b3 = Session3.nextKeyByte(connection, b3);
                    byte b4 = connection.input.readByte();
                    if (connection.encrypted) b4 = Session3.nextKeyByte(connection, b4);
                    size = (b1 & flags[1]) << flags[2] | (b2 & flags[1]) << flags[3] | (b3
                            & flags[1]) << flags[4] | b4 & flags[1];
                } else if (connection.encrypted) {
                    byte b1 = connection.input.readByte();
                    byte b2 = connection.input.readByte();
                    b1 = Session3.nextKeyByte(connection, b1);
                    b2 = Session3.nextKeyByte(connection, b2);
                    size = (b1 & flags[1]) << flags[4] | b2 & flags[1];
                } else size = connection.input.readUnsignedShort();
                byte[] data = new byte[size];
                int r = flags[5];
                int offset = flags[5];
                // read may return fewer bytes than asked, so this repeats until the buffer is full
                // or read returns flags[6].
                while (r != flags[6] && offset < size) {
                    if ((r = connection.input.read(data, offset, size - offset)) > 0) {
                        offset += r;
                        // retryCount grows with each chunk. Added to the shared instance's
                        // bytesWritten, it gives a total, and name shows that total as whole and
                        // fractional parts of a division by flags[8].
                        connection.retryCount += offset + flags[7];
                        int total = Session3.getInstance().retryCount + Session3.getInstance().bytesWritten;
                        connection.name = total / flags[8] + "." + (total % flags[8]) / flags[9] + "";
                    }
                }
                // The payload is decoded only after all of it has arrived and after the header
                // bytes, which keeps the key bytes in stream order.
                if (connection.encrypted)
                    for (int i = flags[5]; i < data.length; i++) data[i] = Session3.nextKeyByte(connection, data[i]);
                packet = new StreamPacket(id, data);
                // A handler's exceptions are swallowed so that one bad packet does not end the
                // loop.
                try {
                    // A key packet is consumed here and never reaches the listener; continue moves
                    // on to the next frame.
                    if (packet.type == flags[10]) {
                        readKeyPacket(packet);
                        continue;
                    }
                    connection.listener.handlePacket(packet);
                } catch (Exception e) {
                }

            }
        } catch (Exception exception) {
        }
        Delay.placeholder(runEndPrefix + connection.connected + endLogSeparator + (System.currentTimeMillis() - connection.timestamp)+"");
        // Only a session still marked connected is reported. If more than 500 ms have passed since
        // ConnectTask's timestamp, the status path in Delay runs; otherwise the listener hears
        // onDisconnect at once.
        if (connection.connected) {
            if (connection.listener != null) {
                if (System.currentTimeMillis() - connection.timestamp > 500L) {
                    Delay.placeholder(reconnectingMessage);
                    Delay.running = flags[11] != 0;
                    Delay.reportStatus();
                } else {
                    Delay.placeholder(disconnectedMessage);
                    connection.listener.onDisconnect();
                }
            }
            // Session state is reset only when a socket was opened.
            if (connection.socket != null)
                Session3.resetStateOf(connection);
        } else Delay.placeholder(noConnectionMessage);
    }

    // Reads the stream key; each key byte is chained with the one before it.
    private void readKeyPacket(StreamPacket packet) {
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        try {
            // The first byte gives the key length, read as a signed byte.
            byte size = packet.getInput().readByte();
            Delay.placeholder(readByteLogPrefix + size);
            connection.keyStream = new byte[size];
            for (int i = flags[5]; i < size; i++) connection.keyStream[i] = packet.getInput().readByte();
            // Works left to right, XORing each byte with the already updated byte flags[11] places
            // before it, so the effect builds up; with a step of one, {1, 2, 4} becomes {1, 3, 7}.
            for (int i = flags[5]; i < connection.keyStream.length - flags[11]; i++) connection.keyStream[i + flags[11]] ^= connection.keyStream[i];
            // Decoding is switched on only after the whole key is in place, so each later byte
            // goes through nextKeyByte.
            connection.encrypted = flags[11] != 0;
            Delay.placeholder(packetHandledMessage);
        } catch (IOException e) {
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        // The layout matches ConnectTask: payload, then a two-byte big-endian checksum of c * 31 +
        // byte kept to 16 bits; a mismatch yields an empty string.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = { };
        for (int i = 0; i < len; i++)
            out[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        int c = 0;
        for (int j = 0; j < len; j++) c = (c * 31 + (out[j] & 0xFF)) & 0xFFFF;
        int ec = ((data[len] & 0xFF) << 8) | (data[len+1] & 0xFF);
        if (c != ec) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    private static String runEndPrefix, endLogSeparator, reconnectingMessage,
        disconnectedMessage, noConnectionMessage, readByteLogPrefix, packetHandledMessage, flagData;
    static {
        runEndPrefix = decodeString(new byte[]{});
        endLogSeparator = decodeString(new byte[]{});

        reconnectingMessage = decodeString(new byte[]{});
        disconnectedMessage = decodeString(new byte[]{});
        noConnectionMessage = decodeString(new byte[]{});

        readByteLogPrefix = decodeString(new byte[]{});
        packetHandledMessage = decodeString(new byte[]{});
        // flags is filled here, so every use of flags in run depends on this initializer having
        // run first.
        flagData = decodeString(new byte[]{}); initFlags();
    }
    private static int[] flags;

    // Packs every four characters of the flag string into one int.
    private static void initFlags() {
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        String s = flagData;
        // Four chars go into each int, most significant first, and leftover chars are dropped.
        int n = s.length() / 4;
        flags = new int[n];
        for (int i = 0; i < n; i++)
            flags[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }
}
