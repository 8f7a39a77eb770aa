/*
 * Keeps a growable table of 2D graph windows, addressed by integer slot ids, and carries out named
 * graph requests on them. Callers check a request name with isProcessable, then call process with
 * string arguments whose first element is usually the slot id; process parses them, changes the
 * window and returns a one-element string array. format must run before any id-based call, because
 * it creates the slot table, the parallel vertexX/vertexY buffers and the two function kernels.
 * The driver listens to each window it registers and, when one is closing, calls every script
 * function named onGraph2DClose with that window's id. Most steps are bracketed by waitFor calls.
 */
package fenrolio.process.driver;

import com.rinearn.rxg2dlegacyimpl.ProcessDrivenGraph2DWindow;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessEnvironmentProperty;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.graph.graph2d.function.Function_addGraph2DData;
import fenrolio.process.graph.graph2d.function.Function_setGraph2DData;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.system.kernel.cache.VirtualizedIOServer;

public class Graph2DProcessDriver implements GeneralProcessConnectionInterface , WindowListener {

	/**
	 * Slot table indexed by graph id. A null entry is a vacant id that generateGraph reuses first;
	 * when no entry is null, the table doubles.
	 */
	ProcessDrivenGraph2DWindow[] graph;
	/**
	 * Per-graph buffers reused by set-mode data calls, indexed [id][series][point]. They are
	 * indexed by the same id as graph, so they must be at least as long as the table.
	 */
	public double[][][] vertexX;
	public double[][][] vertexY;
	public ProcessEngine engine;
	/**
	 * Handed to every window on registration; newGraph2DGraphics also stores window images into
	 * its image table.
	 */
	public GraphicsProcessDriver graphicsDriver;
	public FunctionCallKernel[] kernel;


	/**
	 * Disposable windows free their own resources; the others are only detached from this driver
	 * and stop reporting window events here. Afterwards graph is null, so format must run before
	 * any id-based call. Unlike format, this method expects graph to be non-null.
	 */
	public void disposeResource(){
		for( int i=0; i<graph.length; i++ ){
			if( graph[i] != null ){
				if( graph[i].isDisposable() ){
					graph[i].disposeResource();
				}
				else {
					graph[i].disposeDriver();
					graph[i].removeWindowListener(this);
				}
			}
			// The slot is cleared whether or not it held a window.
			graph[i] = null;
		}
		graph = null;
		vertexX = null;
		vertexY = null;
	}

	
	public void init(){
	}


	public void dispose(){
		this.disposeResource();
	}


	/**
	 * Does the same teardown as disposeResource but accepts a null table, then starts over with
	 * one slot and rebuilds the kernels, so every earlier id becomes invalid.
	 */
	public void format(){
		if( graph != null ){
			for( int i=0; i<graph.length; i++ ){
				if( graph[i] != null ){
					if( graph[i].isDisposable() ){
						graph[i].disposeResource();
					}
					else {
						graph[i].disposeDriver();
						graph[i].removeWindowListener(this);
					}
				}
				graph[i] = null;
			}
			graph = null;
		}
		graph = new ProcessDrivenGraph2DWindow[1];
		// Each slot starts with zero rows, so the first set-mode call finds a shape mismatch and
		// allocates a buffer of the right size.
		vertexX = new double[1][0][0];
		vertexY = new double[1][0][0];

		this.createKernel();
	}


	public FunctionCallKernel[] getKernel(){
		return this.kernel;
	}


	/**
	 * Builds the kernel array in a fixed order: the set function at index 0, then the add function
	 * at index 1. Both receive this driver.
	 */
	public void createKernel(){
		int i=0;
		int functionNum=2;
		kernel = new FunctionCallKernel[functionNum];

		kernel[i] = new Function_setGraph2DData( this );
		i++;
		kernel[i] = new Function_addGraph2DData( this );
		i++;
	}


	/**
	 * -1 means no default window was registered through setDefaultGraph.
	 */
	protected int defaultGraphIndex=-1;
	public void setDefaultGraph( ProcessDrivenGraph2DWindow graph ){
		this.defaultGraphIndex = this.generateGraph(graph);
	}


