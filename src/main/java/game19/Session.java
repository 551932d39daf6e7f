package game19;

public class Session {
    public static Object active;

    public static void reset() {
    }

    public static void restart() {
    }

    public static void setEnabled(boolean a0) {
    }

    public static void timeout() {
    }

    public int flush() {
        return 0;
    }
}
