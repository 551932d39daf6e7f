package unnamed;

public class Unit2 {
}
