package game21;

public class Account {
    public static String note;
}
