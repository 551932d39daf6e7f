package game17;

public class Registry {
}
