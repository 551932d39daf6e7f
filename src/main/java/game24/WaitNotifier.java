/*
 * Lets threads block for a fixed time on one of two shared monitors until another thread wakes
 * them. Each wait method sets its own pending flag under the monitor and then waits with a
 * timeout; its matching notify method calls notifyAll only while that flag is set and then resets
 * it. Every wait except waitOnD uses the same lock, so any notifyAll on it wakes all threads
 * waiting there, whatever their kind. The boolean wait methods compare the elapsed time with their
 * timeout, so callers can tell an early wake-up from a wait that ran to its deadline.
 */
package game24;

public final class WaitNotifier {
   private static boolean extendedWaitPending;
   private static boolean signalWaitPending;
   private static boolean secondLockWaitPending;
   /**
    * Monitor shared by the brief, short, signal, extended and long waits, waitOnCLock and
    * resetAndNotifyAll.
    */
   private static Object lock;
   private static boolean longWaitPending;
   private static boolean shortWaitPending;
   /**
    * Separate monitor used only by waitOnD and notifyDWaiters, so their notifications never reach
    * waiters on lock.
    */
   private static final Object secondLock;
   private static boolean briefWaitPending;
   private static String numberPoolData;
   private static int[] numbers;

   public static void waitBriefly() {
      synchronized(lock) {
         // The flag is set while holding the monitor, before wait releases it, so a notifier that
         // takes the monitor later sees it set.
         briefWaitPending = numbers[0] != 0;
         try {
            lock.wait(2000L);
         } catch (InterruptedException ignored) {
            ;
         }

      }
   }

   public static void notifyXWaiters() {
      synchronized(lock) {
         // Skipping notifyAll when the flag is clear means a notify with no registered waiter does
         // nothing; a later wait is not woken by it.
         if (briefWaitPending) {
            lock.notifyAll();
            briefWaitPending = numbers[1] != 0;
         }
      }
   }

   public static boolean waitShortSignal() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         shortWaitPending = numbers[0] != 0;
         try {
            lock.wait(2000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      // An interrupt or spurious wake-up also ends the wait early and yields the numbers[0]
      // result, as a notification would; with a 2000 ms timeout, returning after 800 ms gives that
      // result and returning after 2000 ms gives the other.
      return System.currentTimeMillis() - start < 2000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyYWaiters() {
      synchronized(lock) {
         if (shortWaitPending) {
            lock.notifyAll();
            shortWaitPending = numbers[1] != 0;
         }
      }
   }

   public static boolean waitForSignal() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         signalWaitPending = numbers[0] != 0;
         try {
            lock.wait(5000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 5000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyZWaiters() {
      synchronized(lock) {
         if (signalWaitPending) {
            lock.notifyAll();
            signalWaitPending = numbers[1] != 0;
         }
      }
   }

   /**
    * Wakes waitLongSignal callers, but the notifyAll on the shared lock also wakes every other
    * waiter on it.
    */
   public static void notifyAWaiters() {
      synchronized(lock) {
         if (longWaitPending) {
            lock.notifyAll();
            longWaitPending = numbers[1] != 0;
         }
      }

   }

   public static boolean waitExtended() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         extendedWaitPending = numbers[0] != 0;
         try {
            lock.wait(7000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 7000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyCWaiters() {
      synchronized(lock) {
         if (extendedWaitPending) {
            lock.notifyAll();
            extendedWaitPending = numbers[1] != 0;
         }
      }

   }

   /**
    * Same timing rule as waitForSignal, with a 5000 ms limit, but on secondLock with its own flag.
    */
   public static boolean waitOnD() {
      long start = System.currentTimeMillis();
      synchronized(secondLock) {
         secondLockWaitPending = numbers[0] != 0;
         try {
            secondLock.wait(5000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 5000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyDWaiters() {
      synchronized(secondLock) {
         if (secondLockWaitPending) {
            secondLock.notifyAll();
            secondLockWaitPending = numbers[1] != 0;
         }
      }

   }

   public static boolean waitLongSignal() {
      long start = System.currentTimeMillis();
      synchronized(lock) {
         longWaitPending = numbers[0] != 0;
         try {
            lock.wait(10000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 10000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   /**
    * Notifies everyone waiting on lock and resets four flags; longWaitPending and
    * secondLockWaitPending are left as they are.
    */
   public static void resetAndNotifyAll() {
      synchronized(lock) {
         lock.notifyAll();
         briefWaitPending = numbers[1] != 0;
         shortWaitPending = numbers[1] != 0;
         extendedWaitPending = numbers[1] != 0;
         signalWaitPending = numbers[1] != 0;
      }
   }

   /**
    * Sets no flag, so it ends only on a notifyAll on lock from another method, an interrupt, a
    * spurious wake-up or the 2000 ms timeout.
    */
   public static void waitOnCLock() {
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException ignored) {
            ;
         }

      }
   }

   // Unpacks the integer constants, four chars per value.
   private static void initNumbers() {
      String source = numberPoolData;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes.
   private static String decode(byte[] arg0) {
      String str = "";
      byte[] key = new byte[]{};
      int lenResult = arg0.length;
      int lenKey = lenResult - 2;
      byte[] array = new byte[lenKey];

      int i;
      for(i = 0; i < lenKey; ++i) {
         array[i] = (byte)(((arg0[i] & 0xFF) ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
      }

      i = 0;

      for(int k = 0; k < lenKey; ++k) {
         i = (i * 31 + (array[k] & 255) & '\uffff');
      }

      int checkSum = (arg0[lenKey] & 255) << 8 | arg0[lenKey + 1] & 255;
      if (i != checkSum) {
         str = "";
      } else {
         try {
            str = new String(array, 0, lenKey, "UTF-8");
         } catch (Exception ignored) {
            str = "";
         }
      }

      return str;
   }

   private static void initStrings() {
      numberPoolData = decode(new byte[]{});
   }

   static {
      // numbers must be unpacked before the flags, which are all set from numbers[1]; the two
      // monitors are created here once and then shared by every method.
      initStrings();
      initNumbers();
      extendedWaitPending = numbers[1] != 0;
      signalWaitPending = numbers[1] != 0;
      secondLockWaitPending = numbers[1] != 0;
      longWaitPending = numbers[1] != 0;
      shortWaitPending = numbers[1] != 0;
      lock = new Object();
      secondLock = new Object();
      briefWaitPending = numbers[1] != 0;
   }
}
