package game18;

public class MathUtil {
    public static boolean abs(int arg0) { // if (MathUtil.abs(x - lastPressX) >= numberTable[14]
        // STUB
        return false;
    }
}
