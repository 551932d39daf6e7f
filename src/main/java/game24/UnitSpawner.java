/*
 * Runs on its own thread. It collects the records in Unit's slots whose meta id equals table entry
 * 1, and shows StringTable.notEnoughMembers if there are fewer than entry 2 of them. Otherwise it
 * moves the matches from the end of that list out of their slots into a group, stores the owner
 * and group in World, and sends them through MessageSender. It then resets the owner's kind and
 * sends a further message to the unit leader if there is one. Any exception shows the decoded
 * failure text instead.
 */
package game24;

// Background task that takes the newest matching records out of the slots and sends them as one group.
public final class UnitSpawner implements Runnable {
    private final Record owner;
    private static int guard;
    private static int[] indexTable;
    private static String tableSource;

    // Unpacks four chars of the decoded table string into each int.
    private static void initIntTable() {
        String src = tableSource;
        int count = src.length() / 4;
        indexTable = new int[count];
        int i = 0;
        while (i < count) { indexTable[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3); i++; }
    }
    static { initStrings(); }
    static { initIntTable(); }
    UnitSpawner(Record owner) { this.owner = owner; }
    private static String failText;

    private static void initStrings() {
        byte[] encoded = { };
        failText = decodeString(encoded);
        byte[] tableData = { };
        tableSource = decodeString(tableData);
    }

    // Decodes an embedded string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] d) {
        int len = d.length - 2;
        byte[] out = new byte[len];
        byte[] k = { };
        int i = 0;
        while (i < len) { out[i] = (byte)((d[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF) & 0xFF); i++; }
        int c = 0;
        i = 0;
        while (i < len) { c = (c * 31 + (out[i] & 0xFF)) & 0xFFFF; i++; }
        int stored = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (c != stored) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    @Override
    public void run() {
        try {
            SyncVector matches = new SyncVector();
            Record[] slots = Unit.getInstance().slots;
            int n = indexTable[0];
            // Matches keep slot order, so the end of the list holds the highest slot indices.
            while (n < slots.length) { if (slots[n] != null && slots[n].meta.id == indexTable[1]) { matches.addElement(slots[n]); } n++; }
            if (matches.size() < indexTable[2]) { GameScreen.showMessage(StringTable.notEnoughMembers); return; }
            Record[] group = new Record[indexTable[3]];
            n = indexTable[0];
            // Each pass takes the element at size minus entry 4 and clears that record's slot,
            // using member.depth as its slot index. The group array is sized by entry 3 but only
            // entry 2 members are filled.
            while (n < indexTable[2]) { Record member = (Record) matches.elementAt(matches.size() - indexTable[4]); group[n] = member; slots[member.depth] = null; matches.removeElementAt(matches.size() - indexTable[4]); n++; }
            World.groupLeader = owner;
            World.groupMembers = group;
            MessageSender.getInstance().sendItemItems(owner, group);
            owner.kind = indexTable[0];
            if (Unit.getInstance().leader != null) MessageSender.getInstance().sendStringC(Unit.getInstance().leader.name, indexTable[0]);
            // The sleep keeps the thread alive after sending. An interrupt lands in the catch and
            // shows the failure text.
            Thread.sleep(2000L);
        } catch (Exception e) { GameScreen.showMessage(failText); }
    }
}
