package game8;

public class CodeService {
    public static void redeem(String p0) {
    }
    public static void sendCode(String p0, short p1) {
    }
}
