/*
 * Runs a one-line ticker along the bottom of the screen. enqueue and enqueueStyled add messages,
 * and update, once per frame, drives a phase machine that takes the next entry, slides it in from
 * the right edge, holds it for its time, scrolls it out to the left, pauses, and then takes
 * another. draw paints the current message clipped to a bottom panel, and hides it while the
 * current overlay has a primaryItem. tryMerge drops repeats and folds texts sharing a prefix into
 * the shown or the last queued entry. All state is static: reset clears it, and isActive reports
 * whether anything is showing or waiting.
 */
package game11;

public final class DialogQueue {
  /**
   * X where the current text is drawn; update moves it each phase.
   */
  private static int currentX;

  /**
   * Left edge where sliding text settles; draw overwrites it in touch mode, and enqueue overwrites
   * it on one particular screen width.
   */
  private static int targetX;

  /**
   * Height of the ticker band, used both for the background and for the clip.
   */
  private static final int PANEL_HEIGHT;

  /**
   * Pending entries, oldest first; the enqueue methods cap its size by dropping the oldest entry.
   */
  private static SyncVector messageQueue;

  private static TickerEntry currentMessage;

  /**
   * Stage of the machine; the literal 0 is slide-in, and the other stages are table values.
   */
  private static int phase;

  private static int phaseTicks;

  /**
   * Pixel width of the current text, refreshed whenever that text is replaced or merged; it
   * decides when scroll-out ends.
   */
  private static int textWidth;

  private static int opaqueGuard;

  private static int[] constantTable;

  private static String constantData;

  static  {
    // Constants are decoded first because every initial state value below reads constantTable;
    // starting in the idle phase makes the first update pull from the queue.
    initConstantData();
    initConstants();
    messageQueue = new SyncVector();
    phase = constantTable[16];
    targetX = constantTable[8];
    PANEL_HEIGHT = constantTable[14];
  }

