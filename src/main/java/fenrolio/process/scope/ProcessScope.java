/*
 * Base scope that turns its programLines into kernels through ProcessCodeScopeConstructor, keeps
 * the variables they declare, compiles them in ready and runs them in order in scopeProcess.
 * Control transfer is done with flags: return, break and continue set scopeBreak on each scope up
 * the chain, and scopeProcess stops after the kernel that is currently running. Names resolve from
 * the newest declaration in this scope outward through parentScope and finally the program.
 * Kernels must exist through init before ready compiles them, and ready must come before process.
 */
package fenrolio.process.scope;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * 文の並び（ブロック）を保持し、1 文ごとのカーネルを作って順に実行するスコープです。<br>
 * 変数の名前は内側のスコープから外側へ、最後にプログラム（メンバ、import、エンジン共通）の順に探します。
 */
public class ProcessScope {
	public ProcessEngine processEngine;
	public ProcessProgram programInstance;
	public ProcessScope parentScope;
	public String[] programLines = new String[0];
	public ProcessKernel[] processKernel = new ProcessKernel[0];
	public ProcessUnit[] variableUnit = new ProcessUnit[0];
	public ProcessUnit[] globalUnit = new ProcessUnit[0];
	public ProcessUnit[] freeableUnit = new ProcessUnit[0];
	public ProcessUnit returnUnit;
	public String argumentLine = "";
	public String scopeInfo = "";
	public String scopeErrorMessage = "";
	public String kernelErrorMessage = "";
	public int scopeNumber;
	/**
	 * Index of the running kernel; exitScope moves it to the end so the loop in scopeProcess ends.
	 */
	public int counter;
	public int kernelCounter;
	public boolean isProcessing;
	public boolean scopeBreak;
	public boolean STACK_TRACE;
	/** true なら、このスコープで宣言した変数をプログラムのメンバ（グローバル変数）にもします。 */
	public boolean global;

	/**
	 * ソースを文ごとの行に分けます。
	 */
	public String[] getProgramLines(String source) {
		return ProcessCodeLoader.split(source);
	}

	/**
	 * 各行のカーネルを作り、宣言された変数をスコープに加えます。
	 */
	public void init(ProcessCodeScopeConstructor code) {
		if (code == null) {
			code = new ProcessCodeScopeConstructor();
		}
		java.util.ArrayList<ProcessKernel> list = new java.util.ArrayList<ProcessKernel>();
		for (int i = 0; i < programLines.length; i++) {
			// One source line may produce several kernels, all appended in order.
			ProcessKernel[] k = code.construct(programLines[i], this);
			for (int j = 0; j < k.length; j++) {
				list.add(k[j]);
			}
		}
		processKernel = list.toArray(new ProcessKernel[list.size()]);
		if (!scopeErrorMessage.isEmpty() && processEngine != null) {
			processEngine.error(scopeErrorMessage);
		}
	}

	/**
	 * カーネルをこのスコープに結び付け、宣言ならその変数を加えます。
	 */
	public void adopt(ProcessKernel k) {
		k.scope = this;
		if (k.getKernelType() == ProcessKernel.VARIABLE_TYPE) {
			addVariable(k.getVariableProcessUnit());
			// A global scope also registers each declaration with the program, so other code in
			// the program can find it through the program.
			if (global && programInstance != null) {
				programInstance.addVariable(k.getVariableProcessUnit());
			}
		}
	}

	public int countKernel() {
		// Returns the value before incrementing, so the first call gives 0.
		return kernelCounter++;
	}

	public void addVariable(ProcessUnit unit) {
		// The array grows by one for each declaration, keeping declaration order.
		variableUnit = java.util.Arrays.copyOf(variableUnit, variableUnit.length + 1);
		variableUnit[variableUnit.length - 1] = unit;
	}

	public boolean isFreeable(ProcessUnit unit) {
		if (unit == null) {
			return false;
		}
		for (int i = 0; i < freeableUnit.length; i++) {
			if (freeableUnit[i] == unit) {
				return false;
			}
		}
		return true;
	}

