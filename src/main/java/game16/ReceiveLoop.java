/*
 * Reads framed packets from the owner's input stream on its own thread until the connection
 * reports closed or a read throws, then reports why it stopped and starts retry or reconnect
 * handling. A frame is a type byte and a length, followed by the payload. When the type equals
 * intTable[0], the frame uses a long form: a second type byte and a four-byte length. Otherwise it
 * has a two-byte length. While owner.encrypted is set, every byte passes through
 * ServerConnection.nextCipherByte in stream order, so reads and deciphering must stay in step. One
 * packet type installs a cipher key through receiveData, and all other types go to the listener.
 */
package game16;

import java.io.IOException;

final class ReceiveLoop implements Runnable {
    private static int opaqueCheck;
    private static String exitPrefix;
    private static String exitMid;
    private static String retryMsg;
    private static String reconnectMsg;
    private static String noConnMsg;
    private static String readLenPrefix;
    private static String decryptedMsg;
    private static String intTableSource;
    /**
     * Integers unpacked from intTableSource, used as markers, masks, shift counts, divisors and
     * start indices.
     */
    private static int[] intTable;

    private ServerConnection owner;

    static { initStrings(); initIntTable(); }

    ReceiveLoop(ServerConnection conn) {
        this.owner = conn;
    }

