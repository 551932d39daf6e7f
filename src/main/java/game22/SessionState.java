package game22;

public class SessionState {
    public static int counter;
}
