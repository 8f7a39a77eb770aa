package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 式の中の関数呼び出しです。process() で関数を呼び、戻り値を自身の値として保持します。
 */
public class FunctionCallUnit extends ProcessUnit {
	public FunctionCallKernel functionCallKernel;
	public ProcessUnit[] argument;
	public ProcessUnit result;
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
		ProcessUnit r = functionCallKernel.call(argument, this);
		if (result != null && r != null) {
			result.assign(r);
		}
	}
	@Override
	public void operateArray() {
		process();
	}
	@Override
	public void setIndexedValue() {
	}
}
