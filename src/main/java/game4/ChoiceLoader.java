package game4;

public class ChoiceLoader {

    public static void loadAll() {
    }
}
