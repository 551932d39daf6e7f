package unnamed;

public class Quest {
    public int status;
}
