package fenrolio.system3d.renderer;

/**
 * Tells a Realtime3DScreenRefreshListener that source (a panel or a frame) has drawn a frame.
 */
public class Realtime3DScreenRefreshEvent {
	public Object source;

	public void setSource(Object source) {
		// source is only an Object; a listener must check its kind before casting.
		this.source = source;
	}
}
