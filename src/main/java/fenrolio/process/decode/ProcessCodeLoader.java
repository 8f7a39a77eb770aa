package fenrolio.process.decode;

import java.util.ArrayList;

/**
 * ソースコードを、行番号の印をつけた文の並びにします。<br>
 * 各行の先頭に印（\u0001行番号\u0002）をつけるので、文を切り分けた後もエラーで行番号を示せます。
 */
public class ProcessCodeLoader {

	private static final char MARK_OPEN = '\u0001';
	private static final char MARK_CLOSE = '\u0002';

	/**
	 * コメントを取り除き（改行は残します）、各行の先頭に行番号の印をつけます。
	 */
	public static String load(String source) {
		StringBuilder b = new StringBuilder();
		int line = 1;
		b.append(MARK_OPEN).append(line).append(MARK_CLOSE);
		int n = source.length();
		for (int i = 0; i < n; i++) {
			char c = source.charAt(i);
			if (c == '"') {
				int e = stringEnd(source, i);
				b.append(source, i, e);
				i = e - 1;
			} else if (c == '/' && i + 1 < n && source.charAt(i + 1) == '/') {
				while (i + 1 < n && source.charAt(i + 1) != '\n') {
					i++;
				}
			} else if (c == '/' && i + 1 < n && source.charAt(i + 1) == '*') {
				int e = source.indexOf("*/", i + 2);
				e = e < 0 ? n : e + 2;
				for (int j = i; j < e; j++) {
					if (source.charAt(j) == '\n') {
						line++;
						b.append('\n').append(MARK_OPEN).append(line).append(MARK_CLOSE);
					}
				}
				i = e - 1;
			} else if (c == '\n') {
				line++;
				b.append('\n').append(MARK_OPEN).append(line).append(MARK_CLOSE);
			} else if (c != '\r') {
				b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * 行番号の印を取り除きます。
	 */
	public static String removeLineAddressCode(String code) {
		if (code == null || code.indexOf(MARK_OPEN) < 0) {
			return code;
		}
		return code.replaceAll(MARK_OPEN + "[^" + MARK_CLOSE + "]*" + MARK_CLOSE, "");
	}

	/**
	 * 最初のコードの文字がある行の番号（その前にある最後の印）を返します。印が無ければ "???" です。
	 */
	public static String getLineIndex(String code) {
		int a = code.lastIndexOf(MARK_OPEN, skip(code, 0));
		int b = code.indexOf(MARK_CLOSE, a + 1);
		return a < 0 || b < 0 ? "???" : code.substring(a + 1, b);
	}

	/**
	 * s の begin から end までを、begin のある行の印をつけて返します。
	 */
	public static String part(String s, int begin, int end) {
		int m = s.lastIndexOf(MARK_OPEN, begin);
		return m < 0 ? s.substring(begin, end) : s.substring(m, s.indexOf(MARK_CLOSE, m) + 1) + s.substring(begin, end);
	}

	/**
	 * 行番号の印を作ります。
	 */
	public static String getLineAddressCode(String line) {
		return MARK_OPEN + line + MARK_CLOSE;
	}

	/**
	 * s の i にある '"' で始まる文字列リテラルの終わり（閉じ '"' の次）を返します。
	 */
	static int stringEnd(String s, int i) {
		for (int j = i + 1; j < s.length(); j++) {
			char c = s.charAt(j);
			if (c == '\\') {
				j++;
			} else if (c == '"' || c == '\n') {
				return j + 1;
			}
		}
		return s.length();
	}

	/**
	 * s の open にある括弧（( [ { &lt;）に対応する閉じ括弧の位置を返します。無ければ -1 です。
	 */
	public static int close(String s, int open) {
		char o = s.charAt(open);
		char c = o == '(' ? ')' : o == '[' ? ']' : o == '{' ? '}' : '>';
		int depth = 0;
		for (int i = open; i < s.length(); i++) {
			char x = s.charAt(i);
			if (x == '"') {
				i = stringEnd(s, i) - 1;
			} else if (x == o) {
				depth++;
			} else if (x == c && --depth == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 空白と行番号の印を飛ばした位置を返します。
	 */
	public static int skip(String s, int i) {
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == MARK_OPEN) {
				int e = s.indexOf(MARK_CLOSE, i);
				i = e < 0 ? s.length() : e + 1;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else {
				break;
			}
		}
		return i;
	}

	/**
	 * i から始まる識別子を返します。
	 */
	public static String word(String s, int i) {
		int e = i;
		while (e < s.length() && Character.isJavaIdentifierPart(s.charAt(e)) && s.charAt(e) != MARK_OPEN && s.charAt(e) != MARK_CLOSE) {
			e++;
		}
		return s.substring(i, e);
	}

	/**
	 * from から始まる最初の文の終わり（';' か、深さ 0 に戻る '}' の次）を返します。
	 * if 文は続く else も含めます。for / while 文は括弧の後の本体の文までです。
	 */
	public static int statementEnd(String s, int from) {
		int begin = skip(s, from);
		String w = word(s, begin);
		int open = s.indexOf('(', begin);
		if ((w.equals("for") || w.equals("while")) && 0 <= open && 0 <= close(s, open)) {
			return statementEnd(s, close(s, open) + 1);
		}
		boolean isIf = w.equals("if");
		int depth = 0;
		for (int i = begin; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') {
				i = stringEnd(s, i) - 1;
			} else if (c == '(' || c == '[' || c == '{') {
				depth++;
			} else if (c == ')' || c == ']' || c == '}') {
				depth--;
				if (c == '}' && depth == 0) {
					if (isIf && word(s, skip(s, i + 1)).equals("else")) {
						continue;
					}
					int j = skip(s, i + 1);
					return j < s.length() && s.charAt(j) == ';' ? j + 1 : i + 1;
				}
			} else if (c == ';' && depth == 0) {
				if (isIf && word(s, skip(s, i + 1)).equals("else")) {
					continue;
				}
				return i + 1;
			}
		}
		return s.length();
	}

	/**
	 * 深さ 0 の文ごとに分けます。空の文は除きます。
	 */
	public static String[] split(String s) {
		ArrayList<String> list = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			int e = statementEnd(s, i);
			String piece = part(s, i, e);
			if (!removeLineAddressCode(piece).trim().isEmpty() && !removeLineAddressCode(piece).trim().equals(";")) {
				list.add(piece);
			}
			i = e;
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 括弧と文字列の外にある区切り文字 sep で分けます。
	 */
	public static String[] splitTop(String s, char sep) {
		ArrayList<String> list = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"') {
				i = stringEnd(s, i) - 1;
			} else if (c == '(' || c == '[' || c == '{' || (c == '<' && sep == ',')) {
				depth++;
			} else if (c == ')' || c == ']' || c == '}' || (c == '>' && sep == ',')) {
				depth--;
			} else if (c == sep && depth == 0) {
				list.add(s.substring(start, i));
				start = i + 1;
			}
		}
		list.add(s.substring(start));
		return list.toArray(new String[list.size()]);
	}
}
