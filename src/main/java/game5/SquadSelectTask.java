/*
 * A runnable that gathers the player's buffs of category table[1], removes table[2] of them from
 * the buffs array, and stores them with the squad message in World. It then sends both through
 * ServerSender and clears the squad's level. With too few candidates it shows
 * StringTable.tooFewItemsText and stops. Any exception, an interrupted sleep included, shows the
 * decoded errorText. The static initializer decodes the strings before unpacking the table.
 */
package game5;

public final class SquadSelectTask implements Runnable {
    private final Message squad;
    private static String errorText;
    private static String intTableData;
    private static int[] intTable;
    private static int opaqueFlag;

    static {
        SquadSelectTask.initStrings();
        SquadSelectTask.initIntTable();
    }

    SquadSelectTask(Message squad) {
        this.squad = squad;
    }

    private static void initIntTable() {

        String packed = SquadSelectTask.intTableData;
        int count = packed.length() / 4;
        SquadSelectTask.intTable = new int[count];
        int i = 0;
        while(i < count) {
            SquadSelectTask.intTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
            ++i;
        }
    }

    private static void initStrings() {

        byte[] encodedError = new byte[]{};
        SquadSelectTask.errorText = SquadSelectTask.decodeString(encodedError);
        byte[] encodedTableData = new byte[]{};
        SquadSelectTask.intTableData = SquadSelectTask.decodeString(encodedTableData);
    }

    private static String decodeString(byte[] raw) {

        int length = raw.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int i = 0;
        while(i < length) {
            decoded[i] = ((byte)((raw[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255));
            ++i;
        }

        int checksum = 0;
        int index = 0;
        while(index < length) {
            checksum = (checksum * 31 + (decoded[index] & 255)) & 65535;
            ++index;
        }

        if(checksum == ((raw[length] & 255) << 8 | raw[length + 1] & 255)) {
            try {
                return new String(decoded, 0, length, "UTF-8");
            }
            catch(Exception ex) {
            }
            return "";
        }

        return "";
    }

    @Override
    public void run() {

        try {
            SyncVector candidates = new SyncVector();
            Message[] buffs = Unit.getInstance().buffs;
            int i = SquadSelectTask.intTable[0];
            while(i < buffs.length) {
                // Candidates are collected in buffs array order, and null slots are skipped.
                if(buffs[i] != null && buffs[i].info.category == SquadSelectTask.intTable[1]) {
                    candidates.addElement(buffs[i]);
                }

                ++i;
            }

            if(candidates.size() < SquadSelectTask.intTable[2]) {
                GameCanvas.showMessage(StringTable.tooFewItemsText);
                return;
            }

            // Only the first table[2] slots are filled; any slots beyond them stay null.
            Message[] selected = new Message[SquadSelectTask.intTable[3]];
            int slot = SquadSelectTask.intTable[0];
            while(slot < SquadSelectTask.intTable[2]) {
                // The same index, size minus table[4], is used both to read and to remove, so the
                // element taken is the one dropped from candidates. The message's width field
                // serves as its position in buffs, and clearing that slot keeps a later scan from
                // picking it again.
                Message last = (Message) candidates.elementAt(candidates.size() - SquadSelectTask.intTable[4]);
                selected[slot] = last;
                buffs[last.width] = null;
                candidates.removeElementAt(candidates.size() - SquadSelectTask.intTable[4]);
                ++slot;
            }

            // World is updated before the send, and the squad's level is reset to table[0] only
            // after sendUnitAndList returns.
            World.game = this.squad;
            World.selectedGroup = selected;
            ServerSender.getInstance().sendUnitAndList(this.squad, selected);
            this.squad.level = SquadSelectTask.intTable[0];
            if(Unit.getInstance().ally != null) {
                ServerSender.getInstance().sendTextInt(Unit.getInstance().ally.displayName, SquadSelectTask.intTable[0]);
            }

            // Keeps the thread running for two seconds after sending. An interrupt raises
            // InterruptedException, which the catch turns into the error message.
            Thread.sleep(2000L);
            return;
        }
        catch(Exception ex) {
        }

        GameCanvas.showMessage(SquadSelectTask.errorText);
    }
}
