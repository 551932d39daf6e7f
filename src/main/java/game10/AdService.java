package game10;

public class AdService {
// GEN-BEGIN
    public static int isReady() { return 0;
    }
    public static boolean isShowing() { return false;
    }
    public static void show() {
    }
// GEN-END
}
