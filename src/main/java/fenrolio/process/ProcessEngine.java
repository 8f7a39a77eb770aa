/*
 * Holds every loaded program together with shared variables, structs and native functions, command
 * drivers, the error log and varfloat precision, and drives compiling and running them. Callers
 * add libraries and then the main program. They call ready to resolve imports and compile, then
 * process to run constants, global code, the main program's constructor and main. Every call to
 * error appends to the log and raises the flag behind hasError, and process refuses to start while
 * it is set. exit and abnormallyExit set a flag that process checks between its steps. format and
 * disposeResource return the engine to an empty state.
 */
package fenrolio.process;

import java.io.File;
import java.math.MathContext;
import java.util.ArrayList;

import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

/**
 * プログラム（ライブラリが先、メインプログラムが最後）と、全プログラム共通の変数・構造体・関数、
 * 接続ドライバ、エラー情報を保持し、コンパイルと実行を行うエンジンです。
 */
public class ProcessEngine {
	/**
	 * Progress listeners in registration order; each registration replaces the array with a copy
	 * one slot longer.
	 */
	public ProcessEngineDriveInterface[] engineDriver = new ProcessEngineDriveInterface[0];
	/** true ならすべての関数を実行前にコンパイルします。 */
	public boolean fullDecode = true;
	public boolean runtimeErrorLock = false;
	public boolean errorWaitFor = false;
	/** メインプログラムのあるフォルダです。getResourceFile の相対パスの基準になります。 */
	public File mainDirectory;
	/**
	 * Libraries come first and the main program last; getMainProgram and the passes in ready and
	 * process rely on this order.
	 */
	private ProcessProgram[] program = new ProcessProgram[0];
	private ProcessUnit[] variable = new ProcessUnit[0];
	private ProcessStruct[] struct = new ProcessStruct[0];
	private ProcessKernel[] function = new ProcessKernel[0];
	private ArrayList<GeneralProcessConnectionInterface> connection = new ArrayList<GeneralProcessConnectionInterface>();
	/**
	 * Accumulates every reported message, one per line, until format replaces it.
	 */
	private StringBuilder errorMessage = new StringBuilder();
	private boolean error = false;
	private boolean exit = false;
	/**
	 * Digits after the point for varfloat; setProcessDigit rebuilds mathContext from it, so the
	 * two always change together.
	 */
	private int processDigit = 20;
	private MathContext mathContext;
	private Thread thread;
	private ProcessSecurity security;

	/**
	 * Calling setProcessDigit here means mathContext is never null, even before any program is
	 * added.
	 */
	public ProcessEngine() {
		setProcessDigit(processDigit);
	}

	public ProcessEngine(ProcessSecurity security) {
		this();
		this.security = security;
	}

	// ---- プログラムと共通リスト ----

	/**
	 * プログラムを追加します。ライブラリを先に、メインプログラムを最後に追加します。
	 */
	public void addProgram(ProcessProgram p) {
		program = append(program, p);
	}

	/**
	 * Returns the engine's own array, not a copy; getAllProgram returns the same one.
	 */
	public ProcessProgram[] getProgarmList() {
		return program;
	}

	public ProcessProgram[] getAllProgram() {
		return program;
	}

	/**
	 * メインプログラム（最後に追加したプログラム）を返します。
	 */
	public ProcessProgram getMainProgram() {
		return program.length == 0 ? null : program[program.length - 1];
	}

	public ProcessUnit[] getVariableList() {
		return variable;
	}

	public ProcessStruct[] getStructList() {
		return struct;
	}

	public ProcessKernel[] getFunctionList() {
		return function;
	}

	/**
	 * ネイティブ関数などを全プログラム共通の関数として登録し、このエンジンに結び付けます。
	 */
	public void addFunctionProcessKernel(FunctionCallKernel k) {
		// A null kernel is ignored; otherwise it is bound to this engine before it is appended, so
		// it is never listed unbound.
		if (k == null) {
			return;
		}
		k.setProcessEngine(this);
		function = append(function, k);
	}

	/**
	 * A null array is ignored, and each element goes through the single-kernel form, so null
	 * elements are skipped too.
	 */
	public void addFunctionProcessKernel(FunctionCallKernel[] k) {
		if (k == null) {
			return;
		}
		for (int i = 0; i < k.length; i++) {
			addFunctionProcessKernel(k[i]);
		}
	}

	/**
	 * Copies into a new array one slot longer and stores the item last, e.g. length 2 becomes 3
	 * with the item at index 2; arrays handed out earlier by the getters keep their old length.
	 */
	private static <T> T[] append(T[] list, T item) {
		T[] wide = java.util.Arrays.copyOf(list, list.length + 1);
		wide[list.length] = item;
		return wide;
	}

	/**
	 * すべてのプログラムから、指定した名前のスクリプト関数をすべて返します（無ければ空の配列）。
	 */
	public FunctionCallKernel[] getAllFunctionCallKernel(String name) {
		return getAllFunctionCallKernel(name, null);
	}

	/**
	 * すべてのプログラムから、指定した名前で、引数 a を受け付けるスクリプト関数をすべて返します。
	 */
	public FunctionCallKernel[] getAllFunctionCallKernel(String name, ProcessUnit[] a) {
		ArrayList<FunctionCallKernel> list = new ArrayList<FunctionCallKernel>();
		for (int p = 0; p < program.length; p++) {
			// Programs are scanned in insertion order, so library functions come before the main
			// program's in the result.
			FunctionCallKernel[] f = program[p].FUNCTION;
			for (int i = 0; i < f.length; i++) {
				// A null argument list matches every function of that name; otherwise each
				// candidate is asked whether it accepts a.
				if (f[i] != null && f[i].getFunctionName().equals(name)
						&& (a == null || f[i].isProcessableArgument(a, null))) {
					list.add(f[i]);
				}
			}
		}
		return list.toArray(new FunctionCallKernel[list.size()]);
	}

