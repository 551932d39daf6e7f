/*
 * Runnable that forms a group around a leader Post. run collects the player's item-slot Posts
 * whose info.state equals intTable[1]. If at least intTable[2] qualify, it moves that many into
 * the group and clears their slots. It then sets the leader and group in World and sends them
 * through PacketSender. Any exception shows errorMessage instead; the static block decodes
 * errorMessage and the table before run can execute.
 */
package game16;

public final class SquadFormer implements Runnable {
    private final Post leader;
    private static int[] intTable;
    /**
     * Message shown when run throws; set once by initStrings.
     */
    private static String errorMessage;
    private static String encodedIntTable;
    private static int opaque;
    SquadFormer(Post leader) {
        this.leader = leader;
    }

    static {
        initStrings();
        initIntTable();
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        if (opaque != opaque) {
        }
        String encoded = encodedIntTable;
        int length = (encoded.length()) / 4;
        intTable = new int[length];
        for (int i = 0; i < length; i++) {
            intTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }
    private static void initStrings() {
        if (opaque != opaque) {
        }
        errorMessage = decodeString(new byte[] {});
        encodedIntTable = decodeString(new byte[] {});
    }

    // Reverses the byte obfuscation and checks the trailing 16-bit hash.
    private static String decodeString(byte[] data) {
        if (opaque != opaque) {
        }
        int length = data.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[] {} ;
        for(int i = 0; i < length; i++) {
            result[i] = (byte)((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF));
            result[i] = (byte)((result[i] - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        for(int i = 0; i < length; i++) {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expectedHash = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);

        if(hash != expectedHash) {
            return "";
        }

        try {
            return new String(result, 0, length, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    /**
     * After sending, holds the running thread for 2000 ms before returning.
     */
    @Override
    public void run() {
        if (opaque != opaque) {
        }
        try {
            SyncVector candidates = new SyncVector();
            Post [] heroes = Unit.getInstance().itemSlots;
            for (int i = intTable[0]; i < heroes.length; i++) {
                if (heroes[i] != null && heroes[i].info.state == intTable[1]) {
                    candidates.addElement(heroes[i]);
                }
            }

            // With too few candidates it shows GameText.notEnoughMembers and changes nothing.
            if (candidates.size() < intTable[2]) {
                GameScreen.showMessage(GameText.notEnoughMembers);
                return;
            }
            // Slots past the first intTable[2] are not filled here and stay null.
            Post [] group = new Post[intTable[3]];

            for (int i = intTable[0]; i < intTable[2]; i++) {
                // Reads and then removes the element at size - intTable[4], so each pick shrinks
                // the list before the next one.
                Post member = (Post)candidates.elementAt(candidates.size() - intTable[4]);
                group[i] = member;
                // member.weight serves as the member's index in itemSlots; clearing it takes the
                // Post out of the player's slots.
                heroes[member.weight] = null;
                candidates.removeElementAt(candidates.size() - intTable[4]);
            }
            // World is updated before the packet is sent, so the new group stays set locally even
            // if sending throws.
            World.game = leader;
            World.members = group;
            PacketSender.getInstance().sendGroup(leader, group);
            leader.stage = intTable[0];
            // The name-count packet goes out only when a target unit exists.
            if (Unit.getInstance().targetUnit != null) {
                PacketSender.getInstance().sendNameCount(Unit.getInstance().targetUnit.name, intTable[0]);
            }
            Thread.sleep(2000L);

        } catch (Exception e) {
            GameScreen.showMessage(errorMessage);
        }
    }
}
