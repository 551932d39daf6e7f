/*
 * Queues short text messages and shows them one at a time as a ticker that slides in from the
 * right edge, holds, scrolls off to the left and pauses before taking the next one. enqueue and
 * enqueueWithFont pass new text through isDuplicate, which drops repeats and merges text sharing a
 * leading prefix into the shown or last queued entry. Each update call advances a phase machine
 * kept in state and stepCounter, and draw paints current at scrollX inside a clipped box. On
 * pointer devices draw also recomputes originX, so update eases toward the latest layout. All of
 * this state is static and shared by every caller.
 */
package game22;

public final class ChatMessageQueue {

   /**
    * Pending entries in arrival order. The idle phase takes them from the front, and the enqueue
    * methods trim the front once the size exceeds numbers[6].
    */
   private static SyncVector queue;
   /**
    * Entry on screen, or null when nothing is shown; isDuplicate may append to its text while it
    * is still before the scroll phase.
    */
   private static HistoryEntry current;
   /**
    * Phase: 0 eases in, numbers[8] holds, numbers[12] scrolls out, numbers[10] pauses and
    * numbers[16] is idle and loads the next entry; isDuplicate and isBusy compare against the same
    * values.
    */
   private static int state;
   /**
    * Ticks spent in the hold and pause phases, advanced by numbers[13] per update and cleared on
    * each phase change.
    */
   private static int stepCounter;
   /**
    * Left edge the text eases toward and must fully pass to leave.
    */
   private static int originX;
   /**
    * Current x of the text's left edge.
    */
   private static int scrollX;
   private static int textWidth;
   private static int boxHeight;

   /**
    * Pointer devices get a panel whose inset depends on whether the screen is at least numbers[1]
    * wide; other devices fill a strip starting just left of originX.
    */
   public static void draw(ScaledGraphics graphics) {
      int left = originX;
      int top = GameCanvas.screenHeight - numbers[0];
      int boxWidth = GameCanvas.screenWidth;
      if(GameCanvas.hasPointer) {
         if(GameCanvas.screenWidth >= numbers[1]) {
            left = numbers[2];
            boxWidth = GameCanvas.screenWidth - numbers[3];
         } else {
            left = numbers[4];
            boxWidth = GameCanvas.screenWidth - numbers[5] - numbers[6];
         }

         top = GameCanvas.screenHeight - numbers[7];
         originX = left + numbers[8];
      }

      // Paints only when an entry is present and no popup is open or the open popup has no left
      // soft key, so a dialog whose show sets one hides the ticker.
      if(current != null && (GameCanvas.activePopup == null || GameCanvas.activePopup.softKeyLeft == null)) {
         // The clip is reset to the whole screen first because the last step narrows it.
         graphics.setClip(numbers[9], numbers[9], GameCanvas.screenWidth, GameCanvas.screenHeight);
         if(GameCanvas.hasPointer) {
            WidgetRenderer.drawPanel(left, top - numbers[10], boxWidth + numbers[6], boxHeight + numbers[11], graphics);
         } else {
            graphics.setColor(numbers[9]);
            graphics.fillRect(left - numbers[8], top, boxWidth + numbers[8], boxHeight);
         }

         // Text still sliding in or out is cut at the box edges.
         graphics.setClip(left, top, boxWidth, boxHeight);
         current.style.drawString(graphics, current.text, scrollX, top + numbers[12], numbers[9]);
      }
   }

   /**
    * Empty text and anything isDuplicate reports, including text it merged, are not queued. Past
    * numbers[6] entries the oldest is dropped before adding, so the queue stays bounded.
    */
   public static void enqueue(String text) {
      if(!StringUtil.isEmpty(text)) {
         if(!isDuplicate(text)) {
            // On a screen exactly numbers[17] wide the ease-in edge is reset to numbers[13].
            if(GameCanvas.screenWidth == numbers[17]) {
               originX = numbers[13];
            }

            if(queue.size() > numbers[6]) {
               queue.removeElementAt(numbers[9]);
            }

            queue.addElement(new HistoryEntry(text));
         }
      }
   }

   /**
    * Same path as enqueue, but the entry carries its own font and the hold time that update
    * compares with stepCounter.
    */
   public static void enqueueWithFont(String text, int time, BitmapFont font) {
      if(!StringUtil.isEmpty(text)) {
         if(!isDuplicate(text)) {
            if(GameCanvas.screenWidth == numbers[17]) {
               originX = numbers[13];
            }

            if(queue.size() > numbers[6]) {
               queue.removeElementAt(numbers[9]);
            }

            queue.addElement(new HistoryEntry(text, font, time));
         }
      }
   }

   /**
    * Back to idle with nothing queued; update then stays idle until new text arrives.
    */
   public static void reset() {
      queue.removeAllElements();
      current = null;
      state = numbers[16];
      stepCounter = numbers[9];
   }

   /**
    * Gives the truth of numbers[13] only when idle with an empty queue, and the truth of
    * numbers[9] in every other case, including an entry still on screen.
    */
   public static boolean isBusy() {
      if(state == numbers[16] && queue.size() == 0) {
         return numbers[13] != 0;
      }
      return numbers[9] != 0;
   }

