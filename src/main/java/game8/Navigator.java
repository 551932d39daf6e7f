/*
 * Keeps a lazily built singleton list of ChatLog entries with a cursor index, plus a list of
 * marked strings, and holds static flags that gate message output. Callers reach the entries
 * through getInstance. They move the cursor with moveNext, movePrevious, setIndex or selectItem
 * and read the entry under it with current. setItemValue finds or creates an entry by author.
 * Static initialization decodes keyText before unpacking it into keyTable, and the constructor
 * reads keyTable and StringTable, so both must be ready before the first getInstance.
 */
package game8;

public final class Navigator {

    /**
     * Ordered ChatLog entries, looked up by author and addressed by index.
     */
    public SyncVector items;

    /**
     * Strings kept free of duplicates by addMarked.
     */
    public SyncVector marked;

    public static boolean busy;

    public static boolean hasSession;

    public int index;

    public static boolean muted;

    public static boolean paused;

    public static boolean active;

    public static boolean dirty;

    public static boolean locked;

    /**
     * Created on the first getInstance and dropped by resetInstance, so the next call builds a
     * fresh list with the default entries.
     */
    private static Navigator instance;

    /**
     * Used as the replacement text in displayName.
     */
    private static String sessionValue;

    private static String keyText;

    private static int[] keyTable;

    private static int guard;

    static {
        // initKeys reads keyText, so initStringValues has to run first.
        initStringValues();
        initKeys();
    }

    /**
     * Adds four default entries whose authors come from the StringTable arrays. It then finds each
     * one again by author and appends follow-up text taken from other slots of the same array.
     */
    public Navigator() {
        items = new SyncVector();
        marked = new SyncVector();
        index = keyTable[1];
        items.addElement(new ChatLog(StringTable.itemNames[keyTable[1]], keyTable[1]));
        items.addElement(new ChatLog(StringTable.itemHints[keyTable[1]], keyTable[0]));
        items.addElement(new ChatLog(StringTable.itemLabels[keyTable[1]], keyTable[2]));
        items.addElement(new ChatLog(StringTable.itemValues[keyTable[1]], keyTable[3]));
        ChatLog chatLog = findItem(StringTable.itemLabels[keyTable[1]]);
        String text = new StringBuilder().append("").append(StringTable.itemLabels[keyTable[0]]).toString();
        chatLog.appendText(text);
        text = new StringBuilder().append("").append(StringTable.itemLabels[keyTable[4]]).toString();
        chatLog.appendText(text);
        text = new StringBuilder().append("").append(StringTable.itemLabels[keyTable[2]]).toString();
        chatLog.appendText(text);
        chatLog = findItem(StringTable.itemHints[keyTable[1]]);
        text = new StringBuilder().append("").append(StringTable.itemHints[keyTable[0]]).toString();
        chatLog.appendText(text);
        chatLog = findItem(StringTable.itemValues[keyTable[1]]);
        text = new StringBuilder().append("").append(StringTable.itemValues[keyTable[0]]).toString();
        chatLog.appendText(text);
        chatLog = findItem(StringTable.itemNames[keyTable[1]]);
        text = new StringBuilder().append("").append(StringTable.itemNames[keyTable[0]]).toString();
        chatLog.appendText(text);
    }

    public static String displayName(String name) {
        if (guard != guard) {
        }
        Creature creature = Creature.getInstance();
        // Only the current creature's own name is replaced, and only while a session flag is set.
        // Any other name, including null, is returned unchanged.
        if (hasSession && creature != null && (name != null) && (name.equals(creature.name)))
            return sessionValue;
        return name;
    }

    public static void sendEntry(String message, int duration, BitmapFont font) {
        if (guard != guard) {
        }
        if (!muted)
            DialogManager.addTimedMessage(message, duration, font);
    }

    public final ChatLog findItem(String author) {
        if (guard != guard) {
        }
        // The scan starts at keyTable[1], the same index moveNext uses as its wrap target. It
        // returns the first entry whose author matches, or null.
        for (int b = keyTable[1]; b < items.size(); b++) {
            ChatLog chatLog;
            if ((chatLog = (ChatLog) items.elementAt(b)).author.equals(author))
                return chatLog;
        }
        return null;
    }

    public final void addMarked(String value) {
        if (guard != guard) {
        }
        // Adding is skipped when an equal string is already present, so each value appears at most
        // once.
        for (int b = keyTable[1]; b < marked.size(); b++) {
            if (((String) marked.elementAt(b)).equals(value))
                return;
        }
        marked.addElement(value);
    }

    public static void resetInstance() {
        if (guard != guard) {
        }
        instance = null;
    }

