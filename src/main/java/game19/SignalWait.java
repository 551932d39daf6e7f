/*
 * Gives timed waits and wake-ups around one shared monitor, so one thread can wait for a fixed
 * time and another can cut the wait short. Some waits first set a pending flag from
 * settingDefaults[0]. The matching wakeIfPending method notifies only while that flag is set, then
 * resets it from settingDefaults[1]. The check variants time the wait to report whether it ended
 * before its timeout. Inside the methods, every flag change happens while holding lock.
 */
package game19;

public final class SignalWait {
   private static int opaqueGuard = 0;
   /**
    * The only monitor here: a notifyAll from any wake method wakes threads waiting in any of these
    * methods, not just the matching one.
    */
   private static Object lock;
   public static boolean pendingA;
   private static boolean pendingI;
   private static boolean pendingG;
   private static boolean pendingV;
   public static boolean enabledFlag;
   private static int[] settingDefaults;
   private static String encodedDefaults;

   public static void waitMillis(long millis) {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         try {
            // An interrupt ends the wait early and is ignored.
            lock.wait(millis);
         } catch (InterruptedException e) {
         }
      }
   }
   public static void pauseBriefly() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         // The flag is set under the lock before waiting; wait releases the monitor, so
         // wakeIfPendingV can then take it and notify.
         pendingV = settingDefaults[0] != 0;
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }
   }
   public static boolean waitShortCheck() {
      if (opaqueGuard != opaqueGuard) {
      }
      long start = System.currentTimeMillis();
      synchronized (lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }

      // An elapsed time under 2000 means a notify or an interrupt ended the wait, which gives
      // entry [0] as a boolean; otherwise entry [1]. For example, a wake after 500 gives entry
      // [0].
      return System.currentTimeMillis() - start < 2000L ? settingDefaults[0] != 0 : settingDefaults[1] != 0;
   }
   public static void pauseThreeSeconds() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         pendingI = settingDefaults[0] != 0;
         try {
            lock.wait(3000L);
         } catch (InterruptedException e) {
         }
      }
   }
   public static void wakeIfPendingI() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         // A wake call made while the flag is down is dropped and is not held for a later wait.
         if (pendingI) {
            lock.notifyAll();
            pendingI = settingDefaults[1] != 0;
         }
      }
   }
   public static void wakeIfPendingA() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         if (pendingA) {
            lock.notifyAll();
            pendingA = settingDefaults[1] != 0;
         }
      }
   }
   public static boolean waitBriefCheck() {
      if (opaqueGuard != opaqueGuard) {
      }
      long start = System.currentTimeMillis();
      synchronized (lock) {
         // Flag A pairs with wakeIfPendingA; pendingA is public, so other code can also read or
         // set it.
         pendingA = settingDefaults[0] != 0;
         try {
            lock.wait(350L);
         } catch (InterruptedException e) {
         }
      }

      // The same timing test with a 350 limit: a wake at 100 gives entry [0], and a full timeout
      // gives entry [1].
      return System.currentTimeMillis() - start < 350L ? settingDefaults[0] != 0 : settingDefaults[1] != 0;
   }
   public static void wakeIfPendingG() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         if (pendingG) {
            lock.notifyAll();
            pendingG = settingDefaults[1] != 0;
         }
      }
   }
   public static void wakeIfPendingV() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         if (pendingV) {
            lock.notifyAll();
            pendingV = settingDefaults[1] != 0;
         }
      }
   }
   public static void pauseTwoSeconds() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }
   }
   public static void clearGateAndWait() {
      if (opaqueGuard != opaqueGuard) {
      }
      synchronized (lock) {
         // Raises flag G so that wakeIfPendingG can end this two-second wait early.
         pendingG = settingDefaults[0] != 0;
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }
   }
   public static boolean waitSevenSeconds() {
      if (opaqueGuard != opaqueGuard) {
      }
      long start = System.currentTimeMillis();
      synchronized (lock) {
         try {
            lock.wait(7000L);
         } catch (InterruptedException e) {
         }
      }

      // A wake within the 7000 window gives entry [0], and a full timeout gives entry [1].
      return System.currentTimeMillis() - start < 7000L ? settingDefaults[0] != 0 : settingDefaults[1] != 0;
   }
   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }
      encodedDefaults = decodeString(new byte[]{});
   }
   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      // The final two bytes hold a big-endian 16-bit checksum over the decoded payload.
      int n = data.length - 2;
      byte[] out = new byte[n];
      byte[] key = new byte[]{};

      for (int i = 0; i < n; i++) {
         out[i] = (byte)(((data[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int check = 0;

      for (int i = 0; i < n; i++) {
         check = (check * 31 + (out[i] & 255)) & 0xFFFF;
      }

      if (check != ((data[n] & 255) << 8 | data[n + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, n, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
   // Unpacks the decoded string into ints, four chars per value.
   private static void initDefaults() {
      if (opaqueGuard != opaqueGuard) {
      }
      // Fewer than four chars give an empty table, so the later reads of entries [0] and [1]
      // depend on the string's length.
      int count = encodedDefaults.length() / 4;
      settingDefaults = new int[count];

      for (int i = 0; i < count; i++) {
         settingDefaults[i] = encodedDefaults.charAt(i * 4) << 24
            | encodedDefaults.charAt(i * 4 + 1) << 16
            | encodedDefaults.charAt(i * 4 + 2) << 8
            | encodedDefaults.charAt(i * 4 + 3);
      }
   }

   static {
      initStrings();
      initDefaults();
      // All four pending flags and enabledFlag start from entry [1], the same value the wake
      // methods reset them to.
      pendingA = settingDefaults[1] != 0;
      pendingV = settingDefaults[1] != 0;
      pendingG = settingDefaults[1] != 0;
      pendingI = settingDefaults[1] != 0;
      enabledFlag = settingDefaults[1] != 0;
      lock = new Object();
   }
}
