/*
 * Shows one message at a time in a band at the top of the screen and keeps pending TickerEntry
 * items in history. post drops text that NameFilter rejects. It merges text that shares a prefix
 * with the current or last queued message; otherwise it queues it, removing one entry once the
 * queue grows past a limit. update is a per-frame state machine: it moves posX toward baseX, holds
 * for the entry's time, moves the text left past baseX, pauses, then takes the next queued entry.
 * draw paints the current entry at posX, and all state codes and geometry come from constants.
 */
package app.strings;

public final class Ticker {
   private static TickerEntry current;
   private static int textWidth;
   private static int[] constants;
   private static SyncVector history;
   private static int state;
   public static int yPos;
   private static int posX;
   private static int baseX;
   private static int step;
   private static String constantsData;
   private static int guard;
   

   public static void post(String text, int time, BitmapFont font) {
      if(guard != guard) {
         ;
      }

      // Rejected text returns before the queue or the current entry is touched.
      if(!NameFilter.isAllowed(text)) {
         return;
      }

      String source = text;
      boolean handled;
      int index;
      // An exact repeat of the shown text or the last queued text sets handled the same way a
      // merge does, so it is never queued twice in a row.
      if(current != null && current.text != null && text.equals(current.text)) {
         handled = constants[9] != 0;
      } else if(history.size() > 0 && text.equals(((TickerEntry)history.lastElement()).text)) {
         handled = constants[9] != 0;
      } else {
         String suffix;
         String lastText;
         // Prefix comparison needs at least constants[4] characters; shorter texts go straight to
         // the not-handled path.
         if(text.length() >= constants[4]) {
            boolean samePrefix;
            // The length check keeps substring in range. Merging into the shown message also needs
            // state below constants[7].
            if(current != null && current.text != null && state < constants[7] && current.text.length() >= constants[4]) {
               samePrefix = text.substring(constants[0], constants[4]).equals(current.text.substring(constants[0], constants[4]));
            } else {
               samePrefix = false;
            }

            if(samePrefix) {
               // append the differing tail to the message currently shown
               for(index = constants[13]; index < source.length() && index < current.text.length() && source.charAt(index) == current.text.charAt(index); ++index) {
                  ;
               }

               // The scan stops at the first differing character or the end of the shorter text.
               // For example, with current "Gold: 5" and new "Gold: 7", a scan starting at or
               // before index 6 yields "7", giving "Gold: 5, 7".
               suffix = source.substring(index, source.length());
               TickerEntry entry = current;
               entry.text = entry.text + ", " + suffix;
               // textWidth is remeasured because update uses it to detect when the text has left.
               // state moves to constants[8], the hold branch in update, with step restarted.
               textWidth = entry.font.stringWidth(entry.text);
               state = constants[8];
               step = constants[0];
               handled = constants[9] != 0;
            } else if(history.size() <= 0 || (lastText = ((TickerEntry)history.lastElement()).text).length() < constants[4] || !text.substring(constants[0], constants[4]).equals(lastText.substring(constants[0], constants[4]))) {
               handled = constants[0] != 0;
            } else {
               // append the differing tail to the last queued message
               for(index = constants[13]; index < source.length() && index < lastText.length() && source.charAt(index) == lastText.charAt(index); ++index) {
                  ;
               }

               // The queued entry's width is not measured here; update measures each entry when it
               // becomes current.
               suffix = source.substring(index, source.length());
               ((TickerEntry)history.lastElement()).text = lastText + ", " + suffix;
               handled = constants[9] != 0;
            }
         } else {
            handled = constants[0] != 0;
         }
      }

      // Unhandled text is queued. When the screen width equals constants[14], baseX is first set
      // to constants[9].
      if(!handled) {
         if(MainCanvas.screenWidth == constants[14]) {
            baseX = constants[9];
         }

         // The queue is capped: once its size exceeds constants[3], the element at index
         // constants[0] is removed before the append.
         if(history.size() > constants[3]) {
            history.removeElementAt(constants[0]);
         }

         history.addElement(new TickerEntry(text, font, time));
      }
   }

