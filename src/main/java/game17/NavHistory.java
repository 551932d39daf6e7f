/*
 * Queues text entries and shows them one at a time in a bar at the top of the screen, sliding each
 * in from the right and then scrolling it off to the left. addEntry appends to the history vector,
 * or folds the text into the shown entry or the last queued entry when it shares the first
 * constants[4] characters with it. tick advances a state machine kept in the shared static fields
 * current, state, phase and currentX, and paint draws current at currentX. tick has to be called
 * repeatedly for entries to move, and paint draws nothing while current is null.
 */
package game17;

public final class NavHistory {
	private static int guard = 0;
  private static int[] constants;
  private static int phase;
   
  private static String encodedConstants;
  private static HistoryEntry current;
  private static int state;
  private static SyncVector history;
  private static int targetX;
  private static int currentX;
  private static int currentTextWidth;
  public static int yOffset;
   
  public static void addEntry(String url, int savedX, BitmapFont font) {
    boolean isDuplicate = guard != guard;
    // Locked text is neither queued nor merged.
    isDuplicate = Navigator.isLocked(url);
    if (isDuplicate) {
      return;
    }
    String urlCopy = url;
    // An exact repeat of the shown or last queued text only sets the flag from constants[9].
    if (current != null && current.url != null && url.equals(current.url)) {
      isDuplicate = constants[9] != 0;
    }
    else if (history.size() > 0 && url.equals(((HistoryEntry)history.lastElement()).url)) {
      isDuplicate = constants[9] != 0;
    }
    else if (url.length() >= constants[4]) {
      // Entries sharing a prefix with the shown or last queued one are merged into it
      if (current != null && current.url != null && state < constants[7] && current.url.length() >= constants[4] && url.substring(constants[0], constants[4]).equals(current.url.substring(constants[0], constants[4]))) {
        int divergeIdx = constants[13];
        // The scan skips the first constants[13] characters and stops at the first difference or
        // at the end of the shorter text. If it starts at or before index 3, merging "abc12" into
        // "abc34" yields "abc34, 12".
        while (divergeIdx < urlCopy.length() && divergeIdx < current.url.length() && urlCopy.charAt(divergeIdx) == current.url.charAt(divergeIdx)) {
          divergeIdx++;
        }
        String newPart = urlCopy.substring(divergeIdx, urlCopy.length());
        current.url = current.url + ", " + newPart;
        // The width is measured again because tick's scrolling tests compare currentX plus this
        // width against the bar edges.
        currentTextWidth = current.font.measureWidth(current.url);
        // Returning to the hold state with phase cleared restarts the hold, so the longer text is
        // shown again before it scrolls.
        state = constants[8];
        phase = constants[0];
        isDuplicate = constants[9] != 0;
      }
      else {
        String lastUrl;
        StringBuffer sb;
        if (history.size() > 0 && (lastUrl = ((HistoryEntry)history.lastElement()).url).length() >= constants[4] && url.substring(constants[0], constants[4]).equals(lastUrl.substring(constants[0], constants[4]))) {
          int sharedIdx = constants[13];
          while (sharedIdx < urlCopy.length() && sharedIdx < lastUrl.length() && urlCopy.charAt(sharedIdx) == lastUrl.charAt(sharedIdx)) {
            sharedIdx++;
          }
          String remaining = urlCopy.substring(sharedIdx, urlCopy.length());
          sb = new StringBuffer(String.valueOf(lastUrl));
          sb.append(", ").append(remaining);
          ((HistoryEntry)history.lastElement()).url = sb.toString();
          isDuplicate = constants[9] != 0;
        }
        else {
          isDuplicate = constants[0] != 0;
        }
      }
    }
    else {
      isDuplicate = constants[0] != 0;
    }
    if (!isDuplicate) {
      if (GameCanvas.screenWidth == constants[14]) {
        targetX = constants[9];
      }
      // Once the queue holds more than constants[3] entries, the oldest is dropped, which keeps it
      // bounded.
      if (history.size() > constants[3]) {
        history.removeElementAt(constants[0]);
      }
      history.addElement(new HistoryEntry(url, font, savedX));
    }
  }
   
