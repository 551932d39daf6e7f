package game10;

public class Config2 {
// GEN-BEGIN
    public static boolean isKnown(short a0) { return false;
    }
    public static boolean isValid(int a0) { return false;
    }
    public static int isValid(short a0) { return 0;
    }
// GEN-END
}
