/*
 * Compiles and runs a single statement of a script. The constructor strips the line-address marker
 * and a trailing semicolon, then classifies the text as break, continue, return, a variable
 * declaration or a plain expression; a declaration gets its variable unit immediately so the scope
 * holding the kernel can register it. ready runs later, once names can be resolved, and compiles
 * initializers, runtime array sizes, expressions and return values into unit trees, which process
 * then evaluates. An ArithmeticException becomes a reported error followed by a
 * ProcessRuntimeException, and every other error is reported to the engine or standard error
 * rather than thrown.
 */
package fenrolio.process.kernel;

import java.util.ArrayList;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.decode.ProcessCodeFormulaParser;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.AssignUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ReferenceUnit;

/**
 * 1 行（1 文）をコンパイルして実行するカーネルです。<br>
 * 宣言（VARIABLE_TYPE）はコンストラクタで変数ユニットを作り、初期化式は ready() でコンパイルします。
 * 式、return、break、continue も扱います。
 */
public class ProcessKernel implements ProcessCircuit {
	public static final int NOTHING_TYPE = 0;
	public static final int VARIABLE_TYPE = 1;
	public static final int EXPRESSION_TYPE = 2;
	public static final int RETURN_TYPE = 3;
	public static final int BREAK_TYPE = 4;
	public static final int CONTINUE_TYPE = 5;
	public static final int SCOPE_TYPE = 6;
	public static final int FUNCTION_CALL_TYPE = 7;
	public static final int FUNCTION_MACRO_TYPE = 8;
	/**
	 * PUBLIC and PRIVATE are the values stored in accessPermission, both on kernels and on
	 * variable units.
	 */
	public static final int PUBLIC = 100;
	public static final int PRIVATE = 0;

	public String fileName = "???";
	public String lineAddressCode = "";
	public String kernelName = "";
	public String kernelID = "";
	public int scopeNumber;
	public ProcessEngine processEngine;
	public ProcessProgram programInstance;
	public ProcessScope scope;
	protected int kernelType = NOTHING_TYPE;
	protected int accessPermission = PUBLIC;
	protected String code = "";
	protected String lineIndex = "???";
	protected ProcessUnit variableUnit;
	protected ProcessUnit rootUnit;
	/**
	 * Text after '=' in a declaration or after return; it is empty for a bare return and null for
	 * a declaration without an initializer.
	 */
	private String initCode;
	/**
	 * Per-dimension size expressions; non-null only when at least one size is not a literal.
	 */
	private String[] dimensionCode;
	private ProcessUnit[] dimensionUnit;

	protected ProcessKernel() {
	}

	public ProcessKernel(String line, int kernelIndex, int scopeNumber, ProcessEngine engine, ProcessProgram program) {
		this.scopeNumber = scopeNumber;
		processEngine = engine;
		programInstance = program;
		if (program != null) {
			fileName = program.getName();
		}
		lineIndex = ProcessCodeLoader.getLineIndex(line);
		code = ProcessCodeLoader.removeLineAddressCode(line).trim();
		// Removes only one trailing semicolon, so "break;" compares equal to "break" below.
		if (code.endsWith(";")) {
			code = code.substring(0, code.length() - 1).trim();
		}
		parse();
	}

	private void parse() {
		if (code.isEmpty()) {
			return;
		}
		if (code.equals("break")) {
			kernelType = BREAK_TYPE;
			return;
		}
		if (code.equals("continue")) {
			kernelType = CONTINUE_TYPE;
			return;
		}
		// Requires a non-identifier character after "return", so "returnValue = 1" stays an
		// expression while "return x" and "return(x)" are returns.
		if (code.startsWith("return") && (code.length() == 6 || !Character.isJavaIdentifierPart(code.charAt(6)))) {
			kernelType = RETURN_TYPE;
			initCode = code.substring(6).trim();
			return;
		}
		// Anything else starts as an expression; parseDeclaration upgrades it to VARIABLE_TYPE
		// only when the whole text fits the declaration form, and each early return leaves it an
		// expression.
		kernelType = EXPRESSION_TYPE;
		parseDeclaration();
	}

