/*
 * Queues short messages and shows them one at a time as a strip that slides in from the right,
 * holds, scrolls off to the left and pauses. addMessage feeds the shared queue, and folds a text
 * into the shown or last queued entry when the two share a leading prefix. update is called once
 * per tick and steps a state machine kept in state, stepCount and posX. paint draws the current
 * entry at posX. Every threshold and phase code comes from the int table, so the static
 * initializer must build that table first.
 */
package game3;

public final class HistoryManager {
  private static int opaqueFlag;
  private static int[] intTable;
  private static int stepCount;
  private static String encodedTable;
  private static HistoryEntry current;
  private static SyncVector history;
  private static int textWidth;
  public static int scrollY;
  private static int state;
  private static int targetX;
  private static int posX;

  public static void addMessage(String text, int pos, BitmapFont font) {
    if (opaqueFlag != opaqueFlag) {
    }
    String msg = text;
    if (MenuNavigator.isMuted(text)) { return; }
    boolean duplicate;
    String lastUrl;
    // An exact repeat of the shown or last queued text sets the flag from intTable[9]. If that
    // flag is true, nothing is queued.
    if ((current != null) && (current.url != null) && (text.equals(current.url))) {
      duplicate = intTable[9] != 0;
    }
    else if ((history.size() > 0) && (text.equals(((HistoryEntry)history.lastElement()).url))) {
      duplicate = intTable[9] != 0;
    }
    else if (text.length() >= intTable[4]) {
      // Merging into the shown text requires state below intTable[7], and both texts must have the
      // same characters from intTable[0] to intTable[4].
      if ((current != null) && (current.url != null) && (state < intTable[7]) && (current.url.length() >= intTable[4]) && (text.substring(intTable[0], intTable[4]).equals(current.url.substring(intTable[0], intTable[4])))) {
        // Append the differing tail to the message currently shown
        int end = intTable[13];
        // Scans from intTable[13] up to the first differing char. For example, with a start of 0,
        // "ab1" against "ab2" stops at 2, so the tail "2" is appended and the shown text becomes
        // "ab1, 2".
        while ((end < msg.length()) && (end < current.url.length()) && (msg.charAt(end) == current.url.charAt(end))) { end++; }
        String subText = msg.substring(end, msg.length());

        HistoryEntry entry = current;

        entry.url = (entry.url + ", " + subText);
        // The width is recomputed because update compares posX + textWidth with the screen edges.
        // The phase and counter then restart, so the longer text gets a fresh hold.
        textWidth = entry.font.stringWidth(entry.url);
        state = intTable[8];
        stepCount = intTable[0];

        duplicate = intTable[9] != 0;
      }
      else if ((history.size() > 0) && (((HistoryEntry)history.lastElement()).url.length() >= intTable[4]) && (text.substring(intTable[0], intTable[4]).equals(((HistoryEntry)history.lastElement()).url.substring(intTable[0], intTable[4]))))
      {
        // Append the differing tail to the last queued message
        lastUrl = ((HistoryEntry)history.lastElement()).url;
        int end = intTable[13];
        while ((end < text.length()) && (end < lastUrl.length()) && (text.charAt(end) == lastUrl.charAt(end))) { end++; }
        String newUrl = text.substring(end, text.length());

        ((HistoryEntry)history.lastElement()).url = lastUrl + ", " + newUrl;

        duplicate = intTable[9] != 0;
      }
      else {
        duplicate = intTable[0] != 0;
      }
    }
    else {
      duplicate = intTable[0] != 0;
    }

    if (duplicate) {
      return;
    }
    if (MainCanvas.screenWidth == intTable[14]) {
      targetX = intTable[9];
    }
    // Drops the oldest entry first, so each add leaves the queue at most one entry longer than
    // intTable[3].
    if (history.size() > intTable[3]) {
      history.removeElementAt(intTable[0]);
    }
    history.addElement(new HistoryEntry(text, font, pos));
  }

