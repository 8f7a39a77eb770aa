/*
 * Runs one nested block in one of four modes. ready compiles the for initializers, the condition,
 * the update, the body kernels and the else branch; process runs the body once for BLOCK, runs the
 * body or the else kernel for IF, and otherwise loops, running the initializers once and then body
 * and update while the condition holds. break and continue reach the loop through exitLoop, which
 * halts the body via scopeBreak and records whether to leave; a return is noticed through an
 * enclosing scope's scopeBreak.
 */
package fenrolio.process.scope;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.ProcessKernel;

/**
 * { } ブロック、if / else、while、for、プログラムのグローバル処理のスコープです。<br>
 * ループでは、このスコープのカーネル（本体）を条件が成り立つ間くり返します。
 */
public class BlockScope extends ProcessScope {
	public static final int BLOCK = 0;
	public static final int IF = 1;
	public static final int WHILE = 2;
	public static final int FOR = 3;
	public int mode;
	/** for の初期化文、条件式、更新式、if / while の条件式のカーネルです（無ければ null）。 */
	public ProcessKernel[] initKernel;
	public ProcessKernel conditionKernel;
	public ProcessKernel updateKernel;
	/** if の else 部分です（無ければ null）。 */
	public ProcessKernel elseKernel;
	private boolean loopBreak;

	public BlockScope(int mode, ProcessScope parent, ProcessEngine engine, ProcessProgram program) {
		this.mode = mode;
		parentScope = parent;
		processEngine = engine;
		programInstance = program;
		// Depth counted from the outermost scope, which is 0.
		scopeNumber = parent == null ? 0 : parent.scopeNumber + 1;
		scopeInfo = "ブロックのスコープ";
	}

	/**
	 * 本体の行を設定し、カーネルを作ります。
	 */
	public void setBody(String[] lines, ProcessCodeScopeConstructor code) {
		programLines = lines;
		init(code);
	}

	@Override
	public void ready() {
		for (int i = 0; initKernel != null && i < initKernel.length; i++) {
			initKernel[i].ready();
		}
		if (conditionKernel != null) {
			conditionKernel.ready();
		}
		if (updateKernel != null) {
			updateKernel.ready();
		}
		scopeReady();
		if (elseKernel != null) {
			elseKernel.ready();
		}
	}

	private boolean condition() {
		// A missing condition or one with no compiled expression counts as true, so such a loop
		// ends only by break or return.
		return conditionKernel == null || conditionKernel.getRootUnit() == null
				|| conditionKernel.getRootUnit().getBooleanValue();
	}

	@Override
	public void process() {
		isProcessing = true;
		if (mode == IF) {
			if (condition()) {
				scopeProcess();
			} else if (elseKernel != null) {
				elseKernel.process();
			}
		} else if (mode == BLOCK) {
			scopeProcess();
		} else {
			for (int i = 0; initKernel != null && i < initKernel.length; i++) {
				initKernel[i].process();
			}
			// Reset on each entry so that a break left over from a previous run of this loop does
			// not end it at once.
			loopBreak = false;
			while (condition()) {
				scopeProcess();
				// continue leaves loopBreak false, so the update still runs before the next check.
				if (loopBreak || functionExited()) {
					break;
				}
				if (updateKernel != null) {
					updateKernel.process();
				}
			}
		}
		isProcessing = false;
	}

	/**
	 * return 文でこのループを含む関数を抜けている途中なら true を返します。
	 */
	private boolean functionExited() {
		ProcessScope s = parentScope;
		while (s != null && !s.scopeBreak) {
			s = s.parentScope;
		}
		return s != null;
	}

	@Override
	public void exitLoop(boolean breakLoop) {
		scopeBreak = true;
		if (mode == WHILE || mode == FOR) {
			// A plain block or if passes break and continue on to its parent until a loop records
			// them.
			loopBreak = breakLoop;
		} else if (parentScope != null) {
			parentScope.exitLoop(breakLoop);
		}
	}
}
