package game12;

public class Effects {

    public static void init() {
    }
}
