/*
 * Reads framed packets from a NetworkConnection's input on its own thread until the link reports
 * it is no longer connected or a read fails. Each frame is a type byte, a length in one of three
 * header forms, then the payload, with every byte passed through encryptByte in arrival order once
 * encryption is on. One packet type carries key material that readPayload turns into
 * link.cipherKey before it switches encryption on; every other packet goes to the listener. When
 * the loop ends, the time since lastActivity decides whether to update the app status or report a
 * lost connection, and the link is then reset.
 */
package game15;

import java.io.IOException;

final class ReaderTask implements Runnable {

    private static String closeLogPrefix;
    private static String closeLogMiddle;
    private static String retryLog;
    private static String reconnectLog;
    private static String notBoundLog;
    private static String readLogPrefix;
    private static String decryptedLog;
    private static String keyTableSource;
    /**
     * By use: 0 marks the long header, 1 masks bytes, 2 to 4 are shifts, 5 is a start index, 6
     * stops reads, 7 and 8 to 9 feed the counters, 10 is the key packet type, 11 is a flag and key
     * step.
     */
    private static int[] keyTable;
    private static int opaqueMarker;

    private NetworkConnection link;

    static {
        initStrings();
        initKeyTable();
    }

    ReaderTask(NetworkConnection link) {
        this.link = link;
    }

