/*
 * Keeps a singleton list of ChatLog tabs with a cursor index, a list of string flags, and static
 * switches that gate message logging. The constructor builds four tabs titled from the
 * EncodedStrings arrays and seeds each with lines. The move methods wrap the cursor, and
 * updateItem appends to a tab by title, adding a new tab at the end when none matches. setActive
 * sets the static switches together; they decide whether logMessage and logEvent forward to
 * MessageQueue2 and what isEnabledFlag reports. Constants come from menuNumberTable, decoded in
 * the static initializer before any instance exists.
 */
package game15;

public final class Navigator {

    static {
        // menuStringTable must be decoded before initMenuNumbers unpacks it.
        initMenuStrings();
        initMenuNumbers();
    }

    public static boolean isEnabledFlag() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // The first result is returned only when all four switches are on, which is what
        // setActive(true) produces. Any switch off gives the second.
        if (Navigator.active && Navigator.enabled && Navigator.suppressed && Navigator.flagged)
            return menuNumberTable[0] != 0;
        return menuNumberTable[1] != 0;
    }

    public static Navigator getInstance() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Created lazily on first call; resetInstance makes the next call build a fresh one with
        // the default tabs.
        if (instance == null)
            return instance = new Navigator();
        else
            return instance;
    }

    public static void resetInstance() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        instance = null;
    }

    public Navigator() {
        items = new SyncVector();
        flags = new SyncVector();
        index = menuNumberTable[1];
        // Each tab's title is the element at menuNumberTable[1] of its text array. The seed lines
        // below come from other elements of the same array.
        items.addElement(new ChatLog(EncodedStrings.firstTabTexts[menuNumberTable[1]], menuNumberTable[1]));
        items.addElement(new ChatLog(EncodedStrings.secondTabTexts[menuNumberTable[1]], menuNumberTable[0]));
        items.addElement(new ChatLog(EncodedStrings.thirdTabTexts[menuNumberTable[1]], menuNumberTable[2]));
        items.addElement(new ChatLog(EncodedStrings.fourthTabTexts[menuNumberTable[1]], menuNumberTable[3]));
        // Tabs are fetched back by title, so with equal titles the first tab added wins.
        ChatLog tab = findItem(EncodedStrings.thirdTabTexts[menuNumberTable[1]]);
        tab.appendLine("" + EncodedStrings.thirdTabTexts[menuNumberTable[0]]);
        tab.appendLine("" + EncodedStrings.thirdTabTexts[menuNumberTable[4]]);
        tab.appendLine("" + EncodedStrings.thirdTabTexts[menuNumberTable[2]]);
        findItem(EncodedStrings.secondTabTexts[menuNumberTable[1]]).appendLine("" + EncodedStrings.secondTabTexts[menuNumberTable[0]]);
        findItem(EncodedStrings.fourthTabTexts[menuNumberTable[1]]).appendLine("" + EncodedStrings.fourthTabTexts[menuNumberTable[0]]);
        findItem(EncodedStrings.firstTabTexts[menuNumberTable[1]]).appendLine("" + EncodedStrings.firstTabTexts[menuNumberTable[0]]);
    }

    public final void setCurrentItem(ChatLog showing) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Stores the tab's position in items, which getCurrent then reads.
        index = items.indexOf(showing);
    }

    private static Navigator instance;
    public SyncVector items;
    public SyncVector flags;
    public int index;
    public static boolean active;
    public static boolean enabled;
    public static boolean suppressed;
    public static boolean reservedFlag;
    public static boolean spareFlag;
    public static boolean flagged;
    private static int[] menuNumberTable;
    private static String menuStringTable;
    private static int menuOpaqueSeed;
    public static boolean labelsEnabled;
    private static String nameReplacement;

    public static void setActive(boolean state) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        Navigator.active = state;
        enabled = state;
        suppressed = state;
        flagged = state;
    }

    public static boolean isSuppressed(String msg) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // The message is ignored, and the answer depends only on the static switch.
        return suppressed;
    }

    public static String filterName(String name) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        Unit player = Unit.getLocalPlayer();
        // the local player's own name is replaced while labels are enabled
        if (labelsEnabled && player != null && name != null
                && name.equals(player.displayName))
            return nameReplacement;
        // Any other name, including null, passes through unchanged.
        return name;
    }

    public final ChatLog getCurrent() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        return (ChatLog) items.elementAt(index);
    }

    public final void moveNext() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Steps by menuNumberTable[0] and wraps to menuNumberTable[1], the same start the
        // constructor uses.
        index += menuNumberTable[0];
        if (index > items.size() - menuNumberTable[0]) // past the last item
            index = menuNumberTable[1]; // reset index
    }

    public final void moveToEnd() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        index = items.size() - menuNumberTable[0]; // move to last index
    }

    public final ChatLog createItem(String title) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Appended at the end, so the positions of existing tabs and the cursor stay valid. Small
        // screens get a first line.
        ChatLog newItem = new ChatLog(title, menuNumberTable[4]);
        if (!GameScreen.largeScreen)
            newItem.appendLine("" + EncodedStrings.newTabLine);
        items.addElement(newItem);
        return newItem;
    }

    public final void updateItem(String title, String name, String msg) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Title match is exact; a missing tab is created, so the message is never dropped.
        ChatLog item = findItem(title);
        if (item == null) {
            item = createItem(title);
        }
        item.appendNamed(name, msg);
    }

    public final void movePrevious() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        index -= menuNumberTable[0];
        if (index < 0) // before the first item
            index = items.size() - menuNumberTable[0]; // move to last index
    }

    public static void logMessage(String msg) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // While suppressed is set, including after setActive(true), messages are dropped.
        if (!suppressed)
            MessageQueue2.enqueue(msg);
    }

    public static void logEvent(String msg, int type, Fonts style) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        if (!suppressed)
            MessageQueue2.enqueueStyled(msg, type, style);
    }

    public final void setIndex(int index) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Stored as given; getCurrent indexes items with it directly.
        this.index = index;
    }

    public final ChatLog findItem(String title) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Linear scan from menuNumberTable[1] returning the first exact name match. The null for
        // no match is what updateItem tests.
        for (int i = menuNumberTable[1]; i < items.size(); i++) {
            ChatLog tab = (ChatLog) items.elementAt(i);
            if (tab.name.equals(title))
                return tab;
        }
        return null;
    }

    public final boolean hasFlag(String key) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        for (int i = menuNumberTable[1]; i < flags.size(); i++) {
            String flag = (String) flags.elementAt(i);
            if (flag.equals(key)) {
                return menuNumberTable[0] != 0;
            }
        }
        return menuNumberTable[1] != 0;
    }

    /**
     * The duplicate check keeps each key at most once, which is why removeFlag can stop after the
     * first match.
     */
    public final void addFlag(String key) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        for (int i = menuNumberTable[1]; i < flags.size(); i++) {
            String flag = (String) flags.elementAt(i);
            if (flag.equals(key)) {
                return; // already exists
            }
        }
        flags.addElement(key);
    }

    public final void removeFlag(String key) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        for (int i = menuNumberTable[1]; i < flags.size(); i++) {
            String flag = (String) flags.elementAt(i);
            if (flag.equals(key)) {
                flags.removeElementAt(i);
                return;
            }
        }
    }

    // decoder methods
    private static void initMenuStrings() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        nameReplacement = decodeMenuString(new byte[] { });
        menuStringTable = decodeMenuString(new byte[] { });
    }
    private static void initMenuNumbers() {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        String s = menuStringTable;
        // Same four-chars-per-int packing as MapData.initNumbers.
        int len = s.length() / 4;
        menuNumberTable = new int[len];
        for(int i = 0; i < len; i++) {
            menuNumberTable[i] = s.charAt(i*4) << 24 |
                    s.charAt(i*4+1) << 16 |
                    s.charAt(i*4+2) << 8 |
                    s.charAt(i*4+3);
        }
    }
    private static String decodeMenuString(byte[] data) {
        if (menuOpaqueSeed != menuOpaqueSeed) { }
        // Same decoding and checksum scheme as MapData.decodeText, using a fresh 16-byte key.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[16];
        for(int i = 0; i < len; i++) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int check = 0;
        for(int i = 0; i < len; i++) {
            check = check * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if(check != ((data[len] & 0xFF) << 8 | (data[len+1] & 0xFF)))
            return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	public int alarmHour;
	public int alarmMinute;
	public boolean alarmPending;
	public int lastHour;
	public Object schedule;
	public boolean timeEnabled;

	// The day the daily alarm last counted as due: today once its time has passed, else yesterday.
	public int computeHour(int hour, int minute) {
		// Reads the current time in the default time zone.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
		int nowHour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		int nowMinute = calendar.get(java.util.Calendar.MINUTE);
		// With alarm 7:30 on day 12, a time of 7:30 returns 12 and 7:29 returns 11. On the first
		// of a month the earlier branch gives 0, not the previous month's last day.
		return nowHour > hour || nowHour == hour && nowMinute >= minute ? day : day - 1;
	}
}
