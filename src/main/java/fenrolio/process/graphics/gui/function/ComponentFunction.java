package fenrolio.process.graphics.gui.function;

import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * Base of the GUI natives: each works on the mount whose id is its first argument.
 */
public abstract class ComponentFunction extends FunctionCallKernel {

	public GUIProcessDriver driver;

	ComponentFunction(String declaration, GUIProcessDriver driver) {
		super(declaration);
		this.driver = driver;
	}

	@Override
	public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit) {
		// getMount has already reported an unknown id, and process is skipped, so subclasses never
		// receive a null mount.
		GUIProcessMount m = getMount(argument[0]);
		if (m != null) {
			process(m, argument, returnUnit);
		}
	}

	/**
	 * Works on m, the mount of the id in argument[0].
	 */
	abstract void process(GUIProcessMount m, ProcessUnit[] argument, ProcessUnit returnUnit);

	/**
	 * The mount with the id held by u, or null after an error when the slot is outside the table or
	 * empty (as a disposed one is).
	 */
	GUIProcessMount getMount(ProcessUnit u) {
		long id = u.getIntegerValue();
		GUIProcessMount[] m = driver.Mount;
		// The long is checked against the length before the cast, so ids beyond the int range are
		// rejected rather than wrapped.
		if (m == null || id < 0 || m.length <= id || m[(int) id] == null) {
			error("GUIコンポーネントが存在しません: " + id);
			return null;
		}
		return m[(int) id];
	}
}
