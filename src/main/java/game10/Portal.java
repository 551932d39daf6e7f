package game10;

public class Portal {
    public int portalId;
}
