/*
 * A plain holder filled by ProcessCodeScopeConstructor.parseForm; until set, its fields keep
 * defaults such as "void" and an empty name.
 */
package fenrolio.process.decode;

/**
 * 関数の宣言部分（戻り値の型、配列次元、名前、仮引数、型パラメータ）です。
 */
public class ProcessCodeScopeForm {
	public String type = "void";
	public int dimension;
	public String name = "";
	public String argument = "";
	public String[] typeParameter = new String[0];
	public boolean isPrivate;
	/** 宣言のある行番号の印です。 */
	public String lineAddress = "";
}
