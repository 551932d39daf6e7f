/*
 * Coordinates timed pauses across threads through one shared monitor, lock. Pause methods wait on
 * it for a fixed time, and several raise a flag first. Each wakeFlagged method calls notifyAll
 * only when its flag is raised and then lowers it, so another thread can end a pending pause
 * early. Because notifyAll wakes every thread waiting on lock, one wake call also ends pauses of
 * other kinds. The waitAndCheck methods time the wait and report whether it ended before its full
 * length.
 */
package game20;

public final class Sleeper {

    private static int opaqueGuard;

    public static boolean enabled;

    public static boolean shortWaitFlag;

    private static boolean wakeFlag;

    private static boolean longWaitFlag;

    private static boolean mediumWaitFlag;

    /**
     * Outside the static initializer, the four wait flags change only while this monitor is held.
     */
    private static Object lock;

    private static String numberText;

    private static int[] numbers;

    // Decodes an obfuscated string; yields an empty string when the checksum does not match.
    private static String decodeString(byte[] output) {
        if (opaqueGuard != opaqueGuard) {
        }
        int from = output.length-2;
        byte[] buffer = new byte[from];
        byte[] key = new byte[] {};
        for (int j = 0; j < from; j++) {
			buffer[j] =  (byte) (((output[j] & 0xff) ^ ((j*13) & 0xff) ^ (key[(j*7+3)&0xf] & 0xff)) - (key[(j&0xf)] & 0xff) & 0xff);
		}
        int sum = 0;
        for (int j = 0; j < from; j++) {
			sum = (sum*31+(buffer[j] & 0xff)) & 0x0000ffff;
		}
        if (sum != ((output[from]&0xff) << 8 | (output[from+1]&0xff))) return "";
        try {
            return new String(buffer,0,from, "UTF-8");
        } catch (Exception ex) {}
        return "";
    }

    static {
		// numberText must be decoded before initNumbers unpacks it, and the flags below need at
		// least two table entries.
		initStrings();
		initNumbers();
		// Every flag starts from numbers[1], the same value the wake methods restore after
		// notifying.
		enabled = numbers[1] != 0;
		shortWaitFlag = numbers[1] != 0;
		wakeFlag = numbers[1] != 0;
		longWaitFlag = numbers[1] != 0;
		mediumWaitFlag = numbers[1] != 0;
		lock = new Object();
	}

	public static void wakeFlagged() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			// Pairs with pauseShort, which raises wakeFlag; if no such pause has raised it since
			// the last wake, no thread is notified.
			if (wakeFlag) {
				lock.notifyAll();
				wakeFlag = numbers[1] != 0;
			}
		}
    }

    public static void wakeFlaggedShort() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			// Pairs with waitAndCheck350ms, which raises shortWaitFlag.
			if (shortWaitFlag) {
				lock.notifyAll();
				shortWaitFlag = numbers[1] != 0;
			}
		}
    }

    public static void wakeFlaggedMedium() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			// Pairs with pause3s, which raises mediumWaitFlag.
			if (mediumWaitFlag) {
				lock.notifyAll();
				mediumWaitFlag = numbers[1] != 0;
			}
		}
    }

    public static void wakeFlaggedLong() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			// Pairs with pauseFlagged2s, which raises longWaitFlag.
			if (longWaitFlag) {
				lock.notifyAll();
				longWaitFlag = numbers[1] != 0;
			}
		}
    }

    public static void pauseMillis(long delay) {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			try {
				// Raises no flag, so only a wake meant for another pause, an interrupt or a
				// spurious wakeup ends it early; a delay of 0 waits with no time limit.
				lock.wait(delay);
			} catch (InterruptedException e) {}
		}
    }

    public static void pauseShort() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			// If the 2000 ms pass with no wake, the flag stays raised, so a later wakeFlagged
			// still notifies.
			wakeFlag = numbers[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {}
		}
    }

    public static void pause2s() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {}
		}
    }

    public static void pauseFlagged2s() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			longWaitFlag = numbers[0] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {}
		}
    }

    public static void pause3s() {
        if (opaqueGuard != opaqueGuard) {
        }
		synchronized (lock) {
			mediumWaitFlag = numbers[0] != 0;
			try {
				lock.wait(3000L);
			} catch (InterruptedException e) {}
		}
    }

    public static boolean waitAndCheck350ms() {
        if (opaqueGuard != opaqueGuard) {
        }
		// The start time is taken before entering the monitor, so time spent waiting for the lock
		// counts toward the 350 ms.
		long start = System.currentTimeMillis();
		synchronized (lock) {
			shortWaitFlag = numbers[0] != 0;
			try {
				lock.wait(350L);
			} catch (InterruptedException e) {}
		}
        // A wake after 120 ms gives 120 < 350 and returns numbers[0] != 0, and a full timeout
        // returns numbers[1] != 0; an interrupt also counts as early.
        if ((System.currentTimeMillis() - start) < 350L) return numbers[0] != 0;
		return numbers[1] != 0;
    }

    public static boolean waitAndCheck2s() {
        if (opaqueGuard != opaqueGuard) {
        }
		long start = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {}
		}
        // No flag is raised, so an early return needs an interrupt or a wake meant for another
        // pause.
        if ((System.currentTimeMillis() - start) < 2000L) return numbers[0] != 0;
		return numbers[1] != 0;
    }

    public static boolean waitAndCheck7s() {
        if (opaqueGuard != opaqueGuard) {
        }
		long start = System.currentTimeMillis();
		synchronized (lock) {
			try {
				lock.wait(7000L);
			} catch (InterruptedException e) {}
		}
        if ((System.currentTimeMillis() - start) < 7000L) return numbers[0] != 0;
		return numbers[1] != 0;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        numberText = decodeString(new byte[] {});
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String numberString = numberText;
        int l = numberString.length() >> 2;
        numbers = new int[l];
        for (int i = 0; i < l; i++) {
            int p = i << 2;
            numbers[i] = (numberString.charAt(p) << 24) | (numberString.charAt(p+1) << 16) | (numberString.charAt(p+2) << 8) | numberString.charAt(p+3);
        }
    }
}
