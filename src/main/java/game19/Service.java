package game19;

public class Service {
    private static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = new Service();
        }
        return instance;
    }

    public void sendIntAndUnits(int a0, int a1) {
    }

    public void sendRequest(int a0) {
    }

    public void sendSignalHG() {
    }

    public void sendTargets(ItemList a0, ItemList a1, int a2) {
    }
}
