/*
 * Reads framed packets from a ServerConnection's input stream until isConnected turns false or a
 * read fails. Each frame is a command byte, a size in one of two header forms, and a payload. When
 * the session's encrypted flag is set, every byte goes through ServerConnection.decryptByte. One
 * packet type carries key material, which readEncryptedPayload installs as cipherKey while
 * switching on the encrypted flag for later frames; all other packets go to the session listener.
 * After the loop ends, the connected flag, the listener and the time since lastActivity decide
 * whether AppLauncher retries or the listener is told the connection failed.
 */
package unnamed;

import java.io.IOException;

final class ReceiveTask implements Runnable {
    private static String closingPrefix;
    private static String encodedTable;
    private static String exitSeparator;
    private static String fallbackMessage;
    private static int guard;
    private static String notConnectedMessage;
    private static String payloadDoneMessage;
    private static String payloadSizePrefix;
    private static String retryMessage;
    private ServerConnection connection;
    private static int[] config = null;

    ReceiveTask(ServerConnection conn) {
        this.connection = conn;
    }

    private static void initTable() {
        String raw = encodedTable;
        int len = raw.length() / 4;
        config = new int[len];
        for (int i = 0; i < len; i++) {
            config[i] = (raw.charAt(i * 4) << 24) | (raw.charAt((i * 4) + 1) << 16) | (raw.charAt((i * 4) + 2) << 8) | raw.charAt((i * 4) + 3);
        }
    }

    /**
     * Reads a one-byte length and that many key bytes into connection.cipherKey, starting at index
     * config[5]. The second loop chains the key: each byte at i + config[11] is XORed with byte i,
     * which has already been updated, so with an offset of 1 the bytes 5, 3, 6 become 5, 6, 0. It
     * then sets encrypted from config[11], so later frames in run are decrypted. An IOException
     * leaves cipherKey partly filled and the flag unchanged.
     */
    private void readEncryptedPayload(PacketStream packet) {
        try {
            byte len = packet.getInput().readByte();
            AppLauncher.onEvent(payloadSizePrefix.concat(String.valueOf(len)));
            this.connection.cipherKey = new byte[len];
            for (int i = Integer.valueOf(config[5]).intValue(); i < len; i++) {
                this.connection.cipherKey[i] = packet.getInput().readByte();
            }
            for (int i2 = Integer.valueOf(config[5]).intValue(); i2 < this.connection.cipherKey.length - Integer.valueOf(config[11]).intValue(); i2++) {
                byte[] bArr = this.connection.cipherKey;
                int i3 = Integer.valueOf(config[11]).intValue() + i2;
                bArr[i3] = (byte) (bArr[i3] ^ this.connection.cipherKey[i2]);
            }
            this.connection.encrypted = Integer.valueOf(config[11]).intValue() != 0;
            AppLauncher.onEvent(payloadDoneMessage);
        } catch (IOException e) {
        }
    }

    /**
     * Returns a copy of buffer with room to double, capped at limit. A 10-byte buffer with limit
     * 100 grows to 20, while a 65535-byte buffer with limit 100000 grows straight to 100000
     * because doubling would pass the limit.
     */
    private static byte[] grow(byte[] buffer, int limit) {
        int size = buffer.length > limit - buffer.length ? limit : buffer.length * 2;
        byte[] larger = new byte[size];
        System.arraycopy(buffer, 0, larger, 0, buffer.length);
        return larger;
    }

