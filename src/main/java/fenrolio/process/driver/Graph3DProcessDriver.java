/*
 * Behaves as StandardProcessDriver, and graphicsDriver is a public field this class never sets.
 */
package fenrolio.process.driver;

public class Graph3DProcessDriver extends StandardProcessDriver{
	public GraphicsProcessDriver graphicsDriver;
}
