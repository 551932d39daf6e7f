package game17;

public class Settings4 {
    public static Actor getInstance() { return null; }
}
