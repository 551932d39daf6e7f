package game3;

public class Actions {
    public static int messageAction;
}
