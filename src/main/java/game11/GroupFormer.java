/*
 * Runnable that forms a group around a leader Post. It scans Actor's groups for Posts on one map
 * and shows a message if too few are found. Otherwise it moves the required number out of groups
 * into a new array and publishes that array with the leader through Level2. It then sends both via
 * ServerCommands, resets the leader's state and, if Actor has a follow target, sends that target's
 * name. Any exception during the run shows encodedError instead.
 */
package game11;

public final class GroupFormer implements Runnable
{
    /**
     * This Post is stored in Level2.game and sent together with the chosen units.
     */
    private final Post leader;
    private static int[] numberTable;
    private static String encodedError;
    private static String encodedNumbers;
    private static int guard;

    static {
        initEncodedStrings();
        initNumberTable();
    }

    GroupFormer(final Post leader) {
        this.leader = leader;
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumberTable() {
        if (GroupFormer.guard != GroupFormer.guard) {
        }
        final String source = GroupFormer.encodedNumbers;
        final int count = source.length() / 4;
        GroupFormer.numberTable = new int[count];
        for (int index = 0; index < count; index++) {
            GroupFormer.numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }

    private static void initEncodedStrings() {
        if (GroupFormer.guard != GroupFormer.guard) {
        }
        GroupFormer.encodedError = decodeString(new byte[] {});
        GroupFormer.encodedNumbers = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string and checks its trailing 16-bit checksum.
    private static String decodeString(final byte[] data) {
        if (GroupFormer.guard != GroupFormer.guard) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte)((((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ (key[index * 7 + 3 & 0xF] & 0xFF)) - (key[index & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        if (GroupFormer.guard != GroupFormer.guard) {
        }
        try {
            final SyncVector candidates = new SyncVector();
            final Post[] groups = Actor.getInstance().groups;
            for (int index = GroupFormer.numberTable[0]; index < groups.length; index++) {
                // Only non-null Posts whose info.mapId equals numberTable[1] become candidates.
                if (groups[index] != null && groups[index].info.mapId == GroupFormer.numberTable[1]) {
                    candidates.addElement(groups[index]);
                }
            }
            // Fewer than numberTable[2] candidates ends the run with a message, before groups or
            // Level2 are touched.
            if (candidates.size() < GroupFormer.numberTable[2]) {
                MainCanvas.showMessage(StringTable.notEnoughUnits);
                return;
            }
            // The array is sized numberTable[3], but only the first numberTable[2] slots are
            // filled, so any slots past those stay null.
            final Post[] units = new Post[GroupFormer.numberTable[3]];
            for (int index = GroupFormer.numberTable[0]; index < GroupFormer.numberTable[2]; index++) {
                // Units are taken from the end of the candidate list, and groups[unit.posX] is
                // cleared, so posX must hold that unit's own index in groups.
                final Post unit = (Post)candidates.elementAt(candidates.size() - GroupFormer.numberTable[4]);
                units[index] = unit;
                groups[unit.posX] = null;
                candidates.removeElementAt(candidates.size() - GroupFormer.numberTable[4]);
            }
            Level2.game = this.leader;
            Level2.groupUnits = units;
            ServerCommands.getInstance().sendUnitArray(this.leader, units);
            this.leader.state = GroupFormer.numberTable[0];
            if (Actor.getInstance().followTarget != null) {
                ServerCommands.getInstance().sendStringByteB(Actor.getInstance().followTarget.displayName, GroupFormer.numberTable[0]);
            }
            // The thread running this waits 2000 ms after sending; an interruption during the wait
            // lands in the catch and shows the error message.
            Thread.sleep(2000L);
        }
        catch (Exception e) {
            // Units already cleared from groups stay cleared when a later step throws.
            MainCanvas.showMessage(GroupFormer.encodedError);
        }
    }
}
