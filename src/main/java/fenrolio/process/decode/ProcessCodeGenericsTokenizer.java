/*
 * Extracts the comma-separated type arguments between the first < and its matching >, keeping
 * nested lists whole: "Box<int, Pair<a, b>>" gives int and Pair<a,b>.
 */
package fenrolio.process.decode;

/**
 * ジェネリクス指定（Box&lt;int, float&gt;）を読み取ります。
 */
public class ProcessCodeGenericsTokenizer {
	/**
	 * 最も外側の &lt; &gt; の中を、最上位のカンマで分けて返します（空白は除きます）。
	 */
	public static String[] getTopLevelParameters(String code) {
		int open = code.indexOf('<');
		int close = open < 0 ? -1 : ProcessCodeLoader.close(code, open);
		// No < or no matching > gives an empty array, while "<>" gives one empty string.
		if (close < 0) {
			return new String[0];
		}
		String[] p = ProcessCodeLoader.splitTop(code.substring(open + 1, close), ',');
		for (int i = 0; i < p.length; i++) {
			p[i] = p[i].replaceAll("\\s", "");
		}
		return p;
	}
}