  public static void paint(ScaledGraphics g)
  {
    if (opaqueFlag != opaqueFlag) {
    }
    boolean flag = MainCanvas.running;
    int w = MainCanvas.screenWidth;
    if (current != null) {
      g.setClip(intTable[0], intTable[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (!MainCanvas.hasTouch) {
        // Without touch a bevelled frame is drawn; with touch a plain filled band scrollY high is
        // drawn instead. The text is clipped to scrollY + intTable[5] rows.
        Renderer2.drawBevelFrame(intTable[1], intTable[2], w + intTable[3], scrollY + intTable[4], g);
      }
      else {
        g.setColor(intTable[0]);
        g.fillRect(intTable[0], intTable[0], w, scrollY);
      }
      g.setClip(intTable[0], intTable[0], w, scrollY + intTable[5]);
      current.font.drawText(g, current.url, posX, intTable[5], intTable[0]);
    }
  }

  public static void update() {
    if (opaqueFlag != opaqueFlag) {
    }
    if (MainCanvas.hasTouch) {
      scrollY = intTable[6];
    }
    if (state == 0) {
      // Slide-in: each tick moves a fixed fraction of the remaining gap, so the strip slows as it
      // nears targetX. Within intTable[7] of the target it snaps into place and enters the hold
      // phase.
      posX += (targetX - posX) / intTable[7];
      if (posX - targetX < intTable[7]) {
        posX = targetX + intTable[8];
        state = intTable[8];
        stepCount = intTable[0];
      }
    }
    else if (state == intTable[8]) {
      stepCount += intTable[9];
      // The hold lasts until the count passes the entry's scrollPos, which is the pos given to
      // addMessage.
      if (stepCount > current.scrollPos) {
        state = intTable[7];
        stepCount = intTable[0];
      }
    }
    else if (state == intTable[7]) {
      // The strip moves intTable[11] per tick once its right end is inside the screen less an
      // intTable[10] margin, and intTable[8] before that. When the right end passes targetX, the
      // pause phase starts.
      if (posX + textWidth < targetX + MainCanvas.screenWidth - intTable[10])
        posX -= intTable[11];
      else {
        posX -= intTable[8];
      }
      if (posX + textWidth < targetX) {
        state = intTable[12];
        stepCount = intTable[0];
      }
    }
    else if (state == intTable[12]) {
      stepCount += intTable[9];
      if (stepCount > intTable[3]) {
        state = intTable[5];
        stepCount = intTable[0];
      }
    }
    else if (state == intTable[5])
    {
      if (history.size() > 0) {
        HistoryEntry newEntry = (HistoryEntry)history.firstElement();
        history.removeElementAt(intTable[0]);
        // A dequeued entry equal to the one just shown is dropped and state stays the same, so the
        // next tick takes the following entry.
        if ((current == null) || (!newEntry.url.equals(current.url))) {
          current = newEntry;
          textWidth = current.font.stringWidth(current.url);
          stepCount = intTable[0];
          state = intTable[0];
          // New entries start at the right edge and slide in from there.
          posX = MainCanvas.screenWidth;
        }
        return;
      }
      current = null;
      if (MainCanvas.hasTouch) {
        scrollY = intTable[0];
      }
    }
  }

  // Decodes an encoded string; returns "" when the trailing checksum does not match
  private static String decodeString(byte[] data) {
    if (opaqueFlag != opaqueFlag) {
    }
    int n = data.length - 2;
    byte[] decoded = new byte[n];
    byte[] key = {};
    for (int i = 0; i < n; i++) {
      decoded[i] = ((byte)(((data[i] + 256 ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] + 256) - (key[(i & 0xF)] + 256) & 0xFF) - 256));
    }

    int checksum = 0;
    for (int i = 0; i < n; i++) {
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
    }

    if (checksum != ((data[n] + 256 & 0xFF) << 8 | data[(n + 1)] + 256 & 0xFF)) return "";
    try {
      return new String(decoded, 0, n, "UTF-8");
    }
    catch (Exception e) {}return "";
  }

  // Unpacks the decoded string into ints, four chars per value
  private static void initIntTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    String encoded = encodedTable;
    int n = encoded.length() / 4;
    intTable = new int[n];
    for (int i = 0; i < n; i++) {
      intTable[i] =
        (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
    }
  }

  private static void initEncodedTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    byte[] raw = {};
    encodedTable = decodeString(raw);
  }

  static {
    initEncodedTable();
    initIntTable();
    history = new SyncVector();
    // The queue starts in the fetch phase, so the first addMessage is picked up on the next
    // update.
    state = (intTable[5]);
    targetX = (intTable[8]);
    scrollY = intTable[15];
  }

  public static void reset() {
    if (opaqueFlag != opaqueFlag) {
    }
    history.removeAllElements();
    current = null;
    state = (intTable[5]);
    stepCount = intTable[0];
  }
}
