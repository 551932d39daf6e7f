package game24;

public final class WaitNotifier {
   private static boolean extendedWaitPending;
   private static boolean signalWaitPending;
   private static boolean secondLockWaitPending;
   private static Object lock;
   private static boolean longWaitPending;
   private static boolean shortWaitPending;
   private static final Object secondLock;
   private static boolean briefWaitPending;
   private static String numberPoolData;
   private static int[] numbers;

   public static void waitBriefly() {
      briefWaitPending = numbers[0] != 0;
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException ignored) {
            ;
         }

      }
   }

   public static void notifyXWaiters() {
      if (briefWaitPending) {
         synchronized(lock) {
            lock.notifyAll();
         }

         briefWaitPending = numbers[1] != 0;
      }
   }

   public static boolean waitShortSignal() {
      shortWaitPending = numbers[0] != 0;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(2000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 2000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyYWaiters() {
      if (shortWaitPending) {
         synchronized(lock) {
            lock.notifyAll();
         }

         shortWaitPending = numbers[1] != 0;
      }
   }

   public static boolean waitForSignal() {
      signalWaitPending = numbers[0] != 0;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(5000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 5000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyZWaiters() {
      if (signalWaitPending) {
         synchronized(lock) {
            lock.notifyAll();
         }

         signalWaitPending = numbers[1] != 0;
      }
   }

   public static void notifyAWaiters() {
      if (longWaitPending) {
         synchronized(lock) {
            lock.notifyAll();
         }

         longWaitPending = numbers[1] != 0;
      }

   }

   public static boolean waitExtended() {
      extendedWaitPending = numbers[0] != 0;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(7000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 7000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyCWaiters() {
      if (extendedWaitPending) {
         synchronized(lock) {
            lock.notifyAll();
         }

         extendedWaitPending = numbers[1] != 0;
      }

   }

   public static boolean waitOnD() {
      secondLockWaitPending = numbers[0] != 0;
      long start = System.currentTimeMillis();
      synchronized(secondLock) {
         try {
            secondLock.wait(5000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 5000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void notifyDWaiters() {
      if (secondLockWaitPending) {
         synchronized(secondLock) {
            secondLock.notifyAll();
         }

         secondLockWaitPending = numbers[1] != 0;
      }

   }

   public static boolean waitLongSignal() {
      longWaitPending = numbers[0] != 0;
      long start = System.currentTimeMillis();
      synchronized(lock) {
         try {
            lock.wait(10000L);
         } catch (InterruptedException ignored) {
            ;
         }
      }

      return System.currentTimeMillis() - start < 10000L ? numbers[0] != 0 : numbers[1] != 0;
   }

   public static void resetAndNotifyAll() {
      synchronized(lock) {
         lock.notifyAll();
      }

      briefWaitPending = numbers[1] != 0;
      shortWaitPending = numbers[1] != 0;
      extendedWaitPending = numbers[1] != 0;
      signalWaitPending = numbers[1] != 0;
   }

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
