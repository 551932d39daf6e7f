package game5;

public class Data {
    public int iD;
}
