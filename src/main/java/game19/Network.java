package game19;

public class Network {
    public static String address;
}
