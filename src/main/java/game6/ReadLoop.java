/*
 * Reads framed messages from the session's input stream for as long as the session reports itself
 * connected. Each frame starts with a type byte. If that byte equals flags[0], the real type and a
 * four-byte length follow; otherwise a two-byte length follows. The body is read in full, counted
 * into the session's byte total, unmasked when the session is encrypted and wrapped in a
 * MessageBuffer. A frame of type flags[10] carries a key and is handled here, which sets owner.key
 * and turns on encryption for later frames. Every other frame goes to the session's decoder. When
 * reading stops, the loop either reports status through GameEngine or tells the decoder the link
 * was lost, then closes the session.
 */
package game6;

import java.io.IOException;

final class ReadLoop implements Runnable {

    private AppState owner;

    private static int[] flags;

    private static String flagSource;

    private static int opaqueCheckZ = 0;

    private static String elapsedSeparator;

    private static String disconnectLog;

    private static String notConnectedLog;

    private static String reconnectingLog;

    private static String closeLogPrefix;

    private static String payloadDecodedLog;

    private static String readLogPrefix;

    static {
        initStrings();
        initFlags();
    }

    ReadLoop(AppState owner) {
        this.owner = owner;
    }

    private void readKeyPacket(MessageBuffer msg) {
        try {
            // The length is a signed byte, so a negative value makes the array allocation throw
            // out of this method; run's per-message catch drops it.
            byte keyLen = msg.getInput().readByte();
            GameEngine.ignoreMessage(readLogPrefix.concat(String.valueOf(keyLen)));
            owner.key = new byte[keyLen];
            for (int rki = flags[5]; rki < keyLen; rki++) {
                owner.key[rki] = msg.getInput().readByte();
            }
            // The loop ascends, so each target takes in an already-mixed earlier byte; with
            // flags[11] = 1, key [a, b, c] becomes [a, a^b, a^b^c].
            for (int rki = flags[5]; rki < owner.key.length - flags[11]; rki++) {
                owner.key[rki + flags[11]] ^= owner.key[rki];
            }
            // Encryption is switched on only after the whole key is read and mixed; an IOException
            // above leaves it unchanged.
            owner.encrypted = flags[11] != 0;
            GameEngine.ignoreMessage(payloadDecodedLog);
        } catch (IOException e) {
        }
    }