  public static void draw(ScaledGraphics ScaledGraphics) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    int x = targetX;
    int y = MainCanvas.screenHeight - constantTable[0];
    int w = MainCanvas.screenWidth;
    if (MainCanvas.touchMode) {
      // Touch layouts pick their margins by a screen-width breakpoint and raise the panel; targetX
      // follows the panel so that slide-in stops inside it.
      if (MainCanvas.screenWidth >= constantTable[1]) {
        x = constantTable[2];
        w = MainCanvas.screenWidth - constantTable[3];
      } else {
        x = constantTable[4];
        w = MainCanvas.screenWidth - constantTable[5] - constantTable[6];
      } 
      y = MainCanvas.screenHeight - constantTable[7];
      targetX = x + constantTable[8];
    } 
    // The ticker hides while an overlay with a primaryItem, such as the input dialogs, is shown.
    if (currentMessage != null && (MainCanvas.currentOverlay == null || MainCanvas.currentOverlay.primaryItem == null)) {
      ScaledGraphics.setClip(constantTable[9], constantTable[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (MainCanvas.touchMode) {
        WidgetRenderer.drawFocusBox(x, y - constantTable[10], w + constantTable[6], 
            PANEL_HEIGHT + constantTable[11], ScaledGraphics);
      } else {
        ScaledGraphics.setColor(constantTable[9]);
        ScaledGraphics.fillRect(x - constantTable[8], y, w + constantTable[8], PANEL_HEIGHT);
      } 
      // Clipping to the panel cuts text off at the panel edges as it slides in from the right and
      // scrolls out to the left.
      ScaledGraphics.setClip(x, y, w, PANEL_HEIGHT);
      currentMessage.font.drawString(ScaledGraphics, 
          currentMessage.text, 
          currentX, 
          y + constantTable[12], 
          constantTable[9]);
    } 
  }

  // Decodes the packed constant data; the trailing two bytes hold a checksum.
  private static String decodeString(byte[] data) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
      out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff); 
    int chk = 0;
    for (int i = 0; i < len; i++)
      chk = chk * 31 + (out[i] & 0xff) & 0xffff; 
    int expected = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
    if (chk != expected) return "";
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    } 
  }

  private static void initConstants() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    String s = constantData;
    int n = s.length() / 4;
    constantTable = new int[n];
    for (int i = 0; i < n; i++)
      constantTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3); 
  }

  private static void initConstantData() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    byte[] d = new byte[0];
    constantData = decodeString(d);
  }

  public static void enqueue(String text) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Texts rejected by MenuCursor.isDisabled are dropped silently.
    if (MenuCursor.isDisabled(text))
      return; 
    if (!tryMerge(text)) {
      if (MainCanvas.screenWidth == constantTable[17])
        targetX = constantTable[13]; 
      // Once the queue is past its limit, the oldest entry is removed before the new one is
      // appended, so it never holds more than the limit plus one.
      if (messageQueue.size() > constantTable[6])
        messageQueue.removeElementAt(constantTable[9]); 
      messageQueue.addElement(new TickerEntry(text));
    } 
  }

  /**
   * Same as enqueue, but the entry carries its own font and display time.
   */
  public static void enqueueStyled(String text, int showMs, BitmapFont font) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    if (MenuCursor.isDisabled(text))
      return; 
    if (!tryMerge(text)) {
      if (MainCanvas.screenWidth == constantTable[17])
        targetX = constantTable[13]; 
      if (messageQueue.size() > constantTable[6])
        messageQueue.removeElementAt(constantTable[9]); 
      messageQueue.addElement(new TickerEntry(text, font, showMs));
    } 
  }

  public static void reset() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Clears both the queue and the current message and returns to idle, so nothing is drawn until
    // the next enqueue.
    messageQueue.removeAllElements();
    currentMessage = null;
    phase = constantTable[16];
    phaseTicks = constantTable[9];
  }

  public static boolean isActive() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Chooses between two table-derived results depending on whether the machine is idle with an
    // empty queue.
    boolean q = (phase == constantTable[16] && messageQueue.size() == 0);
    return q ? (constantTable[13] != 0) : (constantTable[9] != 0);
  }

  // Phases: slide in, hold, scroll out, pause, then pick the next queued message.
  public static void update() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    if (phase == 0) {
      // Eases in by closing a fixed fraction of the remaining gap each tick: with a divisor of 4,
      // a gap of 100 closes by 25, then 18, then 14.
      int dx = (targetX - currentX) / constantTable[12];
      currentX += dx;
      // Once the text is nearly in place it snaps to just past targetX and starts the hold.
      if (currentX - targetX < constantTable[12]) {
        currentX = targetX + constantTable[8];
        phase = constantTable[8];
        phaseTicks = constantTable[9];
      } 
    } else if (phase == constantTable[8]) {
      phaseTicks += constantTable[13];
      // The hold lasts until the tick count passes the entry's own time.
      if (phaseTicks > currentMessage.time) {
        phase = constantTable[12];
        phaseTicks = constantTable[9];
      } 
    } else if (phase == constantTable[12]) {
      // The step size depends on whether the text's right end has already come inside the panel's
      // right side.
      if (currentX + textWidth < targetX + MainCanvas.screenWidth - constantTable[14]) {
        currentX -= constantTable[15];
      } else {
        currentX -= constantTable[8];
      } 
      // Scroll-out ends only when the whole text has passed the left edge.
      if (currentX + textWidth < targetX) {
        phase = constantTable[10];
        phaseTicks = constantTable[9];
      } 
    } else if (phase == constantTable[10]) {
      phaseTicks += constantTable[13];
      if (phaseTicks > constantTable[6]) {
        phase = constantTable[16];
        phaseTicks = constantTable[9];
      } 
    } else if (phase == constantTable[16]) {
      if (messageQueue.size() > 0) {
        TickerEntry next = (TickerEntry)messageQueue.firstElement();
        messageQueue.removeElementAt(constantTable[9]);
        // An entry with the same text as the message just shown is discarded, and the machine
        // stays idle.
        if (currentMessage == null || !next.text.equals(currentMessage.text)) {
          currentMessage = next;
          textWidth = currentMessage.font.stringWidth(currentMessage.text);
          phaseTicks = constantTable[9];
          phase = constantTable[9];
          // A new message starts at the screen's right edge, ready to slide in.
          currentX = MainCanvas.screenWidth;
        } 
      } else {
        currentMessage = null;
      } 
    }  
  }

  // Returns true when the text duplicates or was merged into a shown or queued message.
  private static boolean tryMerge(String text) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard; 
    // Exact repeats of the shown message or the last queued one are treated as handled and not
    // queued.
    if (currentMessage != null && currentMessage.text != null && text.equals(currentMessage.text))
      return constantTable[13] != 0; 
    if (messageQueue.size() > 0) {
      TickerEntry last = (TickerEntry)messageQueue.lastElement();
      if (text.equals(last.text))
        return constantTable[13] != 0; 
    } 
    // Texts shorter than the prefix length are never merged.
    if (text.length() < constantTable[11])
      return constantTable[9] != 0; 
    // Merges into the shown message only before scroll-out begins and when a fixed-length prefix
    // matches. The scan then moves past further equal characters outside a set range, and the rest
    // is appended after a comma. If "Got Herb" meets "Got Potion" and the scan stops at index 4,
    // the shown text becomes "Got Potion, Herb".
    if (currentMessage != null && currentMessage.text != null && phase < constantTable[12] && currentMessage.text.length() >= constantTable[11] && text.substring(constantTable[9], constantTable[11]).equals(currentMessage.text.substring(constantTable[9], constantTable[11]))) {
      int k = constantTable[18];
      while (k < text.length() && k < currentMessage.text.length()
          && (text.charAt(k) < constantTable[19] || text.charAt(k) > constantTable[20])
          && text.charAt(k) == currentMessage.text.charAt(k))
        k++; 
      String suffix = text.substring(k, text.length());
      TickerEntry tickerEntry = currentMessage;
      tickerEntry.text += ", " + suffix;
      // Width is measured again for the longer text, and the machine returns to the hold with a
      // zero count, so the merged text gets a full hold.
      textWidth = currentMessage.font.stringWidth(currentMessage.text);
      phase = constantTable[8];
      phaseTicks = constantTable[9];
      return constantTable[13] != 0;
    } 
    // Applies the same prefix rule to the last queued entry, without touching the phase.
    if (messageQueue.size() > 0) {
      String lastText = ((TickerEntry)messageQueue.lastElement()).text;
      if (lastText.length() >= constantTable[11] && text.substring(constantTable[9], constantTable[11]).equals(lastText.substring(constantTable[9], constantTable[11]))) {
        int k = constantTable[18];
        while (k < text.length() && k < lastText.length()
            && (text.charAt(k) < constantTable[19] || text.charAt(k) > constantTable[20])
            && text.charAt(k) == lastText.charAt(k))
          k++; 
        String suffix = text.substring(k, text.length());
        ((TickerEntry)messageQueue.lastElement()).text = (new StringBuffer(String.valueOf(lastText))).append(", ").append(suffix).toString();
        return constantTable[13] != 0;
      } 
    } 
    return constantTable[9] != 0;
  }
}
