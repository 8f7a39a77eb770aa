/*
 * Represents a callable function in one of two forms: a script function whose body text is parsed
 * into a FunctionScope, or a native one whose subclass overrides nativeProcess and whose scope is
 * built from the declaration alone. A script function builds its scope in its constructor, while a
 * native is only callable after setProcessEngine builds it. call binds the arguments through
 * FunctionScope.call, runs nativeProcess when there is no body, and returns the scope's
 * returnUnit. A generic declaration never builds a scope of its own; getKernel creates and caches
 * one substituted copy per type-argument list, and a call into a script function that is already
 * running is diverted to a chained clone.
 */
package fenrolio.process.kernel;

import java.util.HashMap;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.decode.ProcessCodeScopeForm;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.scope.FunctionScope;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ReferenceUnit;

/**
 * 関数です。スクリプト関数は本体を FunctionScope に持ち、ネイティブ関数はこのクラスを継承して
 * 宣言文（例: "void drawLine( int id, int x1, int y1, int x2, int y2 )"）を super に渡し、
 * nativeProcess を上書きします。<br>
 * 配列を返す関数は "int[] name( ... )" または "int name( ... )[]" と宣言します。
 */
public class FunctionCallKernel extends ProcessKernel {
	public ProcessCodeScopeForm form;
	public String functionName = "";
	protected FunctionScope functionScope;
	private String body;
	private boolean constructor;
	private boolean used;
	private boolean readied;
	/**
	 * Clone that takes a call arriving while this kernel's scope is still processing; a clone can
	 * chain its own next, so each recursion depth gets its own instance and scope.
	 */
	private FunctionCallKernel next;
	/**
	 * Call site of the call in progress, swapped in and restored around each call so that error
	 * reports point at the caller's line.
	 */
	private FunctionCallUnit callUnit;
	/**
	 * Specializations keyed by the type arguments joined with commas, e.g. {"int", "string"} gives
	 * the key "int,string".
	 */
	private HashMap<String, FunctionCallKernel> specialized = new HashMap<String, FunctionCallKernel>();

	/**
	 * ネイティブ関数を宣言文から作ります。エンジンに登録した時（ProcessEngine.addFunctionProcessKernel）に
	 * 仮引数を解析します。
	 */
	public FunctionCallKernel(String declaration) {
		form = ProcessCodeScopeConstructor.parseForm(declaration);
		functionName = form.name;
		kernelType = FUNCTION_CALL_TYPE;
		// Error text built by ProcessKernel.error shows this file name when no call site is
		// available.
		fileName = "native";
	}

	/**
	 * スクリプト関数を作ります。
	 * @param body 関数本体（{ } の中身、行番号の印つき）
	 */
	public FunctionCallKernel(ProcessCodeScopeForm form, String body, ProcessProgram program, ProcessEngine engine,
			String fileName, boolean constructor) {
		this.form = form;
		this.body = body;
		this.constructor = constructor;
		functionName = form.name;
		kernelType = FUNCTION_CALL_TYPE;
		accessPermission = form.isPrivate ? PRIVATE : PUBLIC;
		programInstance = program;
		// Falls back to the program's name when no file name is given.
		this.fileName = fileName != null ? fileName : program.getName();
		lineIndex = form.lineAddress;
		processEngine = engine;
		// Builds at once, so the engine and program must be assigned before this call.
		build();
	}

	/**
	 * エンジンに結び付けます（ネイティブ関数はここで仮引数を解析します）。
	 */
	public void setProcessEngine(ProcessEngine engine) {
		processEngine = engine;
		// a native has no program of its own; an empty one answers the type lookups of its declaration
		if (programInstance == null) {
			programInstance = new ProcessProgram(functionName, "", engine);
		}
		// Builds at most once; a second registration keeps the existing scope, and a generic
		// native stays unbuilt because build returns early.
		if (functionScope == null) {
			build();
		}
	}

