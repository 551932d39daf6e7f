package game12;

public class Filter {

    public static boolean isFiltered(Creature p0) {
        return false;
    }
}
