package game21;

public class Token {
    public int typeId;
}
