/*
 * Reads framed packets from the session's input until the session stops reporting itself connected
 * or a read throws. Each frame begins with a type byte; one escape value brings a second type byte
 * and a four-byte length, and any other value a two-byte length. Once the session's encrypted flag
 * is set, every header and body byte passes through SocketClient.nextKeyByteOf in read order.
 * Frames of one type carry a key stream, which readBody stores before setting that flag; every
 * other frame goes to the listener. When the loop ends, the code logs the result and, for a
 * session that was connected, either stops the runtime loop or reports a failed connection, chosen
 * by elapsed time, then resets the socket.
 */
package game14;

import java.io.IOException;

final class ReadLoop implements Runnable {
    private SocketClient session;
    private static String intTableKey;
    private static int opaqueGuard;
    private static String reconnectLogMessage;
    private static String disconnectLogMessage;
    private static String finishLogSeparator;
    private static String loopEndLogPrefix;
    private static String notConnectedLogMessage;
    private static String readByteLogPrefix;
    private static String decodedLogMessage;
    private static int[] intTable;

    static {
        // The order matters: initIntTable reads intTableKey, which initStrings assigns last.
        initStrings();
        initIntTable();
    }

    ReadLoop(SocketClient session) {
        this.session = session;
    }
    
    private static void initIntTable() {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String encoded = intTableKey;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for(int k = 0; k < count; k++) {
            intTable[k] = (encoded.charAt(k * 4) << 24)
                    | (encoded.charAt(k * 4 + 1) << 16)
                    | (encoded.charAt(k * 4 + 2) << 8)
                    | encoded.charAt(k * 4 + 3);
        }
    }

    // Reads the key stream sent by the server and enables decryption of later packets.
    private void readBody(PacketBuffer packet) {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        try {
            // The length is a signed byte, so it ranges from -128 to 127. A negative value makes
            // the allocation throw a runtime exception, which this method's IOException catch does
            // not take; run's catch around packet dispatch handles it.
            byte length = packet.getInput().readByte();
            RuntimeState.clearMessage(readByteLogPrefix.concat(String.valueOf(length)));
            
            session.keyStream = new byte[length];
            
            // Entries below the start index intTable[5] are left at zero.
            for(int idx = intTable[5]; idx < length; idx++) {
                session.keyStream[idx] = packet.getInput().readByte();
            }
            
            // Each byte at offset intTable[11] ahead is XORed with the byte behind it, in
            // ascending order, so updated values carry forward; with an offset of 1, bytes {1,2,4}
            // would become {1,3,7}.
            for(int idx = intTable[5]; idx < session.keyStream.length - intTable[11]; idx++) {
                int newIdx = idx + intTable[11];
                session.keyStream[newIdx] = (byte)(session.keyStream[newIdx] ^ session.keyStream[idx]);
            }
            
            // The flag is set only after the key stream is complete, so only frames after this one
            // are decoded.
            session.encrypted = intTable[11] != 0;
            RuntimeState.clearMessage(decodedLogMessage);
            
        } catch(IOException e) {
        }
    }

