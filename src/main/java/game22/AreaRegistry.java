package game22;

public class AreaRegistry {
    public static java.util.Vector openAreas;
}