	/**
	 * スコープの破棄時に解放するユニットとして登録します。
	 */
	public void addFreeable(ProcessUnit unit) {
		freeableUnit = java.util.Arrays.copyOf(freeableUnit, freeableUnit.length + 1);
		freeableUnit[freeableUnit.length - 1] = unit;
	}

	/**
	 * 名前で変数を探します（このスコープ、外側のスコープ、プログラムの順）。
	 */
	public ProcessUnit findVariable(String name) {
		// Searches backwards so that a later declaration shadows an earlier one of the same name,
		// e.g. of two "x" the second is found.
		for (int i = variableUnit.length - 1; 0 <= i; i--) {
			if (variableUnit[i] != null && name.equals(variableUnit[i].getName())) {
				return variableUnit[i];
			}
		}
		if (parentScope != null) {
			return parentScope.findVariable(name);
		}
		return programInstance == null ? null : programInstance.getVariable(name);
	}

	/**
	 * このスコープを含む関数の戻り値ユニットを返します。
	 */
	public ProcessUnit getReturnUnit() {
		// Only the outermost scope's returnUnit counts, so a nested block returns through its
		// function's unit.
		return parentScope == null ? returnUnit : parentScope.getReturnUnit();
	}

	/**
	 * return 文: 関数のスコープまでのすべてのスコープを抜けます。
	 */
	public void exitFunction() {
		// Marks each scope on the way up, so every enclosing scopeProcess loop stops after its
		// current kernel.
		scopeBreak = true;
		if (parentScope == null) {
			exit();
		} else {
			parentScope.exitFunction();
		}
	}

	/**
	 * break / continue 文: 最も内側のループまでのスコープを抜けます。
	 */
	public void exitLoop(boolean breakLoop) {
		scopeBreak = true;
		if (parentScope != null) {
			parentScope.exitLoop(breakLoop);
		}
	}

	/**
	 * カーネルを順に実行します。途中で抜ける指示があれば止めます。エンジンが終了していれば
	 * 実行を打ち切ります。
	 */
	public void scopeProcess() {
		if (processEngine != null && processEngine.isExit()) {
			// Throws instead of returning, so that nested scopes unwind at once after the engine
			// has exited.
			throw new ProcessRuntimeException();
		}
		// Clears any earlier break before running, so a scope entered again starts from its first
		// kernel.
		scopeBreak = false;
		for (counter = 0; counter < processKernel.length; counter++) {
			processKernel[counter].process();
			if (scopeBreak) {
				break;
			}
		}
	}

	public void scopeReady() {
		for (int i = 0; i < processKernel.length; i++) {
			processKernel[i].ready();
		}
	}

	public void ready() {
		scopeReady();
	}

	public void process() {
		isProcessing = true;
		scopeProcess();
		isProcessing = false;
	}

	/**
	 * const 宣言だけを実行前に初期化します。
	 */
	public void initConst() {
		for (int i = 0; i < processKernel.length; i++) {
			// Runs only const declarations, so their values exist before the remaining statements
			// run.
			if (processKernel[i].isConstDeclaration()) {
				processKernel[i].process();
			}
		}
	}

	public void exit() {
		scopeBreak = true;
	}

	/**
	 * スコープを抜ける時の後処理です。
	 */
	public void exitScope() {
		counter = processKernel.length;
	}

	public void breakFunctionScope() {
		scopeBreak = true;
	}

	public void breakRootScope() {
		scopeBreak = true;
	}

	public void nullResource() {
		processKernel = new ProcessKernel[0];
		variableUnit = new ProcessUnit[0];
		programInstance = null;
		processEngine = null;
	}

	public void disposeResource() {
		// Disposes kernels and then the registered units, and finally drops the arrays and the
		// engine and program references.
		for (int i = 0; i < processKernel.length; i++) {
			processKernel[i].disposeResource();
		}
		for (int i = 0; i < freeableUnit.length; i++) {
			freeableUnit[i].disposeResource();
		}
		nullResource();
	}
}
