package game10;

public class Config2 {
    public static boolean isKnown(short a0) { return false;
    }
    public static boolean isValid(int a0) { return false;
    }
    public static boolean isValid(short a0) { return false;
    }
}
