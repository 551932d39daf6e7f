package game4;

public final class Constants
{
}
