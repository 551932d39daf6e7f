package game4;

public class Registry {
}
