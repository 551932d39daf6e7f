/*
 * Runnable that gathers the local player's slotted units whose source mapId equals numbers[1] and
 * takes numbers[2] of them from the end of that list. It clears their slots, stores the squad and
 * the chosen units in Assets, and sends them through MessageSender. Too few candidates shows
 * StringTable.notEnoughUnits, and any exception shows failedText. The static block decodes
 * failedText and numberData before unpacking numbers.
 */
package app.strings;

public final class SpawnTask implements Runnable {
    private static int guardValue;
    private static int[] numbers;
    private static String failedText;
    private static String numberData;
    private final Post squad;

    static {
        initStrings();
        initNumbers();
    }

    SpawnTask(Post squad) {
        this.squad = squad;
    }

    // Unpacks four chars per int from the decoded number table.
    private static void initNumbers() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        String source = numberData;
        numbers = new int[source.length() / 4];
        for (int index = 0; index < numbers.length; ++index) {
            numbers[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        failedText = decodeText(new byte[]{});
        numberData = decodeText(new byte[]{});
    }

    // Decodes an obfuscated byte string and verifies its trailing 16-bit checksum.
    private static String decodeText(byte[] data) {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int pos = 0; pos < length; ++pos) {
            int mixed = (data[pos] & 0xFF) ^ ((pos * 0xD) & 0xFF) ^ (key[(pos * 7 + 3) & 0xF] & 0xFF);
            int offset = (key[pos & 0xF] & 0xFF);
            decoded[pos] = (byte) ((mixed - offset) & 0xFF);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; ++pos) {
            checksum = (checksum * 31 + (decoded[pos] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void run() {
        if (guardValue != guardValue) {
    int guard = guardValue; }
        try {
            SyncVector candidates = new SyncVector();
            Post[] slots = Unit.getLocalPlayer().slots;
            for (int index = numbers[0]; index < slots.length; ++index) {
                if (slots[index] != null && slots[index].source.mapId == numbers[1]) {
                    candidates.addElement(slots[index]);
                }
            }
            // No slot is changed when there are too few candidates.
            if (candidates.size() < numbers[2]) {
                MainCanvas.showInfoDialog(StringTable.notEnoughUnits);
                return;
            }
            // The array has numbers[3] places but only numbers[2] are filled here; any places
            // beyond that stay null.
            Post[] chosen = new Post[numbers[3]];
            for (int index = numbers[0]; index < numbers[2]; ++index) {
                // Each pass reads and then removes the element at size() minus numbers[4], so
                // repeated passes work back from the end of the candidate list.
                Post last = (Post) candidates.elementAt(candidates.size() - numbers[4]);
                chosen[index] = last;
                // The slot cleared is the one indexed by the unit's votes field. If votes does not
                // hold that unit's own slot index, a different slot is nulled, or an index
                // exception sends the run to failedText.
                slots[last.votes] = null;
                candidates.removeElementAt(candidates.size() - numbers[4]);
            }
            Assets.currentSquad = this.squad;
            Assets.currentUnits = chosen;
            MessageSender.getInstance().sendUnitAndTargets(this.squad, chosen);
            // The squad's category is reset only after the units have been sent.
            this.squad.category = numbers[0];
            if (Unit.getLocalPlayer().attackTarget != null) {
                MessageSender.getInstance().sendTextZero(Unit.getLocalPlayer().attackTarget.unitName, numbers[0]);
            }
            // The two-second pause is inside the try, so an interrupt during it also shows
            // failedText.
            Thread.sleep(2000L);
        } catch (Exception e) {
            MainCanvas.showInfoDialog(failedText);
        }
    }
}
