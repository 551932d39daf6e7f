package game19;

public class Messenger {
    private static Messenger instance;

    public static Messenger getInstance() {
        if (instance == null) {
            instance = new Messenger();
        }
        return instance;
    }

    public void sendClientInfo(String a0) {
    }
}