	/**
	 * Only setDefaultGraph assigns defaultGraphIndex. Until it has been called, every call here
	 * creates and registers a new window and returns that window's id.
	 */
	public int getDefaultGraph(){
		if( 0 <= this.defaultGraphIndex ){
			return this.defaultGraphIndex;
		}
		else {
			return this.generateGraph();
		}
	}


	public int generateGraph(){
		return this.generateGraph( new ProcessDrivenGraph2DWindow() );
	}


	/**
	 * Does a first-fit search for a null slot. When the table is full, the table grows to twice
	 * its length, and the new window takes the first added slot. Example: with length 1 and slot 0
	 * in use, the table grows to 2 and the window gets id 1. In that case vertexX and vertexY are
	 * replaced by fresh arrays with zero rows per slot, so the next set-mode call for any id
	 * reallocates its buffer.
	 */
	public int generateGraph( ProcessDrivenGraph2DWindow graph ){
		int vacant=-1;
		int length=this.graph.length;
		for( int i=0; i<length; i++ ){
			if( this.graph[i] == null ){
				vacant=i;
				break;
			}
		}
		if( vacant < 0 ){
			// Existing windows are copied through tmp so they keep their ids in the larger table.
			ProcessDrivenGraph2DWindow[] tmp = new ProcessDrivenGraph2DWindow[length];
			for( int i=0; i<length; i++ ){
				tmp[i] = this.graph[i];
			}
			this.graph = new ProcessDrivenGraph2DWindow[ 2 * length];
			for( int i=0; i<length; i++ ){
				this.graph[i] = tmp[i];
			}
			tmp = null;

			this.vertexX = new double[2* length][0][0];
			this.vertexY = new double[2* length][0][0];

			vacant=length;
		}

		// graphID is stored on the window so windowClosing can map the event source back to this
		// slot. graphicsDriver is shared, and the listener registration routes close events to
		// this driver.
		this.graph[vacant] = graph;
		this.graph[vacant].graphicsDriver = this.graphicsDriver;
		this.graph[vacant].graphID = vacant;
		this.graph[vacant].addWindowListener(this);
		this.graph[vacant].setFirstPlotState(false);

		this.waitFor(vacant);
		return vacant;
	}


	/**
	 * size.length selects the layout. One element means a single series of size[0] points, two
	 * elements mean size[0] series of size[1] points, and any other length adds nothing. Set mode
	 * (flg true) clears the window's earlier series first.
	 */
	public void setGraph2DData( int id, int[] size, double[] x, double[] y ){
		this.waitFor(id);
		if( size.length==1 ){
			this.addGraph2DData1D(id,size,x,y,true);
		}
		else if( size.length==2 ){
			this.addGraph2DData2D(id,size,x,y,true);
		}
		this.waitFor(id);
	}


	/**
	 * Same layout rules as setGraph2DData, but flg is false, so new series are added beside the
	 * existing ones and auto ranges can only widen.
	 */
	public void addGraph2DData( int id, int[] size, double[] x, double[] y ){
		this.waitFor(id);
		if( size.length==1 ){
			this.addGraph2DData1D(id,size,x,y,false);
		}
		else if( size.length==2 ){
			this.addGraph2DData2D(id,size,x,y,false);
		}
		this.waitFor(id);

	}


	/**
	 * Skips an empty slot. Otherwise it empties the window, then repaints both the graph area and
	 * the window.
	 */
	public void clearGraph2D( int id ){
		this.waitFor(id);
		int i=id;
		if( this.graph[i] != null ){
			this.graph[i].format();
			this.graph[i].repaintGraph();
			this.graph[i].repaint();
		}
		this.waitFor(id);

	}


