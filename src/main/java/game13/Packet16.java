package game13;

public class Packet16 {
    private static Packet16 instance0;
    public static Packet16 getInstance() {
        if (instance0 == null) {
            instance0 = new Packet16();
        }
        return instance0;
    }
    public void sendStringTwoBytes(String a0, int a1, int a2) {
    }
}
