package game14;

public class NameTable {
}
