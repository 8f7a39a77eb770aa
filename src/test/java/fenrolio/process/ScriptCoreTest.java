/*
 * Runs small scripts through ScriptTestHelper and checks the values of their globals afterwards.
 * The tests cover expression and array rules, operator units used directly, function lookup
 * including a native kernel, names imported from a second program, and the text of runtime and
 * compile errors. run() fails the test at once if the engine reports an error, so its value checks
 * only see runs that ended cleanly.
 */
package fenrolio.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.SIMDPoworUnit;
import fenrolio.process.unit.SIMDRemainderUnit;

public class ScriptCoreTest {

	/**
	 * Looks up a global of the finished run by name.
	 */
	private static ProcessUnit v(ProcessEngine e, String name) {
		return ScriptTestHelper.variable(e, name);
	}

	/**
	 * Whole value as text, with array elements shown as "{ a, b }".
	 */
	private static String all(ProcessUnit u) {
		return u.getArrayLine(u);
	}

	private static ProcessEngine run(String source) {
		ProcessEngine e = ScriptTestHelper.engine(source);
		assertFalse(e.getErrorMessage(), e.hasError());
		return e;
	}

	/** Struct arrays, a loop body without braces, continue, recursion, a row of a 2D array, escapes, complex and logic operators, an index read once by a compound assignment. */
	@Test
	public void expressionAndArrayRules() {
		// Traced: fib(9) = 34 goes into p[2].x and is halved into y as 17.0. The loop skips even i
		// and adds 1 + 3 = 4 to odd. ci is read once per compound assignment, so c[0] gets 5, c[1]
		// becomes 1 and ci ends at 2. (1 + 2i)² = 1 + 4i - 4 = -3 + 4i.
		ProcessEngine e = run("struct Point { int x; float y; int t[2]; } Point p[3]; int odd = 0;\n"
				+ "int fib(int n) { if (n < 2) { return n; } else { return fib(n - 1) + fib(n - 2); } };\n"
				+ "for (int i = 0; i < 4; i++) if (i % 2 == 0) continue; else odd += i;\n"
				+ "p[2].x = fib(9); p[2].y = p[2].x / 2.0; p[2].t[1] = 5; Point q[] = p; int t = q[2].t[1];\n"
				+ "float m[2][3]; m[1][2] = 1.5; float row[] = m[1];\n"
				+ "string s = \"fib\" + p[2].x + \"\\t\" + (1 < 2 && !(2 < 1));\n"
				+ "complex z = (1 + 2i) * (1 + 2i); int c[2]; int ci = 0; c[ci++] += 5; c[ci++]++;\n");
		assertEquals(34, v(e, "p").elementAt(2).getStructValue()[0].getIntegerValue());
		assertEquals(17.0, v(e, "p").elementAt(2).getStructValue()[1].getDecimalValue(), 0);
		assertEquals(4, v(e, "odd").getIntegerValue());
		assertEquals(5, v(e, "t").getIntegerValue());
		assertEquals("{ 0.0, 0.0, 1.5 }", all(v(e, "row")));
		assertEquals("fib34\ttrue", v(e, "s").getStringValue());
		assertEquals("-3.0+4.0i", v(e, "z").getStringValue());
		assertEquals("{ 5, 1 } 2", all(v(e, "c")) + " " + v(e, "ci").getIntegerValue());
	}

	/** ** over a call's array result; the operator units' own shape covers every element of a 2D operand. */
	@Test
	public void powerAndRemainderShapes() {
		// m() is called before its declaration; squaring {1.5, 3} gives {2.25, 9.0}, and ia holds
		// 10 to 15 in row order.
		ProcessEngine e = run("int ia[2][3]; for (int i = 0; i < 6; i++) { ia[i / 3][i % 3] = i + 10; }\n"
				+ "float fa[] = m() ** 2; float[] m() { float r[2]; r[0] = 1.5; r[1] = 3; return r; }\n");
		assertEquals("{ 2.25, 9.0 }", all(v(e, "fa")));
		ProcessUnit[] in = { v(e, "ia"), new IntegerUnit(4, e) };
		// 10..15 mod 4 gives 2, 3, 0, 1, 2, 3 across both rows, showing that the unit walks every
		// element of the 2D operand.
		ProcessUnit r = new SIMDRemainderUnit(in, e);
		r.operateArray();
		assertEquals("{ 2, 3, 0, 1, 2, 3 }", all(r));
		// Raising to the power 1 keeps the values but yields decimals.
		r = new SIMDPoworUnit(new ProcessUnit[] { in[0], new IntegerUnit(1, e) }, e);
		r.operateArray();
		assertEquals("{ 10.0, 11.0, 12.0, 13.0, 14.0, 15.0 }", all(r));
	}

