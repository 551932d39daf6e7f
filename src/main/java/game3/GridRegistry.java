package game3;

public class GridRegistry {
    public static Grid[] grids;
}
