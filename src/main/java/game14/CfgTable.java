package game14;

public class CfgTable {
}
