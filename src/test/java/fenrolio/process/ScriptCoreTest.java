package fenrolio.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.SIMDRemainderUnit;

public class ScriptCoreTest {

	private static ProcessUnit v(ProcessEngine e, String name) {
		return ScriptTestHelper.variable(e, name);
	}

	private static String all(ProcessUnit u) {
		return u.getArrayLine(u);
	}

	private static ProcessEngine run(String source) {
		ProcessEngine e = ScriptTestHelper.engine(source);
		assertFalse(e.getErrorMessage(), e.hasError());
		return e;
	}

	/** A program with globals, a function, loops, arrays and a struct computes its values. */
	@Test
	public void programRunsToExpectedValues() {
		ProcessEngine e = run("coding UTF-8;\n"
				+ "/* points */ struct Point { int x; float y; }\n"
				+ "const int N = 5;\n"
				+ "int fib(int n) { if (n < 2) { return n; } else { return fib(n - 1) + fib(n - 2); } }\n"
				+ "Point p[N];\n"
				+ "int odd = 0, w = 0;\n"
				+ "for (int i = 0; i < N; i++) {\n"
				+ "  p[i].x = fib(i + 5); p[i].y = p[i].x / 2.0; // fib 5..9\n"
				+ "  if (i % 2 == 0) continue;\n"
				+ "  odd += i;\n"
				+ "}\n"
				+ "while (true) { w++; if (w >= 3 && !(w < 3)) { break; } }\n"
				+ "float m[2][3]; m[1][2] = 1.5; float row[] = m[1];\n"
				+ "string s = \"fib\" + p[4].x + \"\\t\" + (1 < 2);\n"
				+ "complex z = (1 + 2i) * (1 + 2i);\n");
		assertEquals(34, v(e, "p").elementAt(4).getStructValue()[0].getIntegerValue());
		assertEquals(17.0, v(e, "p").elementAt(4).getStructValue()[1].getDecimalValue(), 0);
		assertEquals(4, v(e, "odd").getIntegerValue());
		assertEquals(3, v(e, "w").getIntegerValue());
		assertEquals("{ 0.0, 0.0, 1.5 }", all(v(e, "row")));
		assertEquals("fib34\ttrue", v(e, "s").getStringValue());
		assertEquals("-3.0+4.0i", v(e, "z").getStringValue());
	}

	/** ** and % on int, float, varint, varfloat and arrays (also 2D arrays: every element). */
	@Test
	public void powerAndRemainder() {
		ProcessEngine e = run("int a = 2 ** 10; int b = 17 % 5; float c = 2.0 ** 0.5; float d = 7.5 % 2;\n"
				+ "varint vi = 12345678901234567890; varint vr = vi % 1000; varint vp = vi ** 2;\n"
				+ "varfloat vf = 1.5; varfloat vq = vf ** 3; varfloat vs = vf % 0.4;\n"
				+ "int ia[2][3]; for (int i = 0; i < 6; i++) { ia[i / 3][i % 3] = i + 10; }\n"
				+ "int im[][] = ia % 4; float ip[][] = ia ** 2; float fa[] = m() ** 2;\n"
				+ "float[] m() { float r[2]; r[0] = 1.5; r[1] = 3; return r; }\n");
		assertEquals(1024, v(e, "a").getIntegerValue());
		assertEquals(2, v(e, "b").getIntegerValue());
		assertEquals(Math.sqrt(2), v(e, "c").getDecimalValue(), 1e-12);
		assertEquals(1.5, v(e, "d").getDecimalValue(), 0);
		assertEquals("890", v(e, "vr").getStringValue());
		assertEquals("152415787532388367501905199875019052100", v(e, "vp").getStringValue());
		assertEquals(0, new BigDecimal("3.375").compareTo(v(e, "vq").getBigDecimalValue()));
		assertEquals(0, new BigDecimal("0.3").compareTo(v(e, "vs").getBigDecimalValue()));
		assertEquals("{ 2, 3, 0, 1, 2, 3 }", all(v(e, "im")));
		assertEquals("{ 100.0, 121.0, 144.0, 169.0, 196.0, 225.0 }", all(v(e, "ip")));
		assertEquals("{ 2.25, 9.0 }", all(v(e, "fa")));
		// the operator unit's own shape covers every element of a 2D operand
		SIMDRemainderUnit r = new SIMDRemainderUnit(new ProcessUnit[] { v(e, "ia"), new IntegerUnit(4, e) }, e);
		r.operateArray();
		assertEquals("{ 2, 3, 0, 1, 2, 3 }", all(r));
	}

