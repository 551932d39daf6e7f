package game3;

public class Keys {
    public static void pressConfirm() { }
}
