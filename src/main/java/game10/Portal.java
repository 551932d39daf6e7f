package game10;

public class Portal {
// GEN-BEGIN
    public int portalId;
// GEN-END
}