	private void build() {
		// A generic declaration's types, such as T, only resolve after getKernel substitutes them,
		// so nothing is built here.
		if (form.typeParameter.length > 0) {
			return;
		}
		ProcessCodeScopeConstructor code = new ProcessCodeScopeConstructor(fileName);
		// A native has no body, so its scope is made from an empty source and serves to hold the
		// argument and return units.
		functionScope = body == null ? new FunctionScope("", 0, processEngine, programInstance, code, true)
				: new FunctionScope(body, 0, processEngine, programInstance, code);
		functionScope.parentKernel = this;
		functionScope.setFunctionName(functionName);
		functionScope.setConstructor(constructor);
		functionScope.setArgument(form.argument);
		int type = getTypeCode(form.type, programInstance);
		ProcessStruct struct = type == ProcessUnit.STRUCT ? programInstance.getStruct(form.type) : null;
		// void is not among getTypeCode's names, so it yields -1 like an unknown type but is
		// excepted from the error.
		if (type < 0 && !form.type.equals("void")) {
			error("戻り値の型「" + form.type + "」は定義されていません。");
		}
		// A positive dimension marks an array return, as in "int[] f()" or "int f()[]".
		if (0 < form.dimension) {
			functionScope.setValueArrayType(type, form.dimension, struct);
		} else {
			functionScope.setValueType(type, struct);
		}
		ProcessUnit[] a = functionScope.getArgumentUnit();
		// A single argument of UNDEFINED type is enough to mark both the scope and this kernel as
		// a macro.
		for (int i = 0; a != null && i < a.length; i++) {
			if (a[i] != null && a[i].getValueType() == ProcessUnit.UNDEFINED) {
				functionScope.macro = true;
				kernelType = FUNCTION_MACRO_TYPE;
			}
		}
	}

	public FunctionScope getFunctionScope() {
		return functionScope;
	}

	/**
	 * 型パラメータに型を当てはめた関数を返します。generics が無いか型パラメータを持たない関数は自身です。
	 */
	public FunctionCallKernel getKernel(String[] generics) {
		if (generics == null || form.typeParameter.length == 0) {
			return this;
		}
		// Joins the type arguments, e.g. {"int"} gives "int", to look up an already built
		// specialization.
		String key = String.join(",", generics);
		FunctionCallKernel k = specialized.get(key);
		if (k == null) {
			ProcessCodeScopeForm f = new ProcessCodeScopeForm();
			// replace rewrites only whole-word matches, so with parameter T and generics {"int"},
			// "T a, T b" becomes "int a, int b" while "Tx" is left alone.
			f.type = replace(form.type, generics);
			f.dimension = form.dimension;
			f.name = form.name;
			f.argument = replace(form.argument, generics);
			f.isPrivate = form.isPrivate;
			f.lineAddress = form.lineAddress;
			// The copy goes through the script constructor and therefore builds immediately with
			// the substituted body.
			k = new FunctionCallKernel(f, replace(body, generics), programInstance, processEngine, fileName, constructor);
			specialized.put(key, k);
		}
		return k;
	}

	private String replace(String s, String[] generics) {
		// Stops at the shorter of the two arrays, so surplus type arguments are ignored.
		for (int i = 0; i < form.typeParameter.length && i < generics.length; i++) {
			s = s.replaceAll("\\b" + form.typeParameter[i] + "\\b", generics[i]);
		}
		return s;
	}

	/**
	 * 戻り値を受け取るユニット（戻り値と同じ型と形状）を新しく作ります。void なら null です。
	 */
	public ProcessUnit createReturnUnit() {
		ProcessUnit r = functionScope == null ? null : functionScope.returnUnit;
		if (r == null) {
			return null;
		}
		// Copies only type, array length and struct, so each caller receives a new unit instead of
		// the scope's shared returnUnit; the result is null for void or an unbuilt generic.
		return ProcessUnit.create(r.getValueType(), r.isArrayType() ? r.getLength() : null, r.getStruct(), processEngine);
	}

	@Override
	public void ready() {
		// The flag keeps the body from being compiled twice when ready is reached both from the
		// engine and from call.
		if (readied || functionScope == null) {
			return;
		}
		readied = true;
		functionScope.ready();
	}