	/**
	 * [private|public] [const] 型 [&]名前[次元...] [= 初期化式] の形なら変数ユニットを作ります。
	 */
	private void parseDeclaration() {
		String s = code;
		boolean isPrivate = false;
		boolean isConst = false;
		// Modifiers may appear in any order and repeat; once any of them is private or const, the
		// flag stays set.
		while (true) {
			String w = ProcessCodeLoader.word(s, 0);
			if (w.equals("private") || w.equals("public") || w.equals("const")) {
				isPrivate |= w.equals("private");
				isConst |= w.equals("const");
				s = s.substring(w.length()).trim();
			} else {
				break;
			}
		}
		String typeName = ProcessCodeLoader.word(s, 0);
		// Joins dotted names, so "a.b.c x" gives the type name "a.b.c".
		while (typeName.length() + 1 < s.length() && s.charAt(typeName.length()) == '.') {
			typeName += "." + ProcessCodeLoader.word(s, typeName.length() + 1);
		}
		int p = typeName.length();
		if (p == 0) {
			return;
		}
		if (p < s.length() && s.charAt(p) == '<') {
			int q = ProcessCodeLoader.close(s, p);
			if (q < 0) {
				return;
			}
			// Keeps the type arguments with whitespace removed, e.g. "Box< int , string > b" gives
			// "Box<int,string>".
			typeName = s.substring(0, q + 1).replaceAll("\\s", "");
			p = q + 1;
		}
		s = s.substring(p).trim();
		int dims = 0;
		while (s.startsWith("[")) {
			int q = s.indexOf(']');
			// Only empty brackets may follow the type, so "int[][] a" counts two dimensions while
			// "a[0] = 1" is not a declaration.
			if (q < 0 || !s.substring(1, q).trim().isEmpty()) {
				return;
			}
			dims++;
			s = s.substring(q + 1).trim();
		}
		int type = getTypeCode(typeName, programInstance);
		// An unknown type name leaves the text an expression, e.g. "x = 1" when x is not a type.
		if (type < 0) {
			return;
		}
		if (s.startsWith("(") && 0 < s.indexOf(')')) {
			// Drops the first parenthesis pair but keeps its contents and what follows, e.g. "(a)
			// = 1" becomes "a = 1".
			s = (s.substring(1, s.indexOf(')')) + s.substring(s.indexOf(')') + 1)).trim();
		}
		boolean reference = s.startsWith("&");
		if (reference) {
			s = s.substring(1).trim();
		}
		String name = ProcessCodeLoader.word(s, 0);
		if (name.isEmpty() || Character.isDigit(name.charAt(0))) {
			return;
		}
		s = s.substring(name.length()).trim();
		ArrayList<String> dimension = new ArrayList<String>();
		// Dimensions written after the type come first with no size, so "int[] a[3]" gives {"",
		// "3"}.
		for (int i = 0; i < dims; i++) {
			dimension.add("");
		}
		while (s.startsWith("[")) {
			int q = ProcessCodeLoader.close(s, 0);
			if (q < 0) {
				return;
			}
			dimension.add(s.substring(1, q).trim());
			s = s.substring(q + 1).trim();
		}
		if (s.startsWith("=")) {
			initCode = s.substring(1).trim();
		} else if (!s.isEmpty()) {
			return;
		}
		int[] length = null;
		if (!dimension.isEmpty()) {
			length = new int[dimension.size()];
			dimensionCode = new String[dimension.size()];
			boolean runtime = false;
			// Literal sizes go into length and empty ones stay 0, while expressions wait for
			// ready, e.g. "int a[n][4]" gives length {0, 4} and dimensionCode {"n", null}.
			for (int i = 0; i < length.length; i++) {
				String d = dimension.get(i);
				if (d.matches("[0-9]+")) {
					length[i] = Integer.parseInt(d);
				} else if (!d.isEmpty()) {
					dimensionCode[i] = d;
					runtime = true;
				}
			}
			// With only literal sizes nothing needs evaluating, so run never resizes this
			// variable.
			if (!runtime) {
				dimensionCode = null;
			}
		}
		ProcessStruct struct = type == ProcessUnit.STRUCT ? programInstance.getStruct(typeName) : null;
		ProcessUnit u;
		// A reference declaration or an undefined type gets a ReferenceUnit, which binds to
		// another unit instead of holding its own value.
		if (reference || type == ProcessUnit.UNDEFINED) {
			u = new ReferenceUnit(type, length, processEngine);
			u.struct = struct;
		} else {
			u = ProcessUnit.create(type, length, struct, processEngine);
		}
		u.setName(name);
		u.setID(name);
		u.constant = isConst;
		u.accessPermission = isPrivate ? PRIVATE : PUBLIC;
		u.parentKernel = this;
		variableUnit = u;
		kernelType = VARIABLE_TYPE;
	}

	/**
	 * 型名の型コードを返します。型名でなければ -1 です。
	 */
	public static int getTypeCode(String typeName, ProcessProgram program) {
		switch (typeName) {
		// long and double share the codes of int and float, so they are only alternative
		// spellings.
		case "int": case "long": return ProcessUnit.INT;
		case "float": case "double": return ProcessUnit.FLOAT;
		case "varint": return ProcessUnit.VARINT;
		case "varfloat": return ProcessUnit.VARFLOAT;
		case "bool": case "boolean": return ProcessUnit.BOOL;
		case "string": return ProcessUnit.STRING;
		case "complex": return ProcessUnit.COMPLEX;
		case "varcomplex": return ProcessUnit.VARCOMPLEX;
		case "SYSTEM_PROCESS_VARIABLE_TYPE_UNDEFINED": return ProcessUnit.UNDEFINED;
		}
		// A name that is not built in is a type only if the program knows a struct by that name.
		if (program != null && !typeName.isEmpty() && program.getStruct(typeName) != null) {
			return ProcessUnit.STRUCT;
		}
		return -1;
	}

