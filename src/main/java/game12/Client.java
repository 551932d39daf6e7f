package game12;

public class Client {

    public static Object getInstance() {
        return null;
    }
}
