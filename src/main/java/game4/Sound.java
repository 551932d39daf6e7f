package game4;

public class Sound {

    public static void play(int a0, Unit a1, int a2) {
    }

    public static void play(short a0, int a1, int a2, int a3, byte a4) {
    }

    public static void playAt(int a0, int a1, int a2, int a3) {
    }
}