	/**
	 * 式をコンパイルし、名前を解決してユニットの木を作ります。
	 */
	public void ready() {
		ProcessCodeFormulaParser parser = new ProcessCodeFormulaParser(this);
		if (kernelType == VARIABLE_TYPE) {
			if (initCode != null) {
				rootUnit = new AssignUnit(variableUnit, parser.parse(initCode), false, processEngine);
			}
			if (dimensionCode != null) {
				dimensionUnit = new ProcessUnit[dimensionCode.length];
				for (int i = 0; i < dimensionCode.length; i++) {
					if (dimensionCode[i] != null) {
						dimensionUnit[i] = parser.parse(dimensionCode[i]);
					}
				}
			}
		} else if (kernelType == EXPRESSION_TYPE) {
			rootUnit = parser.parse(code);
		} else if (kernelType == RETURN_TYPE && !initCode.isEmpty()) {
			// The scope must already be set by ProcessScope.adopt before ready, or the return is
			// reported as misplaced.
			ProcessUnit r = scope == null ? null : scope.getReturnUnit();
			if (r == null) {
				error("値を返す事のできない位置の return 文です。");
			} else {
				rootUnit = new AssignUnit(r, parser.parse(initCode), false, processEngine);
			}
		}
	}

	public void process() {
		try {
			run();
		} catch (ArithmeticException e) {
			error("演算エラーが発生しました（" + e.getMessage() + "）。");
			ProcessRuntimeException pre = new ProcessRuntimeException();
			pre.sourceFile = fileName;
			pre.sourceLine = lineIndex;
			throw pre;
		}
	}

	private void run() {
		switch (kernelType) {
		case VARIABLE_TYPE:
			if (dimensionUnit != null) {
				// The current lengths are cloned and only the computed dimensions replaced, e.g. n
				// = 5 turns {0, 4} into {5, 4}.
				int[] l = variableUnit.getLength().clone();
				for (int i = 0; i < l.length; i++) {
					if (dimensionUnit[i] != null) {
						l[i] = (int) dimensionUnit[i].getIntegerValue();
					}
				}
				variableUnit.setLength(l);
			}
			// Clears the value each time the declaration runs, so a declaration inside a loop
			// starts fresh on each pass.
			variableUnit.clear();
			if (rootUnit != null) {
				rootUnit.process();
			}
			return;
		case EXPRESSION_TYPE:
			if (rootUnit != null) {
				rootUnit.process();
			}
			return;
		case RETURN_TYPE:
			if (rootUnit != null) {
				rootUnit.process();
			}
			// The value is stored before leaving, because exitFunction stops the remaining
			// statements of every scope up to the function.
			scope.exitFunction();
			return;
		case BREAK_TYPE:
			scope.exitLoop(true);
			return;
		case CONTINUE_TYPE:
			scope.exitLoop(false);
			return;
		}
	}

	/**
	 * この行の位置を付けてエラーをエンジンに報告します（例外は送出しません）。
	 */
	public void error(String message) {
		// The message carries the file name, the line index and the line-address text, with the
		// message itself on its own line.
		String text = "[ " + fileName + " : LINE " + lineIndex + " 行目付近 ] " + lineAddressCode
				+ System.getProperty("line.separator") + message;
		if (processEngine != null) {
			processEngine.error(text);
		} else {
			System.err.println(text);
		}
	}

	public boolean isConstDeclaration() {
		// Only meaningful for declarations, since variableUnit is null for every other kind of
		// statement.
		return kernelType == VARIABLE_TYPE && variableUnit.isConst();
	}

	public ProcessUnit getRootUnit() {
		return rootUnit;
	}

	public String getCode() {
		return code;
	}

	public String getLineIndex() {
		return lineIndex;
	}

	public void setLineAddress(String address) {
		lineAddressCode = address;
	}

	public void setKernelName(String name) {
		kernelName = name;
	}

	public void setKernelID(String id) {
		kernelID = id;
	}

	public void setScopeNumber(int scopeNumber) {
		this.scopeNumber = scopeNumber;
	}

	public int getKernelType() {
		return kernelType;
	}

	public int getAccessPermission() {
		return accessPermission;
	}

	public ProcessUnit getVariableProcessUnit() {
		return variableUnit;
	}

	public void nullResource() {
		variableUnit = null;
		rootUnit = null;
		scope = null;
		programInstance = null;
		processEngine = null;
	}

	public void disposeResource() {
		// Releases the variable unit before nullResource drops the references to it.
		if (variableUnit != null) {
			variableUnit.disposeResource();
		}
		nullResource();
	}
}
