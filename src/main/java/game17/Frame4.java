package game17;

public class Frame4 {
    public Motion[] parts;
}
