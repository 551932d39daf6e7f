/*
 * Keeps a list of ChatHistory entries with a cursor over it, plus a duplicate-free list of string
 * flags, as one lazily created shared instance. The constructor seeds four entries from the first
 * slot of each EncodedStrings label array and appends text to them through findItem. Static
 * booleans decide whether messages reach MessageQueue and whether resolveName swaps a name. The
 * static block fills labelIndices, which nearly every method uses for loop starts, step sizes,
 * wrap targets and the values it returns.
 */
package game19;

public final class MenuController {
    /**
     * Cursor into items read by getCurrentItem; the select methods move it and wrap it at both
     * ends.
     */
    public int index;
    public SyncVector items;
    public SyncVector flags;
    private static MenuController instance;
    public static boolean ready;
    public static boolean active;
    public static boolean disabled;
    public static boolean locked;
    public static boolean paused;
    public static boolean cheatsEnabled;
    public static boolean muted;
    /**
     * Filled once from labelStrings at class load, one int for each four chars; it must exist
     * before any constructor or method runs.
     */
    private static int[] labelIndices;
    private static String labelStrings;
    private static String debugName;
    private static int guardValue;

    public MenuController() {
        this.index = labelIndices[1];
        this.items = new SyncVector();
        this.flags = new SyncVector();
        this.items.addElement(new ChatHistory(EncodedStrings.rootLabels[labelIndices[1]], labelIndices[1]));
        this.items.addElement(new ChatHistory(EncodedStrings.subLabels[labelIndices[1]], labelIndices[0]));
        this.items.addElement(new ChatHistory(EncodedStrings.menuLabels[labelIndices[1]], labelIndices[2]));
        this.items.addElement(new ChatHistory(EncodedStrings.optionLabels[labelIndices[1]], labelIndices[3]));
        // The lookup finds an entry added just above; findItem returns the first key match, so if
        // two label arrays share a first entry the text lands on the earlier one.
        ChatHistory item = this.findItem(EncodedStrings.menuLabels[labelIndices[1]]);
        item.appendText(new StringBuilder().append(EncodedStrings.menuLabels[labelIndices[0]]).toString());
        item.appendText(new StringBuilder().append(EncodedStrings.menuLabels[labelIndices[4]]).toString());
        item.appendText(new StringBuilder().append(EncodedStrings.menuLabels[labelIndices[2]]).toString());
        item = this.findItem(EncodedStrings.subLabels[labelIndices[1]]);
        item.appendText(new StringBuilder().append(EncodedStrings.subLabels[labelIndices[0]]).toString());
        item = this.findItem(EncodedStrings.optionLabels[labelIndices[1]]);
        item.appendText(new StringBuilder().append(EncodedStrings.optionLabels[labelIndices[0]]).toString());
        item = this.findItem(EncodedStrings.rootLabels[labelIndices[1]]);
        item.appendText(new StringBuilder().append(EncodedStrings.rootLabels[labelIndices[0]]).toString());
    }

    public static String resolveName(String name) {
        Actor actor = Actor.getInstance();
        // Returns debugName in place of the name only when cheatsEnabled is set, an Actor exists
        // and the name equals that actor's name; otherwise the input, null included, comes back
        // unchanged.
        return cheatsEnabled && actor != null && name != null && name.equals(actor.name) ? debugName : name;
    }

    /**
     * Sets all four flags to the same value, so setActive(true) also sets disabled, which stops
     * sendCallback and logMessage from forwarding.
     */
    public static void setActive(boolean status) {
        active = status;
        ready = status;
        disabled = status;
        locked = status;
    }

    /**
     * The key is ignored; every caller gets the same shared flag.
     */
    public static boolean isDisabled(String key) {
        return disabled;
    }

    public static boolean isReady() {
        // Returns whether one of two table entries is nonzero, picked by whether all four flags
        // are set, so the answer rests on labelIndices as well as on the flags.
        return active && ready && disabled && locked ? labelIndices[0] != 0 : labelIndices[1] != 0;
    }

    /**
     * Must run before initIndices, which reads labelStrings.
     */
    private static void initDefaults() {
        debugName = decodeString(new byte[] {
        });
        labelStrings = decodeString(new byte[] {
        });
    }

