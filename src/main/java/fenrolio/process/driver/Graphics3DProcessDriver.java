/*
 * Only stores the graphics and GUI drivers given to its constructor; code handling stays
 * StandardProcessDriver's, which accepts none.
 */
package fenrolio.process.driver;

public class Graphics3DProcessDriver extends StandardProcessDriver{
	public GraphicsProcessDriver graphicsDriver;
	public GUIProcessDriver guiDriver;
	
	public Graphics3DProcessDriver(GraphicsProcessDriver graphicsDriver, GUIProcessDriver guiDriver){
		this.graphicsDriver = graphicsDriver;
		this.guiDriver = guiDriver;
	}
}
