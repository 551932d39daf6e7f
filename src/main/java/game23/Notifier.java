package game23;

public class Notifier {
// GEN-BEGIN
    public static boolean active;
    public static Object activeTask;
    public static boolean autoAssign;
    public static boolean compactHud;
    public static Object current;
    public static Task2 currentMode;
    public static Object currentTask;
    public static boolean enabled;
    public static boolean enabledFlag;
    public static int[] enemies;
    public static int frameMillis;
    public static boolean hasSelection;
    public static int hudHeight;
    public static Object instance;
    public static Object[] markerXs;
    public static Object[] markerYs;
    public static boolean muted;
    public static Object pending;
    public static Object pendingTarget;
    public static Object[] queues;
    public static int selectedIndex;
    public static int selectedMarker;
    public static boolean showMarkers;
    public static boolean skipWalk;
    public static int allows(int a0) { return 0;
    }
    public static boolean authenticate(String a0) { return false;
    }
    public static int count() { return 0;
    }
    public static Card findCard(int a0) { return null;
    }
    public static void flush() {
    }
    public static Object getCard(int a0) { return null;
    }
    public static void halt() {
    }
    public static boolean isEnabled() { return false;
    }
    public static boolean isIgnored(String a0) { return false;
    }
    public static boolean isMuted() { return false;
    }
    public static boolean isQueued(int a0) { return false;
    }
    public static boolean isWatched(Item2 a0) { return false;
    }
    public static int itemCount() { return 0;
    }
    public static void names(String a0) {
    }
    public static void navigate(String a0) {
    }
    public static void post(String a0) {
    }
    public static void refresh() {
    }
    public static int remaining() { return 0;
    }
    public static void reset() {
    }
    public static void show(String a0) {
    }
    public static void showMessage(String a0) {
    }
    public static boolean showOverlay() { return false;
    }
    public static boolean simpleDraw() { return false;
    }
    public static String[] split(String a0, String a1) { return null;
    }
// GEN-END
}
