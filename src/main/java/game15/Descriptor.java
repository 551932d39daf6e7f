package game15;

public final class Descriptor
{
    public String description;
    public int amount;
    public String name;
}
