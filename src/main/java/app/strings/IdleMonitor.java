/*
 * Runs a background watchdog that resets four directional input values and stops itself after a
 * period of no activity. Callers use start(), which stamps the activity time, sets the running
 * flag from the constant table and launches a thread only if none is alive. That thread wakes
 * every five seconds and ends on interrupt, once stop() has cleared the flag, or when the start
 * scene is showing. When the idle limit is reached it sets the inputs from the table and may start
 * a Delay session. The constant table is unpacked from a decoded string in the static initializer,
 * so it exists before any other method can run.
 */
package app.strings;

public final class IdleMonitor implements Runnable {
   /**
    * Time in milliseconds that idleness is counted from; start() sets it to now and stop() zeroes
    * it, and it is volatile so the polling thread sees writes made by other threads.
    */
   private static volatile long lastActivity;
   private static int guardValue;
   private static String encodedConstants;
   private static int[] constants;
   private static Thread monitorThread;
   /**
    * Loop condition for run(); written by start() and stop() from table entries rather than
    * literals, and volatile so a change made on another thread ends the polling loop.
    */
   private static volatile boolean running;

   public static synchronized void stop() {
      if (guardValue != guardValue) {
      }

      running = constants[1] != 0;
      lastActivity = 0L;
   }

   static {
      // Order matters: initConstants() parses the string that initEncodedConstants() stores, and
      // the running flag below reads that parsed table.
      initEncodedConstants();
      initConstants();
      running = constants[1] != 0;
      lastActivity = 0L;
   }

   private static void initEncodedConstants() {
      if (guardValue != guardValue) {
      }

      encodedConstants = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int idx = 0; idx < length; ++idx) {
         decoded[idx] = (byte)((encoded[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // Compares a 16-bit hash of the decoded bytes with the big-endian trailer; for decoded bytes
      // 65 and 66 the hash is 65, then 65*31+66 = 2081 = 0x0821, so the trailer must be 0x08 0x21,
      // and any mismatch yields "".
      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ex) {
            return "";
         }
      }
   }

   // Polls every 5 seconds; after 30 seconds without activity resets the input states and stops.
   @Override
   public void run() {
      if (guardValue != guardValue) {
      }

      while(running) {
         try {
            Thread.sleep(5000L);
         } catch (InterruptedException e) {
            return;
         }

         // stop() may have run during the five-second sleep, so the flag is checked again before
         // acting on stale state.
         if (!running) {
            return;
         }

         if (MainCanvas.currentScene == Assets.startScene) {
            stop();
            return;
         }

         // Idle time is measured only at each wake-up, so with lastActivity at 1000 and a poll at
         // 31000 the difference of 30000 triggers; a limit crossed between polls is noticed up to
         // five seconds late.
         if (System.currentTimeMillis() - lastActivity >= 30000L) {
            try {
               // Each assignment sits inside a Throwable catch so that a failure here cannot skip
               // the stop() call that follows.
               Assets.inputUp = (byte)constants[2];
               Assets.inputDown = (byte)constants[2];
               Assets.inputLeft = (byte)constants[2];
               Assets.inputRight = (byte)constants[2];
            } catch (Throwable e) {
            }

            stop();

            try {
               // The table entry used depends on whether Console.current is set; the session
               // starts only if that entry is nonzero, Unit.enableK holds and no Delay session is
               // already running.
               if ((Console.current != null ? constants[0] : constants[1]) != 0 && Unit.enableK && !Delay.started) {
                  Delay.startSession();
               }
            } catch (Throwable e) {
            }

            return;
         }
      }

   }

   // Unpacks the constant table: every four chars form one big-endian int.
   private static void initConstants() {
      if (guardValue != guardValue) {
      }

      String text = encodedConstants;
      int count = text.length() / 4;
      constants = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         // Each group of four chars is shifted into one int; the chars 0, 0, 1, 2 give 0x00000102
         // = 258, and trailing chars that do not fill a group are dropped, since 9 chars give
         // count 2.
         constants[idx] = text.charAt(idx * 4) << 24 | text.charAt(idx * 4 + 1) << 16 | text.charAt(idx * 4 + 2) << 8 | text.charAt(idx * 4 + 3);
      }

   }

   public static synchronized void start() {
      if (guardValue != guardValue) {
      }

      lastActivity = System.currentTimeMillis();
      running = constants[0] != 0;
      // Reuses a live thread, so a repeated start() only resets the idle clock and the flag; a new
      // thread is created only when none exists or the previous one has ended.
      if (monitorThread == null || !monitorThread.isAlive()) {
         (monitorThread = new Thread(new IdleMonitor())).start();
      }

   }
}
