package game5;

public class Status {
    public int kind;
}
