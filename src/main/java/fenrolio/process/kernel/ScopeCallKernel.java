/*
 * Wraps a nested scope so that it sits in a parent's kernel list as one SCOPE_TYPE statement;
 * ready, process and disposeResource are forwarded to that scope, and disposal then also clears
 * the kernel's own references through the superclass.
 */
package fenrolio.process.kernel;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.scope.ProcessScope;

/**
 * スコープ（プログラムのグローバル処理、ブロック、if、while、for）を 1 文として呼び出すカーネルです。
 */
public class ScopeCallKernel extends ProcessKernel {
	private ProcessScope processScope;
	/**
	 * Uses the no-argument superclass constructor, so no line text is parsed.
	 */
	public ScopeCallKernel(ProcessScope scope, ProcessEngine engine, ProcessProgram program) {
		processScope = scope;
		processEngine = engine;
		programInstance = program;
		kernelType = SCOPE_TYPE;
		if (program != null) {
			fileName = program.getName();
		}
	}
	public ProcessScope getProcessScope() {
		return processScope;
	}
	@Override
	public void ready() {
		processScope.ready();
	}
	@Override
	public void process() {
		processScope.process();
	}
	@Override
	public void disposeResource() {
		processScope.disposeResource();
		super.disposeResource();
	}
}
