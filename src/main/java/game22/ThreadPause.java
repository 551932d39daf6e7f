/*
 * Coordinates timed pauses between threads through one shared monitor, lock. Several wait methods
 * raise their own pending flag (I, V, A or G) before waiting. The matching release method calls
 * notifyAll only when that flag is set, then resets it. The flag-returning waits time themselves
 * to tell an early wake-up from a full timeout. Because every method waits on the same object, any
 * release wakes all threads waiting in any of these methods, not only its partner.
 */
package game22;

public final class ThreadPause {
   public static boolean enabled;
   public static boolean pendingA;
   private static boolean pendingI;
   private static boolean pendingV;
   private static boolean pendingG;
   private static Object lock;
   private static String tableData;
   private static int[] constants;
   private static int opaque;


   /**
    * A timeout leaves pendingI raised, so a later releaseWaitI still notifies and may wake an
    * unrelated waiter.
    */
   public static void waitThreeSeconds() {
      synchronized(lock) {
         pendingI = (constants[0] != 0);
         try {
            lock.wait(3000L);
         } catch (InterruptedException e) {
            ;
         }

      }
   }

   /**
    * Does nothing unless waitThreeSeconds has raised pendingI since the last release, so a release
    * that comes before the wait is lost.
    */
   public static void releaseWaitI() {
      synchronized(lock) {
         if(pendingI) {
            lock.notifyAll();
            pendingI = (constants[1] != 0);
         }
      }
   }

   public static void pauseTwoSeconds() {
      synchronized(lock) {
         pendingV = (constants[0] != 0);
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
            ;
         }

      }
   }

   /**
    * Raises no flag of its own, so it ends early only when a release for some other flag fires, or
    * on an interrupt or a spurious wake-up.
    */
   public static boolean waitTwoSecondsFlag() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
            ;
         }
      }

      // Under 2000 ms means an early wake-up and yields the constants[0] flag, the value the wait
      // methods set on entry. Waking at 500 ms gives that flag; a full timeout gives the
      // constants[1] flag.
      return System.currentTimeMillis() - start < 2000L ? (constants[0] != 0) : (constants[1] != 0);
   }

   public static void releaseWaitV() {
      synchronized(lock) {
         if(pendingV) {
            lock.notifyAll();
            pendingV = (constants[1] != 0);
         }
      }
   }

   public static boolean waitSevenSecondsFlag() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(7000L);
         } catch (InterruptedException e) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 7000L ? (constants[0] != 0) : (constants[1] != 0);
   }

   /**
    * Waits 350 ms. pendingA is public and stays raised after a timeout until releaseWaitA runs.
    */
   public static boolean waitHalfSecondFlag() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         pendingA = (constants[0] != 0);
         try {
            lock.wait(350L);
         } catch (InterruptedException e) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 350L ? (constants[0] != 0) : (constants[1] != 0);
   }

   public static void releaseWaitA() {
      synchronized(lock) {
         if(pendingA) {
            lock.notifyAll();
            pendingA = (constants[1] != 0);
         }
      }
   }

   /**
    * Returns after ms milliseconds or on any notify; an interrupt is swallowed, so the caller
    * cannot tell which one happened.
    */
   public static void waitFor(long ms) {
      synchronized(lock) {
         try {
            lock.wait(ms);
         } catch (InterruptedException e) {
            ;
         }

      }
   }

   public static void idleTwoSeconds() {
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
            ;
         }

      }
   }

   public static void pauseTwoSecondsG() {
      synchronized(lock) {
         pendingG = (constants[0] != 0);
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
            ;
         }

      }
   }

   public static void releaseWaitG() {
      synchronized(lock) {
         if(pendingG) {
            lock.notifyAll();
            pendingG = (constants[1] != 0);
         }
      }
   }

   private static String decodeString(byte[] bytes) {

      int originalLen = bytes.length - 2;   // last 2 bytes hold a big-endian checksum
      byte[] plain = new byte[originalLen];
      byte[] key = {};

      int i;
      for(i = 0; i < originalLen; ++i) {
         plain[i] = (byte)(((bytes[i] & 255) ^ (i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(int j = 0; j < originalLen; ++j) {
         i = (i * 31 + (plain[j] & 255)) & '\uffff';
      }

      int expected = (bytes[originalLen] & 255) << 8 | bytes[originalLen + 1] & 255;
      if(i != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, originalLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initStrings();
      initTables();
      // All flags start at the constants[1] value, the same value the release methods restore.
      // lock is created last, and every method synchronizes on it.
      enabled = (constants[1] != 0);
      pendingA = (constants[1] != 0);
      pendingV = (constants[1] != 0);
      pendingG = (constants[1] != 0);
      pendingI = (constants[1] != 0);
      lock = new Object();
   }

   // ==== String extraction ====
   private static void initStrings() {
      tableData = decodeString(new byte[]{});
   }

   // ==== Table initialization ====
   private static void initTables() {

      String packed = tableData;
      int count = packed.length() / 4;
      constants = new int[count];

      // every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24
            | packed.charAt(i * 4 + 1) << 16
            | packed.charAt(i * 4 + 2) << 8
            | packed.charAt(i * 4 + 3);
      }

   }
}
