/*
 * Reads framed messages from a ServerConnection's input stream on its own thread until the
 * connection stops reporting connected or a read fails. Each frame has a type byte and a length:
 * two bytes normally, or, after a marker type, the real type and four length bytes. Once the
 * encrypted flag is set, header and payload bytes pass through encryptByteOf. A frame of one
 * table-chosen type installs the cipher key, and every other frame goes to the listener.
 */
package game5;

import java.io.IOException;

final class ReadLoop implements Runnable {
    private ServerConnection connection;
    private static int opaqueCounter; // 仅用于恒假的自比较

    static {
        initStrings();
        initNumbers();
    }

    ReadLoop(ServerConnection serverConnection) {
        this.connection = serverConnection;
    }

    private static String exitLogPrefix, exitLogMiddle, resumeLog, closeNotifyLog, disconnectedLog, keyLengthLogPrefix, keyReadyLog, numberTableSource;

    /**
     * Same packing as ConnectTask: each four chars of numberTableSource become one int, first char
     * in the top byte.
     */
    private static void initNumbers() {

        String source = numberTableSource;
        int count = source.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            numberTable[i] = (source.charAt(i*4) << 24) | (source.charAt(i*4+1) << 16) | (source.charAt(i*4+2) << 8) | source.charAt(i*4+3);
        }
    }

    /**
     * Reads a signed length byte, then key bytes from numberTable[5] up to that length. It then
     * chains the key forward, XORing each byte numberTable[11] places ahead with one already
     * updated. With a start of 0 and a step of 1, key {1, 2, 4} becomes {1, 3, 7}.
     */
    private void handleFrame(PacketBuffer packetBuffer) {

        try {
            byte len = packetBuffer.getInput().readByte();
            Engine.log(keyLengthLogPrefix + len);
            connection.cipherKey = new byte[len];
            for (int i = numberTable[5]; i < len; i++) {
                connection.cipherKey[i] = packetBuffer.getInput().readByte();
            }
            for (int i = numberTable[5]; i < connection.cipherKey.length - numberTable[11]; i++) {
                connection.cipherKey[i + numberTable[11]] ^= connection.cipherKey[i];
            }
            // Encryption is switched on only after the whole key is built; an IOException above
            // leaves the flag unchanged and the key partly filled.
            connection.encrypted = (numberTable[11]) != 0;
            Engine.log(keyReadyLog);
        } catch (IOException e) {
        }
    }

    @Override
    public final void run() {

        try {
            while (this.connection.isConnected()) {
                byte msgType = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    msgType = ServerConnection.encryptByteOf(this.connection, msgType);
                }

                int payloadLength;
                if (msgType == numberTable[0]) {
                    // long frame: the real type byte follows, then a four-byte length
                    msgType = this.connection.input.readByte();
                    if (this.connection.encrypted) {
                        msgType = ServerConnection.encryptByteOf(this.connection, msgType);
                    }
                    byte len0 = this.connection.encrypted ? ServerConnection.encryptByteOf(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    byte len1 = this.connection.encrypted ? ServerConnection.encryptByteOf(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    byte len2 = this.connection.encrypted ? ServerConnection.encryptByteOf(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    byte len3 = this.connection.encrypted ? ServerConnection.encryptByteOf(this.connection, this.connection.input.readByte()) : this.connection.input.readByte();
                    // The length bytes are masked and shifted by table entries, len0 highest and
                    // len3 lowest, to form one int.
                    payloadLength = (len0 & numberTable[1]) << numberTable[2] | (len1 & numberTable[1]) << numberTable[3] | (len2 & numberTable[1]) << numberTable[4] | (len3 & numberTable[1]);
                } else {
                    if (this.connection.encrypted) {
                        byte len0 = this.connection.input.readByte();
                        byte len1 = this.connection.input.readByte();
                        payloadLength = (ServerConnection.encryptByteOf(this.connection, len0) & numberTable[1]) << numberTable[4] | (ServerConnection.encryptByteOf(this.connection, len1) & numberTable[1]);
                    } else {
                        payloadLength = this.connection.input.readUnsignedShort();
                    }
                }

                // A negative length throws IOException, which the outer catch absorbs, ending the
                // loop.
                if (payloadLength < 0) {
                    throw new IOException();
                }

                // The buffer starts at no more than 4096 bytes and grows only as data actually
                // arrives, so a large declared length alone does not allocate it all.
                byte[] data = new byte[Math.min(payloadLength, 4096)];
                int readCount = numberTable[5];
                int totalRead = numberTable[5];

                while (readCount != numberTable[6] && totalRead < payloadLength) {
                    if (totalRead == data.length) {
                        data = growBuffer(data, payloadLength);
                    }
                    readCount = this.connection.input.read(data, totalRead, data.length - totalRead);
                    if (readCount > 0) {
                        totalRead += readCount;
                        // Adds the running total, not this chunk, so chunks of 100 then 50 bytes
                        // add 100 and 150, plus numberTable[7] each time.
                        this.connection.retryCount += totalRead + numberTable[7];
                        // The sum comes from ServerConnection.getInstance() rather than
                        // this.connection; host becomes two numbers derived from it, joined by a
                        // dot.
                        int sum = ServerConnection.getInstance().retryCount + ServerConnection.getInstance().bytesSent;
                        this.connection.host = (sum / numberTable[8]) + "." + ((sum % numberTable[8]) / numberTable[9]) + "";
                    }
                }

                // If the stream ended early, the payload is cut to the bytes actually read, so the
                // packet length matches what arrived.
                if (totalRead < data.length) {
                    byte[] received = new byte[totalRead];
                    System.arraycopy(data, 0, received, 0, totalRead);
                    data = received;
                }

                if (this.connection.encrypted) {
                    for (int i = numberTable[5]; i < data.length; i++) {
                        data[i] = ServerConnection.encryptByteOf(this.connection, data[i]);
                    }
                }

                PacketBuffer pkt = new PacketBuffer(msgType, data);
                try {
                    // Handler exceptions are swallowed so that one bad message does not stop the
                    // loop.
                    if (pkt.type == numberTable[10]) {
                        handleFrame(pkt);
                    } else {
                        this.connection.listener.onMessage(pkt);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        Engine.log(exitLogPrefix + this.connection.connected + exitLogMiddle + (System.currentTimeMillis() - this.connection.lastActivity) + "");

        // A drop while still marked connected chooses between resume and close notice. More than
        // 500 ms after ConnectTask stamped lastActivity, Engine resumes; within 500 ms, the
        // listener hears the close. Either way, the socket is closed when it exists.
        if (this.connection.connected) {
            if (this.connection.listener != null) {
                if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
                    Engine.log(resumeLog);
                    Engine.flagInit = numberTable[11] != 0;
                    Engine.handleResume();
                } else {
                    Engine.log(closeNotifyLog);
                    this.connection.listener.notifyClosed();
                }
            }
            if (this.connection.socket != null) {
                ServerConnection.closeSocket(this.connection);
            }
        } else {
            Engine.log(disconnectedLog);
        }
    }

    private static void initStrings() {

        exitLogPrefix = decodeString(new byte[]{});
        exitLogMiddle = decodeString(new byte[]{});
        resumeLog = decodeString(new byte[]{});
        closeNotifyLog = decodeString(new byte[]{});
        disconnectedLog = decodeString(new byte[]{});
        keyLengthLogPrefix = decodeString(new byte[]{});
        keyReadyLog = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }

    private static int[] numberTable;

    /**
     * Doubles the buffer unless that would pass limit, in which case it jumps to limit. With limit
     * 10000, 4096 grows to 8192, then to 10000 because 8192 > 5000.
     */
    private static byte[] growBuffer(byte[] buffer, int limit) {
        int size = buffer.length > limit / 2 ? limit : buffer.length * 2;
        byte[] grown = new byte[size];
        System.arraycopy(buffer, 0, grown, 0, buffer.length);
        return grown;
    }

    /**
     * Same decoding and trailing checksum check as ConnectTask.decodeString, returning an empty
     * string on a mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] data) {

        int len = data.length - 2;
        byte[] raw = new byte[len];
        byte[] keyBlock = new byte[] {};

        for (int i = 0; i < len; i++) {
            raw[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (keyBlock[(i * 7 + 3) & 0x0F] & 0xFF)) - (keyBlock[i & 0x0F] & 0xFF) & 0xFF);
        }

        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (raw[i] & 0xFF)) & 0xFFFF;
        }
        int storedChk = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (chk != storedChk) return "";

        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
