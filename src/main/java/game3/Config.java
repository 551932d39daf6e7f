package game3;

public class Config {
    public static int clientId;
}
