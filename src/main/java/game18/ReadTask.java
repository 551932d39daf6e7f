/*
 * Runs the receive loop of a NetworkClient. While the client reports connected, it reads framed
 * packets from client.input, decrypts their bytes through NetworkClient.decrypt once encryption is
 * on, and hands each packet to the listener. A packet of one decoded type is used here as key
 * material: it fills client.keyStream and sets encrypted for the packets that follow. When the
 * loop ends, it logs the outcome. If the client still counts as connected, it either asks the
 * Scheduler to reconnect or reports a failed connection, then closes the socket.
 */
package game18;

import java.io.IOException;

final class ReadTask implements Runnable {
    private NetworkClient client;

    ReadTask(NetworkClient networkClient) {
        this.client = networkClient;
    }

    @Override
    public final void run() {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        try {
            // isConnected is checked only between packets. A packet in progress is read to its end
            // or fails with an exception.
            while (client.isConnected()) {
                byte type = client.input.readByte();
                if (client.encrypted) {
                    type = NetworkClient.decrypt(client, type);
                }
                int length;
                // There are three header forms. An escape type is followed by the real type and
                // four length bytes. An encrypted two-byte length is decrypted byte by byte. A
                // plain length comes from readUnsignedShort. The encoded forms are assembled from
                // masked bytes shifted by table constants.
                if (type == _CSI[0]) {
                    // extended header: real type followed by a four-byte length
                    type = client.input.readByte();
                    if (client.encrypted) {
                        type = NetworkClient.decrypt(client, type);
                    }
                    // Each length byte is read and decrypted inside its own statement, so the
                    // bytes are consumed in order b0 to b3.
                    byte b0 = client.encrypted ? NetworkClient.decrypt(client, client.input.readByte()) : client.input.readByte();
                    byte b1 = client.encrypted ? NetworkClient.decrypt(client, client.input.readByte()) : client.input.readByte();
                    byte b2 = client.encrypted ? NetworkClient.decrypt(client, client.input.readByte()) : client.input.readByte();
                    byte b3 = client.encrypted ? NetworkClient.decrypt(client, client.input.readByte()) : client.input.readByte();
                    length = (b0 & _CSI[1]) << _CSI[2] | (b1 & _CSI[1]) << _CSI[3]
                            | (b2 & _CSI[1]) << _CSI[4] | b3 & _CSI[1];
                } else if (client.encrypted) {
                    byte high = client.input.readByte();
                    byte low = client.input.readByte();
                    length = (NetworkClient.decrypt(client, high) & _CSI[1]) << _CSI[4]
                            | NetworkClient.decrypt(client, low) & _CSI[1];
                } else {
                    length = client.input.readUnsignedShort();
                }
                // readUnsignedShort never returns a negative value, so this check guards the other
                // two header forms.
                if (length < 0) {
                    throw new IOException();
                }
                // The buffer starts at no more than 4096 bytes, so a large announced length is not
                // allocated up front.
                byte[] data = new byte[Math.min(length, 4096)];
                int read = _CSI[5];
                int offset = _CSI[5];
                // The loop ends when a read returns the decoded sentinel or when the full length
                // has arrived.
                while (read != _CSI[6] && offset < length) {
                    if (offset == data.length) {
                        data = grow(data, length);
                    }
                    if ((read = client.input.read(data, offset, data.length - offset)) > 0) {
                        offset += read;
                        // Each chunk adds the running offset, not the chunk size. Two chunks of
                        // 100 bytes add 100 and then 200, each plus the constant.
                        client.readCount += offset + _CSI[7];
                        int total = NetworkClient.getInstance().readCount + NetworkClient.getInstance().bytesSent;
                        // The address text is rebuilt from the combined counters of
                        // NetworkClient.getInstance(), not of client, as two integer parts joined
                        // by a dot.
                        client.address = total / _CSI[8] + "." + total % _CSI[8] / _CSI[9] + "";
                    }
                }
                // If the stream ends before the announced length, this throws and ends the loop.
                if (offset < length) {
                    throw new IOException();
                }
                // Because grow never goes past length, the array holds exactly the payload once
                // offset reaches length, and every byte of it is decrypted.
                if (client.encrypted) {
                    for (int i = _CSI[5]; i < data.length; i++) {
                        data[i] = NetworkClient.decrypt(client, data[i]);
                    }
                }
                Packet packet = new Packet(type, data);
                try {
                    // The key packet skips the listener. A failure while handling any one packet
                    // is swallowed, and the loop moves on.
                    if (packet.type == _CSI[10]) {
                        readKey(packet);
                        continue;
                    }
                    client.listener.handlePacket(packet);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // Reached when isConnected turns false or any read throws, since the outer catch swallows
        // the exception.
        Scheduler.clearLog(closedLogPrefix + client.connected + closedLogSeparator
                + (System.currentTimeMillis() - client.timestamp));
        if (client.connected) {
            if (client.listener != null) {
                // A session that lasted more than 500 ms after ConnectTask set the timestamp is
                // treated as a drop and triggers a reconnect. A shorter one is reported as a
                // failed connection.
                if (System.currentTimeMillis() - client.timestamp > 500L) {
                    Scheduler.clearLog(reconnectLog);
                    Scheduler.reconnectRequested = _CSI[11] != 0;
                    Scheduler.reconnect();
                } else {
                    Scheduler.clearLog(quickFailLog);
                    client.listener.onConnectionFailed();
                }
            }
            // The socket is closed only on the connected path.
            if (client.socket != null) {
                NetworkClient.closeConnection(client);
            }
        } else {
            Scheduler.clearLog(notConnectedLog);
        }
    }

    // Enlarges the packet buffer as data arrives, up to the announced length.
    private static byte[] grow(byte[] data, int length) {
        // Doubles the buffer while doubling still stays under length, otherwise jumps straight to
        // length. For length 10000, a 4096-byte buffer becomes 8192 bytes, then 10000.
        int size = data.length < length - data.length ? data.length * 2 : length;
        byte[] grown = new byte[size];
        System.arraycopy(data, 0, grown, 0, data.length);
        return grown;
    }

    // Reads the key stream from the packet and switches the client to encrypted mode.
    private void readKey(Packet packet) {
        // The packet holds one signed length byte and then that many key bytes. A negative length
        // throws NegativeArraySizeException before keyStream is assigned. That exception escapes
        // this catch and is swallowed by the loop's handler.
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        try {
            byte length = packet.getInput().readByte();
            Scheduler.clearLog(keyLengthLogPrefix + length);
            this.client.keyStream = new byte[length];
            for (int i = _CSI[5]; i < length; i++) {
                this.client.keyStream[i] = packet.getInput().readByte();
            }
            // Runs in increasing index order, so each byte is XORed with a byte a fixed step
            // earlier that has already been updated, chaining the whole key.
            for (int i = _CSI[5]; i < this.client.keyStream.length - _CSI[11]; i++) {
                this.client.keyStream[i + _CSI[11]] ^= this.client.keyStream[i];
            }
            // Encrypted is set only after keyStream is complete.
            this.client.encrypted = _CSI[11] != 0;
            Scheduler.clearLog(keyReadyLog);
        } catch (IOException e) {
        }
    }

    // ---- string decoding ----
    private static int _SD_INIT_DONE;
    private static String closedLogPrefix;
    private static String closedLogSeparator;
    private static String reconnectLog;
    private static String quickFailLog;
    private static String notConnectedLog;
    private static String keyLengthLogPrefix;
    private static String keyReadyLog;
    private static String packedNumbers;
    private static int[] _CSI;

    static {
        _ch_init();
        initNumbers();
    }

    private static void _ch_init() {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        closedLogPrefix = base64Decode(new byte[] {});
        closedLogSeparator = base64Decode(new byte[] {});
        reconnectLog = base64Decode(new byte[] {});
        quickFailLog = base64Decode(new byte[] {});
        notConnectedLog = base64Decode(new byte[] {});
        keyLengthLogPrefix = base64Decode(new byte[] {});
        keyReadyLog = base64Decode(new byte[] {});
        packedNumbers = base64Decode(new byte[] {});
    }

    // Each group of four chars packs one int.
    private static void initNumbers() {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        // Packs four chars into each int, in the same way as in ConnectTask.
        String s = packedNumbers;
        int count = s.length() / 4;
        _CSI = new int[count];
        for (int i = 0; i < count; i++) {
            _CSI[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same payload decoding and trailing two-byte checksum as in ConnectTask. A mismatch
     * gives an empty string.
     */
    private static String base64Decode(byte[] src) {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        int inLen = src.length - 2;
        byte[] byteBuf = new byte[inLen];
        byte[] keyBytes = {};
        for (int i = 0; i < inLen; i++) {
            int key1 = (i * 13) & 0xFF;
            int offset = (i * 7) + 3;
            int offsetKey = keyBytes[offset & 0x0F] & 0xFF;
            int clean = src[i] & 0xFF;
            int result = clean ^ key1 ^ offsetKey;
            byteBuf[i] = (byte)((result - (keyBytes[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < inLen; j++) {
            int clean = byteBuf[j] & 0xFF;
            checksum = (checksum * 31 + clean) & 0xFFFF;
        }
        int expected = ((src[inLen] & 0xFF) << 8) | (src[inLen + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(byteBuf, 0, inLen, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }
}
