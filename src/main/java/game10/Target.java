package game10;

public class Target {
// GEN-BEGIN
    public boolean blocked;
    public int gridX;
    public int gridY;
// GEN-END
}
