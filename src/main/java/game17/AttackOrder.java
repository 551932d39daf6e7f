package game17;

public class AttackOrder {
}
