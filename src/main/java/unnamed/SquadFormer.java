/*
 * A Runnable that collects pieces of one type from the local player's slots and sends them to
 * GameSender together with the target message. If there are too few matching pieces, it shows a
 * notice and changes nothing. Otherwise it clears their slots, records the target and pieces in
 * Game.pendingTarget and Game.pendingPieces, and then sends them. Any exception in that work,
 * including the final sleep, shows errorText instead.
 */
package unnamed;

public final class SquadFormer implements Runnable {

    /**
     * The message the collected pieces are sent with. Its phase is set to indexTable[0] after
     * sending.
     */
    private final Message target;
    private static String errorText;
    private static String encodedTable;
    private static int[] indexTable;
    private static int opaqueGuard;

    static {
        initStrings();
        initIndexTable();
    }

    SquadFormer(final Message target) {
        this.target = target;
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIndexTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        final String encoded = encodedTable;
        final int groups = encoded.length() / 4;
        indexTable = new int[groups];
        for (int i = 0; i < groups; i++) {
            indexTable[i] = (encoded.charAt(i * 4) << 24) |
                (encoded.charAt(i * 4 + 1) << 16) |
                (encoded.charAt(i * 4 + 2) << 8) |
                (encoded.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        errorText = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        final int len = encoded.length - 2;
        final byte[] result = new byte[len];
        final byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            final int decryptByte = encoded[i] & 0xFF;
            final int chainByte = (i * 13) & 0xFF;
            final int keyOffset = ((i * 7) + 3) & 0x0F;
            final int keyByte = key[keyOffset] & 0xFF;
            final int subtractKey = key[i & 0x0F] & 0xFF;
            final int deobscured = decryptByte ^ chainByte ^ keyByte;
            final int decrypted = (deobscured - subtractKey) & 0xFF;
            result[i] = (byte) decrypted;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        final int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (final Exception ex) {
            return "";
        }
    }

    @Override
    public void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            final SyncVector found = new SyncVector();
            final Message[] slots = Mob.getLocalPlayer().slots;
            for (int i = indexTable[0]; i < slots.length; i++) {
                // Empty slots are skipped. A slot qualifies only when its details.type equals
                // indexTable[1].
                if (slots[i] != null && slots[i].details.type == indexTable[1]) {
                    found.addElement(slots[i]);
                }
            }
            // The count is checked before any slot is cleared, so a failed attempt leaves the
            // inventory untouched.
            if (found.size() < indexTable[2]) {
                GameCanvas.showMessage(EncodedStrings.notEnoughPieces);
                return;
            }
            // Sized by indexTable[3] but filled with indexTable[2] pieces. Any extra positions
            // stay null.
            final Message[] pieces = new Message[indexTable[3]];
            for (int i = indexTable[0]; i < indexTable[2]; i++) {
                // Reads and then removes the element at size - indexTable[4], so each pass takes a
                // different piece.
                final Message piece = (Message) found.elementAt(found.size() - indexTable[4]);
                pieces[i] = piece;
                // The piece's priority is used as its slot index, which clears the slot locally
                // before the send.
                slots[piece.priority] = null;
                found.removeElementAt(found.size() - indexTable[4]);
            }
            Game.pendingTarget = this.target;
            Game.pendingPieces = pieces;
            GameSender.getInstance().sendPieceAndPieces(this.target, pieces);
            this.target.phase = indexTable[0];
            if (Mob.getLocalPlayer().followTarget != null) {
                // Sent only while the local player is following someone. That target's name goes
                // out with indexTable[0].
                GameSender.getInstance().sendStringByteC(Mob.getLocalPlayer().followTarget.name, indexTable[0]);
            }
            // Blocks the running thread for two seconds after sending, so run belongs on a
            // background thread.
            Thread.sleep(2000L);
        } catch (final Exception e) {
            GameCanvas.showMessage(errorText);
        }
    }
}
