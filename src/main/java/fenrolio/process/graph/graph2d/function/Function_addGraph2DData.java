/*
 * Reuses setGraph2DData's argument checks and conversion to row-major values, overriding only plot
 * so the data goes to the driver's addGraph2DData instead.
 */
package fenrolio.process.graph.graph2d.function;

import fenrolio.process.driver.Graph2DProcessDriver;

/**
 * グラフ id のグラフに、配列 x, y のデータを系列として追加します（引数は setGraph2DData と同じです）。
 */
public class Function_addGraph2DData extends Function_setGraph2DData {

	public Function_addGraph2DData(Graph2DProcessDriver driver){
		super("void addGraph2DData( int id, x, y )", driver);
	}

	@Override
	protected void plot(int id, int[] size, double[] x, double[] y){
		driver.addGraph2DData(id, size, x, y);
	}
}