	/**
	 * x and y are flat and row-major: element (j,k) is at j*width+k. Example: with size {2,3},
	 * series 1, point 0 reads x[3], and x and y each need at least 6 elements. Set mode writes
	 * into the id's stored buffer and reallocates it when the shape differs. Add mode copies into
	 * fresh arrays and leaves the stored buffer untouched.
	 */
	public void addGraph2DData2D( int id, int[] size, double[] x, double[] y, boolean flg ){
		this.waitFor(id);

		int i=0;
		double[][] tmpX;
		double[][] tmpY;

		int length=size[0];
		int width=size[1];
		if( flg ) {
			// vertexX[id][0] is read only when the stored row count equals length and length is at
			// least 1. A mismatch or an empty request short-circuits first and causes a
			// reallocation.
			if( length != this.vertexX[id].length || ( 1 > length ) || width != this.vertexX[id][0].length || ( 1 > width ) ){
				this.vertexX[id] = new double[length][width];
				this.vertexY[id] = new double[length][width];
			}
			tmpX = this.vertexX[id];
			tmpY = this.vertexY[id];
		}
		else {
			tmpX = new double[length][width];
			tmpY = new double[length][width];
		}

		for( int j=0; j<length; j++ ){
			for( int k=0; k<width; k++ ){
				i = j * width + k;
				tmpX[j][k] = x[i];
				tmpY[j][k] = y[i];
			}
		}

		// Only set mode clears the window's earlier series before the new rows are added.
		if( flg ) {
			this.graph[id].format();
		}

		// Each row becomes its own series through addSystem.
		for( int j=0; j<tmpX.length; j++ ){
			this.graph[id].addSystem( tmpX[j], tmpY[j] );
		}
		this.fitRange(id,tmpX,tmpY,flg);
		this.waitFor(id);
		this.graph[id].repaintGraph();
		this.waitFor(id);
	}


	/**
	 * Uses the same set/add rules as the 2D variant with a single series, so buffers have shape
	 * [1][length]. x and y must each hold at least size[0] values.
	 */
	public void addGraph2DData1D( int id, int[] size, double[] x, double[] y, boolean flg ){
		this.waitFor(id);

		int i=0;
		double[][] tmpX;
		double[][] tmpY;

		int length=size[0];
		if( flg ) {
			// Reallocates unless the stored buffer already has exactly one row of length points. A
			// fresh slot has zero rows, so it always reallocates.
			if( 1 != this.vertexX[id].length || length != this.vertexX[id][0].length ){
				this.vertexX[id] = new double[1][length];
				this.vertexY[id] = new double[1][length];
			}
			tmpX = this.vertexX[id];
			tmpY = this.vertexY[id];
		}
		else {
			tmpX = new double[1][length];
			tmpY = new double[1][length];
		}

		for( int k=0; k<length; k++ ){
			i = k;
			tmpX[0][k] = x[i];
			tmpY[0][k] = y[i];
		}

		if( flg ) {
			this.graph[id].format();
		}

		this.graph[id].addSystem( tmpX[0], tmpY[0] );
		this.fitRange(id,tmpX,tmpY,flg);
		this.waitFor(id);
		this.graph[id].repaintGraph();
		this.waitFor(id);
	}


