package game3;

public class Keys {
    // The choice is confirmed: the task waits (at most two seconds) for the server's answer.
    public static void pressConfirm() {
        ThreadGate.waitC2s();
    }
}
