package game15;

import javax.microedition.lcdui.*;

public class Strings {
	public static String[][] cellNames;
	public static String centerLabel;
	public static String[] columnNames;
	public static String inputLabel;
	public static String leftLabel;
	public static String[] rowLabels;
}