	/** A native declared from text: converted arguments, an array result, errors at the calling line. */
	static class Function_scale extends FunctionCallKernel {
		Function_scale() {
			super("int[] scale( int k, float v[] )");
		}
		@Override
		public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit) {
			if (argument[0].getIntegerValue() < 0) {
				error("k < 0");
				return;
			}
			returnUnit.setLength(new int[] { argument[1].getCapacity() });
			for (int i = 0; i < argument[1].getCapacity(); i++) {
				argument[1].index = i;
				argument[1].setIndexedValue();
				returnUnit.index = i;
				returnUnit.setIntegerValue((long) (argument[1].getDecimalValue() * argument[0].getIntegerValue()));
			}
		}
	}

	/** Overloads by type, variadic packing, references, array copy, macros, generics, natives, main(args), constructors. */
	@Test
	public void functionResolution() {
		ProcessEngine e = ScriptTestHelper.compile(new String[] { "Base", "Main" }, new String[] {
				"string log = \"\"; void Base() { log += \"B\"; }",
				"include Base;\n"
						+ "string f(int a) { return \"i\"; } string f(float a) { return \"f\"; } string f(string a) { return \"s\"; }\n"
						+ "string t = f(1) + f(1.5) + f(\"x\");\n"
						+ "string pass(v) { return f(v); } string mt = pass(1) + pass(\"x\");\n"
						+ "int sum(int k, ... int r[]) { int s = 0; for (int i = 0; i < 3; i++) { s += r[i]; } return s * k; }\n"
						+ "int u1 = sum(2, 1, 2, 3);\n"
						+ "void inc(int &r) { r++; } void set(int &a[]) { a[0] = 9; } void copy(int a[]) { a[0] = 9; }\n"
						+ "int q = 5; int ra[2]; int ca[2];\n"
						+ "void swap(a, b) { tmp = a; a = b; b = tmp; }\n"
						+ "float tmp; float s1 = 1.5; float s2 = 2.5; int first(a) { return a[0] * 2; } int fi;\n"
						+ "struct P { int x; int y; } P mk(int x) { P p; p.x = x; p.y = 2 * x; return p; } int py(P p) { p.x = 0; return p.y; }\n"
						+ "P pp; int ppy; P[] two() { P r[2]; r[1].y = 7; return r; }\n"
						+ "T twice<T>(T a) { return a + a; } string tw = twice<string>(\"ab\");\n"
						+ "int[] squares(int n) { int r[n]; for (int i = 0; i < n; i++) { r[i] = i * i; } return r; }\n"
						+ "int sumOf(int a[]) { return a[1] + a[2]; } int sq2;\n"
						+ "int sq[]; float fv[2]; fv[0] = 1.5; fv[1] = 2.5; int sc[] = scale(3, fv);\n"
						+ "void Main() { log += \"M\"; }\n"
						+ "void main(string args[]) { inc(q); set(ra); copy(ca); swap(s1, s2); pp = mk(3); inc(pp.x); ppy = py(pp) + py(mk(1)) + two()[1].y; sq = squares(4); sq2 = sumOf(squares(3)); fi = first(ra); log += args[1]; }\n" }, new Function_scale());
		assertFalse(e.getErrorMessage(), e.hasError());
		e.process(new String[] { "a", "!" });
		assertFalse(e.getErrorMessage(), e.hasError());
		assertEquals("ifs", v(e, "t").getStringValue());
		assertEquals("is", v(e, "mt").getStringValue());
		assertEquals(12, v(e, "u1").getIntegerValue());
		assertEquals(6, v(e, "q").getIntegerValue());
		assertEquals("{ 9, 0 }", all(v(e, "ra")));
		assertEquals("{ 0, 0 }", all(v(e, "ca")));
		assertEquals(18, v(e, "fi").getIntegerValue());
		assertEquals(2.5, v(e, "s1").getDecimalValue(), 0);
		assertEquals(1.5, v(e, "s2").getDecimalValue(), 0);
		assertEquals(4, v(e, "pp").getStructValue()[0].getIntegerValue());
		assertEquals(15, v(e, "ppy").getIntegerValue());
		assertEquals("abab", v(e, "tw").getStringValue());
		assertEquals("{ 0, 1, 4, 9 }", all(v(e, "sq")));
		assertEquals(5, v(e, "sq2").getIntegerValue());
		assertEquals("BM!", v(e, "log").getStringValue());
		assertEquals("{ 4, 7 }", all(v(e, "sc")));
		ProcessEngine n = ScriptTestHelper.engine("float fv[1];\nscale(-1, fv);", new Function_scale());
		assertTrue(n.getErrorMessage(), n.getErrorMessage().contains("[ Main : LINE 2 行目付近 ] \nk < 0".replace("\n", System.getProperty("line.separator"))));
	}

	/** Public and private members and dotted lookups across two programs. */
	@Test
	public void libraryLookups() {
		String lib = "struct Pt { int x; } int pub = 1; private int priv = 2; int f() { return 10 + priv; } private int g() { return 20; }";
		ProcessEngine e = ScriptTestHelper.engine(new String[] { "Lib", "Main" },
				new String[] { lib, "import Lib; int a = Lib.pub + pub; int b = Lib.f() + f(); Pt p; Lib.Pt q; q.x = 3;" });
		assertFalse(e.getErrorMessage(), e.hasError());
		assertEquals(2, v(e, "a").getIntegerValue());
		assertEquals(24, v(e, "b").getIntegerValue());
		for (String use : new String[] { "Lib.priv", "priv", "Lib.g()", "g()" }) {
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
		assertEquals(0, e.getAllFunctionCallKernel("h", new ProcessUnit[] { new IntegerUnit(1, e) }).length);
		FunctionCallUnit call = new FunctionCallUnit(new ProcessUnit[] { new IntegerUnit(1, e) }, h[0], e);
		try {
			call.process();
			assertTrue("no runtime error", false);
		} catch (ProcessRuntimeException expected) {
			assertTrue(e.getErrorMessage(), e.getErrorMessage().contains("関数「h」の呼び出しにおいて"));
		}

		e = ScriptTestHelper.engine("const varfloat C = 1; const int K = 1; int y = 0; y = K; K = 2;\nint z = nope + 1; int 5x;\nint d() { return 1; } int d() { return 2; }");
		assertTrue(e.getErrorMessage().contains("[ Main : LINE 2 行目付近 ] " + System.getProperty("line.separator") + "変数「nope」は宣言されていません。"));
		assertTrue(e.getErrorMessage().contains("Main.C : varfloat型のグローバル定数 ( const ) は推奨されません。"));
		assertTrue(e.getErrorMessage().contains("定数「K」には代入できません。"));
		assertTrue(e.getErrorMessage().contains("変数「int」は宣言されていません。"));
		assertTrue(e.getErrorMessage().contains("[ Main : LINE 3 行目付近 ] " + System.getProperty("line.separator") + "関数「d」: 同じ引数の関数が既に定義されています。"));
		assertEquals(0, v(e, "y").getIntegerValue());
	}
}
