package game14;

public class Hitsplat {
}
