package game19;

public class LinkStore {

    public static void select(String a0) {
    }

    public static void store(String a0, short a1) {
    }
}