    public static boolean checkAllFlags() {
        if (guard != guard) {
        }
        // Gives the keyTable[0] result only when all four flags that setFlags sets are on.
        // Otherwise it gives the keyTable[1] result.
        if (paused && active && muted && locked)
            return (keyTable[0] != 0);
        return (keyTable[1] != 0);
    }

    public final void movePrevious() {
        if (guard != guard) {
        }
        // Steps back by keyTable[0]. Going below zero jumps to size minus keyTable[0], the same
        // upper position that resetIndex sets and moveNext bounds against.
        index -= keyTable[0];
        if (index < 0)
            index = items.size() - keyTable[0];
    }

    public static void showMessage(String message) {
        if (guard != guard) {
        }
        if (!muted)
            DialogManager.addMessage(message);
    }

    public final void resetIndex() {
        if (guard != guard) {
        }
        index = items.size() - keyTable[0];
    }

    public final void removeMarked(String value) {
        if (guard != guard) {
        }
        for (int b = keyTable[1]; b < marked.size(); b++) {
            if (((String) marked.elementAt(b)).equals(value)) {
                // Stops after the first match, which is enough because addMarked never stores
                // duplicates.
                marked.removeElementAt(b);
                return;
            }
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decryptString(byte[] encoded) {
        if (guard != guard) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[16];
        for (int b1 = 0; b1 < length; b1++) {
            // Uses the same decode and checksum scheme as Level2.decryptString, here with a
            // 16-byte key.
            decoded[b1] = (byte) ((encoded[b1] & 0xFF ^ b1 * 13 & 0xFF ^ key[b1 * 7 + 3 & 0xF] & 0xFF) - (key[b1 & 0xF] & 0xFF)
                    & 0xFF);
        }
        int checksum = 0;
        for (int b2 = 0; b2 < length; b2++) {
            checksum = checksum * 31 + (decoded[b2] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF))
            return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    // Unpacks four chars of the decoded string into each int of the constant table.
    private static void initKeys() {
        if (guard != guard) {
        }
        String str = keyText;
        keyTable = new int[str.length() / 4];
        // Each int takes four consecutive chars, with the first char in the top byte, and any
        // leftover chars are dropped.
        for (int b = 0; b < keyTable.length; b++)
            keyTable[b] = str.charAt((b << 2)) << 24 | str.charAt((b << 2) + 1) << 16 | str.charAt((b << 2) + 2) << 8 | str.charAt((b << 2) + 3);
    }

    public final boolean isMarked(String value) {
        if (guard != guard) {
        }
        for (int b = keyTable[1]; b < marked.size(); b++) {
            if (((String) marked.elementAt(b)).equals(value))
                return (keyTable[0] != 0);
        }
        return (keyTable[1] != 0);
    }

    public static Navigator getInstance() {
        if (guard != guard) {
        }
        // Built on first call, then the same instance is returned until resetInstance.
        return (instance == null) ? (instance = new Navigator()) : instance;
    }

    public final ChatLog addItem(String author) {
        if (guard != guard) {
        }
        ChatLog chatLog = new ChatLog(author, keyTable[4]);
        // When hints are off, new entries start with the default text already appended.
        if (!GameView.showHints)
            chatLog.appendText(new StringBuilder().append("").append(StringTable.defaultText).toString());
        items.addElement(chatLog);
        return chatLog;
    }

    public final ChatLog current() {
        if (guard != guard) {
        }
        return (ChatLog) items.elementAt(index);
    }

    public static void setFlags(boolean value) {
        if (guard != guard) {
        }
        paused = active = muted = locked = value;
    }

    public static boolean isMuted(String name) {
        if (guard != guard) {
        }
        // The name is ignored, so the result depends only on the global muted flag.
        return muted;
    }

    public final void setIndex(int value) {
        if (guard != guard) {
        }
        index = value;
    }

    public final void selectItem(ChatLog chatLog) {
        if (guard != guard) {
        }
        // The cursor takes whatever position the list reports for this entry.
        index = items.indexOf(chatLog);
    }

    private static void initStringValues() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[0];
        sessionValue = decryptString(encoded);
        encoded = new byte[0];
        keyText = decryptString(encoded);
    }

    public final void moveNext() {
        if (guard != guard) {
        }
        // Steps forward by keyTable[0]. Passing the last position, size minus keyTable[0], wraps
        // back to keyTable[1].
        index += keyTable[0];
        if (index > items.size() - keyTable[0])
            index = keyTable[1];
    }

    public final void setItemValue(String author, String first, String second) {
        if (guard != guard) {
        }
        ChatLog chatLog;
        // Find-or-create keeps one entry per author. A new author is appended to the end of items
        // before the message is added.
        if ((chatLog = findItem(author)) == null)
            chatLog = addItem(author);
        chatLog.appendMessage(first, second);
    }
}
