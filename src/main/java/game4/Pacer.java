/*
 * Timed waits on one shared monitor, plus flags that let other threads end those waits early.
 * Several wait methods set a flag under the lock before waiting up to a fixed time. The matching
 * wakeWaiter method calls notifyAll only while that flag is set, then clears it. notifyAll wakes
 * every thread waiting on the lock, so a wake meant for one wait also ends any other wait in
 * progress. The checked variants use elapsed time to report whether the wait ended early.
 */
package game4;

public final class Pacer {
    private static Object lock;
    public static boolean ready;
    public static boolean busy;
    private static boolean waitingA;
    private static boolean waitingB;
    private static boolean waitingC;

    private static int guardValue;
    private static int[] constants;
    private static String encodedConstants;
    static {
        // Static initialisers run in source order, so constants is filled here before the block
        // below reads it.
        initStrings();
        initNumbers();
    }
    static {
        lock = new Object();
        // Every flag starts from the same value, constants[1].
        ready = constants[1] != 0;
        busy = constants[1] != 0;
        waitingA = constants[1] != 0;
        waitingB = constants[1] != 0;
        waitingC = constants[1] != 0;
    }

    /**
     * Sets no flag, so no wakeWaiter call is tied to this wait. It ends on a notify meant for
     * another waiter, on an interrupt, or after 2000 ms.
     */
    public static void pause() {
        synchronized( lock ) {
            try {
                lock.wait( 2000 );
            } catch( InterruptedException e ) { }
        }
    }

    public static void waitAndClearWaiting() {
        synchronized( lock ) {
            // Paired with wakeWaiterA, which notifies only while waitingB is set. The flag is set
            // under the lock before waiting, so a wake cannot land between the two steps.
            waitingB = constants[0] != 0;
            try {
                lock.wait( 2000 );
            } catch( InterruptedException e ) { }
        }
    }

    public static void waitFor( long delay )
    {
        synchronized( lock )
        {
            // Object.wait(0) waits until notified, so a delay of zero has no time limit.
            try { lock.wait( delay ); } catch( InterruptedException e ) { }
        }
    }

    /**
     * Elapsed wall time decides the result. For example, a notify after 1200 ms is under 7000, so
     * this returns the constants[0] value; a full timeout returns the constants[1] value.
     */
    public static boolean waitSevenSeconds() {
        long start = System.currentTimeMillis();
        synchronized( lock ) {
            try { lock.wait( 7000 ); } catch( InterruptedException e ) { }
        }
        // Timing is measured instead of tracking notifies, so interrupts and spurious wakeups also
        // count as early endings.
        if (System.currentTimeMillis() - start < 7000) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitTwoSeconds() {
        synchronized( lock ) {
            // Sets the flag that wakeWaiterB checks.
            waitingA = constants[0] != 0;
            try { lock.wait( 2000 ); } catch( InterruptedException e ) { }
        }
    }

    /**
     * Same timing test as waitSevenSeconds, with a 2000 ms limit.
     */
    public static boolean waitTwoSecondsChecked() {
        long start = System.currentTimeMillis();
        synchronized( lock ) {
            try { lock.wait( 2000 ); } catch( InterruptedException e ) { }
        }
        if (System.currentTimeMillis() - start < 2000) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void waitThreeSeconds() {
        synchronized( lock ) {
            // Sets the flag that wakeWaiterD checks.
            waitingC = constants[0] != 0;
            try { lock.wait( 3000 ); } catch( InterruptedException e ) { }
        }
    }

    public static boolean waitShortChecked() {
        long start = System.currentTimeMillis();
        synchronized( lock ) {
            // Sets busy, the flag that wakeWaiterC checks. For example, a wake at 100 ms is under
            // 350, so this returns the constants[0] value.
            busy = constants[0] != 0;
            try { lock.wait( 350 ); } catch( InterruptedException e ) { }
        }
        if (System.currentTimeMillis() - start < 350) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public static void wakeWaiterA()
    {
        synchronized( lock )
        {
            // Notifies only if a waitAndClearWaiting call has set waitingB. Clearing the flag
            // afterwards makes repeat calls do nothing until another wait sets it again.
            if( waitingB )
            {
                lock.notifyAll();
                waitingB = constants[1] != 0;
            }
        }
    }

    public static void wakeWaiterB()
    {
        synchronized( lock )
        {
            // Responds to waitTwoSeconds through waitingA, using the same set-then-clear pattern.
            if( waitingA )
            {
                lock.notifyAll();
                waitingA = constants[1] != 0;
            }
        }
    }

    public static void wakeWaiterC()
    {
        synchronized( lock )
        {
            // Responds to waitShortChecked through busy, which other classes can also read because
            // it is public.
            if( busy )
            {
                lock.notifyAll();
                busy = constants[1] != 0;
            }
        }
    }

    public static void wakeWaiterD()
    {
        synchronized( lock )
        {
            // Responds to waitThreeSeconds through waitingC.
            if( waitingC )
            {
                lock.notifyAll();
                waitingC = constants[1] != 0;
            }
        }
    }

    private static String decodeString(byte[] data) {
        // Same checksum-guarded decoding as in the other classes; an empty string is returned on a
        // checksum mismatch.
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] mask = new byte[0];
        for (int i = 0; i < length; i++) {
            int value = (int) data[i];
            int maskIndex = (i * 7 + 3) & 0xF;
            int combined = (value & 0xFF) ^ ((i * 13) & 0xFF);
            combined ^= (mask[maskIndex] & 0xFF);
            combined -= (mask[(i & 0xF)] & 0xFF);
            output[i] = (byte) (combined & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = ((checksum * 31) + (output[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Each constant is packed big-endian into four chars of the decoded string.
    private static int decodeInt(String value) {
        return (value.charAt(0) << 24) | (value.charAt(1) << 16) | (value.charAt(2) << 8) | value.charAt(3);
    }

    private static void initStrings() {
        encodedConstants = decodeString(new byte[] {});
    }

    private static void initNumbers() {
        String preparedString = encodedConstants;
        // Four chars per constant; any trailing remainder is ignored.
        int count = preparedString.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = decodeInt(preparedString.substring(i * 4, (i * 4) + 4));
        }
    }

}