	/**
	 * For each axis whose automatic range is on, scans every value for the minimum and maximum. In
	 * set mode the scan starts from ±Double.MAX_VALUE, so the range covers only the new data. In
	 * add mode it starts from the window's current bounds, so the range only widens. Example:
	 * current X range 0..5 plus added x {-2,3} gives min -2 and max 5. With no points in set mode,
	 * the starting extremes are passed on unchanged.
	 */
	public void fitRange( int id, double[][] tmpX, double[][] tmpY, boolean flg ){

		this.waitFor(id);
		if( this.graph[id].isAutomaticSetRangeX() ){
			double max;
			double min;
			if( flg ) {
				max = -Double.MAX_VALUE;
				min = Double.MAX_VALUE;
			}
			else {
				max = this.graph[id].getXMax();
				min = this.graph[id].getXMin();
			}
			for( int j=0; j<tmpX.length; j++ ){
				for( int k=0; k<tmpX[j].length; k++ ){
					if( max < tmpX[j][k] ){
						max = tmpX[j][k];
					}
					if( tmpX[j][k] < min ){
						min = tmpX[j][k];
					}
				}
			}
			// The maximum is passed first, then the minimum.
			this.graph[id].setXRange(max,min);
		}

		// The Y axis is checked on its own, so one axis can fit automatically while the other
		// stays fixed.
		if( this.graph[id].isAutomaticSetRangeY() ){
			double max;
			double min;
			if( flg ) {
				max = -Double.MAX_VALUE;
				min = Double.MAX_VALUE;
			}
			else {
				max = this.graph[id].getYMax();
				min = this.graph[id].getYMin();
			}
			for( int j=0; j<tmpY.length; j++ ){
				for( int k=0; k<tmpY[j].length; k++ ){
					if( max < tmpY[j][k] ){
						max = tmpY[j][k];
					}
					if( tmpY[j][k] < min ){
						min = tmpY[j][k];
					}
				}
			}
			this.graph[id].setYRange(max,min);
		}

		this.waitFor(id);
	}