	public ProcessUnit call(ProcessUnit[] argument) {
		return call(argument, null);
	}

	/**
	 * 引数を仮引数に写して関数を実行し、戻り値のユニット（void なら null）を返します。
	 * 実行中の関数が再帰的に呼ばれた場合は、別に用意した同じ関数の複製で実行します。
	 * エンジンが終了した後（イベントからの呼び出しなど）は何もせず null を返します。
	 */
	public ProcessUnit call(ProcessUnit[] argument, FunctionCallUnit unit) {
		if (processEngine != null && processEngine.isExit()) {
			return null;
		}
		if (functionScope == null) {
			error("エンジンに登録されていません。");
			return null;
		}
		ready();
		// The scope is still marked processing when the function calls itself, and reusing it
		// would overwrite the caller's arguments and locals, so a clone with its own scope takes
		// the call; natives, whose body is null, always reuse their scope.
		if (functionScope.isProcessing && body != null) {
			if (next == null) {
				next = new FunctionCallKernel(form, body, programInstance, processEngine, fileName, constructor);
				next.accessPermission = accessPermission;
			}
			return next.call(argument, unit);
		}
		// Saves the outer call site so that error reporting points at the right caller again once
		// a nested call returns.
		FunctionCallUnit caller = callUnit;
		callUnit = unit;
		try {
			if (unit == null) {
				functionScope.call(argument);
			} else {
				functionScope.call(argument, unit);
			}
			if (body == null) {
				// nativeProcess runs after FunctionScope.call has converted the arguments to the
				// declared types.
				nativeProcess(functionScope.getArgumentUnit(), functionScope.returnUnit);
			}
			return functionScope.returnUnit;
		} finally {
			// Runs on every exit, including a ProcessRuntimeException, so the saved call site and
			// the processing flag are always restored.
			callUnit = caller;
			functionScope.isProcessing = false;
			if (functionScope.macro) {
				ProcessUnit[] a = functionScope.getArgumentUnit();
				for (int i = 0; i < a.length; i++) {
					// Undefined-typed reference arguments of a macro are unbound, so the next call
					// binds them afresh.
					if (a[i] instanceof ReferenceUnit && ((ReferenceUnit) a[i]).isUndefinedType()) {
						a[i].setReference(null);
					}
				}
			}
		}
	}

	/**
	 * ネイティブ関数の処理です。argument は宣言された型に変換済みの引数、returnUnit は戻り値の型の
	 * ユニット（void なら null）です。エラーは error(String) で報告して戻ります。
	 */
	public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit) {
	}

	/**
	 * 呼び出している行の位置でエラーを報告します（例外は送出しません）。
	 */
	@Override
	public void error(String message) {
		// With a known call site the message is reported at the caller's line; otherwise it is
		// prefixed with the function name and reported at the declaration.
		if (callUnit != null && callUnit.parentKernel != null) {
			callUnit.parentKernel.error(message);
		} else {
			super.error("関数「" + functionName + "」: " + message);
		}
	}

	public String getArgumentDescription() {
		return functionScope == null ? form.argument : functionScope.getArgumentDescription();
	}

	public boolean isProcessableArgument(ProcessUnit[] argument, String[] generics) {
		FunctionCallKernel k = getKernel(generics);
		// Checks the arguments against the specialized kernel; a null argument array or an unbuilt
		// scope gives false.
		return k.functionScope != null && argument != null && k.functionScope.isProcessableArgument(argument);
	}

	/**
	 * 同じ名前で同じ仮引数の関数であれば true を返します。
	 */
	public boolean isCompetitive(FunctionCallKernel f) {
		// Sameness is tested in both directions, so two overloads count as competing only when
		// each accepts the other's parameters.
		return f != this && functionName.equals(f.functionName) && functionScope != null && f.functionScope != null
				&& functionScope.isSameArgument(f.functionScope) && f.functionScope.isSameArgument(functionScope);
	}

	public boolean isConstructor() {
		return constructor;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void use() {
		used = true;
	}

	public boolean using() {
		return used;
	}
}
