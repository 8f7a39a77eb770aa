/*
 * Turns one expression string into a tree of ProcessUnit nodes by recursive descent. parse first
 * splits the text into kind-tagged tokens, then assignment descends through binaryLevel, power,
 * unary, postfix and primary, each handling one precedence band and calling the tighter one. Names
 * resolve against the kernel's scope or the owning program, and calls against the program's
 * functions. The first error is reported to the kernel and moves the cursor past the last token so
 * the loops stop, and parse then returns a 0 unit instead of the partial tree.
 */
package fenrolio.process.decode;

import java.math.BigInteger;
import java.util.ArrayList;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ArithmeticUnit;
import fenrolio.process.unit.ArrayAccessUnit;
import fenrolio.process.unit.ArrayReduceUnit;
import fenrolio.process.unit.AssignUnit;
import fenrolio.process.unit.BigIntegerUnit;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.ComparisonUnit;
import fenrolio.process.unit.ComplexUnit;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.LogicUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.SIMDPoworUnit;
import fenrolio.process.unit.SIMDRemainderUnit;
import fenrolio.process.unit.StringUnit;
import fenrolio.process.unit.StructMemberAccessUnit;

/**
 * 式をユニットの木にします。名前はカーネルのスコープとプログラムから解決します。<br>
 * 優先順位（低い順）: 代入 = += -= *= /= %= **=、||、&amp;&amp;、== !=、&lt; &gt; &lt;= &gt;=、+ -、
 * * / %、**、単項 - ! ++ --、後置 [] . ++ -- と呼び出し。
 */
public class ProcessCodeFormulaParser {

	/**
	 * Longer operators come before their prefixes because tokenize takes the first match, e.g.
	 * "**=" becomes one token rather than "**" then "=", and "*=" is found before "*".
	 */
	private static final String[] OPERATOR = { "**=", "**", "+=", "-=", "*=", "/=", "%=", "==", "!=", "<=", ">=",
			"&&", "||", "++", "--", "+", "-", "*", "/", "%", "=", "<", ">", "!", "(", ")", "[", "]", ",", "." };

	private final ProcessKernel kernel;
	private final ProcessEngine engine;
	private final ProcessProgram program;
	/**
	 * Token list, cursor and error flag belong to a single parse call; parse resets all three, so
	 * an instance handles one expression at a time.
	 */
	private ArrayList<String> token;
	private int position;
	private boolean failed;

	public ProcessCodeFormulaParser(ProcessKernel kernel) {
		this.kernel = kernel;
		engine = kernel.processEngine;
		program = kernel.programInstance;
	}

	/**
	 * 式を解析します。誤りはカーネルの行のコンパイルエラーとして報告し、値 0 のユニットを返します。
	 */
	public ProcessUnit parse(String code) {
		failed = false;
		token = tokenize(code);
		position = 0;
		// A tokenizer error has already been reported, so parsing is skipped.
		ProcessUnit u = failed ? null : assignment();
		// Leftover tokens mean the grammar stopped early, e.g. "1 2" consumes only the 1.
		if (!failed && position < token.size()) {
			fail("式を解釈できません（「" + token.get(position).substring(1) + "」の付近）: " + code);
		}
		// On any error the partial tree is dropped and a literal 0 is returned, so the caller
		// always gets a unit.
		return failed ? new IntegerUnit(0, engine) : u;
	}

	private void fail(String message) {
		// Only the first error of a parse reaches the kernel; moving the cursor to the end makes
		// every peek fail, so the descent unwinds.
		if (!failed) {
			kernel.error(message);
		}
		failed = true;
		position = token.size();
	}

