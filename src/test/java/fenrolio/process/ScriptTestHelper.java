package fenrolio.process;

import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * Test helper: turns script source text into a ProcessEngine the way the decoder does
 * (ProcessCodeScopeConstructor.constructProgram for each program, ProcessEngine.addProgram, ready).
 * <ul>
 * <li>engine(source, natives...): one program "Main", compiled and run (globals, constructors, main).</li>
 * <li>engine(names, sources, natives...): several programs; all but the last are libraries.</li>
 * <li>compile(names, sources, natives...): the same without running (then call e.process(args)).</li>
 * <li>variable(e, name): a variable of the main program, e.g. variable(e, "x").getIntegerValue().</li>
 * </ul>
 * Compile and runtime errors are in e.hasError() / e.getErrorMessage().
 */
public class ScriptTestHelper {
	public static ProcessEngine engine(String source, FunctionCallKernel... natives) {
		return engine(new String[] { "Main" }, new String[] { source }, natives);
	}

	public static ProcessEngine engine(String[] names, String[] sources, FunctionCallKernel... natives) {
		ProcessEngine e = compile(names, sources, natives);
		e.process(new String[0]);
		return e;
	}

	public static ProcessEngine compile(String[] names, String[] sources, FunctionCallKernel... natives) {
		// Natives are registered before any program is constructed, since each program is built
		// against this engine.
		ProcessEngine e = new ProcessEngine();
		e.addFunctionProcessKernel(natives);
		// Programs are added in array order and the last one is the main program. names and
		// sources must have the same length.
		for (int i = 0; i < names.length; i++) {
			e.addProgram(new ProcessCodeScopeConstructor(names[i]).constructProgram(names[i], sources[i], e));
		}
		// ready runs once, after every program has been added.
		e.ready();
		return e;
	}

	public static ProcessUnit variable(ProcessEngine e, String name) {
		return e.getMainProgram().getVariable(name);
	}
}
