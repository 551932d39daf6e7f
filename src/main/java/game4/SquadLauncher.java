/*
 * A Runnable that builds a squad for a leader Post from the local player's item slots. run
 * collects the filled slots whose data.kind equals indexTable[1]. If too few are found it shows an
 * alert and stops; otherwise it takes the needed number from the end, clears their slots, stores
 * the leader and squad on Board and sends them through PacketSender. Any exception shows
 * failureMessage. The static block decodes failureMessage first, then the table source.
 */
package game4;

public final class SquadLauncher implements Runnable {

    private final Post leader;

    private static int[] indexTable;
    private static String failureMessage;

    private static String indexTableSource;
    private static int opaqueFlag;

    static {
        initStrings();
        initIndexTable();
    }

    SquadLauncher(Post leader) {
        this.leader = leader;
    }

    @Override
    public void run() {
        try {
            SyncVector squadUnits = new SyncVector();
            Post[] playerSlots = Unit.getLocalPlayer().itemSlots;

            // collect matching units from the player's slots
            for (int slotIndex = indexTable[0]; slotIndex < playerSlots.length; slotIndex++) {
                if (playerSlots[slotIndex] == null) {
                    continue;
                }
                if (playerSlots[slotIndex].data.kind != indexTable[1]) {
                    continue;
                }
                squadUnits.addElement(playerSlots[slotIndex]);
            }
            // indexTable[2] is both the minimum count and the number moved into the squad below.
            if (squadUnits.size() < indexTable[2]) {
                GameScreen.showAlert(StringTable.notEnoughUnits);
                return;
            }

            // The array is sized by indexTable[3] but filled with indexTable[2] members, and any
            // remaining slots stay null.
            Post[] squad = new Post[indexTable[3]];
            for (int i = indexTable[0]; i < indexTable[2]; i++) {
                // The same index from the end is read and then removed, so each pass takes the
                // next unit in from the end.
                Post selected = (Post) squadUnits.elementAt(squadUnits.size() - indexTable[4]);
                squad[i] = selected;
                // weight is used as the unit's index in playerSlots, so clearing it removes the
                // unit from the player.
                playerSlots[selected.weight] = null;
                squadUnits.removeElementAt(squadUnits.size() - indexTable[4]);
            }

            Board.squadLeader = leader;
            Board.squadMembers = squad;
            PacketSender.getInstance().sendUnitsTwo(leader, squad);
            leader.phase = indexTable[0];
            if (Unit.getLocalPlayer().followTarget != null) {
                // The followed player's name is sent only when a follow target is set.
                PacketSender.getInstance().sendStringByteC(Unit.getLocalPlayer().followTarget.displayName, indexTable[0]);
            }
            // The 2-second sleep blocks this thread after sending. An interrupt lands in the catch
            // and shows failureMessage.
            Thread.sleep(2000L);
        } catch (Exception e) {
            GameScreen.showAlert(failureMessage);
        }
    }

    private static void initIndexTable() {
        int n = indexTableSource.length() / 4;
        indexTable = new int[n];
        for (int i = 0; i < n; i++) {
            indexTable[i] = (indexTableSource.charAt(i * 4) << 24)
                    | (indexTableSource.charAt(i * 4 + 1) << 16)
                    | (indexTableSource.charAt(i * 4 + 2) << 8)
                    | (indexTableSource.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        byte[] encFail = new byte[]{};
        failureMessage = decodeString(encFail);

        byte[] encTable = new byte[]{};
        indexTableSource = decodeString(encTable);
    }

    /**
     * Unmixes the bytes with the position and key, then checks a 16-bit rolling checksum held in
     * enc's last two bytes. A mismatch or a UTF-8 failure returns an empty string.
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] rawBytes = new byte[len];

        byte[] key = new byte[]{};
        byte kx = 13;
        byte kstride = 7;
        int koffset = 3;
        int kmask = 16;

        for (int i = 0; i < len; i++) {
            int v = enc[i] & 0xFF;

            int kbyte = key[(i * kstride + koffset) & (kmask - 1)] & 0xFF;
            int mix = (i * kx) & 0xFF;

            rawBytes[i] = (byte) (((v ^ mix) ^ kbyte) - (key[i & (kmask - 1)] & 0xFF));
        }

        // Checksum check
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (rawBytes[i] & 0xFF)) & 0xFFFF;
        }

        int headerHigh = enc[len] & 0xFF;
        int headerLow = enc[len + 1] & 0xFF;
        int expected = (headerHigh << 8) | headerLow;

        if (checksum != expected) {
            return "";
        }

        try {
            return new String(rawBytes, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