    @Override
    public final void run() {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        try {
            while (link.isConnected()) {
                int high;
                int count;
                int length = 0;
                // The type byte is transformed before any comparison, so the header form is chosen
                // on the decrypted value.
                int type = link.input.readByte();
                if (link.encrypted) {
                    type = NetworkConnection.encryptByte(link, (byte) type);
                }

                if (type == keyTable[0]) {
                    type = link.input.readByte();
                    if (link.encrypted) {
                        type = NetworkConnection.encryptByte(link, (byte) type);
                    }

                    // Four length bytes follow, each transformed as it arrives and masked with
                    // keyTable[1]; the first three are shifted by keyTable[2], [3] and [4] and the
                    // last is unshifted, most significant first.
                    length = link.encrypted ? NetworkConnection.encryptByte(link, link.input.readByte()) : link.input.readByte();
                    int b1 = length;
                    length = link.encrypted ? NetworkConnection.encryptByte(link, link.input.readByte()) : link.input.readByte();
                    int b2 = length;
                    length = link.encrypted ? NetworkConnection.encryptByte(link, link.input.readByte()) : link.input.readByte();
                    int b3 = length;
                    length = link.encrypted ? NetworkConnection.encryptByte(link, link.input.readByte()) : link.input.readByte();
                    length = ((b1 & keyTable[1]) << keyTable[2]) | ((b2 & keyTable[1]) << keyTable[3])
                            | ((b3 & keyTable[1]) << keyTable[4]) | (length & keyTable[1]);
                } else if (link.encrypted) {
                    // Both length bytes are read raw and then transformed high before low, keeping
                    // the order in which they arrived.
                    length = link.input.readByte();
                    high = length;
                    length = link.input.readByte();
                    length = ((NetworkConnection.encryptByte(link, (byte) high) & keyTable[1]) << keyTable[4])
                            | (NetworkConnection.encryptByte(link, (byte) length) & keyTable[1]);
                } else {
                    // Without encryption the short form is an unsigned 16-bit big-endian length,
                    // so 0 to 65535.
                    length = link.input.readUnsignedShort();
                }

                // A zero length gives an empty payload and the read loop below does not run.
                byte[] payload = new byte[length];
                count = keyTable[5];
                int offset = keyTable[5];
                // Reads repeat until the buffer is full or a read returns keyTable[6], since one
                // read may return fewer bytes than requested.
                while (count != keyTable[6] && offset < length) {
                    count = link.input.read(payload, offset, length - offset);
                    if (count > 0) {
                        offset += count;
                        // The running offset, not the bytes just read, is added here on each
                        // successful read.
                        link.retryCount += (offset + keyTable[7]);
                        // The host text is built from the singleton's counters rather than this
                        // link's: total / keyTable[8], a dot, then (total % keyTable[8]) /
                        // keyTable[9].
                        int total = NetworkConnection.getInstance().retryCount + NetworkConnection.getInstance().bytesSent;
                        link.host = (total / keyTable[8]) + "." + ((total % keyTable[8]) / keyTable[9]) + "";
                    }
                }

                // The payload is transformed in place only after it is fully read, byte by byte in
                // order.
                if (link.encrypted) {
                    int index = keyTable[5];
                    while (index < payload.length) {
                        payload[index] = NetworkConnection.encryptByte(link, payload[index]);
                        index++;
                    }
                }

                Packet packet = new Packet((byte) type, payload);
                // Exceptions from the handler or from key setup are discarded so one bad packet
                // does not stop the loop; a read failure reaches the outer catch and ends it.
                try {
                    if (packet.type != keyTable[10]) {
                        link.listener.handlePacket(packet);
                    } else {
                        readPayload(packet);
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }

        // Reached on disconnect or on any read exception; the elapsed time since ConnectTask's
        // stamp is logged with the connected flag.
        AppController.noopHook(closeLogPrefix + link.connected + closeLogMiddle + (System.currentTimeMillis() - link.lastActivity) + "");
        if (link.connected) {
            if (link.listener != null) {
                // More than 500 ms after the connect stamp, the app's started flag is set and the
                // status refreshed; sooner than that, the listener's onConnectionLost is called
                // instead.
                if (System.currentTimeMillis() - link.lastActivity > 500L) {
                    AppController.noopHook(retryLog);
                    AppController.started = keyTable[11] != 0;
                    AppController.updateStatus();
                } else {
                    AppController.noopHook(reconnectLog);
                    link.listener.onConnectionLost();
                }
            }

            // Reset runs only when a socket was opened, whichever listener branch was taken.
            if (link.socket != null) {
                NetworkConnection.reset(link);
            }
        } else {
            AppController.noopHook(notBoundLog);
        }
    }

    /**
     * Installs a cipher key from a key packet: one length byte, then that many key bytes.
     */
    private void readPayload(Packet packet) {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        try {
            // The length is a signed byte, so at most 127; a negative value throws on the array
            // allocation, which run() then discards.
            byte size = packet.getInput().readByte();
            AppController.noopHook(readLogPrefix + size);
            link.cipherKey = new byte[size];
            for (int i = keyTable[5]; i < size; i++) {
                link.cipherKey[i] = packet.getInput().readByte();
            }

            // The loop runs upward, so each byte is XORed with the already updated byte
            // keyTable[11] places before it, chaining the changes through the key.
            for (int i = keyTable[5]; i < link.cipherKey.length - keyTable[11]; i++) {
                link.cipherKey[i + keyTable[11]] = (byte) (link.cipherKey[i + keyTable[11]] ^ link.cipherKey[i]);
            }

            // Encryption is switched on only after the key is complete, so the next frame's header
            // is the first to be transformed.
            link.encrypted = keyTable[11] != 0;
            AppController.noopHook(decryptedLog);
        } catch (IOException ex) {
        }
    }

    private static void initStrings() {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        closeLogPrefix = decodeString(new byte[]{});
        closeLogMiddle = decodeString(new byte[]{});
        retryLog = decodeString(new byte[]{});
        reconnectLog = decodeString(new byte[]{});
        notBoundLog = decodeString(new byte[]{});
        readLogPrefix = decodeString(new byte[]{});
        decryptedLog = decodeString(new byte[]{});
        keyTableSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded source into one int.
    private static void initKeyTable() {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        String str = keyTableSource;
        int i = str.length() / 4;
        keyTable = new int[i];
        for (i = 0; i < keyTable.length; i++) {
            keyTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16
                    | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte[] arr) {
        if (opaqueMarker != opaqueMarker) {
            return null;
        }
        int i = arr.length - 2;
        byte[] tmp = new byte[i];
        byte[] key = new byte[]{};
        int i2 = 0;
        while (i2 < i) {
            tmp[i2] = (byte) ((((arr[i2] & 0xFF) ^ ((i2 * 13) & 0xFF)) ^ (key[(((i2 * 7) + 3) & 15)] & 0xFF)) - (key[(i2 & 15)] & 0xFF));
            i2++;
        }
        int crc = 0;
        i2 = 0;
        while (i2 < i) {
            crc = ((crc * 31) + (tmp[i2] & 0xFF)) & 65535;
            i2++;
        }
        if (crc != (((arr[i] & 0xFF) << 8) | (arr[i + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(tmp, 0, i, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
