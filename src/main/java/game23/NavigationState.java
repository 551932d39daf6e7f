/*
 * Keeps one lazily created navigation object holding a list of ChatLog entries, a cursor into that
 * list and a list of selected strings. Static flags decide whether messages reach MessageQueue and
 * whether labelFor substitutes the unit's name. The constructor seeds four entries from the
 * EncodedStrings tab arrays, and navTable supplies the indices and steps used throughout. The
 * static block must decode the strings before building navTable, and getInstance depends on both.
 */
package game23;

public final class NavigationState {
  /**
   * setSuspended sets active, muted, paused and suspended together, while muted alone also gates
   * sendEvent and logMessage.
   */
  public static boolean locked;
  public static boolean active;
  public static boolean visible = false;
  public static boolean muted = false;
  public static boolean paused = false;
  public static boolean suspended = false;
  public static boolean hasLabel = false;
  private static int opaqueKey;
  private static NavigationState instance;
  private static int[] navTable;

  static {
    // initEncodedStrings must precede initTables because initTables parses encodedTable.
    initEncodedStrings();
    initTables();
  }

  /**
   * These fields are declared after the static block with no initializer. Adding one would run
   * after the block and overwrite the decoded values.
   */
  private static String replacementLabel;
  private static String encodedTable;
  /**
   * selections holds strings kept free of duplicates by addSelection.
   */
  public SyncVector selections;
  public SyncVector entries;
  /**
   * cursor indexes entries, and next and previous wrap it around the list ends.
   */
  public int cursor;

  /**
   * All four entries are added before any findEntry lookup, so each lookup finds its entry. If two
   * tab keys were equal, findEntry would return the first one.
   */
  public NavigationState() {
    this.selections = new SyncVector();
    this.entries = new SyncVector();
    this.cursor = navTable[1];
    this.entries.addElement(new ChatLog(EncodedStrings.firstTabStrings[navTable[1]], navTable[1]));
    this.entries.addElement(new ChatLog(EncodedStrings.secondTabStrings[navTable[1]], navTable[0]));
    this.entries.addElement(new ChatLog(EncodedStrings.thirdTabStrings[navTable[1]], navTable[2]));
    this.entries.addElement(new ChatLog(EncodedStrings.fourthTabStrings[navTable[1]], navTable[3]));
    ChatLog entry = this.findEntry(EncodedStrings.thirdTabStrings[navTable[1]]);
    entry.addText(new StringBuilder().append(EncodedStrings.thirdTabStrings[navTable[0]]).toString());
    entry.addText(new StringBuilder().append(EncodedStrings.thirdTabStrings[navTable[4]]).toString());
    entry.addText(new StringBuilder().append(EncodedStrings.thirdTabStrings[navTable[2]]).toString());
    entry = this.findEntry(EncodedStrings.secondTabStrings[navTable[1]]);
    entry.addText(new StringBuilder().append(EncodedStrings.secondTabStrings[navTable[0]]).toString());
    entry = this.findEntry(EncodedStrings.fourthTabStrings[navTable[1]]);
    entry.addText(new StringBuilder().append(EncodedStrings.fourthTabStrings[navTable[0]]).toString());
    entry = this.findEntry(EncodedStrings.firstTabStrings[navTable[1]]);
    entry.addText(new StringBuilder().append(EncodedStrings.firstTabStrings[navTable[0]]).toString());
  }

  // Swaps the current unit's own name for the replacement label when hasLabel is set
  public static String labelFor(String name) {

    Unit unit;
    // labelFor returns replacementLabel only when a Unit instance exists, hasLabel is set and the
    // name equals that unit's displayName. Otherwise, including for a null name, it returns the
    // input unchanged.
    name = (unit = Unit.getInstance()) != null && hasLabel && name != null && name
        .equals(unit.displayName) ? replacementLabel
        : name;

    return name;
  }

  public static void sendEvent(String text, int style, BitmapFont font) {

    // When muted, the message is dropped rather than queued.
    if (!muted) {
      MessageQueue.addStyledMessage(text, style, font);
    }
  }

  public final ChatLog findEntry(String key) {

    // findEntry scans from navTable[1] and returns the first entry whose key equals the argument,
    // or null when none does.
    for (int i = navTable[1]; i < this.entries.size(); i++) {
      ChatLog entry = (ChatLog) this.entries.elementAt(i);
      if (entry.key.equals(key)) {
        return entry;
      }
    }

    return null;
  }

  public final void addSelection(String selection) {

    // addSelection ignores a selection that is already present, so each string is stored once.
    for (int i = navTable[1]; i < this.selections.size(); i++) {
      if (((String) this.selections.elementAt(i)).equals(selection)) {
        return;
      }
    }

    this.selections.addElement(selection);
  }