	// ---- 接続ドライバ ----

	public void addProcessConnectionInterface(GeneralProcessConnectionInterface d) {
		connection.add(d);
	}

	/**
	 * コマンドコードを処理できる最初のドライバに、コードと文字列を渡してその応答を返します。
	 * 処理できるドライバが無ければ null です。
	 */
	public String[] dispatch(String code, String[] input) {
		// The first driver in registration order that claims the code answers; later drivers that
		// also claim it are never asked.
		for (int i = 0; i < connection.size(); i++) {
			GeneralProcessConnectionInterface d = connection.get(i);
			if (d != null && d.isProcessable(code)) {
				return d.process(code, input);
			}
		}
		return null;
	}

	public void addProcessEngineDriveInterface(ProcessEngineDriveInterface d) {
		engineDriver = append(engineDriver, d);
	}

	// ---- エラー ----

	/**
	 * エラーを記録します。
	 */
	public synchronized void error(String message) {
		// Synchronized so messages from several threads are not interleaved; the flag stays set
		// until format.
		error = true;
		errorMessage.append(message).append(System.getProperty("line.separator"));
	}

	public boolean hasError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage.toString();
	}

	// ---- varfloat の桁数 ----

	/**
	 * varfloat の桁数（小数点以下）を返します。
	 */
	public int getProcessDigit() {
		return processDigit;
	}

	public void setProcessDigit(int digit) {
		processDigit = digit;
		// Precision is in significant digits, 32 beyond the digit count, e.g. the default 20 gives
		// a MathContext of 52 digits.
		mathContext = new MathContext(digit + 32);
	}

	public MathContext getMathContext() {
		return mathContext;
	}

	// ---- 実行 ----

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt status that Thread.sleep cleared, so the caller can still see
			// the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * メインプログラムのフォルダを基準にしたファイルを返します（絶対パスはそのまま）。
	 */
	public File getResourceFile(String path) {
		File f = new File(path);
		// With no main directory set, relative paths stay relative to the working directory; e.g.
		// "a/b.txt" with main directory /x resolves to /x/a/b.txt.
		if (f.isAbsolute() || mainDirectory == null) {
			return f;
		}
		return new File(mainDirectory, path);
	}

	/**
	 * すべてのプログラムの import を解決し、コンパイルします。エラーは hasError で分かります。
	 */
	public void ready() {
		// All imports are resolved before any program compiles; both loops re-read the array, so
		// programs appended while importing are also imported and compiled.
		for (int i = 0; i < program.length; i++) {
			program[i].importProgram();
		}
		for (int i = 0; i < program.length; i++) {
			program[i].ready();
		}
	}

	/**
	 * 各プログラムの定数とグローバル処理を実行し、メインプログラムのコンストラクタ（include 先が先）と
	 * main を呼び出します。実行時エラーはエラー情報に記録して実行を終えます。
	 */
	public void process(String[] args) {
		// Does nothing if a compile error is already recorded or no program was added.
		if (error || program.length == 0) {
			return;
		}
		exit = false;
		try {
			// Constants of every program are set before any global code runs, and this pass
			// ignores the exit flag.
			for (int i = 0; i < program.length; i++) {
				program[i].initConst();
			}
			// Global code runs program by program, stopping once any of it requests exit.
			for (int i = 0; i < program.length && !exit; i++) {
				program[i].process();
			}
			ProcessProgram main = getMainProgram();
			if (!exit) {
				main.callDefaultConstructor();
			}
			if (!exit) {
				// The arguments become a one-dimensional string array of the same length, empty
				// when args is null.
				StringArrayUnit a = new StringArrayUnit(new int[] { args == null ? 0 : args.length }, this);
				for (int i = 0; args != null && i < args.length; i++) {
					a.index = i;
					a.setStringValue(args[i]);
				}
				a.setName("args");
				main.callMain(new ProcessUnit[] { a });
			}
		} catch (ProcessRuntimeException e) {
			exit = true;
		} catch (StackOverflowError e) {
			error("関数の呼び出しが深すぎるため、実行を終了しました。");
			exit = true;
		} catch (RuntimeException e) {
			error("内部エラー - 実行中に予期しない例外が発生しました: " + e);
			exit = true;
		}
	}

	public boolean isExit() {
		return exit;
	}

	/**
	 * Only sets the flag; process checks it between its steps.
	 */
	public void exit() {
		exit = true;
	}

	/**
	 * 実行を強制終了します。
	 */
	public void abnormallyExit() {
		// Unlike exit, this also records an error, so hasError is true afterwards.
		error("プログラムは強制終了されました。");
		exit = true;
	}

	/**
	 * プログラム、共通の変数・構造体・関数、接続ドライバ、エラー情報を消去し、初期状態に戻します。
	 */
	public void format() {
		// engineDriver, mainDirectory and security are not reset here.
		program = new ProcessProgram[0];
		variable = new ProcessUnit[0];
		struct = new ProcessStruct[0];
		function = new ProcessKernel[0];
		errorMessage = new StringBuilder();
		error = false;
		exit = false;
		connection.clear();
		setProcessDigit(20);
	}

	public void disposeResource() {
		// Each program releases its resources before format drops the references to them.
		for (int i = 0; i < program.length; i++) {
			program[i].disposeResource();
		}
		format();
	}
}