	/** A native declared from text: converted arguments, an array result, errors at the calling line. */
	static class Function_scale extends FunctionCallKernel {
		/**
		 * The signature text declares the native function as scripts see it.
		 */
		Function_scale() {
			super("int[] scale( int k, float v[] )");
		}
		@Override
		public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit) {
			// A negative factor reports an error and returns before touching returnUnit.
			if (argument[0].getIntegerValue() < 0) {
				error("k < 0");
				return;
			}
			// The result takes the length of v. Each element is read by setting index and then
			// calling setIndexedValue, and the product is truncated: 3 × {1.5, 2.5} gives {4, 7}.
			returnUnit.setLength(new int[] { argument[1].getCapacity() });
			for (int i = 0; i < argument[1].getCapacity(); i++) {
				argument[1].index = i;
				argument[1].setIndexedValue();
				returnUnit.index = i;
				returnUnit.setIntegerValue((long) (argument[1].getDecimalValue() * argument[0].getIntegerValue()));
			}
		}
	}

	/** Runtime overloads through a macro, array copy and results, structs, generics, natives. */
	@Test
	public void functionResolution() {
		// Traced: pass(1) and pass("x") pick f(int) and f(string), giving "is". copy leaves ca at
		// zero, and first(ra) is 9 × 2 = 18. mk(3) followed by inc gives pp.x = 4, and py's p.x =
		// 0 leaves it there. py(pp) 6 plus py(mk(1)) 2 plus two()[1].y 7 is 15. sumOf(squares(3))
		// is 1 + 4 = 5.
		ProcessEngine e = ScriptTestHelper.engine("string f(int a) { return \"i\"; } string f(string a) { return \"s\"; }\n"
				+ "string pass(v) { return f(v); } string mt = pass(1) + pass(\"x\");\n"
				+ "void inc(int &r) { r++; } void copy(int a[]) { a[0] = 9; } int ca[2];\n"
				+ "int first(a) { return a[0] * 2; } int ra[2]; ra[0] = 9; int fi;\n"
				+ "struct P { int x; int y; } P mk(int x) { P p; p.x = x; p.y = 2 * x; return p; } int py(P p) { p.x = 0; return p.y; }\n"
				+ "P pp; int ppy; P[] two() { P r[2]; r[1].y = 7; return r; }\n"
				+ "T twice<T>(T a) { return a + a; } string tw = twice<string>(\"ab\");\n"
				+ "int[] squares(int n) { int r[n]; for (int i = 0; i < n; i++) { r[i] = i * i; } return r; }\n"
				+ "int sumOf(int a[]) { return a[1] + a[2]; } int sq2;\n"
				+ "int sq[]; float fv[2]; fv[0] = 1.5; fv[1] = 2.5; int sc[] = scale(3, fv);\n"
				+ "void main() { copy(ca); pp = mk(3); inc(pp.x); ppy = py(pp) + py(mk(1)) + two()[1].y; sq = squares(4); sq2 = sumOf(squares(3)); fi = first(ra); }\n", new Function_scale());
		assertFalse(e.getErrorMessage(), e.hasError());
		assertEquals("is", v(e, "mt").getStringValue());
		assertEquals("{ 0, 0 }", all(v(e, "ca")));
		assertEquals(18, v(e, "fi").getIntegerValue());
		assertEquals(4, v(e, "pp").getStructValue()[0].getIntegerValue());
		assertEquals(15, v(e, "ppy").getIntegerValue());
		assertEquals("abab", v(e, "tw").getStringValue());
		assertEquals("{ 0, 1, 4, 9 }", all(v(e, "sq")));
		assertEquals(5, v(e, "sq2").getIntegerValue());
		assertEquals("{ 4, 7 }", all(v(e, "sc")));
		ProcessEngine n = ScriptTestHelper.engine("float fv[1];\nscale(-1, fv);", new Function_scale());
		assertTrue(n.getErrorMessage(), n.getErrorMessage().contains("[ Main : LINE 2 行目付近 ] \nk < 0".replace("\n", System.getProperty("line.separator"))));
	}

	/** Structs, generics and unqualified variables of an imported program; its private members stay hidden. */
	@Test
	public void libraryLookups() {
		// pub 1 plus f() 10 + 2 = 12 plus id 4 gives 17; adding bx.v, which was given 2.5 with T =
		// int, brings a to 19.
		String lib = "struct Pt { int x; } struct Box<T> { T v; } T id<T>(T a) { return a; } int pub = 1; private int priv = 2; int f() { return 10 + priv; } private int g() { return 20; }";
		ProcessEngine e = ScriptTestHelper.engine(new String[] { "Lib", "Main" },
				new String[] { lib, "import Lib; int a = pub + f() + Lib.id<int>(4); Pt p; Lib.Pt q; q.x = 3; Lib.Box<int> bx; bx.v = 2.5; a += bx.v;" });
		assertFalse(e.getErrorMessage(), e.hasError());
		assertEquals(19, v(e, "a").getIntegerValue());
		for (String use : new String[] { "priv", "Lib.g()", "g()" }) {
			e = ScriptTestHelper.engine(new String[] { "Lib", "Main" }, new String[] { lib, "import Lib;\nint a = " + use + ";" });
			assertTrue(use, e.getErrorMessage().contains("[ Main : LINE 2 "));
		}
	}

	/** Runtime errors end the run with file, line and call trace; compile errors reach the engine. */
	@Test
	public void errors() {
		ProcessEngine e = ScriptTestHelper.engine("varint zero = 0; varint x = 5; int after = 0;\n"
				+ "void g() {\n x = x % zero;\n}\ng(); after = 1;");
		assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("[ Main : LINE 3 "));
		assertTrue(e.getErrorMessage().contains("変数「zero」の値が0になっています"));
		assertTrue(e.getErrorMessage().contains("* [ Main : LINE 5 行目付近 ] at Main.g()"));
		assertEquals(0, v(e, "after").getIntegerValue());

		// a handler reached the way GUI events reach it, with an argument count it does not declare
		e = ScriptTestHelper.engine("int h(int a, int b) { return a + b; }");
		FunctionCallKernel[] h = e.getAllFunctionCallKernel("h");
		assertEquals(1, h.length);
		// Lookup with arguments finds no h for a single argument, while the name-only lookup
		// returns the one h.
		assertEquals(0, e.getAllFunctionCallKernel("h", new ProcessUnit[] { new IntegerUnit(1, e) }).length);
		// Calling the kernel directly skips that argument match, the way GUI events reach it, and
		// must end in ProcessRuntimeException.
		FunctionCallUnit call = new FunctionCallUnit(new ProcessUnit[] { new IntegerUnit(1, e) }, h[0], e);
		try {
			call.process();
			// Fails the test if process() returned normally.
			assertTrue("no runtime error", false);
		} catch (ProcessRuntimeException expected) {
			assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("関数「h」の呼び出しにおいて"));
		}

		// Several compile errors in one source are all collected, each with its line; y stays 0,
		// so none of the statements ran.
		e = ScriptTestHelper.engine("const varfloat C = 1; const int K = 1; int y = 0; y = K; K = 2; const int CA[2]; CA[1] = 1;\nint z = nope + 1; int 5x;\nint d() { return 1; } int d() { return 2; }\nFoo bad() { } struct S {\n x; } S s;");
		// The platform line separator, which the messages use between location and text.
		String ls = System.getProperty("line.separator");
		assertTrue(e.getErrorMessage().contains("[ Main : LINE 2 行目付近 ] " + System.getProperty("line.separator") + "変数「nope」は宣言されていません。"));
		assertTrue(e.getErrorMessage().contains("Main.C : varfloat型のグローバル定数 ( const ) は推奨されません。"));
		assertTrue(e.getErrorMessage().contains("定数「K」には代入できません。"));
		assertTrue(e.getErrorMessage().contains("定数「CA」には代入できません。"));
		assertTrue(e.getErrorMessage().contains("変数「int」は宣言されていません。"));
		assertTrue(e.getErrorMessage().contains("[ Main : LINE 3 行目付近 ] " + ls + "関数「d」: 同じ引数の関数が既に定義されています。"));
		assertTrue(e.getErrorMessage().contains("[ Main : LINE 4 行目付近 ] " + ls + "関数「bad」: 戻り値の型「Foo」は定義されていません。"));
		assertTrue(e.getErrorMessage().contains("[ Main : LINE 5 行目付近 ] " + ls + "構造体「S」のメンバ宣言を解釈できません: x"));
		assertEquals(0, v(e, "y").getIntegerValue());
	}
}
