package game19;

public class StringUtil2 {

    public static int replaceAll(String a0, String a1, String a2) {
        return 0;
    }
}