    @Override
    public final void run() {
        try {
            while (owner.isConnected()) {
                byte obfsType = owner.input.readByte();
                if (owner.encrypted) {
                    // Every header byte is unmasked as it is read, in stream order.
                    obfsType = AppState.unmask(owner, obfsType);
                }
                int obfsLength;
                if (obfsType == flags[0]) {
                    // Extended header: the real type byte follows, then a four-byte length
                    obfsType = owner.input.readByte();
                    if (owner.encrypted) {
                        obfsType = AppState.unmask(owner, obfsType);
                    }
                    byte lenB3 = owner.encrypted ? AppState.unmask(owner, owner.input.readByte()) : owner.input.readByte();
                    byte lenB2 = owner.encrypted ? AppState.unmask(owner, owner.input.readByte()) : owner.input.readByte();
                    byte lenB1 = owner.encrypted ? AppState.unmask(owner, owner.input.readByte()) : owner.input.readByte();
                    byte lenB0 = owner.encrypted ? AppState.unmask(owner, owner.input.readByte()) : owner.input.readByte();
                    // Combines the four bytes in the order they arrive, each masked with flags[1]
                    // and shifted by flags[2], flags[3], flags[4] and nothing respectively.
                    obfsLength = (lenB3 & flags[1]) << flags[2]
                            | (lenB2 & flags[1]) << flags[3]
                            | (lenB1 & flags[1]) << flags[4]
                            | lenB0 & flags[1];
                } else if (owner.encrypted) {
                    byte hi = owner.input.readByte();
                    byte lo = owner.input.readByte();
                    obfsLength = (AppState.unmask(owner, hi) & flags[1]) << flags[4]
                            | AppState.unmask(owner, lo) & flags[1];
                } else {
                    // Unencrypted short headers give lengths from 0 to 65535.
                    obfsLength = owner.input.readUnsignedShort();
                }
                // A negative length or one too large to allocate becomes an IOException here,
                // which ends the outer loop.
                byte[] data = allocatePayload(obfsLength);
                int total = flags[5];
                int readCount = flags[5];
                // Reading stops when read returns flags[6] or the buffer is full; a read of zero
                // bytes simply tries again.
                while (total != flags[6] && readCount < obfsLength) {
                    if ((total = owner.input.read(data, readCount, obfsLength - readCount)) > 0) {
                        readCount += total;
                        AppState app = owner;
                        // The running readCount, not the chunk size just read, is added each time,
                        // together with flags[7].
                        app.bytesCount = app.bytesCount + readCount + flags[7];
                        // The display total comes from AppState.getInstance() plus its
                        // bytesOffset, which need not be owner.
                        int displayBytesCount = AppState.getInstance().bytesCount
                                + AppState.getInstance().bytesOffset;
                        // Whole part is the total divided by flags[8]; the fraction is the
                        // remainder divided by flags[9].
                        owner.elapsedText = (displayBytesCount / flags[8]) + "."
                                + displayBytesCount % flags[8] / flags[9]
                                + "";
                    }
                }
                if (owner.encrypted) {
                    // The body is unmasked only after it has been read in full, in index order.
                    for (int dec24i = flags[5]; dec24i < data.length; dec24i++) {
                        data[dec24i] = AppState.unmask(owner, data[dec24i]);
                    }
                }
                MessageBuffer decoded = new MessageBuffer(obfsType, data);
                try {
                    if (decoded.type == flags[10]) {
                        readKeyPacket(decoded);
                        // Key frames are consumed here and never reach the decoder.
                        continue;
                    }
                    // An exception from one message is dropped so the loop moves on to the next
                    // frame.
                    owner.decoder.handleMessage(decoded);
                } catch (Exception excInner) {
                }
            }
        } catch (Exception dataExc) {
        }
        // Any read failure lands in the outer catch, so this runs on every exit from the loop.
        GameEngine.ignoreMessage(closeLogPrefix + owner.connected
                + elapsedSeparator + (System.currentTimeMillis() - owner.connectedAt) + "");
        if (owner.connected) {
            if (owner.decoder != null) {
                // Links that lasted over half a second go to GameEngine's status path; shorter
                // ones go to the decoder's onConnectionLost.
                if (System.currentTimeMillis() - owner.connectedAt > 500L) {
                    GameEngine.ignoreMessage(disconnectLog);
                    GameEngine.ready = flags[11] != 0;
                    GameEngine.logStatus();
                } else {
                    GameEngine.ignoreMessage(reconnectingLog);
                    owner.decoder.onConnectionLost();
                }
            }
            // The session is closed only if a socket was opened.
            if (owner.socket != null) {
                AppState.closeSession(owner);
            }
        } else {
            GameEngine.ignoreMessage(notConnectedLog);
        }
    }

    // Allocates the body buffer for a length taken from a packet header
    private static byte[] allocatePayload(int length) throws IOException {
        // Extended headers can produce negative lengths.
        if (length < 0) {
            throw new IOException();
        }
        try {
            return new byte[length];
        } catch (OutOfMemoryError e) {
            throw new IOException();
        }
    }

    // Packs every four chars of the decoded source into one int
    private static void initFlags() {
        String fsrc = flagSource;
        // Characters past the last full group of four are ignored.
        int fcount = fsrc.length() / 4;
        flags = new int[fcount];
        for (int fi = 0; fi < fcount; fi++) {
            // Each character fills one byte position from the top down, so "\0\0\0\1" gives 1.
            flags[fi] = fsrc.charAt(fi * 4) << 24 | fsrc.charAt(fi * 4 + 1) << 16
                    | fsrc.charAt(fi * 4 + 2) << 8 | fsrc.charAt(fi * 4 + 3);
        }
    }

    private static void initStrings() {
        closeLogPrefix = decodeString(new byte[] {});
        elapsedSeparator = decodeString(new byte[] {});
        disconnectLog = decodeString(new byte[] {});
        reconnectingLog = decodeString(new byte[] {});
        notConnectedLog = decodeString(new byte[] {});
        readLogPrefix = decodeString(new byte[] {});
        payloadDecodedLog = decodeString(new byte[] {});
        flagSource = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; yields "" when the trailing two-byte checksum does not match
    private static String decodeString(byte[] encoded) {
        byte[] key = new byte[] {};
        // The last two bytes hold the big-endian checksum that the decoded text must match.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        for (int i = 0; i < length; ++i) {
            int keyIndex = i & 15;
            int mixIndex = i * 7 + 3 & 15;
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[mixIndex] & 255)
                    - (key[keyIndex] & 255) & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            // A rolling hash mod 65536; bytes 65, 66 hash to 2081.
            hash = hash * 31 + (decoded[i] & 255) & '\uffff';
        }
        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (hash != expected) {
            return "";
        }
        try {
            // A checksum mismatch or a failed UTF-8 decode both give the empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
