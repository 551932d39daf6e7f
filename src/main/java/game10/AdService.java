package game10;

public class AdService {
    public static boolean isReady() { return false;
    }
    public static boolean isShowing() { return false;
    }
    public static void show() {
    }
}
