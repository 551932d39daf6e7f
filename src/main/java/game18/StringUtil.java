package game18;

public class StringUtil {
    public static boolean isEmpty(String arg0) { // if(StringUtil.isEmpty(msg)) return;
        // STUB
        return false;
    }

}
