package game4;

public class Task {
    public int locationIndex;
}
