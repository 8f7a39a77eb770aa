/*
 * Callback that repaint3D invokes after each drawn frame.
 */
package fenrolio.system3d.renderer;

public interface Realtime3DScreenRefreshListener{
	public void screenRefreshed(Realtime3DScreenRefreshEvent e);
}
