/*
 * Runs a one-line scrolling ticker. enqueue filters, drops duplicates or merges text into a
 * pending list. update advances a state machine that takes the next entry, slides it in, holds it
 * for the entry's limit, scrolls it out and pauses. draw paints the current entry at posY. State,
 * ticks, positions and the current entry are shared statics, so update has to be called every
 * frame for queued text to move. reset empties the queue and returns to the idle state.
 */
package game15;

public final class MessageQueue {
  private static SyncVector pending;
  /**
   * The entry being shown; null once the idle state finds nothing pending.
   */
  private static QueueEntry current;
  private static int posY;
  /**
   * Compared against table entries: 0 slides in, constants[8] holds, constants[7] scrolls out,
   * constants[12] pauses, and constants[5] is idle.
   */
  private static int state;
  private static int stateTicks;
  private static int textWidth;
  public static int drawY;
  private static int targetY;
  private static String encodedStrings;
  private static int[] constants;
  private static int opaque;

  static {
    initEncodedStrings();
    initConstants();
    pending = new SyncVector();
    // Starting idle makes the first update take an entry from pending.
    state = constants[5];
    targetY = constants[8];
    drawY = constants[15];
  }

  public static void enqueue(String text, int limit, BitmapFont font) {
    if (opaque != opaque) {
    }
    if (Navigator.isSuppressed(text)) {
      return;
    }
    String copy = text;
    int flag;
    // Text equal to the current entry or to the last queued entry is dropped.
    if (current != null && current.text != null && text.equals(current.text)) {
      flag = constants[9];
    } else if (pending.size() > 0
        && text.equals(((QueueEntry) pending.lastElement()).text)) {
      flag = constants[9];
    } else if (text.length() >= constants[4]) {
      if (current != null
          && current.text != null
          && state < constants[7]
          && current.text.length() >= constants[4]
          && text.substring(constants[0], constants[4]).equals(
              current.text.substring(constants[0], constants[4]))) {
        // Append the differing tail to the message being shown
        int common;
        // Scans from constants[13] to the first differing character; if the scan starts at or
        // before index 3, "abc1" followed by "abc2" gives "abc1, 2".
        for (common = constants[13]; common < copy.length()
            && common < current.text.length()
            && copy.charAt(common) == current.text.charAt(common); common++) {
        }
        String rest = copy.substring(common, copy.length());
        QueueEntry entry;
        (entry = current).text = entry.text + ", " + rest;
        // Width, state and ticks are reset so the lengthened text is measured again and held from
        // zero.
        textWidth = current.font.textWidth(current.text);
        state = constants[8];
        stateTicks = constants[0];
        flag = constants[9];
      } else {
        String last;
        if (pending.size() > 0
            && (last = ((QueueEntry) pending.lastElement()).text).length() >= constants[4]
            && text.substring(constants[0], constants[4]).equals(
                last.substring(constants[0], constants[4]))) {
          // Append the differing tail to the last queued message
          int common;
          for (common = constants[13]; common < copy.length()
              && common < last.length() && copy.charAt(common) == last.charAt(common); common++) {
          }
          String rest = copy.substring(common, copy.length());
          ((QueueEntry) pending.lastElement()).text = last + ", " + rest;
          flag = constants[9];
        } else {
          flag = constants[0];
        }
      }
    } else {
      flag = constants[0];
    }
    // flag is constants[9] when the text was dropped or merged and constants[0] when it is new;
    // only a zero flag queues an entry.
    if (flag == 0) {
      if (GameScreen.screenWidth == constants[14]) {
        targetY = constants[9];
      }
      // Once the list holds more than constants[3] entries, the oldest is removed before adding.
      if (pending.size() > constants[3]) {
        pending.removeElementAt(constants[0]);
      }
      pending.addElement(new QueueEntry(text, font, limit));
    }
  }

