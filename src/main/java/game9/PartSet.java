package game9;
public class PartSet {
    public Part[] parts;
}
