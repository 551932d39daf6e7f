package game9;
public class Service {
    private static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }
    public void selectOption(byte a0, int a1, int a2) { }
    public void useItem(int a0) { }
    public void sendCommand(int a0, int a1, int a2) { }
}
