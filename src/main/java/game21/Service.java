package game21;

public class Service {
    private static Gate gate;

    public static Gate getInstance() {
        if (gate == null) {
            gate = new Gate();
        }
        return gate;
    }
}
