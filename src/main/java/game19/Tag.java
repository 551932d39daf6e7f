package game19;

public interface Tag
{
}