    @Override
    public final void run() {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        
        try {
            while(session.isConnected()) {
                // At end of stream readByte throws, and the outer catch ends the loop.
                byte packetType = session.input.readByte();
                
                if(session.encrypted) {
                    packetType = SocketClient.nextKeyByteOf(session, packetType);
                }
                
                int packetLength;
                if(packetType == intTable[0]) {
                    packetType = session.input.readByte();
                    if(session.encrypted) {
                        packetType = SocketClient.nextKeyByteOf(session, packetType);
                    }
                    
                    // Each length byte is read and then decoded before the next is read, which
                    // keeps decoding in stream order.
                    byte b0 = session.encrypted ? SocketClient.nextKeyByteOf(session, session.input.readByte()) : session.input.readByte();
                    byte b1 = session.encrypted ? SocketClient.nextKeyByteOf(session, session.input.readByte()) : session.input.readByte();
                    byte b2 = session.encrypted ? SocketClient.nextKeyByteOf(session, session.input.readByte()) : session.input.readByte();
                    byte b3 = session.encrypted ? SocketClient.nextKeyByteOf(session, session.input.readByte()) : session.input.readByte();
                    
                    // Each byte is masked with intTable[1] and shifted by intTable[2], [3] and [4]
                    // in turn; the last byte is not shifted.
                    packetLength = ((b0 & intTable[1]) << intTable[2])
                            | ((b1 & intTable[1]) << intTable[3])
                            | ((b2 & intTable[1]) << intTable[4])
                            | (b3 & intTable[1]);
                } else if(session.encrypted) {
                    byte b0 = session.input.readByte();
                    byte b1 = session.input.readByte();
                    
                    packetLength = ((SocketClient.nextKeyByteOf(session, b0) & intTable[1]) << intTable[4])
                            | (SocketClient.nextKeyByteOf(session, b1) & intTable[1]);
                } else {
                    // Unencrypted short frames use a big-endian unsigned length from 0 to 65535.
                    packetLength = session.input.readUnsignedShort();
                }
                
                byte[] buffer = new byte[packetLength];
                int bytesRead = intTable[5];
                int lastRead = intTable[5];
                
                // The loop stops when the buffer is full or read returns intTable[6]; a read of
                // zero bytes goes round again.
                while(bytesRead != intTable[6] && lastRead < packetLength) {
                    bytesRead = session.input.read(buffer, lastRead, packetLength - lastRead);
                    if(bytesRead > 0) {
                        lastRead += bytesRead;
                        // This adds the running total, not the chunk size: a frame read as 10 then
                        // 5 bytes adds 10, then 15, each plus intTable[7].
                        session.errorCount += lastRead + intTable[7];
                        int total = SocketClient.getInstance().errorCount + SocketClient.getInstance().bytesSent;
                        // The text is the quotient of the summed counters by intTable[8], a dot,
                        // then the remainder divided by intTable[9]; with divisors 1000 and 100, a
                        // total of 2345 would give "2.3".
                        session.hostName = total / intTable[8] + "." + (total % intTable[8]) / intTable[9] + "";
                    }
                }
                
                // The body is decoded only after it has been fully read.
                if(session.encrypted) {
                    for(int idx = intTable[5]; idx < buffer.length; idx++) {
                        buffer[idx] = SocketClient.nextKeyByteOf(session, buffer[idx]);
                    }
                }
                
                PacketBuffer incoming = new PacketBuffer(packetType, buffer);
                
                // Exceptions from readBody or the listener, including a missing listener, are
                // swallowed, so one bad packet does not end the loop.
                try {
                    if(incoming.type == intTable[10]) {
                        readBody(incoming);
                    } else {
                        ReadLoop reader = this;
                        session.listener.onPacket(incoming);
                    }
                } catch(Exception e) {
                }
            }
            
        } catch(Exception e) {
        }
        
        // Logs the connected flag and the milliseconds since connectStart.
        RuntimeState.clearMessage(new StringBuilder(loopEndLogPrefix)
                    .append(session.connected)
                    .append(finishLogSeparator)
                    .append(System.currentTimeMillis() - session.connectStart)
                    .append("")
                    .toString());
        
        if(session.connected) {
            if(session.listener != null) {
                // A drop more than 500 ms after connecting stops the runtime loop. A drop at 300
                // ms, for example, is reported to the listener as a failed connection instead.
                if(System.currentTimeMillis() - session.connectStart > 500L) {
                    RuntimeState.clearMessage(disconnectLogMessage);
                    RuntimeState.stopping = intTable[11] != 0;
                    RuntimeState.stepLoop();
                } else {
                    RuntimeState.clearMessage(reconnectLogMessage);
                    session.listener.onConnectionFailed();
                }
            }
            
            // The reset runs only when a socket was actually opened.
            if(session.socket != null) {
                SocketClient.resetOf(session);
            }
        } else {
            RuntimeState.clearMessage(notConnectedLogMessage);
        }
    }

    private static void initStrings() {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        loopEndLogPrefix = decodeString(new byte[]{});
        finishLogSeparator = decodeString(new byte[]{});
        disconnectLogMessage = decodeString(new byte[]{});
        reconnectLogMessage = decodeString(new byte[]{});
        notConnectedLogMessage = decodeString(new byte[]{});
        readByteLogPrefix = decodeString(new byte[]{});
        decodedLogMessage = decodeString(new byte[]{});
        // intTableKey feeds initIntTable, so it has to be assigned here before that method runs.
        intTableKey = decodeString(new byte[]{});
    }
    
    // Decodes an embedded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        
        for(int idx = 0; idx < len; idx++) {
            int val = data[idx] & 0xFF;
            val ^= (idx * 13) & 0xFF;
            val ^= key[(idx * 7 + 3) & 0x0F] & 0xFF;
            val -= key[idx & 0x0F] & 0xFF;
            val &= 0xFF;
            decoded[idx] = (byte) val;
        }
        
        int checksum = 0;
        for(int ci = 0; ci < len; ci++) {
            checksum = (checksum * 31 + (decoded[ci] & 0xFF)) & 0xFFFF;
        }
        
        // Same big-endian checksum trailer as in ConnectTask: any mismatch yields an empty string.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if(checksum != expected) return "";
        
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
}
