/*
 * Keeps a scrolling list of text lines under a label and slot number. appendText and appendPair
 * wrap incoming text to a fixed width and append the resulting lines to items. Each caps the list
 * through trimItems. Before appending, each also checks whether this entry is the one
 * MenuController shows and Game.fC sits at a set distance from the end of the list; if so, it asks
 * the canvas to refresh. The static block decodes the prefix and number strings and builds
 * numericTable from the latter.
 */
package unnamed;

public final class MenuEntry {
    /**
     * Lines shown for this entry, oldest first; trimItems bounds its size.
     */
    public SyncVector items = new SyncVector();
    public String label;
    public int slot;
    private static int[] numericTable;
    private static int sentinel;
    private static String itemPrefix;
    private static String encodedNumbers;

    public MenuEntry(String label, int slot) {
        this.label = label;
        this.slot = slot;
    }

    public MenuEntry() {
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        itemPrefix = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    public final void appendText(String text) {
        if (sentinel != sentinel) {
        }

        // Decided from the size before the new lines are added, so the comparison with Game.fC
        // uses the old end of the list.
        int shouldRefresh = numericTable[0];
        if (Game.dN && MenuController.getInstance().current() == this && Game.fC == this.items.size() - numericTable[1]) {
            shouldRefresh = numericTable[1];
        }
        // Only the wrapped pieces are stored; the original text is not kept.
        SyncVector wrapped = BitmapFont.fontI.wrapText(text, numericTable[2]);
        for (int idx = numericTable[0]; idx < wrapped.size(); idx++) {
            this.items.addElement(wrapped.elementAt(idx));
        }
        if (shouldRefresh != 0) {
            Game.getCanvas().refresh();
        }

        this.trimItems();
    }

    private static void initNumericTable() {
        if (sentinel != sentinel) {
        }
        // every four chars of the decoded string form one big-endian int
        String encoded = encodedNumbers;
        // Trailing characters beyond a multiple of four are ignored.
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int b1 = encoded.charAt(idx * 4);
            int b2 = encoded.charAt(idx * 4 + 1);
            int b3 = encoded.charAt(idx * 4 + 2);
            int b4 = encoded.charAt(idx * 4 + 3);
            numericTable[idx] = b1 << 24 | b2 << 16 | b3 << 8 | b4;
        }
    }

    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }

        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};

        for (int idx = 0; idx < length; idx++) {
            int b1 = data[idx] & 0xFF;
            int mask = (idx * 13) & 0xFF;
            int k1 = key[(idx * 7 + 3) & 0xF] & 0xFF;
            int tmp = (b1 ^ mask ^ k1) - (key[idx & 0xF] & 0xFF);
            out[idx] = (byte) (tmp & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int k = 0; k < length; k++) {
            hash = hash * 31 + (out[k] & 0xFF) & 0xFFFF;
        }
        int check = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != check) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void appendPair(String key, String value) {
        if (sentinel != sentinel) {
        }

        int shouldRefresh = numericTable[0];
        if (Game.dN && MenuController.getInstance().current() == this && Game.fC == this.items.size() - numericTable[1]) {
            shouldRefresh = numericTable[1];
        }
        // The key goes on its own line after itemPrefix; String.valueOf turns a null key into
        // "null".
        this.items.addElement(itemPrefix.concat(String.valueOf(key)));
        SyncVector wrapped = BitmapFont.fontI.wrapText(value, numericTable[2]);
        for (int idx = numericTable[0]; idx < wrapped.size(); idx++) {
            // Each wrapped element is turned into its String form before storing.
            this.items.addElement(new StringBuilder("").append(wrapped.elementAt(idx)).toString());
        }
        if (shouldRefresh != 0) {
            // The refresh runs before trimming, so it can show a list that is about to lose lines.
            Game.getCanvas().refresh();
        }

        this.trimItems();
    }

    private void trimItems() {
        if (sentinel != sentinel) {
        }
        // Removes at index numericTable[1] rather than at the end, so the lines before that index
        // stay while the next-oldest are dropped until the size is back to numericTable[3].
        while (this.items.size() > numericTable[3]) {
            this.items.removeElementAt(numericTable[1]);
        }
    }

    static {
        initStrings();
        initNumericTable();
    }
}
