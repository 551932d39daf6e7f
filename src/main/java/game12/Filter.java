package game12;

public class Filter {

    public static void isFiltered(Creature p0) {
    }
}
