/*
 * Provides the scope for one interpreted function. It parses the declared parameter list into one
 * kernel and one variable unit per parameter, builds the return unit, and matches call arguments
 * against the declaration. On a call it binds argument values or references into the parameter
 * units and then runs the body. setArgument may defer parsing when the list contains '<'; in that
 * case ready() or isProcessableArgument finish the parse with round set to true. ready() must run
 * before call(), because it registers the parameter units as variables and builds globalUnit.
 */
package fenrolio.process.scope;

import java.util.StringTokenizer;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessCompatibilityException;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.unit.ArrayAccessUnit;
import fenrolio.process.unit.ArrayReduceUnit;
import fenrolio.process.unit.BigComplexArrayUnit;
import fenrolio.process.unit.BigComplexUnit;
import fenrolio.process.unit.BigDecimalArrayUnit;
import fenrolio.process.unit.BigDecimalUnit;
import fenrolio.process.unit.BigIntegerArrayUnit;
import fenrolio.process.unit.BigIntegerUnit;
import fenrolio.process.unit.BooleanArrayUnit;
import fenrolio.process.unit.BooleanUnit;
import fenrolio.process.unit.ComplexArrayUnit;
import fenrolio.process.unit.ComplexUnit;
import fenrolio.process.unit.DecimalArrayUnit;
import fenrolio.process.unit.DecimalUnit;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.IntegerArrayUnit;
import fenrolio.process.unit.IntegerUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ReferenceUnit;
import fenrolio.process.unit.StringArrayUnit;
import fenrolio.process.unit.StringUnit;
import fenrolio.process.unit.StructArrayUnit;
import fenrolio.process.unit.StructMemberAccessUnit;
import fenrolio.process.unit.StructUnit;