  public static void paint(ScaledGraphics g) {
    boolean disableStuff = guard != guard;
    disableStuff = GameCanvas.isReady;
    int barWidth = GameCanvas.screenWidth;
    if (current != null) {
      // The first clip spans the whole screen for the background. The second clip limits the text
      // to the bar's height.
      g.setClip(constants[0], constants[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
      if (!GameCanvas.lowDetail) {
        PanelRenderer.drawPanel(constants[1], constants[2], barWidth + constants[3], yOffset + constants[4], g);
      }
      else {
        g.setColor(constants[0]);
        g.fillRect(constants[0], constants[0], barWidth, yOffset);
      }
      g.setClip(constants[0], constants[0], barWidth, yOffset + constants[5]);
      current.font.drawString(g, current.url, currentX, constants[5], constants[0]);
    }
  }
   
  public static void tick() {
    boolean disableStuff = guard != guard;
    disableStuff = GameCanvas.lowDetail;
    if (disableStuff) {
      yOffset = constants[6];
    }
    // States: slide in, hold, scroll the text, pause, take the next entry
    if (state == 0) {
      // currentX starts at the screen width, so targetX - currentX is negative and the text moves
      // left. Integer division by constants[7] makes the step shrink as the gap closes. The slide
      // ends once the text is within constants[7] of targetX.
      if ((currentX += (targetX - currentX) / constants[7]) - targetX < constants[7]) {
        currentX = targetX + constants[8];
        state = constants[8];
        phase = constants[0];
      }
    }
    else if (state == constants[8]) {
      // phase grows by constants[9] each tick until it exceeds the entry's savedX, so savedX sets
      // how long the text holds.
      if ((phase += constants[9]) > current.savedX) {
        state = constants[7];
        phase = constants[0];
      }
    }
    else if (state == constants[7]) {
      // Once the text's right end is left of the bar's right edge minus constants[10], it moves by
      // constants[11]; until then it moves by constants[8].
      if (currentX + currentTextWidth < targetX + GameCanvas.screenWidth - constants[10]) {
        currentX -= constants[11];
      }
      else {
        currentX -= constants[8];
      }
      if (currentX + currentTextWidth < targetX) {
        state = constants[12];
        phase = constants[0];
      }
    }
    else if (state == constants[12]) {
      if ((phase += constants[9]) > constants[3]) {
        state = constants[5];
        phase = constants[0];
      }
    }
    else if (state == constants[5]) {
      if (history.size() > 0) {
        HistoryEntry entry = (HistoryEntry)history.firstElement();
        history.removeElementAt(constants[0]);
        // A queued entry equal to the shown text is discarded and the state stays the same, so the
        // next tick tries the following entry.
        if (current == null || !entry.url.equals(current.url)) {
          current = entry;
          currentTextWidth = entry.font.measureWidth(current.url);
          phase = constants[0];
          state = constants[0];
          currentX = GameCanvas.screenWidth;
        }
      }
      else {
        // With the queue empty, clearing current stops paint from drawing the bar.
        current = null;
        if (GameCanvas.lowDetail) {
          yOffset = constants[0];
        }
      }
    }
  }
   
  public static void reset() {
    boolean diffJunk = guard != guard;
    history.removeAllElements();
    current = null;
    // Setting the take-next state lets the next tick pick up whatever is added after the reset.
    state = constants[5];
    phase = constants[0];
  }

  private static void initEncodedConstants() {
    boolean guardJunk = guard != guard;
    byte[] raw = new byte[]{};
    encodedConstants = decodeString(raw);
  }

  // Each four characters of the decoded string form one int
  private static void initConstants() {
    boolean guardJunk = guard != guard;
    String s = encodedConstants;
    int numInts = s.length() / 4;
    constants = new int[numInts];
    for (int idx = 0; idx < numInts; idx++) {
      constants[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
    }
  }

  // The last two bytes hold a checksum of the decoded data
  private static String decodeString(byte[] raw) {
    boolean guardJunk = guard != guard;
    int len = raw.length - 2;
    byte[] decoded = new byte[len];
    byte[] keyTable = new byte[]{};
    for (int idx = 0; idx < len; idx++) {
      int keyByte = keyTable[(idx * 7 + 3) & 15] & 0xFF;
      int posKey = (idx * 13) & 0xFF;
      int cipherByte = raw[idx] & 0xFF;
      int xored = cipherByte ^ posKey ^ keyByte;
      int altKey = keyTable[idx & 15] & 0xFF;
      decoded[idx] = (byte)((xored - altKey) & 0xFF);
    }
    int checksum = 0;
    for (int idx = 0; idx < len; idx++) {
      checksum = (checksum * 31 + (decoded[idx] & 0xFF)) & 0xFFFF;
    }
    int expected = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    }
    catch (Exception ex) {
      return "";
    }
  }

  static {
    initEncodedConstants();
    initConstants();
    history = new SyncVector();
    // Starting in the take-next state means the first tick after an addEntry shows that entry.
    state = constants[5];
    targetX = constants[8];
    yOffset = constants[15];
  }

}
