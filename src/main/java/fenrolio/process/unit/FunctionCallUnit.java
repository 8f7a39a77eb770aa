/*
 * Runs a function kernel inside an expression and keeps its return value in result, a unit the
 * kernel creates with the return type and shape; target() points reads and writes there. When
 * callName and callProgram are set, each process() picks the kernel again from the current
 * argument types.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 式の中の関数呼び出しです。process() で関数を呼び、戻り値を自身の値として保持します。
 */
public class FunctionCallUnit extends ProcessUnit {
	public FunctionCallKernel functionCallKernel;
	public ProcessUnit[] argument;
	public ProcessUnit result;
	/** マクロ仮引数を渡す呼び出しの関数名と検索元のプログラム（実行時に関数を選びます） */
	public String callName;
	public ProcessProgram callProgram;
	public FunctionCallUnit(ProcessUnit[] argument, FunctionCallKernel kernel, ProcessEngine processEngine) {
		this.argument = argument;
		this.processEngine = processEngine;
		setProcessKernel(kernel);
	}
	/**
	 * 呼び出す関数を設定し、戻り値の型と形状の保持領域を作ります。
	 */
	public void setProcessKernel(FunctionCallKernel kernel) {
		functionCallKernel = kernel;
		// A null kernel leaves result null, so type and shape keep their defaults until a kernel
		// is set.
		result = kernel == null ? null : kernel.createReturnUnit();
		if (result != null) {
			valueType = result.getValueType();
			struct = result.getStruct();
			arrayType = result.isArrayType();
			dimension = result.getDimension();
		}
	}
	@Override
	protected ProcessUnit target() {
		return result;
	}
	@Override
	public void process() {
		if (callProgram != null) {
			FunctionCallKernel kernel = callProgram.getFunction(callName, argument);
			if (kernel == null) {
				error("関数「" + callName + "」は、渡された引数の型では定義されていません。");
			}
			if (kernel != functionCallKernel) {
				setProcessKernel(kernel);
			}
		}
		// The returned unit is copied into result with assign, which converts it to the return
		// type; a null return keeps the previous result.
		ProcessUnit r = functionCallKernel.call(argument, this);
		if (result != null && r != null) {
			result.assign(r);
		}
	}
	@Override
	public void operateArray() {
		// An array result is computed once per array operation here; setIndexedValue is empty, so
		// walking the elements does not call the function again.
		process();
	}
	@Override
	public void setIndexedValue() {
	}
}
