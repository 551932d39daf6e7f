package game19;

public class Network {
    public static Object address;
}
