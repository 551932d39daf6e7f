package game8;

public class Blacklist {
}