   public static void update() {
      if(state == 0) {
         // Integer division closes a fraction of the gap each call: if the divisor were 4, scrollX
         // 200 with originX 0 becomes 150, then 113. Within numbers[12] of the edge it snaps and
         // starts holding.
         scrollX += (originX - scrollX) / numbers[12];
         if(scrollX - originX < numbers[12]) {
            scrollX = originX + numbers[8];
            state = numbers[8];
            stepCounter = numbers[9];
         }
      } else if(state == numbers[8]) {
         stepCounter += numbers[13];
         if(stepCounter > current.time) {
            state = numbers[12];
            stepCounter = numbers[9];
         }
      } else if(state == numbers[12]) {
         // Moves numbers[15] per call once the text's right end is inside the screen less
         // numbers[14], and numbers[8] before that.
         if(scrollX + textWidth < originX + GameCanvas.screenWidth - numbers[14]) {
            scrollX -= numbers[15];
         } else {
            scrollX -= numbers[8];
         }

         if(scrollX + textWidth < originX) {
            state = numbers[10];
            stepCounter = numbers[9];
         }
      } else if(state == numbers[10]) {
         stepCounter += numbers[13];
         if(stepCounter > numbers[6]) {
            state = numbers[16];
            stepCounter = numbers[9];
         }
      } else if(state == numbers[16]) {
         HistoryEntry next;
         if(queue.size() > 0) {
            next = (HistoryEntry)queue.firstElement();
            queue.removeElementAt(numbers[9]);
            // A queued copy of the shown text is consumed and skipped; state stays idle, so the
            // next call tries the following entry.
            if(current != null && next.text.equals(current.text)) {
               return;
            }

            current = next;
            textWidth = next.style.getStringWidth(current.text);
            stepCounter = numbers[9];
            state = numbers[9];
            scrollX = GameCanvas.screenWidth;
         } else {
            // With the queue empty, clearing current stops draw from painting.
            current = null;
         }
      }

   }

   /**
    * Equal text to the shown or last queued entry is rejected; text shorter than numbers[11] is
    * never merged. Otherwise a matching first numbers[11] characters lets the differing tail be
    * appended after a comma to that entry, and the caller skips it.
    */
   private static boolean isDuplicate(String text) {
      if(current != null && current.text != null && text.equals(current.text)) {
         return numbers[13] != 0;
      } else if(queue.size() > 0 && text.equals(((HistoryEntry)queue.lastElement()).text)) {
         return numbers[13] != 0;
      } else if(text.length() < numbers[11]) {
         return numbers[9] != 0;
      } else {
         String lastText;
         if(current != null && current.text != null && state < numbers[12] && current.text.length() >= numbers[11] && text.substring(numbers[9], numbers[11]).equals(current.text.substring(numbers[9], numbers[11]))) {
            int pos;
            // Skips the shared run from index numbers[18], stopping at a differing character, one
            // within numbers[19] to numbers[20], or either string's end.
            for(pos = numbers[18]; pos < text.length() && pos < current.text.length() && (text.charAt(pos) < numbers[19] || text.charAt(pos) > numbers[20]) && text.charAt(pos) == current.text.charAt(pos); ++pos) {
               ;
            }

            String suffix = text.substring(pos, text.length());
            HistoryEntry entry;
            (entry = current).text = entry.text + ", " + suffix;
            textWidth = current.style.getStringWidth(current.text);
            // Extending the shown text restarts its hold and remeasures the width the scroll phase
            // uses.
            state = numbers[8];
            stepCounter = numbers[9];
            return numbers[13] != 0;
         } else {
            if(queue.size() > 0 && (lastText = ((HistoryEntry)queue.lastElement()).text).length() >= numbers[11] && text.substring(numbers[9], numbers[11]).equals(lastText.substring(numbers[9], numbers[11]))) {
               int pos = numbers[18];

               while(pos < text.length() && pos < lastText.length() && (text.charAt(pos) < numbers[19] || text.charAt(pos) > numbers[20]) && text.charAt(pos) == lastText.charAt(pos)) {
                  ++pos;
               }

               String suffix = text.substring(pos, text.length());
               ((HistoryEntry)queue.lastElement()).text = new StringBuffer(String.valueOf(lastText)).append(", ").append(suffix).toString();
               return numbers[13] != 0;
            }

            return numbers[9] != 0;
         }
      }
   }
   private static int opaqueGuard;


   private static int[] numbers;
   private static String encodedInit;




   static {
      // initNumbers reads encodedInit, and the fields below read numbers, so this order is
      // required.
      initEncoded();
      initNumbers();
      queue = new SyncVector();
      state = numbers[16];
      originX = numbers[8];
      boxHeight = numbers[14];
   }
   /**
    * Each byte is XORed with i*13 and a key byte, then a second key byte is subtracted, mod 256.
    * The last two bytes hold a big-endian 16-bit checksum (sum*31 plus each byte); a mismatch or a
    * UTF-8 failure gives an empty string.
    */
   private static String decodeString(byte[] raw) {
      int len = raw.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[] {};
      for (int i = 0; i < len; i++) {
         result[i] = (byte) (((raw[i] & 0xff)
            ^ (i * 13 & 0xff)
            ^ (key[(i * 7 + 3) & 0xf] & 0xff))
            - (key[i & 0xf] & 0xff) & 0xff);
      }
      // Verify checksum
      int sum = 0;
      for (int i = 0; i < len; i++) { sum = sum * 31 + (result[i] & 0xff) & 0xffff; }
      int expected = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
      if (sum != expected) return "";
      try { return new String(result, 0, len, "UTF-8"); }
      catch (Exception e) { return ""; }
   }

   /**
    * Packs each four characters into one int, first character highest; a 10-character string gives
    * two ints and drops the last two characters.
    */
   private static void initNumbers() {
      String s = encodedInit;
      int count = s.length() / 4;
      numbers = new int[count];
      for (int i = 0; i < count; i++) {
         numbers[i] = ((int)s.charAt(i * 4) << 24)
            | ((int)s.charAt(i * 4 + 1) << 16)
            | ((int)s.charAt(i * 4 + 2) << 8)
            | (int)s.charAt(i * 4 + 3);
      }
   }

   private static void initEncoded() {
      encodedInit = decodeString(new byte[] {});
   }

}
