package game21;

public class ElementList extends java.util.Vector {
}
