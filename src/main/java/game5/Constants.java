package game5;

public class Constants {
    public static int actionId;
}
