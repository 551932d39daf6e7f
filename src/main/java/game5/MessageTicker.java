/*
 * A static ticker that queues short messages and scrolls them one at a time across a strip near
 * the bottom of the screen. enqueue and enqueueStyled pass each message through isDuplicate, which
 * drops repeats or merges messages sharing a prefix. update runs once per frame as a stage
 * machine: slide in, pause for the entry's scrollLength, scroll left until fully past the box,
 * brief wait, then idle, where it takes the next queued entry. render draws the current entry
 * clipped to the box, and it also moves boxX on pointer devices, which update then uses. All state
 * is static and shared; reset clears it.
 */
package game5;

public final class MessageTicker {
   private static int __opaque_guard;
   /**
    * Integer table decoded at class load; its entries act as stage codes, sizes and speeds.
    */
   private static int[] k;
   private static String ko;

   /**
    * Current stage code, compared against the k entries in update.
    */
   private static int state;
   private static int scrollX;     // current scroll position
   /**
    * Pixel width of current.text. It is recomputed when an entry is taken from the queue or merged
    * into.
    */
   private static int textWidth;
   /**
    * Left edge of the scroll area. Text slides in toward it and scrolls out past it.
    */
   private static int boxX;
   private static int boxHeight;
   /**
    * Frame counter for the pause and wait stages, reset at each stage change.
    */
   private static int frame;
   private static TickerEntry current;
   /**
    * Pending entries, oldest first.
    */
   private static SyncVector queue;

