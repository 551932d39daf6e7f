/*
 * A Runnable that forms a group led by a target unit. It collects the units of one kind from the
 * player's equip slots, takes a fixed number of them out of those slots, records the leader and
 * members in World, and sends both through PacketSender. It then sleeps so that the thread running
 * it pauses. Any exception along the way shows a decoded failure message instead.
 */
package game6;

public final class GroupAssigner implements Runnable {
    /**
     * Becomes the group leader, and its zone is set to `constants[0]` once the group is sent.
     */
    private final Unit2 target;
    private static int[] constants;
    private static String failureText;
    private static String tableData;
    private static int guardFlag;

    static {
        initStrings();
        initConstants();
    }

    GroupAssigner(final Unit2 target) {
        this.target = target;
    }

    // Unpacks four chars of the table string into each int constant.
    private static void initConstants() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final String tableData2 = GroupAssigner.tableData;
        GroupAssigner.constants = new int[tableData2.length() / 4];
        for (int i = 0; i < GroupAssigner.constants.length; ++i)
            GroupAssigner.constants[i] = (tableData2.charAt(i * 4) << 24 | tableData2.charAt(i * 4 + 1) << 16 | tableData2.charAt(i * 4 + 2) << 8 | tableData2.charAt(i * 4 + 3));
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        failureText = decodeString(new byte[]{});
        tableData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(final byte[] array) {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        final int len = array.length - 2;
        final byte[] array2 = new byte[len];
        final byte[] array3 = {};
        for (int i = 0; i < len; ++i) {
            array2[i] = (byte) ((((int) array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ((int) array3[(i * 7 + 3) & 0xF] & 0xFF)) - ((int) array3[i & 0xF] & 0xFF));
        }
        int n = 0;
        for (int j = 0; j < len; ++j) {
            n = n * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n != (((int) array[len] & 0xFF) << 8 | ((int) array[len + 1] & 0xFF))) return "";
        try {
            return new String(array2, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public void run() {
        if (guardFlag != guardFlag) guardFlag = guardFlag;
        try {
            SyncedList list = new SyncedList();
            Unit2[] array = Unit.instance().equipSlots;
            // Empty slots are skipped, and only units whose template kind equals `constants[1]`
            // qualify.
            for (int i = constants[0]; i < array.length; ++i) {
                if (array[i] != null && array[i].template.kind == constants[1])
                    list.addElement(array[i]);
            }
            // With fewer than `constants[2]` candidates it shows a message and changes nothing.
            if (list.size() < constants[2]) {
                GameCanvas.showMessage(StringTable.notEnoughUnitsText);
                return;
            }
            // The array is sized `constants[3]` but only its first `constants[2]` positions are
            // filled here. Any remaining positions stay null.
            Unit2[] members = new Unit2[constants[3]];
            for (int j = constants[0]; j < constants[2]; ++j) {
                // Takes candidates from the end of the list, which is in slot order, so the
                // highest slots are used first. The same element is removed below so that the next
                // pass takes a new one.
                Unit2 unit2 = (Unit2) list.elementAt(list.size() - constants[4]);
                members[j] = unit2;
                // Clears the unit's equip slot before anything is sent, so a later failure leaves
                // the slot already empty.
                array[unit2.slot] = null;
                list.removeElementAt(list.size() - constants[4]);
            }
            World.groupLeader = this.target;
            World.groupMembers = members;
            PacketSender.getInstance().sendUnitAndUnits(this.target, members);
            this.target.zone = constants[0];
            if (Unit.instance().followTarget != null) {
                PacketSender.getInstance().sendStringAndZero(Unit.instance().followTarget.displayName, constants[0]);
            }
            // A two-second pause after sending, spent in the thread running this task.
            Thread.sleep(2000L);
        } catch (Exception ex) {
            // Catches every exception, including an interrupted sleep, and shows the same message.
            GameCanvas.showMessage(GroupAssigner.failureText);
        }
    }
}
