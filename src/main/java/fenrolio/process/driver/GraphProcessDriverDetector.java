package fenrolio.process.driver;

/**
 * Tells whether the graph windows the graph drivers open are available.
 */
public class GraphProcessDriverDetector{
	
	/**
	 * True when the 2D graph window class that Graph2DProcessDriver opens can be loaded.
	 */
	public static boolean detectGraph2D(){
		try{
			Class.forName("com.rinearn.rxg2dlegacyimpl.ProcessDrivenGraph2DWindow");
			return true;
		}catch(ClassNotFoundException | LinkageError e){
			return false;
		}
	}
	
	/**
	 * No 3D graph window exists, so Graph3DProcessDriver is never connected.
	 */
	public static boolean detectGraph3D(){
		return false;
	}
}
