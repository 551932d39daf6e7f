package game21;

public class Service {
    public static Gate getInstance() { return null; }
}
