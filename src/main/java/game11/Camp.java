package game11;

public class Camp {
    public boolean busy;
    public int detail;
    public int preloaded;
}
