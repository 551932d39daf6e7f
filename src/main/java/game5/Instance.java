package game5;

public class Instance {
}