    private static void initIndices() {
        String raw = labelStrings;
        // Integer division drops a tail shorter than four chars, so a 10-char string yields 2
        // entries.
        int size = raw.length() / 4;
        labelIndices = new int[size];

        for (int i = 0; i < size; ++i) {
            // Packs four chars big-endian, so chars 0, 0, 1, 2 give 258; a char above 255 spills
            // its high bits into the field above it.
            labelIndices[i] = raw.charAt(i * 4) << 24
                | raw.charAt(i * 4 + 1) << 16
                | raw.charAt(i * 4 + 2) << 8
                | raw.charAt(i * 4 + 3);
        }

    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match
    private static String decodeString(byte[] encoded) {
        // The last two bytes carry a 16-bit checksum, and the bytes before them are the payload.
        int payloadLen = encoded.length - 2;
        byte[] decoded = new byte[payloadLen];
        // placeholder key
        byte[] seed = new byte[16];

        for (int i = 0; i < payloadLen; ++i) {
            int a = encoded[i] & 255;
            int b = i * 13 & 255;
            int c = seed[i * 7 + 3 & 15] & 255;
            int d = seed[i & 15] & 255;
            // Each payload byte is XORed with i*13 mod 256 and one seed byte, then has a second
            // seed byte subtracted mod 256; for i = 2 that is 26, seed[1] and seed[2].
            decoded[i] = (byte) (((a ^ b ^ c) - d) & 255);
        }

        int ck = 0;

        for (int i = 0; i < payloadLen; ++i) {
            // Rolling hash times 31 masked to 16 bits, because & binds looser than +; bytes 65, 66
            // give 65, then 2081.
            ck = ck * 31 + (decoded[i] & 255) & '\uffff';
        }

        int stored = encoded[payloadLen] & 255;
        int hi = encoded[payloadLen + 1] & 255;
        // The first trailing byte is the high half and the second the low half.
        int orig = stored << 8 | hi;
        if (ck != orig) {
            return "";
        } else {
            try {
                return new String(decoded, 0, payloadLen, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Adds a new entry without checking for an existing key; setItemField checks first, so use it
     * to avoid duplicates.
     */
    public final ChatHistory addItem(String key) {
        ChatHistory item = new ChatHistory(key, labelIndices[4]);
        if (!MainCanvas.hasPointerEvents) {
            item.appendText(new StringBuilder().append(EncodedStrings.hintText).toString());
        }

        this.items.addElement(item);
        return item;
    }

    public final ChatHistory findItem(String key) {

        // Linear scan from labelIndices[1]; returns null when no key matches.
        for (int i = labelIndices[1]; i < this.items.size(); ++i) {
            ChatHistory h = (ChatHistory) this.items.elementAt(i);
            if (h.key.equals(key)) {
                return h;
            }
        }

        return null;
    }

    /**
     * Finds or creates the entry for the key, then appends the pair to it.
     */
    public final void setItemField(String key, String linkText, String content) {
        ChatHistory item = this.findItem(key);
        if (item == null) {
            item = this.addItem(key);
        }

        item.appendPrefixed(linkText, content);
    }

    /**
     * The scan keeps at most one copy of each value in flags.
     */
    public final void addFlag(String val) {

        for (int i = labelIndices[1]; i < this.flags.size(); ++i) {
            if (((String) this.flags.elementAt(i)).equals(val)) {
                return;
            }
        }

        this.flags.addElement(val);
    }

    /**
     * Stops at the first match, which is enough while entries come only through addFlag.
     */
    public final void removeFlag(String val) {

        for (int i = labelIndices[1]; i < this.flags.size(); ++i) {
            if (((String) this.flags.elementAt(i)).equals(val)) {
                this.flags.removeElementAt(i);
                return;
            }
        }

    }

    /**
     * The result is whether a labelIndices entry is nonzero, not a literal true or false.
     */
    public final boolean hasFlag(String val) {

        for (int i = labelIndices[1]; i < this.flags.size(); ++i) {
            if (((String) this.flags.elementAt(i)).equals(val)) {
                return labelIndices[0] != 0;
            }
        }

        return labelIndices[1] != 0;
    }

    public final ChatHistory getCurrentItem() {
        return (ChatHistory) this.items.elementAt(this.index);
    }

    public final void selectLast() {
        // The last slot is size minus labelIndices[0]; selectNext and selectPrevious use the same
        // bound.
        this.index = this.items.size() - labelIndices[0];
    }

    public final void selectNext() {
        // Passing the last slot wraps to labelIndices[1].
        this.index += labelIndices[0];
        if (this.index > this.items.size() - labelIndices[0]) {
            this.index = labelIndices[1];
        }

    }

    public final void selectPrevious() {
        this.index -= labelIndices[0];
        // Going below zero wraps to the last slot.
        if (this.index < 0) {
            this.index = this.items.size() - labelIndices[0];
        }

    }

    public final void selectItem(ChatHistory hdata) {
        this.index = this.items.indexOf(hdata);
    }

    public final void setIndex(int val) {
        this.index = val;
    }

    /**
     * Not synchronized; after resetInstance the next call builds a fresh instance with the
     * constructor's four entries.
     */
    public static MenuController getInstance() {
        if (instance == null) {
            instance = new MenuController();
            return instance;
        } else {
            return instance;
        }
    }

    public static void resetInstance() {
        instance = null;
    }

    public static void sendCallback(String text, int index, BitmapFont font) {
        // Forwarding stops while disabled is set, which includes after setActive(true).
        if (!disabled) {
            MessageQueue.enqueueTimed(text, index, font);
        }

    }

    public static void logMessage(String text) {
        if (!disabled) {
            MessageQueue.enqueue(text);
        }

    }

    static {
        // Order matters: initIndices reads the string that initDefaults sets.
        initDefaults();
        initIndices();
    }
}
