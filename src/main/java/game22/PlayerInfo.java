package game22;

public class PlayerInfo {
    public int accountId;
    public int id;
}
