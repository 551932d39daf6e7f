package game18;

public class MathUtil {
    public static boolean abs(int arg0) { // if (MathUtil.abs(x - lastPressX) >= numberTable[14]
        // STUB
        return false;
    }
    public static int random(int arg0, byte arg1) { // if (MathUtil.random(constants[1], spriteDefs[type].layer) == spriteDefs[type].layer / constants[12])
        // STUB
        return 0;
    }
}
