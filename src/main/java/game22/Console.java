package game22;

public class Console {
    public void refresh() {}
}