    /**
     * Uses the same scheme as in ConnectTask: undo the byte transform, check the 16-bit checksum
     * in the last two bytes, and return an empty string on a mismatch.
     */
    private static String decodeString(byte[] encoded) {
        byte[] out = new byte[encoded.length - 2];
        byte[] k = {};
        for (int i = 0; i < out.length; i++) {
            int v = (encoded[i] & 255) ^ ((i * 13) & 255) ^ (k[((i * 7) + 3) & 15] & 255);
            out[i] = (byte) ((v - (k[i & 15] & 255)) & 255);
        }
        int sum = 0;
        for (byte i2 : out) {
            sum = ((sum * 31) + (i2 & 255)) & 65535;
        }
        int expectedChecksum = ((encoded[out.length] & 255) << 8) | (encoded[out.length + 1] & 255);
        if (sum == expectedChecksum) {
            try {
                return new String(out, 0, out.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    private static void initStrings() {
        closingPrefix = decodeString(new byte[]{});
        exitSeparator = decodeString(new byte[]{});
        retryMessage = decodeString(new byte[]{});
        fallbackMessage = decodeString(new byte[]{});
        notConnectedMessage = decodeString(new byte[]{});
        payloadSizePrefix = decodeString(new byte[]{});
        payloadDoneMessage = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    static {
        // encodedTable is set by initStrings, so it must run before initTable.
        initStrings();
        initTable();
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte cmd;
        try {
            while (this.connection.isConnected()) {
                ReceiveTask sw = this;
                // The first byte of a frame is the command, or the marker config[0] that announces
                // the extended header.
                byte cmd2 = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    cmd2 = ServerConnection.decryptByte(this.connection, cmd2);
                }
                int payloadSize = 0;
                if (cmd2 == config[0]) {
                    // extended header: the real command byte follows, then a 4-byte size
                    byte b = this.connection.input.readByte();
                    if (this.connection.encrypted) {
                        b = ServerConnection.decryptByte(this.connection, b);
                    }
                    byte sizeHigh = this.connection.encrypted ? ServerConnection.decryptByte(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    byte size1 = this.connection.encrypted ? ServerConnection.decryptByte(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    byte size2 = this.connection.encrypted ? ServerConnection.decryptByte(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    byte sizeLow = this.connection.encrypted ? ServerConnection.decryptByte(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    // The four size bytes are masked with config[1] and shifted by config[2],
                    // config[3] and config[4] before being ORed, highest byte first.
                    payloadSize = (config[1] & sizeHigh) << config[2];
                    payloadSize = (payloadSize | ((config[1] & size1) << config[3]) | ((config[1] & size2) << config[4])) | (config[1] & sizeLow);
                    cmd = b;
                } else {
                    cmd = cmd2;
                    // The short header has two size bytes. When encrypted, both are read and then
                    // decrypted in order, high byte first; otherwise readUnsignedShort gives a
                    // value from 0 to 65535.
                    if (this.connection.encrypted) {
                        byte eLen = this.connection.input.readByte();
                        byte eLo = this.connection.input.readByte();
                        payloadSize = (ServerConnection.decryptByte(this.connection, eLen) & config[1]) << config[4];
                        payloadSize |= ServerConnection.decryptByte(this.connection, eLo) & config[1];
                    } else {
                        payloadSize = this.connection.input.readUnsignedShort();
                    }
                }
                // A negative size throws an IOException, which ends the read loop the same way a
                // failed read does.
                if (payloadSize < 0) {
                    throw new IOException();
                }
                // The first buffer is capped at 65535 bytes and grown only as data actually
                // arrives, so a large announced size does not allocate its full length up front.
                byte[] payload = new byte[Math.min(payloadSize, 65535)];
                int read = Integer.valueOf(config[5]).intValue();
                int pos = Integer.valueOf(config[5]).intValue();
                // Reads until pos reaches payloadSize or read returns config[6]; grow is called
                // only when the buffer is exactly full.
                while (read != config[6] && pos < payloadSize) {
                    if (pos == payload.length) {
                        payload = grow(payload, payloadSize);
                    }
                    if ((read = sw.connection.input.read(payload, pos, payload.length - pos)) > 0) {
                        pos += read;
                        ServerConnection serverConnection = sw.connection;
                        // Each successful read adds pos plus config[7] to the session's timeout
                        // counter. It then rebuilds the address string from the singleton's
                        // timeout plus bytesSent: the quotient by config[8], a dot, then the
                        // remainder divided by config[9].
                        serverConnection.timeout += pos + Integer.valueOf(config[7]).intValue();
                        ServerConnection serverConnection2 = sw.connection;
                        int time = ServerConnection.getInstance().timeout + ServerConnection.getInstance().bytesSent;
                        serverConnection2.address = (time / Integer.valueOf(config[8]).intValue()) + "." + ((time % Integer.valueOf(config[8]).intValue()) / Integer.valueOf(config[9]).intValue()) + "";
                    }
                }
                // The whole buffer is decrypted after reading, byte by byte in order.
                if (sw.connection.encrypted) {
                    for (int i = Integer.valueOf(config[5]).intValue(); i < payload.length; i++) {
                        payload[i] = ServerConnection.decryptByte(sw.connection, payload[i]);
                    }
                }
                PacketStream packet = new PacketStream(cmd, payload);
                // Errors from handling a packet are swallowed, so one bad packet does not stop the
                // loop; errors while reading end it.
                try {
                    if (packet.type == Integer.valueOf(config[10]).intValue()) {
                        sw.readEncryptedPayload(packet);
                    } else {
                        sw.connection.listener.handlePacket(packet);
                    }
                } catch (Exception unpackError) {
                }
            }
        } catch (Exception connectionError) {
        }
        // Logs the connected flag and the milliseconds since lastActivity.
        AppLauncher.onEvent(new StringBuilder(closingPrefix).append(this.connection.connected).append(exitSeparator).append(System.currentTimeMillis() - this.connection.lastActivity).append("").toString());
        if (this.connection.connected) {
            if (this.connection.listener != null) {
                // With more than 500 ms since lastActivity, sceneReady is set from config[11] and
                // AppLauncher.checkState runs; within 500 ms the listener's onConnectionFailed is
                // called instead. For example, a drop 200 ms after lastActivity reports a failure.
                if (System.currentTimeMillis() - this.connection.lastActivity > 500) {
                    AppLauncher.onEvent(retryMessage);
                    AppLauncher.sceneReady = Integer.valueOf(config[11]).intValue() != 0;
                    AppLauncher.checkState();
                } else {
                    AppLauncher.onEvent(fallbackMessage);
                    this.connection.listener.onConnectionFailed();
                }
            }
            // Resources are closed only when a socket was opened; both paths return before the
            // not-connected log.
            if (this.connection.socket != null) {
                ServerConnection.closeResources(this.connection);
                return;
            }
            return;
        }
        AppLauncher.onEvent(notConnectedMessage);
    }
}
