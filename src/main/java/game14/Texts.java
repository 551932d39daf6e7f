package game14;

public class Texts {
}