	/**
	 * Matching is exact and case-sensitive against this fixed list. START and END are accepted
	 * here but have no branch in process, so process returns {"false"} for them.
	 */
	public boolean isProcessable( String processName ){
		if(
			processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_START")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_newGraph2D")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_deleteGraph2D")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_clearGraph2D")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_getGraph2DSystemDefaultInstance")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_newGraph2DGraphics")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_deleteGraph2DGraphics")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_hideGraph2D")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_showGraph2D")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DWindowTitle")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DLocation")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DSize")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DFile")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DFiles")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DDataString")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_exportGraph2DData")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DBackgroundColor")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DScaleColor")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DAutoRange")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DRange")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DRangeX")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DRangeY")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DOption")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DMenu")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DTitle")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DLabel")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DLegend")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DAnimation")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DConfigurationFile")
			|| processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_END")
		)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	public String[] process( String processName, String[] arg ){
		// Stays {"false"} for names with no branch and when exporting fails.
		String[] result=new String[]{"false"};
		// Each request is tested with its own if, but the names are distinct, so at most one
		// branch runs.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_newGraph2D") ){
			int id = this.generateGraph();
			result = new String[]{""+id};
			this.waitFor(id);
		}
		// Frees the slot so the next generateGraph can hand out the same id. The id's vertex
		// buffers are kept.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_deleteGraph2D") ){
			int id=Integer.parseInt(arg[0]);
			if( this.graph[id] != null ){
				if( this.graph[id].isDisposable() ){
					this.graph[id].disposeResource();
				}
				else {
					this.graph[id].disposeDriver();
					this.graph[id].removeWindowListener(this);
				}
			}
			this.graph[id] = null;
			result = new String[]{"true"};
		}
		// Unlike the clearGraph2D method, this branch empties the window without repainting and
		// returns the id.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_clearGraph2D") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			if( this.graph[id] != null ){
				this.graph[id].format();
			}
			result = new String[]{""+id};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_getGraph2DSystemDefaultInstance") ){
			int id = this.getDefaultGraph();
			result = new String[]{""+id};
			this.waitFor(id);
		}
		// Stores the window's current image at a free index in the shared image table and links
		// the window to that index with imageSync on. The index is returned so the script can
		// refer to the image.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_newGraph2DGraphics") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			int num=graphicsDriver.getAvailableImageIndex();
			graphicsDriver.image[num] = this.graph[id].getImage();

			this.graph[id].lastImage = this.graph[id].getImage();

			this.graph[id].graphicsDriver = this.graphicsDriver;
			this.graph[id].imageID = num;
			this.graph[id].imageSync = true;

			result = new String[]{""+num};
			this.waitFor(id);
		}
		// arg[1] must be the image index returned by newGraph2DGraphics. This branch clears that
		// table entry and unlinks the window from the graphics driver.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_deleteGraph2DGraphics") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			int num=Integer.parseInt(arg[1]);
			graphicsDriver.image[num] = null;
			this.graph[id].graphicsDriver = null;
			this.graph[id].imageID = -1;
			this.graph[id].imageSync = false;
			result = new String[]{""};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_hideGraph2D") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			this.graph[id].setVisible(false);
			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_showGraph2D") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			this.graph[id].setVisible(true);
			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DWindowTitle") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			this.graph[id].setTitle(arg[1]);
			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Moves the window to arg[1], arg[2] and keeps its current width and height.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DLocation") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			int x=Integer.parseInt(arg[1]);
			int y=Integer.parseInt(arg[2]);
			int width=(int)(this.graph[id].getBounds().getWidth());
			int height=(int)(this.graph[id].getBounds().getHeight());
			this.graph[id].setBounds( x, y, width, height );
			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Resizes the window to arg[1] x arg[2] and keeps its current position.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DSize") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			int width=Integer.parseInt(arg[1]);
			int height=Integer.parseInt(arg[2]);
			int x=(int)(this.graph[id].getBounds().getX());
			int y=(int)(this.graph[id].getBounds().getY());
			this.graph[id].setBounds( x, y, width, height );
			result = new String[]{"true"};
			this.waitFor(id);
		}
		// The file name is resolved through the engine. Online, the content is read through
		// VirtualizedIOServer and plotted from text, with the path passed along. Otherwise the
		// window reads the file from its path.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DFile") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String fileName = arg[1];
			File file = engine.getResourceFile(fileName);

			if( ProcessEnvironmentProperty.isOnline() ){
				String path = file.getPath();
				String text = VirtualizedIOServer.getInstance().getFileContent(path);
				this.graph[id].plotVertexString( text, path );
			} else{
				String path = file.getPath();
				this.graph[id].plotFile( path );
			}

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// arg[1] onward are file names, each resolved to a path. Online, their contents are joined
		// with blank lines using the system line separator and plotted as one text.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DFiles") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String[] fileNames = new String[arg.length-1];
			for( int i=0; i<arg.length-1; i++ ){
				fileNames[i] = arg[i+1];
				fileNames[i] = engine.getResourceFile( fileNames[i] ).getPath();
			}
			if( ProcessEnvironmentProperty.isOnline() ){
				String lineSeparator = System.getProperty("line.separator");
				String text = VirtualizedIOServer.getInstance().getFileContentsSeparatedByBlankLines(fileNames, lineSeparator);
				this.graph[id].plotVertexString( text, "" );

			} else{
				this.graph[id].plotFile( fileNames );
			}

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// An IOException while loading gives the result "false".
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DConfigurationFile") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String fileName = arg[1];
			fileName = engine.getResourceFile(fileName).getPath();
			try {
				this.graph[id].loadConfigurationFile(fileName);
				result = new String[]{"true"};
			}
			catch (IOException e) {
				result = new String[]{"false"};
			}
			this.waitFor(id);
		}
		// Any exception is printed and the result stays "false".
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_exportGraph2DData") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String fileName = arg[1];
			fileName = engine.getResourceFile(fileName).getPath();
			try {
				this.graph[id].exportData(fileName,0);
				result = new String[]{"true"};
			}
			catch( Exception e ){
				e.printStackTrace();
			}
			this.waitFor(id);
		}
		// arg[1] is plotted directly as vertex text with an empty source name.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DDataString") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String str = arg[1];
			this.graph[id].plotVertexString( str, "" );

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// arg[1..4] are red, green, blue and alpha as integers; java.awt.Color rejects values
		// outside 0–255. The gray-screen state is then turned off.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DBackgroundColor") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			int r=Integer.parseInt(arg[1]);
			int g=Integer.parseInt(arg[2]);
			int b=Integer.parseInt(arg[3]);
			int a=Integer.parseInt(arg[4]);
			Color color = new Color(r,g,b,a);

			this.graph[id].setGraphBackgroundColor( color );
			this.graph[id].setGrayScreenState(false);

			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DScaleColor") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			int r=Integer.parseInt(arg[1]);
			int g=Integer.parseInt(arg[2]);
			int b=Integer.parseInt(arg[3]);
			int a=Integer.parseInt(arg[4]);
			Color color = new Color(r,g,b,a);

			this.graph[id].setGraphScaleColor( color );
			this.graph[id].setGrayScreenState(false);

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Only the exact string "true" enables automatic range for an axis; anything else disables
		// it. These flags decide whether fitRange adjusts that axis.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DAutoRange") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			if( arg[1].equals("true") ){
				this.graph[id].setAutomaticSetRangeX(true);
			}
			else {
				this.graph[id].setAutomaticSetRangeX(false);
			}
			if( arg[2].equals("true") ){
				this.graph[id].setAutomaticSetRangeY(true);
			}
			else {
				this.graph[id].setAutomaticSetRangeY(false);
			}

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Values are passed in argument order (x1, x2, then y1, y2), while fitRange passes the
		// maximum first.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DRange") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			double x1 = Double.parseDouble( arg[1] );
			double x2 = Double.parseDouble( arg[2] );
			this.graph[id].setXRange(x1,x2);

			double y1 = Double.parseDouble( arg[3] );
			double y2 = Double.parseDouble( arg[4] );
			this.graph[id].setYRange(y1,y2);

			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DRangeX") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			double x1 = Double.parseDouble( arg[1] );
			double x2 = Double.parseDouble( arg[2] );
			this.graph[id].setXRange(x1,x2);

			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DRangeY") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			double y1 = Double.parseDouble( arg[1] );
			double y2 = Double.parseDouble( arg[2] );
			this.graph[id].setYRange(y1,y2);

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Only the exact string "true" turns an option on. Several aliases select the same option,
		// and unrecognized names change nothing but still return "true".
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DOption") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String optionName = arg[1];
			boolean state=false;
			if( arg[2].equals("true") ){
				state=true;
			}

			if( optionName.equals("WITH_POINTS") || optionName.equals("POINT") ){
				this.graph[id].setWithPointsState(state);
			}
			if( optionName.equals("WITH_LINES") || optionName.equals("LINE") ){
				this.graph[id].setWithLinesState(state);
			}
			if( optionName.equals("WITH_DOTS") || optionName.equals("DOT") ){
				this.graph[id].setWithDotsState(state);
			}
			if( optionName.equals("GRID") || optionName.equals("GRID_LINE") || optionName.equals("WITH_GRID_LINE") ){
				this.graph[id].withGridLineBox.setState(state);
			}
			if( optionName.equals("ZERO_LINE") || optionName.equals("WITH_ZERO_LINE") ){
				this.graph[id].withZeroLineBox.setState(state);
			}
			if( optionName.equals("LOG_X") ){
				this.graph[id].setXLogState(state);
			}
			if( optionName.equals("LOG_Y") ){
				this.graph[id].setYLogState(state);
			}
			if( optionName.equals("REVERSE_X") ){
			}
			if( optionName.equals("REVERSE_Y") ){
			}

			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Only the x and y label items change anything; any other item still returns "true".
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DMenu") ){

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

			String menuItem = arg[1];

			if( menuItem.equals("SET_LABEL_X") || menuItem.equals("SET_X_LABEL") ){
				this.graph[id].setXName( arg[2] );
			}
			if( menuItem.equals("SET_LABEL_Y") || menuItem.equals("SET_Y_LABEL") ){
				this.graph[id].setYName( arg[2] );
			}

			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DTitle") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			this.graph[id].setGraphTitle(arg[1]);
			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DLabel") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			this.graph[id].setXName(arg[1]);
			this.graph[id].setYName(arg[2]);
			result = new String[]{"true"};
			this.waitFor(id);
		}
		// Every argument after the id becomes one legend entry. The graph is repainted so the
		// legend shows at once.
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DLegend") ){
			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);
			String[] legend = new String[arg.length-1];
			for( int i=0; i<legend.length; i++ ){
				legend[i] = arg[i+1];
			}

			this.graph[id].setGraphLegend(legend);
			this.graph[id].repaintGraph();

			result = new String[]{"true"};
			this.waitFor(id);
		}
		if( processName.equals("SYSTEM_PROCESS_DRIVER_GRAPH2D_setGraph2DAnimation") ){

			// normalize alternative spellings of the animation mode
			arg[1] = arg[1].replaceAll( "SERIES_INDEX", "INDEX-SERIES" );
			arg[1] = arg[1].replaceAll( "SERIES-INDEX", "INDEX-SERIES" );

			int id=Integer.parseInt(arg[0]);
			this.waitFor(id);

          // The mode is applied only when enabling animation; disabling leaves the last mode set
          // on the window.
          if( arg[2].equals( "true" ) ){
          	this.graph[id].setAnimationState(true);
          	this.graph[id].setAnimationMode(arg[1]);
          }
          else {
          	this.graph[id].setAnimationState(false);
          }
			result = new String[]{"true"};
			this.waitFor(id);
		}
		return result;
	}


	public void windowOpened( WindowEvent event ){
	}


	/**
	 * Maps the closing window back to its slot through graphID and builds the handler calls on
	 * first use. It then stores the id in the shared argument unit and runs each onGraph2DClose
	 * function. A ProcessRuntimeException from one handler is swallowed so the rest still run. The
	 * slot itself is not freed here.
	 */
	public void windowClosing( WindowEvent event ){
		try{
			int id = ((ProcessDrivenGraph2DWindow)event.getSource()).graphID;
			this.waitFor(id);

			this.frameEventInit();

			if( this.windowClosingKernel == null ){
			}
			else {
				this.windowArgUnit[0].setIntegerValue(id);
				for( int i=0; i<this.windowClosingKernel.length; i++ ){
					try{
						this.windowClosingUnit[i].process();
					}
					catch( ProcessRuntimeException e ){
					}
				}
			}
		}
		catch( NullPointerException e ){
			e.printStackTrace();
		}
	}


	public void windowClosed( WindowEvent event ){
	}


	public void windowIconified( WindowEvent event ){
	}


	public void windowDeiconified( WindowEvent event ){
	}


	public void windowActivated( WindowEvent event ){
	}


	public void windowDeactivated( WindowEvent event ){
	}


	/**
	 * Setup runs once, on the first close event, so handler functions are looked up at that point
	 * and reused afterwards.
	 */
	boolean frameEventInited=false;
	private ProcessUnit[] windowArgUnit;
	private FunctionCallUnit[] windowClosingUnit;
	private FunctionCallKernel[] windowClosingKernel;
	void frameEventInit(){
		if( frameEventInited == false ){
			windowArgUnit = new ProcessUnit[1];
			// One argument unit is shared by all handler calls; windowClosing overwrites its value
			// before each event.
			windowArgUnit[0] = new IntegerUnit(-1L,engine);

			String functionName="onGraph2DClose";
			this.windowClosingKernel = engine.getAllFunctionCallKernel(functionName);
			if( this.windowClosingKernel != null ){
				this.windowClosingUnit = new FunctionCallUnit[this.windowClosingKernel.length];
				for( int i=0; i<this.windowClosingKernel.length; i++ ){
					windowClosingUnit[i] = new FunctionCallUnit(windowArgUnit,windowClosingKernel[i],engine);
					windowClosingUnit[i].setProcessKernel( this.windowClosingKernel[i] );
				}
			}
			frameEventInited = true;
		}
	}


	// Blocks until the graph window accepts interruption, polling repeatedly. A deleted graph's
	// empty slot has nothing to wait for.
	public void waitFor( int id ){
		if( graph[id] == null ){
			return;
		}
		// Ten polling loops run in sequence, each sleeping 10 through engine.sleep until
		// isInterruptible is true. A window that turns busy again between loops is waited on
		// again. id must be within the table.
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
		while( ! graph[id].isInterruptible() ) {
			engine.sleep(10);
		}
	}


}
