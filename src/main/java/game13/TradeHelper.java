package game13;

public class TradeHelper {
// GEN-BEGIN
    public static void start() {
    }
// GEN-END
}