   /**
    * Builds each int from four consecutive chars of ko, so this must run after initEncoded.
    */
   private static void initConstants() {

      String encoded = ko;
      k = new int[encoded.length() / 4];

      for(int index = 0; index < k.length; ++index) {
         k[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   private static void initEncoded() {

      ko = decodeConstants(new byte[]{});
   }

   // Unscrambles the packed constant table; the last two bytes hold a checksum of the result.
   private static String decodeConstants(byte[] data) {

      // Reverses the byte scrambling and checks a 16-bit rolling checksum stored in the last two
      // bytes. It returns an empty string if the checksum or UTF-8 decoding fails.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;
      for(index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   static {
      initEncoded();
      initConstants();
      // The queue must exist and the ticker must be idle before any enqueue or update call.
      queue = new SyncVector();
      state = k[16];
      boxX = k[8];
      boxHeight = k[14];
   }

   /**
    * On pointer devices, the box position and width depend on whether the screen is at least k[1]
    * wide, and boxX is moved to follow the box.
    */
   public static void render(ScaledGraphics graphics) {

      int x = boxX;
      int y = GameCanvas.screenHeight - k[0];
      int width = GameCanvas.screenWidth;
      if (GameCanvas.hasPointerEvents) {
         if (GameCanvas.screenWidth >= k[1]) {
            x = k[2];
            width = GameCanvas.screenWidth - k[3];
         } else {
            x = k[4];
            width = GameCanvas.screenWidth - k[5];
            width -= k[6];
         }

         y = GameCanvas.screenHeight - k[7];
         boxX = x + k[8];
      }

      // Draws only when an entry is showing and the active screen has no primary item, or there is
      // no active screen.
      if (current != null && (GameCanvas.activeScreen == null || GameCanvas.activeScreen.primaryItem == null)) {
         graphics.setClip(k[9], k[9], GameCanvas.screenWidth, GameCanvas.screenHeight);
         if (GameCanvas.hasPointerEvents) {
            FrameRenderer.drawPanel(x, y - k[10], width + k[6], boxHeight + k[11], graphics);
         } else {
            graphics.setColor(k[9]);
            graphics.fillRect(x - k[8], y, width + k[8], boxHeight);
         }

         // Clipping to the box hides the text outside it while scrollX moves across the strip.
         graphics.setClip(x, y, width, boxHeight);
         current.font.drawString(graphics, current.text, scrollX, y + k[12], k[9]);
      }
   }

   /**
    * Empty messages are ignored. A message isDuplicate drops or merges is not queued. When the
    * queue already holds more than k[6] entries, the oldest is dropped before appending, so its
    * size stays at most k[6]+1.
    */
   public static void enqueue(String message) {

      if (StringUtil.isEmpty(message)) {
         return;
      }

      if (!isDuplicate(message)) {
         // On one exact screen width, boxX is reset to k[13] before queuing.
         if (GameCanvas.screenWidth == k[17]) {
            boxX = k[13];
         }

         if (queue.size() > k[6]) {
            queue.removeElementAt(k[9]);
         }

         queue.addElement(new TickerEntry(message));
      }
   }

   /**
    * Same as enqueue, but the entry carries the given font and color.
    */
   public static void enqueueStyled(String message, int color, BitmapFont font) {

      if (StringUtil.isEmpty(message)) {
         return;
      }

      if (!isDuplicate(message)) {
         if (GameCanvas.screenWidth == k[17]) {
            boxX = k[13];
         }

         if (queue.size() > k[6]) {
            queue.removeElementAt(k[9]);
         }

         queue.addElement(new TickerEntry(message, font, color));
      }
   }

   /**
    * Empties the queue and returns to the idle stage with no entry showing.
    */
   public static void reset() {

      queue.removeAllElements();
      current = null;
      state = k[16];
      frame = k[9];
   }

   /**
    * Returns k[13] != 0 when the stage is idle and the queue is empty; otherwise it returns k[9]
    * != 0.
    */
   public static boolean isIdle() {

      return state != k[16] || queue.size() != 0 ? k[9] != 0 : k[13] != 0;
   }

   public static void update() {

      if (state == 0) {
         // Sliding in - interpolate toward visible position
         int step = (boxX - scrollX) / k[12];
         scrollX += step;
         // Once within k[12] pixels, the text snaps to boxX + k[8] and the pause starts.
         if (scrollX - boxX < k[12]) {
            scrollX = boxX + k[8];
            state = k[8];
            frame = k[9];
            return;
         }

      } else if (state == k[8]) {
         // Pause at visible position
         frame += k[13];
         // Each entry sets its own pause length.
         if (frame > current.scrollLength) {
            state = k[12];
            frame = k[9];
            return;
         }

      } else if (state == k[12]) {
         // Scroll text left
         if (scrollX + textWidth < boxX + GameCanvas.screenWidth - k[14]) {
            scrollX -= k[15];
         } else {
            scrollX -= k[8];
         }

         // The entry has fully left the box only when its right end passes boxX.
         if (scrollX + textWidth < boxX) {
            state = k[10];
            frame = k[9];
            return;
         }

      } else if (state == k[10]) {
         // Short wait before going idle
         frame += k[13];
         if (frame > k[6]) {
            state = k[16];
            frame = k[9];
            return;
         }

      } else if (state == k[16]) {
         // Idle - check queue
         if (queue.size() > 0) {
            // Takes the oldest entry. If it repeats the text just shown, it is dropped and the
            // ticker stays idle until the next frame.
            TickerEntry entry = (TickerEntry)queue.firstElement();
            queue.removeElementAt(k[9]);
            if (current != null && entry.text.equals(current.text)) {
               return;
            }

            current = entry;
            textWidth = entry.font.stringWidth(current.text);
            frame = k[9];
            state = k[9];
            // Starting at the right screen edge makes the entry slide in from off-screen.
            scrollX = GameCanvas.screenWidth;
            return;
         }

         // With nothing queued, current is cleared so render stops drawing the box.
         current = null;
      }
   }

   /**
    * Returns true when the message must not be queued: it equals the shown or last queued text, or
    * it was merged into one of them. Messages shorter than k[11] are never merged.
    */
   private static boolean isDuplicate(String message) {

      if (current != null && current.text != null && message.equals(current.text)) {
         return k[13] != 0;
      }

      if (queue.size() > 0 && message.equals(((TickerEntry)queue.lastElement()).text)) {
         return k[13] != 0;
      }

      if (message.length() < k[11]) {
         return k[9] != 0;
      }

      // Messages sharing a prefix are merged into the shown or last queued entry
      if (current != null && current.text != null && state < k[12] && current.text.length() >= k[11] && message.substring(k[9], k[11]).equals(current.text.substring(k[9], k[11]))) {
         String currentText = current.text;

         int index;
         // Starting at k[18], the loop skips characters while both strings match and the character
         // lies outside k[19]..k[20]. For example, if the prefix length and start index were both
         // 4, "Got: axe" merged into "Got: sword" stops at index 5 and leaves the suffix "axe".
         for(index = k[18]; index < message.length() && index < currentText.length() && (message.charAt(index) < k[19] || message.charAt(index) > k[20]) && message.charAt(index) == currentText.charAt(index); ++index) {
         }

         String suffix = message.substring(index, message.length());
         // With that suffix, the shown text becomes "Got: sword, axe".
         current.text = current.text + ", " + suffix;
         textWidth = current.font.stringWidth(current.text);
         // Re-enters the pause stage so the longer text gets a full pause at its new width.
         state = k[8];
         frame = k[9];
         return k[13] != 0;
      }

      String lastText;
      // The same merge applies to the newest queued entry. Its width is measured later, when
      // update dequeues it.
      if (queue.size() > 0 && (lastText = ((TickerEntry)queue.lastElement()).text).length() >= k[11] && message.substring(k[9], k[11]).equals(lastText.substring(k[9], k[11]))) {
         int index;
         for(index = k[18]; index < message.length() && index < lastText.length() && (message.charAt(index) < k[19] || message.charAt(index) > k[20]) && message.charAt(index) == lastText.charAt(index); ++index) {
         }

         String suffix = message.substring(index, message.length());
         ((TickerEntry)queue.lastElement()).text = lastText + ", " + suffix;
         return k[13] != 0;
      }

      return k[9] != 0;
   }
}
