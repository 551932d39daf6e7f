package game23;

public class Frame4 {
// GEN-BEGIN
    public int parts;
// GEN-END
}
