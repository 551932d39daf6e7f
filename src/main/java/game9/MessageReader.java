/*
 * Runs as the session's receive loop, started by ConnectTask once the input stream is open. While
 * the session reports connected, it reads one frame at a time: a type byte, a length in one of
 * three encodings, then the payload. Each byte passes through ServerConnection.encryptByteOf
 * whenever session.encrypted is set. Frames of one type install the cipher key through
 * readKeyPacket, which also turns decryption on; every other frame goes to the listener's
 * handleMessage. When the loop ends, it reports the loss one of two ways depending on the time
 * since lastActivity, then resets the session if a socket exists.
 */
package game9;

import java.io.IOException;

final class MessageReader implements Runnable {
    private static String readerEndPrefix;
    private static String intTableSource;
    private static String reconnectMessage;
    private static int opaqueCheck;
    private static String notConnectedMessage;
    private static String disconnectMessage;
    private ServerConnection session;
    private static String closeLogSeparator;
    private static int[] intTable;
    private static String keyReadMessage;
    private static String readLengthPrefix;

    static {
        // initStrings must come first since initIntTable reads intTableSource.
        initStrings();
        initIntTable();
    }

    MessageReader(ServerConnection session) {
        this.session = session;
    }

    // Packs every four characters of the source string into one int.
    private static void initIntTable() {
        if (opaqueCheck != opaqueCheck) {
        }
        String hex = intTableSource;
        int count = hex.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (hex.charAt(i * 4) << 24) | (hex.charAt(i * 4 + 1) << 16) | (hex.charAt(i * 4 + 2) << 8) | hex.charAt(i * 4 + 3);
        }
    }

    // Reads the session cipher key from the packet and enables decryption.
    private void readKeyPacket(PacketBuffer packet) {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            // The key length arrives as a signed byte and sizes the new key array directly.
            byte keyLength = packet.getInput().readByte();
            GameRuntime.noOp(readLengthPrefix.concat(String.valueOf(keyLength)));
            this.session.cipherKey = new byte[keyLength];
            for (int i = intTable[5]; i < keyLength; i++) {
                this.session.cipherKey[i] = packet.getInput().readByte();
            }
            // Runs in ascending order, so byte i+k is XORed with byte i after byte i has already
            // been updated; each change chains forward through the key, where k is the table
            // offset.
            for (int i = intTable[5]; i < this.session.cipherKey.length - intTable[11]; i++) {
                this.session.cipherKey[i + intTable[11]] ^= this.session.cipherKey[i];
            }
            // Set only after the whole key is built, so later reads in run decode with the
            // finished key; an IOException leaves encrypted unchanged.
            this.session.encrypted = intTable[11] != 0;
            GameRuntime.noOp(keyReadMessage);
        } catch (IOException e) {
        }
    }

    @Override
    public final void run() {
        if (opaqueCheck != opaqueCheck) {
        }
        try {
            while (this.session.isConnected()) {
                MessageReader self = this;
                // Each frame starts with a type byte, decoded here when encryption is on, before
                // it is compared with the long-length marker.
                byte type = this.session.input.readByte();
                if (this.session.encrypted) {
                    type = ServerConnection.encryptByteOf(this.session, type);
                }
                int length;
                // The marker value means the real type byte follows, then four length bytes, each
                // decoded and combined by the table's mask and shifts.
                if (type == intTable[0]) {
                    type = this.session.input.readByte();
                    if (this.session.encrypted) {
                        type = ServerConnection.encryptByteOf(this.session, type);
                    }
                    byte b0 = this.session.input.readByte();
                    if (this.session.encrypted) b0 = ServerConnection.encryptByteOf(this.session, b0);
                    byte b1 = this.session.input.readByte();
                    if (this.session.encrypted) b1 = ServerConnection.encryptByteOf(this.session, b1);
                    byte b2 = this.session.input.readByte();
                    if (this.session.encrypted) b2 = ServerConnection.encryptByteOf(this.session, b2);
                    byte b3 = this.session.input.readByte();
                    if (this.session.encrypted) b3 = ServerConnection.encryptByteOf(this.session, b3);
                    length = ((b0 & intTable[1]) << intTable[2]) | ((b1 & intTable[1]) << intTable[3]) | ((b2 & intTable[1]) << intTable[4]) | (b3 & intTable[1]);
                } else if (this.session.encrypted) {
                    byte[] hdr = new byte[2];
                    hdr[0] = this.session.input.readByte();
                    hdr[1] = this.session.input.readByte();
                    length = ((ServerConnection.encryptByteOf(this.session, hdr[0]) & intTable[1]) << intTable[4]) | (ServerConnection.encryptByteOf(this.session, hdr[1]) & intTable[1]);
                } else {
                    // Unencrypted short frames carry a big-endian unsigned 16-bit length, so 0 to
                    // 65535 bytes.
                    length = this.session.input.readUnsignedShort();
                }
                byte[] data = new byte[length];
                int i = intTable[5];
                int total = intTable[5];
                // read may return fewer bytes than asked, so chunks are added into total until the
                // length is reached or read returns the table's stop value.
                while (i != intTable[6] && total < length) {
                    i = self.session.input.read(data, total, length - total);
                    if (i > 0) {
                        total += i;
                        // After each chunk the counter grows by the running total plus a table
                        // constant, and address is rebuilt as a two-part dotted string from the
                        // quotient and remainder of the sum of ServerConnection.getInstance()'s
                        // counters.
                        self.session.retryCount += total + intTable[7];
                        int code = ServerConnection.getInstance().retryCount + ServerConnection.getInstance().bytesSent;
                        self.session.address = (code / intTable[8]) + "." + (code % intTable[8] / intTable[9]) + "";
                    }
                }
                // Payload bytes are decoded in stream order after the header bytes, so every byte
                // passes through encryptByteOf in the order it was read.
                if (self.session.encrypted) {
                    for (int j = intTable[5]; j < data.length; j++) {
                        data[j] = ServerConnection.encryptByteOf(self.session, data[j]);
                    }
                }
                PacketBuffer packet = new PacketBuffer(type, data);
                // An exception from key handling or the listener is swallowed, so one bad packet
                // does not end the loop.
                try {
                    if (packet.type == intTable[10]) {
                        this.readKeyPacket(packet);
                    } else {
                        this.session.listener.handleMessage(packet);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // Reached when isConnected turns false or when any read throws, such as at end of stream.
        GameRuntime.noOp(new StringBuilder(readerEndPrefix).append(this.session.connected).append(closeLogSeparator).append(System.currentTimeMillis() - this.session.lastActivity).append("").toString());
        if (this.session.connected) {
            if (this.session.listener != null) {
                // More than 500 ms since lastActivity sets GameRuntime.cancelled and calls update;
                // within 500 ms the listener gets onConnectionLost.
                if (System.currentTimeMillis() - this.session.lastActivity > 500L) {
                    GameRuntime.noOp(disconnectMessage);
                    GameRuntime.cancelled = intTable[11] != 0;
                    GameRuntime.update();
                } else {
                    GameRuntime.noOp(reconnectMessage);
                    this.session.listener.onConnectionLost();
                }
            }
            // The session is reset only if a socket was opened.
            if (this.session.socket != null) {
                ServerConnection.reset(this.session);
            }
        } else {
            GameRuntime.noOp(notConnectedMessage);
        }
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
        }
        // Each field is assigned from its own array; intTableSource is set here so initIntTable
        // can read it afterwards.
        byte[] b0 = {};
        readerEndPrefix = decodeString(b0);
        byte[] b1 = {};
        closeLogSeparator = decodeString(b1);
        byte[] b2 = {};
        disconnectMessage = decodeString(b2);
        byte[] b3 = {};
        reconnectMessage = decodeString(b3);
        byte[] b4 = {};
        notConnectedMessage = decodeString(b4);
        byte[] b5 = {};
        readLengthPrefix = decodeString(b5);
        byte[] b6 = {};
        keyReadMessage = decodeString(b6);
        byte[] b7 = {};
        intTableSource = decodeString(b7);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
        if (opaqueCheck != opaqueCheck) {
        }
        // The two trailing bytes hold a big-endian checksum.
        int length = bytes.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte)(((((bytes[i] & 255) ^ ((i * 13) & 255)) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Same 16-bit hash as ConnectTask's: decoded bytes {1, 2} give 33.
            checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
        }
        if (checksum != ((bytes[length] & 255) << 8 | (bytes[length + 1] & 255))) {
            return "";
        }
        try {
            // A mismatched checksum or a failed UTF-8 decode both return an empty string.
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
