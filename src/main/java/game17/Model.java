package game17;

public class Model {
    public int[] members;
}