	// 字句: 先頭 1 文字が種類（n 数値、s 文字列、i 識別子、o 演算子）
	private ArrayList<String> tokenize(String s) {
		ArrayList<String> list = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
				int e = i;
				while (e < s.length() && (Character.isLetterOrDigit(s.charAt(e)) || s.charAt(e) == '.'
						|| ((s.charAt(e) == '+' || s.charAt(e) == '-') && (s.charAt(e - 1) == 'e' || s.charAt(e - 1) == 'E')))) {
					e++;
				}
				list.add("n" + s.substring(i, e));
				i = e;
			} else if (c == '"') {
				int e = ProcessCodeLoader.stringEnd(s, i);
				// Quotes are stripped; Math.max keeps the substring valid when a lone quote ends
				// the text, giving an empty string.
				list.add("s" + unescape(s.substring(i + 1, Math.max(i + 1, e - 1))));
				i = e;
			} else if (Character.isJavaIdentifierStart(c)) {
				String w = ProcessCodeLoader.word(s, i);
				list.add("i" + w);
				i += w.length();
			} else {
				String op = null;
				for (int k = 0; k < OPERATOR.length; k++) {
					if (s.startsWith(OPERATOR[k], i)) {
						op = OPERATOR[k];
						break;
					}
				}
				// An unknown character stops tokenizing and is reported directly; parse then sees
				// failed and builds nothing.
				if (op == null) {
					failed = true;
					kernel.error("式に使えない文字「" + c + "」があります: " + s);
					return list;
				}
				list.add("o" + op);
				i += op.length();
			}
		}
		return list;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				// Only n, t, r and 0 have special meanings; any other escaped character is kept as
				// itself, so \" gives a quote.
				b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n == '0' ? '\0' : n);
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	private boolean peek(String op) {
		// The "o" prefix keeps a string literal such as "+" from matching an operator.
		return position < token.size() && token.get(position).equals("o" + op);
	}

	private boolean accept(String op) {
		if (peek(op)) {
			position++;
			return true;
		}
		return false;
	}

	private void expect(String op) {
		if (!accept(op)) {
			fail("「" + op + "」が必要です。");
		}
	}

	private ProcessUnit[] pair(ProcessUnit a, ProcessUnit b) {
		return new ProcessUnit[] { a, b };
	}

	private ProcessUnit assignment() {
		// The left side is parsed as an ordinary expression; assign rejects it later if it cannot
		// be a target.
		ProcessUnit left = binaryLevel(0);
		String[] op = { "=", "+=", "-=", "*=", "/=", "%=", "**=" };
		for (int i = 0; i < op.length; i++) {
			if (accept(op[i])) {
				// Recursion makes assignment right-associative: a = b = c groups as a = (b = c).
				ProcessUnit right = assignment();
				if (failed) {
					return left;
				}
				// A compound operator is rewritten with its "=" dropped, e.g. x += 2 becomes x = x
				// + 2, and x **= 2 uses "**".
				if (op[i].length() > 1) {
					right = binary(left, right, op[i].substring(0, op[i].length() - 1));
				}
				return assign(left, right, false);
			}
		}
		return left;
	}

	private ProcessUnit assign(ProcessUnit left, ProcessUnit right, boolean post) {
		// Literals have an empty name, so 3 = x is refused just like operators, calls and
		// assignments.
		if (left.nodeType == ProcessUnit.OPERATOR || left instanceof FunctionCallUnit || left instanceof AssignUnit
				|| left.getName().isEmpty()) {
			fail("代入できない式に代入しようとしました。");
		} else if (left.isConst()) {
			fail("定数「" + left.getName() + "」には代入できません。");
		} else if (left.getValueType() == ProcessUnit.STRUCT && right.getValueType() == ProcessUnit.STRUCT
				&& left.getStruct() != right.getStruct()) {
			fail("構造体「" + left.getStruct().getType() + "」に別の型の構造体を代入できません。");
		}
		// An AssignUnit is still built after a failure; parse discards it.
		return new AssignUnit(left, right, post, engine);
	}

	private ProcessUnit binary(ProcessUnit a, ProcessUnit b, String op) {
		// After a failure the left operand is returned unchanged and no node is built.
		if (failed) {
			return a;
		}
		ProcessUnit u;
		switch (op) {
		case "||": u = new LogicUnit(pair(a, b), '|', engine); break;
		case "&&": u = new LogicUnit(pair(a, b), '&', engine); break;
		case "%": u = new SIMDRemainderUnit(pair(a, b), engine); break;
		case "**": u = new SIMDPoworUnit(pair(a, b), engine); break;
		case "+": case "-": case "*": case "/": u = new ArithmeticUnit(pair(a, b), op.charAt(0), engine); break;
		// Every operator reaching the default branch is one of the comparisons in LEVEL.
		default: u = new ComparisonUnit(pair(a, b), op, engine);
		}
		u.parentKernel = kernel;
		return u;
	}

	/**
	 * Binary precedence bands from loosest to tightest; the index is the level passed to
	 * binaryLevel, and ** sits above the last band, in power.
	 */
	private static final String[][] LEVEL = { { "||" }, { "&&" }, { "==", "!=" }, { "<", ">", "<=", ">=" },
			{ "+", "-" }, { "*", "/", "%" } };

	/**
	 * 優先順位 level の二項演算子の並びを左から結合します。
	 */
	private ProcessUnit binaryLevel(int level) {
		if (level == LEVEL.length) {
			return power();
		}
		ProcessUnit u = binaryLevel(level + 1);
		while (!failed) {
			String op = null;
			for (int i = 0; i < LEVEL[level].length && op == null; i++) {
				op = accept(LEVEL[level][i]) ? LEVEL[level][i] : null;
			}
			if (op == null) {
				break;
			}
			// The right operand is parsed one band tighter and the loop folds to the left, e.g. 1
			// - 2 - 3 becomes (1 - 2) - 3.
			u = binary(u, binaryLevel(level + 1), op);
		}
		return u;
	}

	/**
	 * a ** b ** c は 1 つの累乗器で左から順に累乗します。
	 */
	private ProcessUnit power() {
		// Operands are parsed by unary, so a leading minus binds first: -2 ** 2 gives the operand
		// list [-2, 2].
		ProcessUnit u = unary();
		if (!peek("**")) {
			return u;
		}
		ArrayList<ProcessUnit> list = new ArrayList<ProcessUnit>();
		list.add(u);
		// All operands of a ** chain go into one node instead of nested pairs.
		while (!failed && accept("**")) {
			list.add(unary());
		}
		ProcessUnit p = new SIMDPoworUnit(list.toArray(new ProcessUnit[list.size()]), engine);
		p.parentKernel = kernel;
		return p;
	}

	private ProcessUnit unary() {
		if (accept("-")) {
			ProcessUnit u = unary();
			// Negating an unnamed literal flips its value in place, so -5 stays a single constant
			// unit; named values get an 'n' ArithmeticUnit.
			if (u instanceof IntegerUnit && u.getName().isEmpty()) {
				u.integerValue = -u.integerValue;
				return u;
			}
			if (u instanceof DecimalUnit && u.getName().isEmpty()) {
				u.decimalValue = -u.decimalValue;
				return u;
			}
			ProcessUnit n = new ArithmeticUnit(new ProcessUnit[] { u }, 'n', engine);
			n.parentKernel = kernel;
			return n;
		}
		if (accept("+")) {
			return unary();
		}
		if (accept("!")) {
			ProcessUnit n = new LogicUnit(new ProcessUnit[] { unary() }, '!', engine);
			n.parentKernel = kernel;
			return n;
		}
		if (peek("++") || peek("--")) {
			// The token "++" or "--" yields "+" or "-" for binary.
			String op = token.get(position++).substring(1, 2);
			ProcessUnit u = unary();
			// ++i becomes i = i + 1 with post false; the postfix form passes true.
			return assign(u, binary(u, new IntegerUnit(1, engine), op), false);
		}
		return postfix(primary());
	}

	private ProcessUnit postfix(ProcessUnit u) {
		while (!failed) {
			if (peek("[")) {
				ArrayList<ProcessUnit> index = new ArrayList<ProcessUnit>();
				while (accept("[")) {
					index.add(assignment());
					expect("]");
				}
				// An operand of unknown type, such as a macro parameter, skips the check;
				// otherwise it must be an array with at least as many dimensions as indices.
				if (u.getValueType() != ProcessUnit.UNDEFINED && (!u.isArrayType() || u.getDimension() < index.size())) {
					fail("「" + u.getName() + "」は " + index.size() + " 次元以上の配列ではありません。");
					return u;
				}
				ProcessUnit[] in = index.toArray(new ProcessUnit[index.size()]);
				// Indexing every dimension reads one element, while fewer indices give a reduced
				// array; e.g. for int[][] m, m[1][2] is an ArrayAccessUnit and m[1] an
				// ArrayReduceUnit.
				u = index.size() == u.getDimension() || !u.isArrayType() ? new ArrayAccessUnit(u, in, engine)
						: new ArrayReduceUnit(u, in, engine);
				u.parentKernel = kernel;
			} else if (peek(".") && position + 1 < token.size() && token.get(position + 1).startsWith("i")) {
				position++;
				u = member(u, token.get(position++).substring(1));
			} else if (peek("++") || peek("--")) {
				String op = token.get(position++).substring(1, 2);
				u = assign(u, binary(u, new IntegerUnit(1, engine), op), true);
			} else {
				return u;
			}
		}
		return u;
	}

	private ProcessUnit member(ProcessUnit base, String name) {
		// Members exist only on a single struct value, not on struct arrays or values without a
		// known struct.
		if (base.getValueType() != ProcessUnit.STRUCT || base.getStruct() == null || base.isArrayType()) {
			fail("「" + base.getName() + "」は構造体ではないため、メンバ「" + name + "」はありません。");
			return base;
		}
		// The member's position in the prototype becomes the access index; the first member with
		// that name wins.
		ProcessUnit[] p = base.getStruct().getPrototype(engine);
		for (int i = 0; i < p.length; i++) {
			if (p[i].getName().equals(name)) {
				ProcessUnit u = new StructMemberAccessUnit(base, i, p[i], engine);
				u.parentKernel = kernel;
				return u;
			}
		}
		fail("構造体「" + base.getStruct().getType() + "」にメンバ「" + name + "」はありません。");
		return base;
	}

	private ProcessUnit primary() {
		if (position >= token.size()) {
			fail("式が途中で終わっています。");
			return new IntegerUnit(0, engine);
		}
		String t = token.get(position++);
		char kind = t.charAt(0);
		t = t.substring(1);
		if (kind == 'n') {
			return number(t);
		}
		if (kind == 's') {
			return new StringUnit(t, engine);
		}
		if (kind == 'o') {
			// Parentheses reopen the full grammar, so an assignment may sit inside them.
			if (t.equals("(")) {
				ProcessUnit u = assignment();
				expect(")");
				return u;
			}
			fail("式を解釈できません（「" + t + "」の付近）。");
			return new IntegerUnit(0, engine);
		}
		if (t.equals("true") || t.equals("false")) {
			return new BooleanUnit(t.equals("true"), engine);
		}
		// 名前の並び a.b.c（ジェネリクス指定 f<int> を含む）を集めます
		ArrayList<String> chain = new ArrayList<String>();
		chain.add(t);
		// Dotted names are gathered first because a prefix may name a variable and the rest its
		// members, or the whole may be one program-level name.
		while (peek(".") && position + 1 < token.size() && token.get(position + 1).startsWith("i")) {
			position++;
			chain.add(token.get(position++).substring(1));
		}
		String generics = generics();
		if (peek("(")) {
			return call(String.join(".", chain) + generics);
		}
		// Prefixes are tried from shortest to longest: only the first part is looked up in the
		// kernel's scope when it has one, and longer dotted names in the program; e.g. p.x finds
		// p, then x becomes a member access.
		for (int k = 1; k <= chain.size(); k++) {
			String name = String.join(".", chain.subList(0, k));
			ProcessUnit u = k == 1 ? kernel.scope == null ? program.getVariable(name) : kernel.scope.findVariable(name)
					: program.getVariable(name);
			if (u != null) {
				for (int m = k; m < chain.size() && !failed; m++) {
					u = member(u, chain.get(m));
				}
				return u;
			}
		}
		fail("変数「" + String.join(".", chain) + "」は宣言されていません。");
		return new IntegerUnit(0, engine);
	}

	/**
	 * 名前の直後の &lt;型, ...&gt;( をジェネリクス指定として読みます。
	 */
	private String generics() {
		// Lookahead only: the cursor moves just when identifiers and commas are closed by > and
		// then (, so a < b stays a comparison.
		if (!peek("<")) {
			return "";
		}
		int p = position + 1;
		String g = "<";
		while (p < token.size() && (token.get(p).startsWith("i") || token.get(p).equals("o,"))) {
			g += token.get(p++).substring(1);
		}
		if (p + 1 < token.size() && token.get(p).equals("o>") && token.get(p + 1).equals("o(")) {
			// The cursor stops on the "(" so call can expect it; e.g. f<int, float>(x) calls the
			// name "f<int,float>".
			position = p + 1;
			return g + ">";
		}
		return "";
	}

	private ProcessUnit call(String name) {
		expect("(");
		ArrayList<ProcessUnit> list = new ArrayList<ProcessUnit>();
		if (!accept(")")) {
			do {
				list.add(assignment());
			} while (!failed && accept(","));
			expect(")");
		}
		if (failed) {
			return new IntegerUnit(0, engine);
		}
		ProcessUnit[] args = list.toArray(new ProcessUnit[list.size()]);
		FunctionCallKernel f = program.getFunction(name, args);
		// When no function matches, an argument of unknown type defers the choice instead of
		// failing.
		if (f == null && undefined(args)) {
			// マクロ仮引数を渡す呼び出しは、実行時の引数の型で関数を選びます
			FunctionCallUnit u = new FunctionCallUnit(args, null, engine);
			u.callName = name;
			u.callProgram = program;
			u.parentKernel = kernel;
			return u;
		}
		if (f == null) {
			String d = "";
			for (int i = 0; i < args.length; i++) {
				// Argument types are listed for the message, e.g. an int and a float[] give " int,
				// float[]".
				d += (i == 0 ? " " : ", ") + typeName(args[i]);
			}
			fail("関数「" + name + "(" + d + " )」は定義されていません。");
			return new IntegerUnit(0, engine);
		}
		if (f.getFunctionScope() != null) {
			// Arguments are checked against the function's scope, and any problem is reported to
			// this kernel.
			f.getFunctionScope().checkArgument(args, kernel);
		}
		FunctionCallUnit u = new FunctionCallUnit(args, f, engine);
		u.parentKernel = kernel;
		return u;
	}

	private static boolean undefined(ProcessUnit[] args) {
		for (int i = 0; i < args.length; i++) {
			if (args[i].getValueType() == ProcessUnit.UNDEFINED) {
				return true;
			}
		}
		return false;
	}

	private static String typeName(ProcessUnit u) {
		String[] n = { "float", "int", "string", "varfloat", "varint", "bool" };
		int t = u.getValueType();
		// Codes 100 to 105 index the name table, e.g. 101 gives "int"; unknown codes print "?".
		String s = 100 <= t && t <= 105 ? n[t - 100] : t == 140 ? "complex" : t == 141 ? "varcomplex"
				: t == 200 && u.getStruct() != null ? u.getStruct().getType() : "?";
		// One "[]" per dimension, so a two-dimensional int array reads int[][].
		for (int i = 0; u.isArrayType() && i < u.getDimension(); i++) {
			s += "[]";
		}
		return s;
	}

	private ProcessUnit number(String t) {
		// A trailing i makes an imaginary constant with real part 0, e.g. 2i gives ComplexUnit(0,
		// 2.0).
		boolean imaginary = t.endsWith("i");
		String n = imaginary ? t.substring(0, t.length() - 1) : t;
		try {
			if (imaginary) {
				return new ComplexUnit(0, Double.parseDouble(n), engine);
			}
			if (n.matches("[0-9]+")) {
				BigInteger b = new BigInteger(n);
				// Plain digits that fit in a long stay integers: 9223372036854775807 has 63 bits
				// and becomes an IntegerUnit, while one more needs 64 bits and becomes a
				// BigIntegerUnit.
				return b.bitLength() < 64 ? new IntegerUnit(b.longValue(), engine) : new BigIntegerUnit(b, engine);
			}
			// Anything with a dot or an exponent is read as a double.
			return new DecimalUnit(Double.parseDouble(n), engine);
		} catch (NumberFormatException e) {
			// Malformed text such as 1.2.3 ends here as a compile error.
			fail("数値「" + t + "」を解釈できません。");
			return new IntegerUnit(0, engine);
		}
	}
}