  /**
   * resetInstance makes the next getInstance build a fresh object, rerunning the constructor's
   * seeding.
   */
  public static void resetInstance() {

    instance = null;
  }

  public static boolean isSuspended() {

    // The navTable[0] branch is chosen only when all four flags are set, which setSuspended(true)
    // guarantees until a flag is changed on its own.
    return suspended && paused && muted && active ? (navTable[0] != 0) : (navTable[1]
        != 0);
  }

  public final void previous() {

    // Stepping below zero wraps to the last-entry position, size - navTable[0], the same target
    // cursorToLast uses.
    this.cursor -= navTable[0];
    if (this.cursor < 0) {
      this.cursor = this.entries.size() - navTable[0];
    }
  }

  public static void logMessage(String text) {

    if (!muted) {
      MessageQueue.addMessage(text);
    }
  }

  public final void cursorToLast() {

    this.cursor = this.entries.size() - navTable[0];
  }

  public final void removeSelection(String selection) {

    // removeSelection removes only the first match, which is enough while addSelection keeps
    // duplicates out.
    for (int i = navTable[1]; i < this.selections.size(); i++) {
      if (((String) this.selections.elementAt(i)).equals(selection)) {
        this.selections.removeElementAt(i);
        return;
      }
    }
  }

  /**
   * decodeString uses the same byte transform and 16-bit multiply-by-31 checksum as GraphNode, and
   * yields text only on a matching checksum and successful UTF-8 conversion.
   */
  private static String decodeString(byte data[]) {

    int dataLen = data.length - 2;
    byte out[] = new byte[dataLen];
    // Decoding key (placeholder)
    byte keyBytes[] = new byte[16];
    byte key[] = keyBytes;
    byte start = 0;

    for (int i = start; i < dataLen; i++) {
      out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[(i * 7 + 3)
          & 15] & 255) - (key[i & 15] & 255) & 255);
    }

    int checksum = 0;

    for (int j = start; j < dataLen; j++) {
      checksum = checksum * 31 + (out[j] & 255) & '\uffff';
    }

    int expected = (data[dataLen] & 255) << 8 | data[dataLen + 1] & 255;

    if (checksum != expected) {
      return "";
    }
    try {
      return new String(out, start, dataLen, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  private static void initTables() {

    String encoded = encodedTable;
    int len = encoded.length() / 4;
    navTable = new int[len];

    for (int i = 0; i < len; i++) {
      // Four chars form one int big-endian, and any trailing chars beyond a multiple of four are
      // ignored.
      navTable[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16
          | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
    }
  }

  public final boolean hasSelection(String selection) {

    // A match yields navTable[0] != 0, and no match yields navTable[1] != 0.
    for (int i = navTable[1]; i < this.selections.size(); i++) {
      if (((String) this.selections.elementAt(i)).equals(selection)) {
        return navTable[0] != 0;
      }
    }

    return navTable[1] != 0;
  }

  public static NavigationState getInstance() {

    // The instance is built on the first call and again after resetInstance.
    return instance == null ? (instance = new NavigationState())
        : instance;
  }

  public final ChatLog addEntry(String key) {

    // The new entry is appended last, so the cursor does not move. The hint text is added only
    // when pointer mode is off.
    ChatLog entry = new ChatLog(key, navTable[4]);
    if (!GameScreen.hasPointerMode) {
      entry.addText(new StringBuilder().append(EncodedStrings.newEntryHint).toString());
    }

    this.entries.addElement(entry);
    return entry;
  }

  public final ChatLog current() {

    // setCursor and cursorTo store their value without a range check, so current() reads whatever
    // index they left.
    return (ChatLog) this.entries.elementAt(this.cursor);
  }

  public static void setSuspended(boolean suspend) {

    suspended = suspend;
    paused = suspended;
    muted = suspended;
    active = suspended;
  }

  public static boolean isMuted(String name) {

    // The name argument is ignored, and only the muted flag decides the result.
    return muted;
  }

  public final void setCursor(int index) {

    this.cursor = index;
  }

  public final void cursorTo(ChatLog entry) {

    this.cursor = this.entries.indexOf(entry);
  }

  private static void initEncodedStrings() {

    replacementLabel = decodeString(new byte[] {});
    encodedTable = decodeString(new byte[] {});
  }

  public final void next() {

    // Moving past the last position wraps the cursor to navTable[1], the same start index
    // findEntry scans from.
    this.cursor += navTable[0];
    if (this.cursor > this.entries.size() - navTable[0]) {
      this.cursor = navTable[1];
    }
  }

  public final void updateEntry(String key, String entryKey, String value) {

    ChatLog entry;
    // A missing key gets a new entry from addEntry first, so the labeled text always has a target.
    if ((entry = this.findEntry(key)) == null) {
      entry = this.addEntry(key);
    }

    entry.addLabeledText(entryKey, value);
  }
}
