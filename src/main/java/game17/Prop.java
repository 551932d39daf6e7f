package game17;

public class Prop {
}
