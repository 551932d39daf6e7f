package game19;

public class Notice {

    public static void show(int a0, int a1, int a2) {
    }
}
