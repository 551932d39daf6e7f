package game19;

public class ServerSelect {
    private static ServerSelect instance;

    public static ServerSelect getInstance() {
        if (instance == null) {
            instance = new ServerSelect();
        }
        return instance;
    }

    public void show() {
    }
}
