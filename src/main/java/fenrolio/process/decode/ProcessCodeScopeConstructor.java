/*
 * Builds a ProcessProgram from source text. constructProgram splits the loaded source into
 * top-level items, records import and include names, builds structs at once, and sorts the rest
 * into function definitions and global statements. Functions become FunctionCallKernels, and
 * global statements become the body of a global BlockScope. Each body is built from statements by
 * construct and constructScope, which recurse: a block, if, while or for becomes a ScopeCallKernel
 * around a child BlockScope. That child's setBody is handed this same constructor.
 */
package fenrolio.process.decode;

import java.util.ArrayList;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.scope.BlockScope;
import fenrolio.process.scope.ProcessScope;

/**
 * 文からカーネルとスコープを組み立てます。<br>
 * constructProgram はプログラム本体（構造体定義、関数定義、グローバル文、import / include の名前）を
 * ProcessProgram にします。
 */
public class ProcessCodeScopeConstructor {

	/** カーネルに記録するファイル名です（null ならプログラム名）。 */
	public String fileName;

	/**
	 * Leaves fileName null, so kernel and constructScope keep the kernels' own file name.
	 */
	public ProcessCodeScopeConstructor() {
	}

	/**
	 * ProcessDecoder.build passes the program name here.
	 */
	public ProcessCodeScopeConstructor(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * プログラムのソースから ProcessProgram を作ります（エンジンへの追加は呼び出し側が行います）。
	 * import と include は名前を記録するだけで、読み込みは呼び出し側が行います。import 先を先に
	 * エンジンへ追加しておくと、その構造体をこのプログラムの宣言で使えます。
	 */
	public ProcessProgram constructProgram(String name, String source, ProcessEngine engine) {
		ProcessProgram program = new ProcessProgram(name, source, engine);
		// The split items still carry line-address marks, so each is stripped before its first
		// word is read, while the raw item is what gets stored.
		String[] item = ProcessCodeLoader.split(ProcessCodeLoader.load(source));
		ArrayList<String> global = new ArrayList<String>();
		ArrayList<String> function = new ArrayList<String>();
		// The last dot-separated segment, e.g. "Foo" for "a.b.Foo", is compared with each
		// function's name below.
		String[] simpleName = program.getName().split("\\.");
		for (int i = 0; i < item.length; i++) {
			String text = ProcessCodeLoader.removeLineAddressCode(item[i]).trim();
			// The 8 characters of "private " are dropped only to find the first word.
			String head = text.startsWith("private ") ? text.substring(8).trim() : text;
			String w = ProcessCodeLoader.word(head, 0);
			// The coding line only chooses the charset when the file is read, so it builds nothing
			// here.
			if (w.equals("coding")) {
				continue;
			} else if (w.equals("import") || w.equals("include")) {
				// Every semicolon is removed, so "import Math;" gives "Math".
				String target = head.substring(w.length()).replace(";", "").trim();
				program.addImport(target);
				// An include is recorded both as an import and as an include.
				if (w.equals("include")) {
					program.addInclude(target);
				}
			} else if (w.equals("struct")) {
				// Structs are built from the raw item before imports are bound, because
				// constructStruct strips the marks itself.
				program.addStruct(constructStruct(item[i], program));
			} else if (isFunction(text, w)) {
				function.add(item[i]);
			} else {
				// Anything that is not a function definition, including declarations with brace
				// initialisers, runs as global code.
				global.add(item[i]);
			}
		}
		// import 先が既にエンジンにあれば、その構造体を宣言で使えるように先に結び付けます
		boolean loaded = true;
		// loaded stays true only if every imported name resolves; with no imports it stays true
		// and importProgram runs.
		for (int i = 0; i < program.IMPORT_PROGRAM_NAME.length; i++) {
			loaded &= program.getProgramByName(program.IMPORT_PROGRAM_NAME[i]) != null;
		}
		if (loaded) {
			program.importProgram();
		}
		for (int i = 0; i < function.size(); i++) {
			String f = function.get(i);
			// The header is the text before the first '{', and the body lies between that brace
			// and its match as ProcessCodeLoader.close finds it.
			int open = f.indexOf('{');
			ProcessCodeScopeForm form = parseForm(f.substring(0, open));
			String body = ProcessCodeLoader.part(f, open + 1, ProcessCodeLoader.close(f, open));
			// The last flag is true when the function's name equals the program's last name
			// segment.
			FunctionCallKernel k = new FunctionCallKernel(form, body,
					program, engine, fileName, form.name.equals(simpleName[simpleName.length - 1]));
			// The error is recorded on the kernel, and the kernel is still added.
			if (program.isCompetitiveFunction(k)) {
				k.error("同じ引数の関数が既に定義されています。");
			}
			program.addFunction(k);
		}
		// The global scope has no parent, and all functions are added before its body is built.
		BlockScope scope = new BlockScope(BlockScope.BLOCK, null, engine, program);
		scope.global = true;
		scope.scopeInfo = "プログラム「" + program.getName() + "」のグローバルスコープ";
		scope.setBody(global.toArray(new String[global.size()]), this);
		program.KERNEL = new ScopeCallKernel(scope, engine, program);
		return program;
	}

	/**
	 * An item counts as a function definition when it ends in '}' (or "};"), does not start with
	 * '{' or a control keyword, and its text before the first '{' ends in ')' with no '='. For
	 * example, "int f(int a)[] { }" gives "int f(int a)", which is true, while "int a = g(x) { }"
	 * is false because of the '='.
	 */
	private static boolean isFunction(String text, String firstWord) {
		text = text.endsWith("};") ? text.substring(0, text.length() - 1) : text;
		if (!text.endsWith("}") || text.startsWith("{") || firstWord.equals("if") || firstWord.equals("while")
				|| firstWord.equals("for") || firstWord.equals("else")) {
			return false;
		}
		int open = text.indexOf('{');
		String head = text.substring(0, open).trim();
		// Trailing "[]" pairs are removed so an array return written after the parameters still
		// ends in ')'.
		head = head.replaceAll("(\\[\\s*\\])+$", "").trim();
		return head.endsWith(")") && head.indexOf('=') < 0;
	}

	private ProcessStruct constructStruct(String item, ProcessProgram program) {
		int open = item.indexOf('{');
		String head = ProcessCodeLoader.removeLineAddressCode(item.substring(0, open)).trim();
		boolean isPrivate = head.startsWith("private ");
		// The 6 characters of "struct" and all whitespace are dropped, so "struct Pair < A, B >"
		// becomes "Pair<A,B>": the name is "Pair" and the parameters come from the '<' part.
		head = head.substring(head.indexOf("struct") + 6).replaceAll("\\s", "");
		String[] parameter = null;
		if (head.indexOf('<') >= 0) {
			parameter = ProcessCodeGenericsTokenizer.getTopLevelParameters(head);
			head = head.substring(0, head.indexOf('<'));
		}
		String[] member = ProcessCodeLoader.split(ProcessCodeLoader.part(item, open + 1, ProcessCodeLoader.close(item, open)));
		ProcessStruct s = new ProcessStruct(head, parameter, member, program);
		// The permission is 0 for a private struct and 1 otherwise.
		s.setAccessPermission(isPrivate ? 0 : 1);
		return s;
	}

	/**
	 * 関数の宣言部分 "[private] 型[[]...] 名前[&lt;T&gt;]( 仮引数 )[[]...]" を読み取ります。
	 * 型の無い宣言（コンストラクタ）は void です。
	 */
	public static ProcessCodeScopeForm parseForm(String header) {
		ProcessCodeScopeForm form = new ProcessCodeScopeForm();
		// The line mark is read before removeLineAddressCode strips it.
		form.lineAddress = ProcessCodeLoader.getLineIndex(header);
		String h = ProcessCodeLoader.removeLineAddressCode(header).trim();
		if (h.startsWith("private ")) {
			form.isPrivate = true;
			h = h.substring(8).trim();
		} else if (h.startsWith("public ")) {
			h = h.substring(7).trim();
		}
		int open = h.indexOf('(');
		int close = ProcessCodeLoader.close(h, open);
		form.argument = h.substring(open + 1, close).trim();
		// The text after the matching ')' can hold more "[]" pairs that count toward the return
		// dimension.
		String tail = h.substring(close + 1);
		String pre = h.substring(0, open).trim();
		// Type parameters sit right before '(': "T max<T>" gives typeParameter from "<T>" and
		// leaves "T max".
		if (pre.endsWith(">")) {
			int lt = pre.lastIndexOf('<');
			form.typeParameter = ProcessCodeGenericsTokenizer.getTopLevelParameters(pre.substring(lt));
			pre = pre.substring(0, lt).trim();
		}
		int n = pre.length();
		// The name is the run of identifier characters at the end; everything before it is the
		// type.
		while (0 < n && Character.isJavaIdentifierPart(pre.charAt(n - 1))) {
			n--;
		}
		form.name = pre.substring(n);
		String type = pre.substring(0, n).trim();
		// For "int[] sum(int a)[]" the count is 1 before the name plus 1 in the tail, so the
		// dimension is 2.
		form.dimension = count(type) + count(tail);
		type = type.replaceAll("[\\[\\]\\s]", "");
		// For a constructor "Foo(int a)" the loop reaches 0, so the name is "Foo", the type is
		// empty, and it becomes "void".
		form.type = type.isEmpty() ? "void" : type;
		return form;
	}

	private static int count(String s) {
		int c = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '[') {
				c++;
			}
		}
		return c;
	}

	/**
	 * 1 つの文からカーネルを作り、スコープに加えます。if / while / for / { } はスコープを持つ
	 * ScopeCallKernel に、"int a, b = 1" のような複数の宣言は宣言ごとのカーネルになります。
	 */
	public ProcessKernel[] construct(String line, ProcessScope scope) {
		String text = ProcessCodeLoader.removeLineAddressCode(line).trim();
		String w = ProcessCodeLoader.word(text, 0);
		// Only these statements get a child scope; the returned kernel's scope is the enclosing
		// one.
		if (text.startsWith("{") || w.equals("if") || w.equals("while") || w.equals("for")) {
			ProcessKernel k = constructScope(line, scope);
			k.scope = scope;
			return new ProcessKernel[] { k };
		}
		// An else here has no if before it, because constructScope consumes the else of each if.
		if (w.equals("else")) {
			ProcessKernel k = kernel(line, scope);
			k.error("if 文の無い else です。");
			return new ProcessKernel[] { k };
		}
		// The first part is built alone to test whether it declares a variable. If not (for
		// example "a = 1, b = 2"), the whole line is rebuilt as one kernel.
		String[] part = ProcessCodeLoader.splitTop(line, ',');
		ProcessKernel first = kernel(part.length == 1 ? line : part[0], scope);
		if (part.length == 1 || first.getKernelType() != ProcessKernel.VARIABLE_TYPE) {
			if (part.length != 1) {
				first = kernel(line, scope);
			}
			scope.adopt(first);
			return new ProcessKernel[] { first };
		}
		scope.adopt(first);
		// For "const int a = 1, b" the prefix is "const int", so the second kernel reads mark +
		// "const int  b" and reports the same line.
		String prefix = typePrefix(ProcessCodeLoader.removeLineAddressCode(part[0]));
		String mark = ProcessCodeLoader.getLineAddressCode(ProcessCodeLoader.getLineIndex(line));
		ProcessKernel[] k = new ProcessKernel[part.length];
		k[0] = first;
		for (int i = 1; i < part.length; i++) {
			k[i] = kernel(mark + prefix + " " + part[i], scope);
			scope.adopt(k[i]);
		}
		return k;
	}

	/**
	 * 宣言の修飾子と型の部分（"const int" など）を返します。
	 */
	private static String typePrefix(String s) {
		s = s.trim();
		int i = 0;
		// Leading modifiers are consumed, and the first other word, the type, is consumed before
		// the loop breaks.
		while (true) {
			i = ProcessCodeLoader.skip(s, i);
			String w = ProcessCodeLoader.word(s, i);
			i += w.length();
			if (!(w.equals("private") || w.equals("public") || w.equals("const"))) {
				break;
			}
		}
		if (i < s.length() && s.charAt(i) == '<') {
			i = ProcessCodeLoader.close(s, i) + 1;
		}
		// For "int[] a" this reaches past "]" and gives "int[]".
		while (ProcessCodeLoader.skip(s, i) < s.length() && s.charAt(ProcessCodeLoader.skip(s, i)) == '[') {
			i = s.indexOf(']', i) + 1;
		}
		return s.substring(0, i);
	}

	/**
	 * The index comes from scope.countKernel(). Callers call scope.adopt themselves.
	 */
	private ProcessKernel kernel(String line, ProcessScope scope) {
		ProcessKernel k = new ProcessKernel(line, scope.countKernel(), scope.scopeNumber, scope.processEngine, scope.programInstance);
		if (fileName != null) {
			k.fileName = fileName;
		}
		k.scope = scope;
		return k;
	}

	/**
	 * { }、if / else、while、for の文からスコープを作ります。
	 */
	private ProcessKernel constructScope(String line, ProcessScope parent) {
		int start = ProcessCodeLoader.skip(line, 0);
		BlockScope scope;
		String rest;
		if (line.charAt(start) == '{') {
			scope = new BlockScope(BlockScope.BLOCK, parent, parent.processEngine, parent.programInstance);
			// rest starts at the brace itself, so the body step below finds '{' at its start.
			rest = ProcessCodeLoader.part(line, start, line.length());
		} else {
			String w = ProcessCodeLoader.word(line, start);
			// construct only sends if, while, for or a brace here, so any other keyword means for.
			int mode = w.equals("if") ? BlockScope.IF : w.equals("while") ? BlockScope.WHILE : BlockScope.FOR;
			scope = new BlockScope(mode, parent, parent.processEngine, parent.programInstance);
			int open = line.indexOf('(', start);
			int close = open < 0 ? -1 : ProcessCodeLoader.close(line, open);
			// A missing or unclosed '(' gives an error kernel in the parent scope instead of a
			// scope.
			if (close < 0) {
				ProcessKernel k = kernel(line, parent);
				k.error(w + " 文の条件式の括弧が閉じていません。");
				return k;
			}
			// The for pieces after the first lose the statement's mark, so it is prepended to keep
			// their line.
			String mark = ProcessCodeLoader.getLineAddressCode(ProcessCodeLoader.getLineIndex(line));
			String header = ProcessCodeLoader.part(line, open + 1, close);
			if (mode == BlockScope.FOR) {
				String[] p = ProcessCodeLoader.splitTop(header, ';');
				if (p.length != 3) {
					ProcessKernel k = kernel(line, parent);
					k.error("for 文の括弧の中は「初期化; 条件; 更新」の 3 つの部分が必要です。");
					return k;
				}
				// The init goes through construct in the loop scope, so "int i = 0, j = 0" gives
				// two kernels owned by that scope.
				scope.initKernel = construct(p[0], scope);
				scope.conditionKernel = kernel(mark + p[1], scope);
				scope.updateKernel = kernel(mark + p[2], scope);
			} else {
				scope.conditionKernel = kernel(header, scope);
			}
			rest = ProcessCodeLoader.part(line, close + 1, line.length());
		}
		int b = ProcessCodeLoader.skip(rest, 0);
		int end;
		String[] body;
		if (b < rest.length() && rest.charAt(b) == '{') {
			end = ProcessCodeLoader.close(rest, b);
			body = ProcessCodeLoader.split(ProcessCodeLoader.part(rest, b + 1, end));
			// This moves end past the closing '}' so that after starts behind the block.
			end++;
		} else {
			end = ProcessCodeLoader.statementEnd(rest, b);
			body = new String[] { ProcessCodeLoader.part(rest, b, end) };
		}
		scope.setBody(body, this);
		String after = rest.substring(end);
		int e = ProcessCodeLoader.skip(after, 0);
		if (scope.mode == BlockScope.IF && ProcessCodeLoader.word(after, e).equals("else")) {
			// The 4 skips "else". The remainder is built in the parent scope, so "else if"
			// recurses into another if; only its first kernel is kept.
			scope.elseKernel = construct(ProcessCodeLoader.part(rest, end + e + 4, rest.length()), parent)[0];
		}
		ScopeCallKernel k = new ScopeCallKernel(scope, parent.processEngine, parent.programInstance);
		if (fileName != null) {
			k.fileName = fileName;
		}
		return k;
	}
}