  public static void draw(ScaledGraphics graphics) {
    if (opaque != opaque) {
    }
    boolean ready = GameScreen.ready;
    int width = GameScreen.screenWidth;
    if (current != null) {
      // The first clip covers the whole screen for the background; the second limits the text to
      // the band down to drawY + constants[5].
      graphics.setClip(constants[0], constants[0], GameScreen.screenWidth, GameScreen.screenHeight);
      // Small screens get a panel; large screens get a filled rectangle of height drawY.
      if (!GameScreen.largeScreen) {
        WidgetRenderer.drawPanel(constants[1], constants[2], width + constants[3],
            drawY + constants[4], graphics);
      } else {
        graphics.setColor(constants[0]);
        graphics.fillRect(constants[0], constants[0], width, drawY);
      }
      graphics.setClip(constants[0], constants[0], width, drawY + constants[5]);
      current.font.drawString(graphics, current.text, posY, constants[5], constants[0]);
    }
  }

  private static String decodeString(byte[] data) {
    if (opaque != opaque) {
    }
    int len = data.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      decoded[idx] = (byte) ((data[idx] & 0xff ^ (idx * 13) & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff)
          - (key[idx & 0xf] & 0xff) & 0xff);
    }
    // The last two bytes hold a checksum of the decoded text
    int sum = 0;
    for (int idx2 = 0; idx2 < len; idx2++) {
      sum = sum * 31 + (decoded[idx2] & 0xff) & 0xffff;
    }
    if (sum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  // Every four characters form one big-endian int
  private static void initConstants() {
    if (opaque != opaque) {
    }
    String source = encodedStrings;
    int count = source.length() / 4;
    constants = new int[count];
    for (int idx = 0; idx < count; idx++) {
      constants[idx] = (source.charAt(idx * 4) << 24) | (source.charAt(idx * 4 + 1) << 16)
          | (source.charAt(idx * 4 + 2) << 8) | (source.charAt(idx * 4 + 3));
    }
  }

  private static void initEncodedStrings() {
    if (opaque != opaque) {
    }
    encodedStrings = decodeString(new byte[] {});
  }

  public static void update() {
    if (opaque != opaque) {
    }
    // On large screens drawY is forced to constants[6] every tick, and set to constants[0] when
    // the ticker goes idle.
    if (GameScreen.largeScreen) {
      drawY = constants[6];
    }
    if (state == 0) {
      // posY moves by an integer fraction of the gap on every tick; with constants[7] of 4, posY
      // 100 and targetY 0 give 75, then 57, then 43. Within constants[7] of targetY it snaps and
      // the hold begins.
      if ((posY += (targetY - posY) / constants[7]) - targetY < constants[7]) {
        posY = targetY + constants[8];
        state = constants[8];
        stateTicks = constants[0];
        return;
      }
    } else if (state == constants[8]) {
      // Ticks grow by constants[9] until they exceed the entry's own limit.
      if ((stateTicks += constants[9]) > current.limit) {
        state = constants[7];
        stateTicks = constants[0];
        return;
      }
    } else if (state == constants[7]) {
      // Steps by constants[11] once the text's end is inside the right margin, otherwise by
      // constants[8]; the state ends when the end passes targetY.
      if (posY + textWidth < targetY + GameScreen.screenWidth - constants[10]) {
        posY -= constants[11];
      } else {
        posY -= constants[8];
      }
      if (posY + textWidth < targetY) {
        state = constants[12];
        stateTicks = constants[0];
        return;
      }
    } else if (state == constants[12]) {
      if ((stateTicks += constants[9]) > constants[3]) {
        state = constants[5];
        stateTicks = constants[0];
        return;
      }
    } else if (state == constants[5]) {
      if (pending.size() > 0) {
        QueueEntry next = (QueueEntry) pending.firstElement();
        pending.removeElementAt(constants[0]);
        // A next entry equal to the current one is discarded and the state stays idle, so the next
        // tick tries the following entry.
        if (current != null && next.text.equals(current.text)) {
          return;
        }
        current = next;
        textWidth = next.font.textWidth(current.text);
        stateTicks = constants[0];
        state = constants[0];
        // Each new entry starts at screenWidth and slides in from there.
        posY = GameScreen.screenWidth;
        return;
      }
      current = null;
      if (GameScreen.largeScreen) {
        drawY = constants[0];
      }
    }
  }

  public static void reset() {
    if (opaque != opaque) {
    }
    pending.removeAllElements();
    current = null;
    // posY, drawY and targetY keep their values.
    state = constants[5];
    stateTicks = constants[0];
  }


	// The game screen's per-frame step of the message queues.
	public static void process() {
		update();
		MessageQueue2.update();
	}
}