   public static void draw(ScaledGraphics graphics) {
      if(guard != guard) {
         ;
      }

      boolean started = MainCanvas.gameStarted;
      int width = MainCanvas.screenWidth;
      // Nothing is drawn while no entry is current.
      if(current != null) {
         graphics.setClip(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
         // Without touch a framed panel is drawn; with touch a rectangle of height yPos is filled
         // in colour constants[0].
         if(!MainCanvas.touchEnabled) {
            BorderRenderer.drawFramedPanel(constants[1], constants[2], width + constants[3], yPos + constants[4], graphics);
         } else {
            graphics.setColor(constants[0]);
            graphics.fillRect(constants[0], constants[0], width, yPos);
         }

         // This clip cuts the text at the band's lower edge and at the screen edges while it
         // moves.
         graphics.setClip(constants[0], constants[0], width, yPos + constants[5]);
         current.font.drawText(graphics, current.text, posX, constants[5], constants[0]);
      }
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(guard != guard) {
         ;
      }

      // Same scheme as Banner.decodeText: the trailing two bytes are the checksum and the rest is
      // decoded.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (out[i] & 255) & '\uffff';
      }

      // A failed checksum gives "", which initConstants then unpacks into an empty table.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars per int.
   private static void initConstants() {
      if(guard != guard) {
         ;
      }

      String data = constantsData;
      // Four characters make one int, and any leftover characters are ignored.
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public static void update() {
      if(guard != guard) {
         ;
      }

      // In touch mode the band height is reset to constants[6] every frame.
      if(MainCanvas.touchEnabled) {
         yPos = constants[6];
      }

      if(state == 0) {
         // Eases posX toward baseX by a fraction of the gap. With a divisor of 4, a gap of 120
         // shrinks to 90, then to 68 under integer division.
         posX += (baseX - posX) / constants[7];
         // Once the gap is under constants[7], posX snaps to baseX+constants[8] and the hold state
         // begins.
         if(posX - baseX < constants[7]) {
            posX = baseX + constants[8];
            state = constants[8];
            step = constants[0];
         }
      } else if(state == constants[8]) {
         step += constants[9];
         // The hold lasts until step passes the entry's own time.
         if(step > current.time) {
            state = constants[7];
            step = constants[0];
         }
      } else if(state == constants[7]) {
         // The step size is constants[11] while the text's end is left of
         // baseX+screenWidth-constants[10], and constants[8] otherwise.
         if(posX + textWidth < baseX + MainCanvas.screenWidth - constants[10]) {
            posX -= constants[11];
         } else {
            posX -= constants[8];
         }

         // When the whole text is left of baseX, the pause state starts.
         if(posX + textWidth < baseX) {
            state = constants[12];
            step = constants[0];
         }
      } else if(state == constants[12]) {
         step += constants[9];
         // The pause ends once step passes constants[3], and then the next entry is fetched.
         if(step > constants[3]) {
            state = constants[5];
            step = constants[0];
         }
      } else if(state == constants[5]) {
         if(history.size() > 0) {
            TickerEntry next = (TickerEntry)history.firstElement();
            history.removeElementAt(constants[0]);
            // A queued copy of the shown text is discarded without changing state, so the next
            // frame tries the following entry.
            if(current != null && next.text.equals(current.text)) {
               return;
            }

            current = next;
            textWidth = next.font.stringWidth(current.text);
            step = constants[0];
            state = constants[0];
            // A new entry starts at the right screen edge and eases in from there.
            posX = MainCanvas.screenWidth;
         } else {
            // With an empty queue the ticker goes idle; in touch mode the band also collapses to
            // height constants[0].
            current = null;
            if(MainCanvas.touchEnabled) {
               yPos = constants[0];
            }
         }
      }

   }

   private static void initConstantsData() {
      if(guard != guard) {
         ;
      }

      // Must run before initConstants, which reads constantsData.
      constantsData = decodeString(new byte[]{});
   }

   /**
    * Empties the queue and sets state to the fetch state, so update picks up the next posted
    * message at once.
    */
   public static void reset() {
      if(guard != guard) {
         ;
      }

      history.removeAllElements();
      current = null;
      state = constants[5];
      step = constants[0];
   }

   static {
      // The constants must be unpacked first because history's neighbours state, baseX and yPos
      // are all set from the table.
      initConstantsData();
      initConstants();
      history = new SyncVector();
      state = constants[5];
      baseX = constants[8];
      yPos = constants[15];
   }
}