    private static void initIntTable() {
        if (opaqueCheck > opaqueCheck);
        String enc = intTableSource;
        int count = enc.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    public final void run() {
        if (opaqueCheck > opaqueCheck);
        try {
            // Any exception thrown inside the loop leaves it silently and falls through to the
            // cleanup below.
            while (owner.isConnected()) {
                byte type = owner.input.readByte();
                // The type byte is deciphered before the comparison, so the long-form marker is
                // matched in plaintext.
                if (owner.encrypted) type = ServerConnection.nextCipherByte(owner, type);

                int actualSize;
                if (type == intTable[0]) {
                    type = owner.input.readByte();
                    if (owner.encrypted) type = ServerConnection.nextCipherByte(owner, type);

                    // The four length bytes are read and deciphered one at a time in order, which
                    // keeps the cipher state aligned with the stream.
                    byte b0 = owner.encrypted ? ServerConnection.nextCipherByte(owner, owner.input.readByte()) : owner.input.readByte();
                    byte b1 = owner.encrypted ? ServerConnection.nextCipherByte(owner, owner.input.readByte()) : owner.input.readByte();
                    byte b2 = owner.encrypted ? ServerConnection.nextCipherByte(owner, owner.input.readByte()) : owner.input.readByte();
                    byte b3 = owner.encrypted ? ServerConnection.nextCipherByte(owner, owner.input.readByte()) : owner.input.readByte();
                    actualSize = (b0 & intTable[1]) << intTable[2] | (b1 & intTable[1]) << intTable[3]
                            | (b2 & intTable[1]) << intTable[4] | (b3 & intTable[1]);
                } else if (owner.encrypted) {
                    byte b0 = owner.input.readByte();
                    byte b1 = owner.input.readByte();
                    // Java evaluates left to right, so b0 is deciphered before b1, matching the
                    // order in which they arrived.
                    actualSize = (ServerConnection.nextCipherByte(owner, b0) & intTable[1]) << intTable[4]
                            | ServerConnection.nextCipherByte(owner, b1) & intTable[1];
                } else {
                    // readUnsignedShort yields 0 to 65535, so this form can never produce a
                    // negative size.
                    actualSize = owner.input.readUnsignedShort();
                }

                // A negative size from the four-byte form ends the loop through the outer catch.
                if (actualSize < 0) {
                    throw new IOException();
                }
                // The first allocation is capped at 0xFFFF, and the buffer then doubles as data
                // arrives but never exceeds actualSize; a size of 200000 grows 65535, 131070,
                // 200000.
                byte[] payload = new byte[Math.min(actualSize, 0xFFFF)];
                int rc = intTable[5], offset = intTable[5];

                // Reading stops once actualSize bytes are in or a read returns the intTable[6]
                // value.
                while (rc != intTable[6] && offset < actualSize) {
                    if (offset == payload.length) {
                        byte[] grown = new byte[(int) Math.min((long) actualSize, (long) payload.length * 2L)];
                        System.arraycopy(payload, 0, grown, 0, offset);
                        payload = grown;
                    }
                    rc = owner.input.read(payload, offset, payload.length - offset);
                    if (rc > 0) {
                        offset += rc;
                        owner.errorCount += offset + intTable[7];
                        // The host string is built from the shared instance's errorCount plus
                        // bytesWritten. It takes the quotient by intTable[8], a dot, then the
                        // remainder divided by intTable[9].
                        int start = ServerConnection.getInstance().errorCount + ServerConnection.getInstance().bytesWritten;
                        owner.host = start / intTable[8] + "" + "." + (start % intTable[8]) / intTable[9] + "";
                    }
                }
                // Deciphering runs over the whole buffer after the body is read, continuing the
                // cipher stream from the header bytes.
                if (owner.encrypted) {
                    for (int i = intTable[5]; i < payload.length; i++) {
                        payload[i] = ServerConnection.nextCipherByte(owner, payload[i]);
                    }
                }

                PacketBuffer buf = new PacketBuffer(type, payload);
                try {
                    // Key packets are handled here on the receive thread, so encryption is active
                    // before the next frame header is read.
                    if (buf.type == intTable[10]) {
                        receiveData(buf);
                    } else {
                        owner.listener.handlePacket(buf);
                    }
                } catch (Exception ex) {}
            }
        } catch (Exception ex) {}

        SessionManager.showStatus(new StringBuilder(exitPrefix).append(owner.connected).append(exitMid).append(System.currentTimeMillis() - owner.lastActivity).append("").toString());

        // If the connection is still flagged and the last activity was more than 500 ms ago,
        // SessionManager is marked via ready and reportStatus. Within 500 ms, the listener gets
        // connectionLost instead. Either way, a present socket leads to resetStatic.
        if (owner.connected) {
            if (owner.listener != null) {
                if (System.currentTimeMillis() - owner.lastActivity > 500L) {
                    SessionManager.showStatus(retryMsg);
                    SessionManager.ready = intTable[11] != 0;
                    SessionManager.reportStatus();
                } else {
                    SessionManager.showStatus(reconnectMsg);
                    owner.listener.connectionLost();
                }
            }
            if (owner.socket != null) {
                ServerConnection.resetStatic(owner);
            }
        } else {
            SessionManager.showStatus(noConnMsg);
        }
    }

    /**
     * The payload holds a length byte followed by that many key bytes. Each key byte from index
     * intTable[11] onward is then XORed with the byte that many places earlier, ascending, so
     * already-updated values chain forward. With an offset of 1, the key 1,2,3 becomes 1,3,0.
     */
    private void receiveData(PacketBuffer p) {
        if (opaqueCheck > opaqueCheck);
        try {
            byte len = p.getInput().readByte();
            SessionManager.showStatus(readLenPrefix.concat(len + ""));

            owner.cipherKey = new byte[len];
            for (int i = intTable[5]; i < len; i++) {
                owner.cipherKey[i] = p.getInput().readByte();
            }

            for (int i = intTable[5]; i < owner.cipherKey.length - intTable[11]; i++) {
                owner.cipherKey[i + intTable[11]] ^= owner.cipherKey[i];
            }

            // The flag is set only after the key is fully built, so deciphering starts with the
            // next frame's bytes.
            owner.encrypted = intTable[11] != 0;
            SessionManager.showStatus(decryptedMsg);
        } catch (IOException ex) {}
    }

    /**
     * This must run before initIntTable, which parses the last string decoded here.
     */
    private static void initStrings() {
        if (opaqueCheck > opaqueCheck);
        exitPrefix = decodeString(new byte[]{});
        exitMid = decodeString(new byte[]{});
        retryMsg = decodeString(new byte[]{});
        reconnectMsg = decodeString(new byte[]{});
        noConnMsg = decodeString(new byte[]{});
        readLenPrefix = decodeString(new byte[]{});
        decryptedMsg = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] p) {
        if (opaqueCheck > opaqueCheck);
        int len = p.length - 2;
        byte[] result = new byte[len];
        byte[] key={};
        for(int i=0;i<len;i++)result[i]=(byte)(((p[i]&0xFF)^(i*13&0xFF)^(key[((i*7+3)&0xF)]&0xFF))-(key[(i&0xF)]&0xFF)&0xFF);
        int c=0;for(int i=0;i<len;i++)c=(c*31+(result[i]&0xFF))&0xFFFF;
        if(c!=(((p[len]&0xFF)<<8)|(p[len+1]&0xFF)))return"";
        try{return new String(result,0,len,"UTF-8");}catch(Exception u){return"";}
    }
}