public class FunctionScope extends ProcessScope {
	public FunctionCallUnit currentCallUnit;
	/**
	 * Used only for error reporting and line addresses; when it is null, throwRuntimeError prints
	 * to standard output and ready() writes "???" as the file name.
	 */
	public FunctionCallKernel parentKernel;
	/**
	 * One unit per declared parameter, filled in setArgument from the variable kernels. A null
	 * slot 0 is read as "no parameters", and inputArgumentValue then binds nothing.
	 */
	public ProcessUnit[] argumentUnit;
	/**
	 * Stays null until the parameter line is parsed, which is deferred for declarations containing
	 * '<'. An empty declaration still yields one kernel whose variable unit is null.
	 */
	public ProcessKernel[] argumentKernel;
	public String functionName = "";
	/**
	 * Records the dimension count passed to the last setValueArrayType call; typeStock records the
	 * return type from either setter.
	 */
	public int lengthStock;
	public int typeStock;
	/**
	 * Built next to returnUnit with the same type, name and ID, but never passed to addVariable,
	 * so it is not one of the scope's variables.
	 */
	public ProcessUnit dummyReturnUnit;
	/**
	 * Read by unitMatches. When true, a declared parameter of UNDEFINED type accepts any value
	 * type and either scalar or array form.
	 */
	public boolean macro = false;
	public boolean constructor = false;
	/**
	 * Set by setArgument when the last parameter begins with "...", marking it as the variadic
	 * tail.
	 */
	public boolean params = false;
	public int inputCounter = 0;
	/**
	 * Pre-increments, so the first call returns 1.
	 */
	public int countInput() {
		this.inputCounter++;
		return this.inputCounter;
	}
	public void setConstructor(boolean constructor) {
		this.constructor = constructor;
	}
	public boolean isConstructor() {
		return this.constructor;
	}
	public boolean isParams() {
		return params;
	}
	public void setParams(boolean params) {
		this.params = params;
	}
	public FunctionScope() {
	}
	/**
	 * Splits the source into programLines before init, so init sees the function body.
	 */
	public FunctionScope(String source, int s, ProcessEngine p, ProcessProgram pe, ProcessCodeScopeConstructor code) {
		scopeInfo = "関数「（名称未設定）」のスコープ";
		scopeNumber = s;
		processEngine = p;
		programInstance = pe;
		programLines = getProgramLines(source);
		init(code);
	}
	/**
	 * With noScope true, the body is replaced by a single empty line, but init still runs.
	 */
	public FunctionScope(String source, int s, ProcessEngine p, ProcessProgram pe, ProcessCodeScopeConstructor code,
			boolean noScope) {
		scopeInfo = "関数「（名称未設定）」のスコープ";
		scopeNumber = s;
		processEngine = p;
		programInstance = pe;
		if (noScope == false) {
			programLines = getProgramLines(source);
			init(code);
		} else {
			String[] programLines = { "" };
			this.programLines = programLines;
			init(code);
		}
	}
	public ProcessUnit getDummyReturnUnit() {
		return dummyReturnUnit;
	}
	@Override
	public void exit() {
		breakFunctionScope();
		exitScope();
	}
	@Override
	public void breakFunctionScope() {
		scopeBreak = true;
		isProcessing = false;
	}
	/**
	 * Does nothing at function level, although call() invokes it on the error path before
	 * rethrowing.
	 */
	@Override
	public void breakRootScope() {
	}
	@Override
	public void nullResource() {
		programInstance = null;
		if (argumentUnit != null) {
			for (int i = 0; i < argumentUnit.length; i++) {
				try {
					argumentUnit[i] = null;
				} catch (NullPointerException npe) {
				}
			}
		}
		if (argumentKernel != null) {
			for (int i = 0; i < argumentKernel.length; i++) {
				try {
					argumentKernel[i].nullResource();
					argumentKernel[i] = null;
				} catch (NullPointerException npe) {
				}
			}
		}
		functionName = null;
		counter = 0;
		kernelCounter = 0;
		for (int i = 0; i < variableUnit.length; i++) {
			try {
				variableUnit[i] = null;
			} catch (NullPointerException npe) {
			}
		}
		for (int i = 0; i < processKernel.length; i++) {
			try {
				processKernel[i].nullResource();
				processKernel[i] = null;
			} catch (NullPointerException npe) {
			}
		}
		processEngine = null;
		kernelErrorMessage = null;
		scopeErrorMessage = null;
		for (int i = 0; i < programLines.length; i++) {
			try {
				programLines[i] = null;
			} catch (NullPointerException npe) {
			}
		}
		programLines = null;
		try {
			returnUnit = null;
		} catch (NullPointerException npe) {
		}
	}
	@Override
	public void disposeResource() {
		programInstance = null;
		if (argumentUnit != null) {
			for (int i = 0; i < argumentUnit.length; i++) {
				try {
					argumentUnit[i].disposeResource();
					argumentUnit[i] = null;
				} catch (NullPointerException npe) {
				}
			}
		}
		if (argumentKernel != null) {
			for (int i = 0; i < argumentKernel.length; i++) {
				try {
					argumentKernel[i].disposeResource();
					argumentKernel[i] = null;
				} catch (NullPointerException npe) {
				}
			}
		}
		functionName = null;
		counter = 0;
		kernelCounter = 0;
		for (int i = 0; i < variableUnit.length; i++) {
			try {
				variableUnit[i].disposeResource();
				variableUnit[i] = null;
			} catch (NullPointerException npe) {
			}
		}
		for (int i = 0; i < processKernel.length; i++) {
			try {
				processKernel[i].disposeResource();
				processKernel[i] = null;
			} catch (NullPointerException npe) {
			}
		}
		processEngine = null;
		kernelErrorMessage = null;
		scopeErrorMessage = null;
		for (int i = 0; i < programLines.length; i++) {
			try {
				programLines[i] = null;
			} catch (NullPointerException npe) {
			}
		}
		programLines = null;
		try {
			returnUnit.disposeResource();
			returnUnit = null;
		} catch (NullPointerException npe) {
		}
	}
	public void setValueArrayType(int type, int length) {
		setValueArrayType(type, length, null);
	}
	/**
	 * Each of the two length arrays has one entry per dimension, all set to 1. For example, length
	 * 2 gives {1,1}, a 1×1 two-dimensional array. The separate arrays keep returnUnit and
	 * dummyReturnUnit from sharing a length object. The struct argument matters only for STRUCT.
	 */
	public void setValueArrayType(int type, int length, ProcessStruct struct) {
		lengthStock = length;
		typeStock = type;
		int[] l = new int[length];
		for (int j = 0; j < length; j++) {
			l[j] = 1;
		}
		int[] ll = new int[length];
		for (int j = 0; j < length; j++) {
			ll[j] = 1;
		}
		if (type == ProcessUnit.BOOL) {
			returnUnit = new BooleanArrayUnit(l, processEngine);
			dummyReturnUnit = new BooleanArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.INT) {
			returnUnit = new IntegerArrayUnit(l, processEngine);
			dummyReturnUnit = new IntegerArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.FLOAT) {
			returnUnit = new DecimalArrayUnit(l, processEngine);
			dummyReturnUnit = new DecimalArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.COMPLEX) {
			returnUnit = new ComplexArrayUnit(l, processEngine);
			dummyReturnUnit = new ComplexArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.VARINT) {
			returnUnit = new BigIntegerArrayUnit(l, processEngine);
			dummyReturnUnit = new BigIntegerArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.VARFLOAT) {
			returnUnit = new BigDecimalArrayUnit(l, processEngine);
			dummyReturnUnit = new BigDecimalArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.VARCOMPLEX) {
			returnUnit = new BigComplexArrayUnit(l, processEngine);
			dummyReturnUnit = new BigComplexArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.STRING) {
			returnUnit = new StringArrayUnit(l, processEngine);
			dummyReturnUnit = new StringArrayUnit(ll, processEngine);
		} else if (type == ProcessUnit.STRUCT) {
			returnUnit = new StructArrayUnit(l, struct, processEngine);
			dummyReturnUnit = new StructArrayUnit(ll, struct, processEngine);
		} else {
			returnUnit = null;
			return;
		}
		// Only returnUnit is registered with addVariable. ready() later leaves every unit named
		// "return" out of globalUnit.
		returnUnit.setLength(l);
		returnUnit.arrayType = true;
		returnUnit.setName("return");
		returnUnit.setID("return");
		addVariable(returnUnit);
		dummyReturnUnit.setLength(ll);
		dummyReturnUnit.arrayType = true;
		dummyReturnUnit.setName("return");
		dummyReturnUnit.setID("return");
	}
	public void setValueType(int type) {
		setValueType(type, null);
	}
	/**
	 * Scalar counterpart of setValueArrayType. It leaves lengthStock unchanged and returns early
	 * with a null returnUnit for an unknown type.
	 */
	public void setValueType(int type, ProcessStruct struct) {
		typeStock = type;
		if (type == ProcessUnit.BOOL) {
			returnUnit = new BooleanUnit();
			dummyReturnUnit = new BooleanUnit();
		} else if (type == ProcessUnit.INT) {
			returnUnit = new IntegerUnit();
			dummyReturnUnit = new IntegerUnit();
		} else if (type == ProcessUnit.FLOAT) {
			returnUnit = new DecimalUnit();
			dummyReturnUnit = new DecimalUnit();
		} else if (type == ProcessUnit.COMPLEX) {
			returnUnit = new ComplexUnit();
			dummyReturnUnit = new ComplexUnit();
		} else if (type == ProcessUnit.VARINT) {
			returnUnit = new BigIntegerUnit();
			dummyReturnUnit = new BigIntegerUnit();
		} else if (type == ProcessUnit.VARFLOAT) {
			returnUnit = new BigDecimalUnit(processEngine);
			dummyReturnUnit = new BigDecimalUnit(processEngine);
		} else if (type == ProcessUnit.VARCOMPLEX) {
			returnUnit = new BigComplexUnit(processEngine);
			dummyReturnUnit = new BigComplexUnit(processEngine);
		} else if (type == ProcessUnit.STRING) {
			returnUnit = new StringUnit();
			dummyReturnUnit = new StringUnit();
		} else if (type == ProcessUnit.STRUCT) {
			returnUnit = new StructUnit(struct, processEngine);
			dummyReturnUnit = new StructUnit(struct, processEngine);
		} else {
			returnUnit = null;
			return;
		}
		returnUnit.setName("return");
		returnUnit.setID("return");
		addVariable(returnUnit);
		dummyReturnUnit.setName("return");
		dummyReturnUnit.setID("return");
	}
	public void setFunctionName(String name) {
		functionName = name;
		// scopeInfo is the label used in scope messages, so it is rebuilt with the new name.
		scopeInfo = "関数「" + functionName + "」のスコープ";
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setArgument(String code) {
		setArgument(code, false);
	}
	/**
	 * When round is false and the line holds '<', only the raw text is kept and argumentKernel
	 * stays null. The later call with round true does the parse.
	 */
	public void setArgument(String code, boolean round) {
		code = ProcessCodeLoader.removeLineAddressCode(code);
		// generic arguments are parsed later, once the types are known
		if (0 <= code.indexOf('<') && round == false) {
			argumentLine = code;
			return;
		}
		// Each loop repeats until none are left, because a single replaceAll pass leaves runs such
		// as "<  " half-collapsed. For example, "list < int > x , int y" becomes "list<int> x,int
		// y", so every parameter's type stays one token.
		while (0 <= code.indexOf("< ")) {
			code = code.replaceAll("< ", "<");
		}
		while (0 <= code.indexOf(" >")) {
			code = code.replaceAll(" >", ">");
		}
		while (0 <= code.indexOf(" <")) {
			code = code.replaceAll(" <", "<");
		}
		while (0 <= code.indexOf(", ")) {
			code = code.replaceAll(", ", ",");
		}
		while (0 <= code.indexOf(" ,")) {
			code = code.replaceAll(" ,", ",");
		}
		argumentLine = code;
		// An empty declaration splits into one empty string. That becomes a single kernel with no
		// variable unit, which the matching methods treat as "no parameters".
		String[] line = code.split(",");
		argumentKernel = new ProcessKernel[line.length];
		// If the last parameter starts with "...", the marker is dropped and the rest is rejoined
		// with trailing spaces. For example, "... int b" becomes "int b ".
		String str = line[line.length - 1];
		StringTokenizer st = new StringTokenizer(str);
		String w;
		if (st.hasMoreTokens() && (w = st.nextToken()).equals("...")) {
			params = true;
			line[line.length - 1] = "";
			while (st.hasMoreTokens()) {
				w = st.nextToken();
				line[line.length - 1] += w + " ";
			}
		}
		for (int j = 0; j < line.length; j++) {
			st = new StringTokenizer(line[j]);
			if (st.hasMoreTokens()) {
				String w2 = st.nextToken();
				int pos;
				// Cuts the type word at the first '[' that is not inside angle brackets. For
				// example, "int[][]" gives "int", and "list<int[]>[]" gives "list<int[]>" because
				// br is 1 at the inner '['.
				if (0 <= (pos = w2.indexOf("["))) {
					int br = 0;
					for (int a = 0, l = w2.length(); a < l; a++) {
						if (w2.charAt(a) == '<') {
							br += 1;
						}
						if (w2.charAt(a) == '>') {
							br -= 1;
						}
						if (w2.charAt(a) == '[' && br == 0) {
							w2 = w2.substring(0, a);
							break;
						}
					}
				}
				// A type word that is neither a built-in name nor a struct known to
				// programInstance gets the marker word prepended. The kernel therefore receives
				// the original type as the line's second word.
				if (!(w2.equals("int") || w2.equals("long") || w2.equals("float") || w2.equals("double") ||
						w2.equals("varint") || w2.equals("varfloat") || w2.equals("bool") || w2.equals("boolean") ||
						w2.equals("string") || w2.equals("complex") || w2.equals("varcomplex") || programInstance
								.getStruct(w2) != null)) {
					line[j] = (new String()) + "SYSTEM_PROCESS_VARIABLE_TYPE_UNDEFINED " + line[j];
				}
			}
			// Every parameter kernel takes a fresh number from countKernel and builds its name and
			// ID from that number and the scope number. The line address uses the current
			// functionName, which is empty unless setFunctionName ran before this point.
			int i = countKernel();
			argumentKernel[j] = new ProcessKernel(line[j], i, scopeNumber, processEngine, programInstance);
			argumentKernel[j].setKernelName((new String()) + "SYSTEM_PROCESS_ARGUMENTDEFINE_KERNEL_K" + i
					+ "_S" + scopeNumber);
			argumentKernel[j].setKernelID((new String()) + "SYSTEM_PROCESS_ARGUMENTDEFINE_KERNEL_K" + i
					+ "_S" + scopeNumber);
			argumentKernel[j].setScopeNumber(scopeNumber);
			argumentKernel[j].setLineAddress((new String()) + "関数「" + functionName + "」の仮引数宣言");
		}
		argumentUnit = new ProcessUnit[argumentKernel.length];
		// Only variable-type kernels supply parameter units, and freeable ones are registered.
		for (int j = 0; j < argumentKernel.length; j++) {
			if (argumentKernel[j].getKernelType() == ProcessKernel.VARIABLE_TYPE) {
				argumentUnit[j] = argumentKernel[j].getVariableProcessUnit();
				if (isFreeable(argumentUnit[j]) == true) {
					addFreeable(argumentUnit[j]);
				}
			} else {
				// A non-variable kernel is accepted silently while slot 0 is still null, as with
				// an empty declaration. Otherwise an error line is appended to scopeErrorMessage.
				if (argumentUnit[0] == null) {
				} else {
					scopeErrorMessage += (new String()) + "関数「" + functionName + "」は、引数の宣言部分に誤った記述があります。";
					scopeErrorMessage += System.getProperty("line.separator");
				}
			}
		}
	}
	@Override
	public void process() {
		// Only resets the break flag; the function body runs through call().
		scopeBreak = false;
	}
	/**
	 * isProcessing is cleared only on a normal return. A ProcessRuntimeException is always
	 * rethrown, and breakRootScope runs first unless the engine's runtimeErrorLock is set.
	 */
	public void call(ProcessUnit[] argument) {
		try {
			isProcessing = true;
			scopeBreak = false;
			inputArgumentValue(argument);
			scopeProcess();
			isProcessing = false;
		} catch (ProcessRuntimeException pre) {
			if (processEngine.runtimeErrorLock) {
				throw pre;
			} else {
				breakRootScope();
				throw pre;
			}
		}
	}
	/**
	 * Same as call(ProcessUnit[]), but a runtime error also reports a trace entry for the call
	 * unit; it dereferences functionCallUnit.functionCallKernel, so the call unit must not be
	 * null.
	 */
	public void call(ProcessUnit[] a, FunctionCallUnit functionCallUnit) {
		try {
			isProcessing = true;
			scopeBreak = false;
			inputArgumentValue(a);
			scopeProcess();
			isProcessing = false;
		} catch (ProcessRuntimeException pre) {
			if (processEngine.runtimeErrorLock) {
				throw pre;
			} else {
				// Builds one stack-trace line of the form "  * [ file : LINE n … ] at
				// file.name(args)", with "???" where the caller's kernel is unknown, and sends it
				// to processEngine.error before rethrowing.
				String lineNumberstring = "";
				if (functionCallUnit != null && functionCallUnit.parentKernel != null) {
					lineNumberstring = functionCallUnit.parentKernel.getLineIndex();
				} else {
					lineNumberstring = "???";
				}
				String entry = "";
				if (functionCallUnit != null && functionCallUnit.parentKernel != null) {
					entry = (new String()) + "[ " + functionCallUnit.parentKernel.fileName
							+ " : LINE " + lineNumberstring + " 行目付近 ] at " + functionCallUnit.functionCallKernel.fileName + "."
							+ functionCallUnit.functionCallKernel.functionName + "(" + functionCallUnit.functionCallKernel.getArgumentDescription() + ")";
				} else {
					entry = (new String()) + "[ ??? : ??? ] at " + functionCallUnit.functionCallKernel.fileName + "."
							+ functionCallUnit.functionCallKernel.functionName + "(" + functionCallUnit.functionCallKernel.getArgumentDescription() + ")";
				}
				entry = "  * " + entry;
				processEngine.error(entry);
				breakRootScope();
				throw pre;
			}
		}
	}
	public ProcessUnit[] getArgumentUnit() {
		return argumentUnit;
	}
	public ProcessKernel[] getArgumentKernel() {
		return argumentKernel;
	}
	/**
	 * Returns null before the parameters are parsed. Each parameter gives a type word and its
	 * name. A non-struct reference gets "&", wrapped as "(&name)" when it is an array, and each
	 * array dimension adds "[]". For example, an int array reference a of one dimension gives "int
	 * (&a)[]". A null unit contributes nothing, so an empty declaration yields "".
	 */
	public String getArgumentDescription() {
		if (argumentKernel == null) {
			return null;
		}
		String answer = "";
		for (int j = 0; j < argumentKernel.length; j++) {
			ProcessUnit unit = argumentKernel[j].getVariableProcessUnit();
			if (params == true && j == argumentKernel.length - 1) {
				answer += "... ";
			}
			if (unit != null) {
				if (unit.getValueType() == ProcessUnit.INT) {
					answer += "int";
				} else if (unit.getValueType() == ProcessUnit.FLOAT) {
					answer += "float";
				} else if (unit.getValueType() == ProcessUnit.VARINT) {
					answer += "varint";
				} else if (unit.getValueType() == ProcessUnit.VARFLOAT) {
					answer += "varfloat";
				} else if (unit.getValueType() == ProcessUnit.STRING) {
					answer += "string";
				} else if (unit.getValueType() == ProcessUnit.BOOL) {
					answer += "bool";
				} else if (unit.getValueType() == ProcessUnit.COMPLEX) {
					answer += "complex";
				} else if (unit.getValueType() == ProcessUnit.VARCOMPLEX) {
					answer += "varcomplex";
				} else if (unit.getValueType() == ProcessUnit.STRUCT) {
					if (unit.getStruct() == null) {
						answer += "UNKNOWN_STRUCT_TYPE";
					} else {
						answer += unit.getStruct().getType();
					}
				} else if (unit.getValueType() == ProcessUnit.UNDEFINED) {
					answer += "UNDEFINED_TYPE";
				}
				answer += " ";
				if (unit.arrayType == true && unit instanceof ReferenceUnit == true
						&& !(unit instanceof StructUnit)) {
					answer += "(";
				}
				if (unit instanceof ReferenceUnit == true && !(unit instanceof StructUnit)) {
					answer += "&";
				}
				answer += unit.getName();
				if (unit.arrayType == true && unit instanceof ReferenceUnit == true
						&& !(unit instanceof StructUnit)) {
					answer += ")";
				}
				if (unit.arrayType) {
					for (int k = 0; k < unit.dimension; k++) {
						answer += "[]";
					}
				}
				if (j != argumentKernel.length - 1) {
					answer += ", ";
				}
			}
		}
		return answer;
	}
	/**
	 * Treats the other scope's declared parameter units as call arguments and tests them against
	 * this declaration, so overload clashes reuse the ordinary matching rules.
	 */
	public boolean isSameArgument(FunctionScope target) {
		ProcessKernel[] k = target.argumentKernel;
		if (k.length == 0 && argumentKernel.length == 0) {
			return true;
		}
		int l = k.length;
		ProcessUnit[] u = new ProcessUnit[l];
		for (int j = 0; j < l; j++) {
			u[j] = k[j].getVariableProcessUnit();
		}
		return isProcessableArgument(u);
	}
	/**
	 * Checks only reference parameters. The only case that produces a message is an
	 * ArrayReduceUnit passed to a non-reference slot, and only when
	 * ProcessCompatibilityException().alert() returns false. The message goes to the circuit if
	 * one is given, otherwise to the engine.
	 */
	public void checkArgument(ProcessUnit[] targetUnit, ProcessCircuit circuit) {
		if (argumentKernel.length == 1 && argumentKernel[0].getVariableProcessUnit() == null
				&& targetUnit.length == 0) {
			return;
		}
		if (argumentKernel.length == 0 && targetUnit.length == 0) {
			return;
		}
		if (argumentKernel == null && targetUnit == null) {
			return;
		}
		for (int in = 0; in < argumentKernel.length; in++) {
			if (argumentKernel[in].getVariableProcessUnit() instanceof ReferenceUnit == true) {
				if (targetUnit[in] instanceof ReferenceUnit == false) {
					if (targetUnit[in] instanceof ArrayReduceUnit == true) {
						if ((new ProcessCompatibilityException()).alert() == false) {
							if (circuit == null) {
								processEngine.error("配列の一部を参照渡しする事はできません。参照渡しでは、配列変数全体を渡す必要があります: " + getFunctionName());
							} else {
								circuit.error("配列の一部を参照渡しする事はできません。参照渡しでは、配列変数の全体を渡す必要があります。");
							}
						}
					} else if (targetUnit[in] instanceof ArrayAccessUnit == true) {
					}
				}
				if (targetUnit[in] instanceof StructMemberAccessUnit) {
					if (((StructMemberAccessUnit) targetUnit[in]).hasArrayAncestor() == true) {
					}
				}
			}
		}
	}
	public boolean isProcessableArgument(ProcessUnit[] targetUnit) {
		return isProcessableArgument(targetUnit, false);
	}
	/**
	 * Finishes a deferred parameter parse first. An empty declaration matches zero arguments or a
	 * single null argument.
	 */
	public boolean isProcessableArgument(ProcessUnit[] targetUnit, boolean macro) {
		if (argumentKernel == null) {
			setArgument(argumentLine, true);
		}
		if (argumentKernel.length == 1 && argumentKernel[0].getVariableProcessUnit() == null
				&& targetUnit.length == 0) {
			return true;
		}
		if (argumentKernel.length == 0 && targetUnit.length == 0) {
			return true;
		}
		if (argumentKernel == null && targetUnit == null) {
			return true;
		}
		if (argumentKernel.length == 1 && targetUnit.length == 1
				&& argumentKernel[0].getVariableProcessUnit() == null && targetUnit[0] == null) {
			return true;
		}
		// With params, a count mismatch is allowed only when at least the fixed parameters are
		// supplied, because the first test implies the second. For example, 3 declared parameters
		// accept 2 arguments (an empty tail) but reject 1.
		if (argumentKernel.length != targetUnit.length) {
			if (params == false) {
				return false;
			} else {
				if (!(argumentKernel.length <= targetUnit.length || argumentKernel.length - 1 <= targetUnit.length)) {
					return false;
				}
			}
		}
		// A reference parameter accepts reference units, array slices, element and member accesses,
		// and plain value units of every listed type.
		for (int in = 0; in < argumentKernel.length; in++) {
			if (argumentKernel[in].getVariableProcessUnit() instanceof ReferenceUnit == true
					&& !(argumentKernel[in].getVariableProcessUnit() instanceof StructUnit)) {
				if (targetUnit[in] instanceof ReferenceUnit == false
						&& targetUnit[in] instanceof ArrayReduceUnit == false
						&& targetUnit[in] instanceof ArrayAccessUnit == false
						&& targetUnit[in] instanceof StructMemberAccessUnit == false
						&& targetUnit[in] instanceof StructUnit == false
						&& targetUnit[in] instanceof StructArrayUnit == false
						&& targetUnit[in] instanceof IntegerUnit == false
						&& targetUnit[in] instanceof IntegerArrayUnit == false
						&& targetUnit[in] instanceof DecimalUnit == false
						&& targetUnit[in] instanceof DecimalArrayUnit == false
						&& targetUnit[in] instanceof BigIntegerUnit == false
						&& targetUnit[in] instanceof BigIntegerArrayUnit == false
						&& targetUnit[in] instanceof BigDecimalUnit == false
						&& targetUnit[in] instanceof BigDecimalArrayUnit == false
						&& targetUnit[in] instanceof BooleanUnit == false
						&& targetUnit[in] instanceof BooleanArrayUnit == false
						&& targetUnit[in] instanceof StringUnit == false
						&& targetUnit[in] instanceof StringArrayUnit == false
						&& targetUnit[in] instanceof ComplexUnit == false
						&& targetUnit[in] instanceof ComplexArrayUnit == false
						&& targetUnit[in] instanceof BigComplexUnit == false
						&& targetUnit[in] instanceof BigComplexArrayUnit == false) {
					return false;
				}
			}
		}
		// Fixed parameters are matched one by one with unitMatches. In macro mode the variadic
		// tail is then accepted without checks.
		if (params) {
			for (int i = 0; i < argumentKernel.length - 1; i++) {
				if (!unitMatches(argumentKernel[i].getVariableProcessUnit(), targetUnit[i]))
					return false;
			}
			int last = argumentKernel.length - 1;
			if (macro) {
				return true;
			}
			// the variadic tail is either one matching array or a run of scalars of the declared type
			int lastType = argumentKernel[last].getVariableProcessUnit().getValueType();
			// With equal counts, a single null argument for a lone variadic parameter means an
			// empty tail. An array in the last slot must match the declared unit, and a scalar
			// must share its value type.
			if (targetUnit.length == argumentKernel.length) {
				if (targetUnit[last] == null && targetUnit.length == 1 && argumentKernel.length == 1) {
				} else {
					if (targetUnit[last] != null && targetUnit[last].isArrayType()) {
						if (!unitMatches(argumentKernel[last].getVariableProcessUnit(),
								targetUnit[last]))
							return false;
					} else {
						if (targetUnit[last] == null || targetUnit[last].getValueType() != lastType) {
							return false;
						}
					}
				}
			} else {
				// Extra arguments must each be a non-array scalar of the tail's type. For example,
				// with "int a, ... float b", the call (1, 2.0, 3.0) checks slots 1 and 2 as
				// floats, and (1) runs no iterations and passes.
				for (int i = last; i < targetUnit.length; i++) {
					if (targetUnit[i] == null || targetUnit[i].isArrayType()
							|| targetUnit[i].getValueType() != lastType) {
						return false;
					}
				}
			}
		} else {
			for (int in = 0; in < argumentKernel.length; in++) {
				if (!unitMatches(argumentKernel[in].getVariableProcessUnit(), targetUnit[in])) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Reads the macro field, not the macro argument of isProcessableArgument. Both null is a
	 * match, and exactly one null is not. Struct units must refer to the same struct object. A
	 * type mismatch or a scalar/array mix is tolerated only in macro mode with an UNDEFINED
	 * declared type. Two arrays still need equal dimensions.
	 */
	private boolean unitMatches(ProcessUnit left, ProcessUnit right) {
		if (left == null && right == null) {
			return true;
		}
		if (left == null && right != null) {
			return false;
		}
		if (left != null && right == null) {
			return false;
		}
		if (left.getValueType() == ProcessUnit.STRUCT
				&& right.getValueType() == ProcessUnit.STRUCT
				&& left.getStruct() != right.getStruct()) {
			return false;
		}
		if (left.getValueType() != right.getValueType()) {
			if (macro) {
				if (left.getValueType() != ProcessUnit.UNDEFINED) {
					return false;
				}
			} else {
				return false;
			}
		}
		if (left.arrayType == true || right.arrayType == true) {
			if (left.arrayType == true && right.arrayType == true) {
				if (left.getDimension() == right.getDimension()) {
				} else {
					return false;
				}
			} else {
				if (macro) {
					if (left.getValueType() != ProcessUnit.UNDEFINED) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Never returns normally: it sets errorWaitFor, reports the message through parentKernel or
	 * standard output, and throws a ProcessRuntimeException whose source file and line are "???".
	 */
	public void throwRuntimeError(String message) {
		processEngine.errorWaitFor = true;
		if (parentKernel == null) {
			System.out.println(message + " @" + this);
		} else {
			parentKernel.error(message);
		}
		ProcessRuntimeException pre = new ProcessRuntimeException();
		pre.sourceFile = "???";
		pre.sourceLine = "???";
		throw pre;
	}
	private void inputArgumentValue(ProcessUnit[] argument) {
		// With no parameter units, given arguments are ignored rather than rejected.
		if (argumentUnit[0] == null) {
			return;
		}
		try {
			// Non-reference array arguments are evaluated with operateArray before any element is
			// read.
			for (int j = 0; j < argument.length; j++) {
				if (argument[j] != null) {
					if (!(argument[j] instanceof ReferenceUnit) && argument[j].isArrayType() == true) {
						argument[j].operateArray();
					}
				}
			}
			int argsLength = argumentUnit.length;
			// This local variable shadows the field and decides whether the tail is packed from
			// separate values. A single null argument gives an empty tail. Equal counts with an
			// array in the last slot pass that array as an ordinary parameter. Anything else packs
			// the tail, for example (1,2,3) against "int a, ... int b" leaves argsLength at 1.
			boolean params = false;
			// decide whether the variadic tail is passed as one array or as separate values
			if (this.params) {
				try {
					if (argument.length == 1 && argumentKernel.length == 1 && argument[argument.length - 1] == null) {
						params = true;
						argsLength = argsLength - 1;
					} else if (argument.length == argumentUnit.length
							&& argument[argumentUnit.length - 1].isArrayType() == true) {
					} else {
						params = true;
						argsLength = argsLength - 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int in = 0; in < argsLength; in++) {
				int type = argumentUnit[in].getValueType();
				// Binding a parameter unit to itself would create a circular reference, so it is
				// reported as an internal error.
				if (argumentUnit[in] == argument[in]) {
					throwRuntimeError("内部エラー - 実行時において、引数が再帰的に同一参照です:" + getFunctionName() + " D=" + argumentUnit[in] + " A=" + argument[in] + " @" + this);
					return;
				}
				// Non-struct reference parameters are linked with setReference instead of
				// receiving a copy, and array slices are rejected. Both remaining branches do the
				// same thing.
				if (argumentUnit[in] instanceof ReferenceUnit == true && !(argumentUnit[in] instanceof StructUnit)) {
					if (argument[in] instanceof ArrayReduceUnit == true) {
						throwRuntimeError("引数の配列次元が一致していません。");
					} else if (argument[in] instanceof ArrayAccessUnit == true) {
						argumentUnit[in].setReference(argument[in]);
					} else {
						argumentUnit[in].setReference(argument[in]);
					}
				} else if (argumentUnit[in].isArrayType() == false) {
					if (type == ProcessUnit.FLOAT) {
						argumentUnit[in].setDecimalValue(argument[in].getDecimalValue());
					} else if (type == ProcessUnit.INT) {
						argumentUnit[in].setIntegerValue(argument[in].getIntegerValue());
					} else if (type == ProcessUnit.COMPLEX) {
						argumentUnit[in].setComplexValue(argument[in].getComplexValue());
					} else if (type == ProcessUnit.VARFLOAT) {
						argumentUnit[in].setBigDecimalValue(argument[in].getBigDecimalValue());
					} else if (type == ProcessUnit.VARINT) {
						argumentUnit[in].setBigIntegerValue(argument[in].getBigIntegerValue());
					} else if (type == ProcessUnit.VARCOMPLEX) {
						argumentUnit[in].setBigComplexValue(argument[in].getBigComplexValue());
					} else if (type == ProcessUnit.BOOL) {
						argumentUnit[in].setBooleanValue(argument[in].getBooleanValue());
					} else if (type == ProcessUnit.STRING) {
						argumentUnit[in].setStringValue(argument[in].getStringValue());
					} else if (type == ProcessUnit.STRUCT) {
						argumentUnit[in].setStructValue(argument[in].getStructValue());
					}
				} else {
					if (argument[in] instanceof ReferenceUnit == true) {
						ReferenceUnit arr = (ReferenceUnit) argument[in];
						arr.checkReference();
					}
					// Array parameters take the argument's length, then copy every element up to
					// capacity, moving both indexes together. processPermission stays false while
					// the element is read and is set back to true afterwards.
					argumentUnit[in].setLength(argument[in].getLength());
					int cap = argumentUnit[in].getCapacity();
					for (int j = 0; j < cap; j++) {
						argumentUnit[in].index = j;
						argument[in].index = j;
						argument[in].setIndexedValue();
						argument[in].processPermission = false;
						if (type == ProcessUnit.FLOAT) {
							argumentUnit[in].setDecimalValue(argument[in].getDecimalValue());
						} else if (type == ProcessUnit.INT) {
							argumentUnit[in].setIntegerValue(argument[in].getIntegerValue());
						} else if (type == ProcessUnit.COMPLEX) {
							argumentUnit[in].setComplexValue(argument[in].getComplexValue());
						} else if (type == ProcessUnit.VARFLOAT) {
							argumentUnit[in].setBigDecimalValue(argument[in].getBigDecimalValue());
						} else if (type == ProcessUnit.VARINT) {
							argumentUnit[in].setBigIntegerValue(argument[in].getBigIntegerValue());
						} else if (type == ProcessUnit.BOOL) {
							argumentUnit[in].setBooleanValue(argument[in].getBooleanValue());
						} else if (type == ProcessUnit.VARCOMPLEX) {
							argumentUnit[in].setBigComplexValue(argument[in].getBigComplexValue());
						} else if (type == ProcessUnit.STRING) {
							argumentUnit[in].setStringValue(argument[in].getStringValue());
						} else if (type == ProcessUnit.STRUCT) {
							argumentUnit[in].setStructValue(argument[in].getStructValue());
						}
						argument[in].processPermission = true;
					}
				}
			}
			// Packs the variadic tail into the last parameter array. For example, with last = 1
			// and three arguments, l = 2, so argument[1] and argument[2] go to indexes 0 and 1. An
			// empty call sets the length to {0}.
			if (params == true) {
				int last = argumentUnit.length - 1;
				int type = argumentUnit[last].getValueType();
				if (argumentUnit.length == 1 && argument.length == 1
						&& argument[0] == null) {
					argumentUnit[last].setLength(new int[] { 0 });
					return;
				}
				int l = argument.length - last;
				argumentUnit[last].setLength(new int[] { l });
				for (int j = 0; j < l; j++) {
					int k = last + j;
					argumentUnit[last].index = j;
					if (type == ProcessUnit.FLOAT) {
						argumentUnit[last].setDecimalValue(argument[k].getDecimalValue());
					} else if (type == ProcessUnit.INT) {
						argumentUnit[last].setIntegerValue(argument[k].getIntegerValue());
					} else if (type == ProcessUnit.COMPLEX) {
						argumentUnit[last].setComplexValue(argument[k].getComplexValue());
					} else if (type == ProcessUnit.VARFLOAT) {
						argumentUnit[last].setBigDecimalValue(argument[k].getBigDecimalValue());
					} else if (type == ProcessUnit.VARINT) {
						argumentUnit[last].setBigIntegerValue(argument[k].getBigIntegerValue());
					} else if (type == ProcessUnit.VARCOMPLEX) {
						argumentUnit[last].setBigComplexValue(argument[k].getBigComplexValue());
					} else if (type == ProcessUnit.BOOL) {
						argumentUnit[last].setBooleanValue(argument[k].getBooleanValue());
					} else if (type == ProcessUnit.STRING) {
						argumentUnit[last].setStringValue(argument[k].getStringValue());
					} else if (type == ProcessUnit.STRUCT) {
						argumentUnit[last].setStructValue(argument[k].getStructValue());
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException iobe) {
			scopeErrorMessage += (new String()) + "関数「" + functionName + "」の呼び出しにおいて、定義された数以上の引数が入力されました。";
			throwRuntimeError((new String()) + "関数「" + functionName + "」の呼び出しにおいて、定義された数以上の引数が入力されました。");
		}
	}
	/**
	 * Records an element-count mismatch for array arguments and raises it through
	 * throwRuntimeError.
	 */
	void arrayError() {
		scopeErrorMessage += (new String()) + "関数「" + functionName + "」の呼び出しにおいて、引数配列の要素数が一致しませんでした。";
		throwRuntimeError((new String()) + "関数「" + functionName + "」の呼び出しにおいて、引数配列の要素数が一致しませんでした。");
	}
	@Override
	public void ready() {
		if (argumentKernel == null) {
			setArgument(argumentLine, true);
		}
		for (int i = 0; i < argumentKernel.length; i++) {
			if (parentKernel == null) {
				argumentKernel[i].lineAddressCode = functionName + "(" + getArgumentDescription()
						+ ")@???";
			} else {
				argumentKernel[i].lineAddressCode = functionName + "(" + getArgumentDescription()
						+ ")@" + parentKernel.fileName;
			}
			argumentKernel[i].ready();
		}
		// globalUnit is sized as variableUnit minus the units named "return". Null slots and
		// unnamed units are skipped in the copy but not subtracted from the size, so globalUnit
		// can end with null entries.
		int nilSize = 0;
		for (int i = 0; i < variableUnit.length; i++) {
			if (variableUnit[i] == null) {
			} else {
				if (variableUnit[i].getName() == null) {
				} else {
					if (variableUnit[i].getName().equals("return")) {
						nilSize++;
					}
				}
			}
		}
		globalUnit = new ProcessUnit[variableUnit.length - nilSize];
		int c = 0;
		for (int i = 0; i < variableUnit.length; i++) {
			if (variableUnit[i] == null) {
			} else {
				if (variableUnit[i].getName() == null) {
				} else {
					if (!variableUnit[i].getName().equals("return")) {
						globalUnit[c] = variableUnit[i];
						c++;
					}
				}
			}
		}
		// Parameter units are registered as variables only after globalUnit is built, so this
		// snapshot does not take them in. scopeReady then runs last.
		for (int i = 0; i < argumentUnit.length; i++) {
			if (argumentUnit[i] == null) {
			} else {
				addVariable(argumentUnit[i]);
			}
		}
		scopeReady();
	}
}
