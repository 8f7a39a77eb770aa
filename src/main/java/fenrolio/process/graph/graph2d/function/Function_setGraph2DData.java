package fenrolio.process.graph.graph2d.function;

import java.util.Arrays;

import fenrolio.process.driver.Graph2DProcessDriver;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * グラフ id のグラフに、配列 x, y のデータを設定します（それまでの系列は消えます）。<br>
 * x, y は同じ形の int / float の配列で、1次元なら1系列、2次元なら行ごとに1系列です。
 */
public class Function_setGraph2DData extends FunctionCallKernel {

	protected Graph2DProcessDriver driver;

	public Function_setGraph2DData(Graph2DProcessDriver driver){
		this("void setGraph2DData( int id, x, y )", driver);
	}

	// x and y are untyped (macro) parameters, so one declaration takes 1D and 2D arrays of any number type.
	protected Function_setGraph2DData(String declaration, Graph2DProcessDriver driver){
		super(declaration);
		this.driver = driver;
	}

	@Override
	public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
		ProcessUnit x = argument[1];
		ProcessUnit y = argument[2];
		// Scalars, arrays above 2 dimensions and shapes that differ are rejected. Because the
		// lengths must be equal, y is limited to 2 dimensions as well.
		if( !x.isArrayType() || !y.isArrayType() || 2 < x.getDimension() || !Arrays.equals(x.getLength(), y.getLength()) ){
			error("関数「" + functionName + "」の x と y には、同じ形の1次元または2次元の配列を指定してください。");
			return;
		}
		// The driver gets its own copy of the lengths.
		this.plot( (int)argument[0].getIntegerValue(), x.getLength().clone(), values(x), values(y) );
	}

	protected void plot(int id, int[] size, double[] x, double[] y){
		driver.setGraph2DData(id, size, x, y);
	}

	// The elements in row-major order, as the driver reads them.
	private static double[] values(ProcessUnit u){
		// A 2D array of lengths {2, 5} gives 10 values.
		double[] v = new double[u.getCapacity()];
		for( int i=0; i<v.length; i++ ){
			u.index = i;
			u.setIndexedValue();
			v[i] = u.getDecimalValue();
		}
		return v;
	}
}
