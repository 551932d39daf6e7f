package game17;

public class Stack2 {
}
