/*
 * Holds one program's member variables, structs and function kernels, and resolves names against
 * them for the engine. Variable, struct and function lookups share one order: this program's own
 * members, then the public members of each resolved import, then the engine-wide lists filtered to
 * public entries. A dotted qualifier instead sends the lookup to another program, found by exact
 * name or by the last segment of its dotted name. Members are appended by the add methods, and
 * importProgram turns the names recorded by addImport into program references. KERNEL is not
 * assigned in this class, so it must be set before ready, initConst or process run, since all
 * three dereference it.
 */
package fenrolio.process;

import javax.swing.JOptionPane;

import fenrolio.process.decode.ProcessCodeGenericsTokenizer;
import fenrolio.process.decode.ProcessCodeScopeForm;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.object.ProcessStruct;
import fenrolio.process.unit.FunctionCallUnit;
import fenrolio.process.unit.ProcessUnit;

/**
 * プロセス システムのプログラムを保持する。
 */
public class ProcessProgram
{
	private boolean runtimeCompileSecurityState = false;

	/**
	 * Owning engine, used for error reporting, output drivers and the engine-wide program,
	 * variable, struct and function lists.
	 */
	public ProcessEngine ENGINE;

	/**
	 * Global scope kernel readied by ready, initialised by initConst and run by process.
	 */
	public ScopeCallKernel KERNEL;

	/**
	 * Always stored through getEscapedProgramName. It is compared by exact equality in
	 * getProgramByName and in qualifier matching, so dots are kept and later split as package
	 * separators.
	 */
	private String NAME;

	public String CODE;

	/**
	 * Member variables in insertion order. Lookups scan from the end, so a later entry with the
	 * same name or id shadows an earlier one.
	 */
	public ProcessUnit[] VARIABLE;

	public ProcessStruct[] struct;

	/**
	 * Function kernels in insertion order. Lookups and ready skip null slots.
	 */
	public FunctionCallKernel[] FUNCTION;

	/**
	 * Highest index of the engine variable list that getVariable searches, downward from there.
	 * Example: with 10 engine entries and a value of 3, only indexes 3, 2, 1 and 0 are checked. At
	 * the initial 0, only index 0 is checked.
	 */
	public int VARIABLE_ACCESSABLE_INDEX = 0;

	/**
	 * Highest index of the engine function list that getFunction searches. It works like
	 * VARIABLE_ACCESSABLE_INDEX, and setAccessableAll raises both.
	 */
	public int FUNCTION_ACCESSABLE_INDEX = 0;

	/**
	 * Included program names, possibly dotted. getConstructor looks up a constructor named after
	 * the last segment of each one.
	 */
	public String[] INCLUDE_PROGRAM_NAME;

	/**
	 * Names recorded by addImport. After importProgram runs, IMPORT_PROGRAM holds the matching
	 * programs at the same indexes.
	 */
	public String[] IMPORT_PROGRAM_NAME;

	/**
	 * Resolved imports searched, last to first, by the unqualified variable, struct and function
	 * lookups. Slots can be null when resolution stopped early.
	 */
	public ProcessProgram[] IMPORT_PROGRAM;

	public ProcessEngine getProcessEngine()
	{
		return ENGINE;
	}

	/**
	 * Every member array starts empty rather than null, so the add methods and the lookups can
	 * read length without null checks.
	 */
	public ProcessProgram(String name, String code, ProcessEngine engine)
	{
		NAME = getEscapedProgramName(name);
		CODE = code;
		VARIABLE = new ProcessUnit[0];
		struct = new ProcessStruct[0];
		FUNCTION = new FunctionCallKernel[0];
		INCLUDE_PROGRAM_NAME = new String[0];
		IMPORT_PROGRAM_NAME = new String[0];
		IMPORT_PROGRAM = new ProcessProgram[0];
		ENGINE = engine;
	}

	/**
	 * パッケージ / プログラムを破棄する。
	 */
	public void disposeResource()
	{
	}

	/**
	 * Delegates to disposeResource, which has an empty body in this class.
	 */
	public void dispose()
	{
		disposeResource();
	}

	/**
	 * プログラム名に利用できる形でエスケープした名前を返す。
	 * @param name プログラム名
	 */
	public String getEscapedProgramName(String name)
	{
		// Each replaceAll takes a regular expression, which is why metacharacters are
		// backslash-escaped; the last pattern matches a single backslash. Example: "My Prog(1)"
		// becomes "My_Prog_1_". Dots are not replaced, so "lib.Vec" stays dotted.
		return name.replaceAll(" ", "_").replaceAll("\\(", "_").replaceAll("\\)", "_").replaceAll("\\[", "_").replaceAll("\\]", "_").replaceAll("\\^", "_").replaceAll("\\$", "_").replaceAll("\\$", "_").replaceAll("\\*", "_").replaceAll("\\+", "_").replaceAll("\\?", "_").replaceAll("\\|", "_").replaceAll("&", "_").replaceAll("-", "_").replaceAll("/", "_").replaceAll("%", "_").replaceAll("@", "_").replaceAll("<", "_").replaceAll(">", "_").replaceAll("\"", "_").replaceAll("'", "_").replaceAll("#", "_").replaceAll("!", "_").replaceAll("=", "_").replaceAll("~", "_").replaceAll(":", "_").replaceAll(";", "_").replaceAll("\\{", "_").replaceAll("\\}", "_").replaceAll("`", "_").replaceAll(",", "_").replaceAll("\\\\", "_");
	}

	/**
	* メンバ変数検索範囲すべて有効化する。
	*/
	public void setAccessableAll()
	{
		// Integer.MAX_VALUE makes the Math.min bounds in getVariable and getFunction collapse to
		// list.length - 1, so the whole engine list is searched.
		VARIABLE_ACCESSABLE_INDEX = Integer.MAX_VALUE;
		FUNCTION_ACCESSABLE_INDEX = Integer.MAX_VALUE;
	}

	/**
	* 指定した名前のライブラリを import 済みか確認する。
	* @param name プログラム名
	* @return boolean 検索結果
	*/
	public boolean isImported(String name)
	{
		// Returns false for "System" even when it is listed, and returns false on an empty import
		// list. Example: with imports ["Math"], "Math" gives true and "System" gives false.
		for (int fIndex = 0; fIndex < IMPORT_PROGRAM_NAME.length; fIndex++)
		{
			if (    ! name.equals("System")
					&& IMPORT_PROGRAM_NAME[fIndex].equals(name))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * インポート対象のプログラムを配列に保持する。
	 */
	public void importProgram()
	{
		// With no imports, IMPORT_PROGRAM keeps its current array, which is the empty one from the
		// constructor unless reassigned.
		if (IMPORT_PROGRAM_NAME.length == 0)
		{
			return;
		}

		// Reallocated on every run, so calling this again after more addImport calls rebuilds the
		// whole array in name order.
		IMPORT_PROGRAM = new ProcessProgram[IMPORT_PROGRAM_NAME.length];
		int length = IMPORT_PROGRAM_NAME.length;

		for (int i = 0; i < length; i++)
		{
			IMPORT_PROGRAM[i] = getProgramByName(IMPORT_PROGRAM_NAME[i]);

			if (IMPORT_PROGRAM[i] == null)
			{
				IMPORT_PROGRAM[i] = getProgramByName(IMPORT_PROGRAM_NAME[i]);

				// On the first name with no matching program, an error is reported and the method
				// returns. Later slots stay null, and the lookups skip null slots.
				if (IMPORT_PROGRAM[i] == null)
				{
					String info = "import 対象のプログラム「"
							+ IMPORT_PROGRAM_NAME[i]
							+ "」が見つかりません。";
					ENGINE.error(info);
					return;
				}
			}
		}
	}

	/**
	 * エンジン上に保持するプログラムから指定した名前を検索し、該当するプログラムを返す。
	 * @param name プログラム名<br><br>
	 * @return ENGINE 上のプログラムから指定した名前の一致するプログラムを返す。一致するものが存在しない場合は null を返す。
	 */
	public ProcessProgram getProgramByName(String name)
	{
		// Returns the first match in engine list order, using exact equality on the escaped name
		// and skipping null entries.
		ProcessProgram[] programList = ENGINE.getProgarmList();
		int length = programList.length;

		for (int i = 0; i < length; i++)
		{
			if (    programList[i] != null
					&& programList[i].NAME.equals(name))
			{
				//対象のプログラムの選別
				return programList[i];
			}
		}
		return null;
	}

	/**
	 * プログラム名と同じ名前をもつコンストラクタの参照を返す。<br>
	 * 指定した名前のコンストラクタが見つからない場合は null を返す。
	 * @return FunctionCallKernel カーネルクラスの参照<br>
	 */
	public FunctionCallKernel getDefaultConstructor(ProcessUnit[] processUnit)
	{
		// Looks up a function with the full NAME, arguments matched by isProcessableArgument. A
		// dotted NAME such as "a.B" is split by getFunction into the qualifier "a" and the name
		// "B", unlike getConstructor, which passes only the last segment.
		return getFunction(NAME, processUnit);
	}

	/**
	 * プログラム名と同じ名前をもつ引数の無いコンストラクタの参照を返す。<br>
	 * 指定した名前のコンストラクタが見つからない場合は null を返す。
	 * @return FunctionCallKernel カーネルクラスの参照<br>
	 */
	public FunctionCallKernel getDefaultConstructor()
	{
		ProcessUnit[] args = new ProcessUnit[0];
		return getFunction(NAME, args);
	}

	/**
	 * コードの読み取り完了を通知する。<br>
	 */
	public void printFunctionLoadInfo(ProcessCodeScopeForm form)
	{
		// Builds a readable signature. Example: type "int", dimension 2, name "f" and argument
		// "int a" give "int[][] f( int a )".
		String str = form.type;
		for (int i = 0; i < form.dimension; i++)
		{
			str += "[]";
		}
		str += " ";
		str += form.name;
		str += "( ";
		str += form.argument;
		str += " )";

		// Sends the text to every non-null engine driver, but nothing is sent once the engine
		// reports an error.
		for (int exIndex = 0; exIndex < ENGINE.engineDriver.length; exIndex++)
		{
			if (ENGINE.engineDriver[exIndex] != null && ! ENGINE.hasError())
			{
				ENGINE.engineDriver[exIndex].processFunctionDecoded("   COMPILE > " + str);
			}
		}
	}

	public void printInfo(String info)
	{
		for (int exIndex = 0; exIndex < ENGINE.engineDriver.length; exIndex++)
		{
			if (ENGINE.engineDriver[exIndex] != null && ! ENGINE.hasError())
			{
				ENGINE.engineDriver[exIndex].processFunctionDecoded(info);
			}
		}
	}

	public static final int PRAGMA_COMPILE_ALL = 1;

	public static final int PRAGMA_COMPILE_REFFERED = 2;

	/**
	 * Consulted only when ENGINE.fullDecode is true.
	 */
	private boolean compileAll = true;

	public void setCompilePragma(int type)
	{
		if (type == PRAGMA_COMPILE_ALL)
		{
			compileAll = true;
		}
		else
		{
			compileAll = false;
		}
	}

	/**
	 * コンパイルルーチンを開始する。
	 */
	public void ready()
	{
		// Widens both engine search bounds before compiling, so function bodies compiled below can
		// resolve every engine-wide entry.
		setAccessableAll();

		printInfo("");
		printInfo("COMPILE > " + getName());

		ScopeCallKernel globalKernel = KERNEL;
		// The global kernel is readied before any function kernel.
		globalKernel.ready();

		for (int cfIndex = 0; cfIndex < FUNCTION.length; cfIndex++)
		{
			if (FUNCTION[cfIndex] == null)
			{
				continue;
			}

			printFunctionLoadInfo(FUNCTION[cfIndex].form);

			// With fullDecode set, every function is compiled when compileAll is true and none
			// when it is false, because the else-if chain is then skipped. Without fullDecode,
			// constructors, "main" and kernels whose using() is true are compiled. The lookup
			// methods here call use() on each kernel they return.
			if (ENGINE.fullDecode)
			{
				if (compileAll)
				{
					FUNCTION[cfIndex].ready();
				}
			}
			else if (FUNCTION[cfIndex].isConstructor())
			{
				FUNCTION[cfIndex].ready();
			}
			else if (FUNCTION[cfIndex].getFunctionName().equals("main"))
			{
				FUNCTION[cfIndex].ready();
			}
			else if (FUNCTION[cfIndex].using())
			{
				FUNCTION[cfIndex].ready();
			}
		}
		// Runs after all functions have been readied.
		checkMemberVariable();
	}

	/**
	 * 定数安定性のexption
	 */
	void checkMemberVariable()
	{
		// Warns about const globals of type VARFLOAT or VARCOMPLEX in every program except
		// "System". The error is raised only when ProcessCompatibilityException().alert() returns
		// false.
		int length = VARIABLE.length;

		for (int i = 0; i < length; i++)
		{
			ProcessUnit variable = VARIABLE[i];

			if (variable == null)
			{
				continue;
			}

			// Checked per entry, so for "System" the loop only skips.
			if (getName().equals("System"))
			{
				continue;
			}

			if (variable.isConst() && variable.getValueType() == ProcessUnit.VARFLOAT)
			{
				if (new ProcessCompatibilityException().alert() == false)
				{
					String message = getName() + "." + variable.getName() + " : varfloat型のグローバル定数 ( const ) は推奨されません。varfloat型の精度は“実行中”にdigit関数によって設定されますが、グローバル定数は“実行前”に初期化されます。このため varfloat型のグローバル定数は、宣言行によらずシステムデフォルト設定の精度で初期化されるため、割り切れない値で初期化した場合に危険です。";
					ENGINE.error(message);
				}
			}
			if (variable.isConst() && variable.getValueType() == ProcessUnit.VARCOMPLEX)
			{
				if (new ProcessCompatibilityException().alert() == false)
				{
					String message = getName() + "." + variable.getName() + " : varcomplex型のグローバル定数 ( const ) は推奨されません。varfloat型の精度は“実行中”にdigit関数によって設定されますが、グローバル定数は“実行前”に初期化されます。このため varcomplex型のグローバル定数は、宣言行によらずシステムデフォルト設定の精度で初期化されるため、割り切れない値で初期化した場合に危険です。";
					ENGINE.error(message);
				}
			}
		}
	}

	/**
	 * Const initialisation is delegated entirely to the global kernel's scope.
	 */
	public void initConst()
	{
		ScopeCallKernel globalKernel = KERNEL;
		globalKernel.getProcessScope().initConst();
	}

	/**
	 * プロセスを開始する。
	 */
	public void process()
	{
		ScopeCallKernel globalKernel = KERNEL;

		// Stack tracing is switched on for the global scope before it runs.
		globalKernel.getProcessScope().STACK_TRACE = true;

		globalKernel.process();
	}

	/**
	 * プロセスのエントリーポイントを開始する。
	 */
	public void callMain(ProcessUnit[] argument)
	{
		// Tries a main that accepts the given arguments first, then a zero-argument main. The
		// fallback still receives the original argument array through FunctionCallUnit. If neither
		// exists, nothing runs and nothing is reported.
		FunctionCallKernel function = getFunction("main", argument);
		if (function == null)
		{
			ProcessUnit[] emptyArgument = new ProcessUnit[0];
			function = getFunction("main", emptyArgument);
		}

		if (function != null)
		{
			FunctionCallUnit callUnit = new FunctionCallUnit(argument,
					function,
					ENGINE);

			// The kernel is attached to the call unit before process runs it.
			callUnit.setProcessKernel(function);
			callUnit.process();
		}
	}

	/**
	 * コンストラクタを呼び出す。
	 */
	public void callConstructor(ProcessUnit[] arguments)
	{
		// Runs the constructors that getConstructor found, include constructors in include order
		// followed by this program's own. Each one receives the same argument array.
		FunctionCallKernel[] functionPointcut = getConstructor(arguments);
		for (FunctionCallKernel runK : functionPointcut)
		{
			runK.call(arguments);
		}
	}

	/**
	 * 引数無しコンストラクタを呼び出す。
	 */
	public void callDefaultConstructor()
	{
		// Same as callConstructor with an empty argument array, so only constructors that accept
		// no arguments match.
		ProcessUnit[] arguments = new ProcessUnit[0];
		FunctionCallKernel[] functionPointcut = getConstructor(arguments);
		for (FunctionCallKernel runK : functionPointcut)
		{
			runK.call(arguments);
		}
	}

	/**
	 * プログラム名を取得する。
	 * @return string プログラム名
	 */
	public String getName()
	{
		return NAME;
	}

	/**
	 * プログラム名を設定する。
	 *  @param name プログラム名
	 */
	public void setName(String name)
	{
		// Escapes the name the same way the constructor does, keeping NAME in one form for
		// exact-match lookups.
		NAME = getEscapedProgramName(name);
	}

	/**
	 * 指定したライブラリをインポートする。
	 *  @param importName インポートするプログラム名
	 */
	public void addImport(String importName)
	{
		// Copies into an array one slot longer and appends, keeping order. Duplicates are not
		// checked. IMPORT_PROGRAM is unchanged until importProgram runs again.
		String[] tempImportProgramName = new String[IMPORT_PROGRAM_NAME.length];
		for (int iIndex = 0; iIndex < tempImportProgramName.length; iIndex++)
		{
			tempImportProgramName[iIndex] = IMPORT_PROGRAM_NAME[iIndex];
		}
		IMPORT_PROGRAM_NAME = new String[tempImportProgramName.length + 1];
		for (int iIndex = 0; iIndex < tempImportProgramName.length; iIndex++)
		{
			IMPORT_PROGRAM_NAME[iIndex] = tempImportProgramName[iIndex];
		}
		IMPORT_PROGRAM_NAME[IMPORT_PROGRAM_NAME.length - 1] = importName;
		tempImportProgramName = null;
	}

	/**
	 * 指定したライブラリをインクルードする。
	 *  @param includeName プログラム名
	 */
	public void addInclude(String includeName)
	{
		// Appends with the same one-slot growth as addImport, also without a duplicate check.
		String[] tempIncludeProgramName = new String[INCLUDE_PROGRAM_NAME.length];
		for (int iIndex = 0; iIndex < tempIncludeProgramName.length; iIndex++)
		{
			tempIncludeProgramName[iIndex] = INCLUDE_PROGRAM_NAME[iIndex];
		}
		INCLUDE_PROGRAM_NAME = new String[tempIncludeProgramName.length + 1];
		for (int iIndex = 0; iIndex < tempIncludeProgramName.length; iIndex++)
		{
			INCLUDE_PROGRAM_NAME[iIndex] = tempIncludeProgramName[iIndex];
		}
		INCLUDE_PROGRAM_NAME[INCLUDE_PROGRAM_NAME.length - 1] = includeName;
		tempIncludeProgramName = null;
	}

	/**
	 * 指定したライブラリがインクルード済か検査する。true は既にインクルード済。
	 *  @param includeName 調べるプログラム名
	 */
	public boolean isIncluded(String includeName)
	{
		// Matches either the full include name or, for dotted names, its last segment. Example:
		// included "lib.util.Vec" matches both "lib.util.Vec" and "Vec". An undotted include
		// matches only exactly.
		for (int iIndex = 0; iIndex < INCLUDE_PROGRAM_NAME.length; iIndex++)
		{
			String inlWrapName = INCLUDE_PROGRAM_NAME[iIndex];
			if (includeName.equals(inlWrapName))
			{
				return true;
			}
			else
			{
				//省略形の名前でも一致を確認する。
				String[] nameParts = inlWrapName.split("\\.");
				if (2 <= nameParts.length)
				{
					if (includeName.equals(nameParts[nameParts.length - 1]))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 変数情報を追加する。
	 */
	public void addVariable(ProcessUnit entity)
	{
		//テンポラリを生成
		int length = VARIABLE.length;
		// Each add copies the whole array, so n adds cost O(n²) copying. The entity references
		// themselves are kept as-is.
		ProcessUnit[] temp = new ProcessUnit[length];
		for (int i = 0; i < length; i++)
		{
			temp[i] = VARIABLE[i];
		}

		//オリジナル拡張
		VARIABLE = new ProcessUnit[length + 1];
		for (int i = 0; i < length; i++)
		{
			VARIABLE[i] = temp[i];
		}
		//追加した要素を行末に連結する。
		VARIABLE[length] = entity;

		//テンポラリを破棄
		temp = null;
	}

	/**
	 * 構造体情報を追加する。
	 */
	public void addStruct(ProcessStruct entity)
	{
		//テンポラリを生成
		int length = struct.length;
		// Grows the struct array by one with the same copy-and-append scheme as addVariable.
		ProcessStruct[] temp = new ProcessStruct[length];
		for (int i = 0; i < length; i++)
		{
			temp[i] = struct[i];
		}

		//オリジナル拡張
		struct = new ProcessStruct[length + 1];
		for (int i = 0; i < length; i++)
		{
			struct[i] = temp[i];
		}
		//追加した要素を行末に連結する。
		struct[length] = entity;

		//テンポラリを破棄
		temp = null;
	}

	/**
	 * 関数情報を追加する。
	 */
	public void addFunction(FunctionCallKernel entity)
	{
		//テンポラリを生成
		int length = FUNCTION.length;
		// Grows FUNCTION by one. ready, getConstructor and the lookups all read the new array.
		FunctionCallKernel[] temp = new FunctionCallKernel[length];
		for (int i = 0; i < length; i++)
		{
			temp[i] = FUNCTION[i];
		}

		//オリジナル拡張
		FUNCTION = new FunctionCallKernel[length + 1];
		for (int i = 0; i < length; i++)
		{
			FUNCTION[i] = temp[i];
		}
		//追加した要素を行末に連結する。
		FUNCTION[length] = entity;

		//テンポラリを破棄
		temp = null;
	}

	/**
	 * 指定した関数と競合する function が存在した場合、true を返す。
	 */
	public boolean isCompetitiveFunction(FunctionCallKernel func)
	{
		// Conflict testing is delegated to each kernel's isCompetitive, skipping null slots.
		// Returns on the first conflict.
		for (int findex = 0; findex < FUNCTION.length; findex++)
		{
			if (FUNCTION[findex] == null)
			{
				continue;
			}

			if (FUNCTION[findex].isCompetitive(func))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 既定の変数名の警告を行う。
	 */
	boolean checkVariableWarning(String variable, boolean accepet)
	{
		// Only lookups made with access true are checked, which are those made from importing
		// programs. A deprecated name in "GUI" or "Graphics3D" always returns false, so the lookup
		// fails even when alert() suppresses the error.
		if (accepet == false) return true;
		boolean has = false;
		String program = getName();
		String type = "";
		if (program.equals("GUI"))
		{
			if (variable.equals("SIZE_INNER"))
			{
				has = true;
				type = "INNER";
			}
			else if (variable.equals("SIZE_OUTER"))
			{
				has = true;
				type = "OUTER";
			}
			else if (variable.equals("VALUE_ALL"))
			{
				has = true;
				type = "LISTED";
			}
			else if (variable.equals("VALUE_SELECTED"))
			{
				has = true;
				type = "SELECTED";
			}
		}
		else if (program.equals("Graphics3D"))
		{
			if (variable.equals("VERTEX_QUADRANGLE_LIST"))
			{
				has = true;
				type = "QUADRANGLE_LIST";
			}
			else if (variable.equals("VERTEX_QUADRANGLE_GRID"))
			{
				has = true;
				type = "QUADRANGLE_GRID";
			}
			else if (variable.equals("VERTEX_TRIANGLE_LIST"))
			{
				has = true;
				type = "TRIANGLE_LIST";
			}
			else if (variable.equals("VERTEX_TRIANGLE_STRIP"))
			{
				has = true;
				type = "TRIANGLE_STRIP";
			}
			else if (variable.equals("VERTEX_TRIANGLE_FAN"))
			{
				has = true;
				type = "TRIANGLE_FAN";
			}
		}

		if (has)
		{
			// The message names the replacement constant. Example: GUI.SIZE_INNER points to
			// GUI.INNER.
			if (new ProcessCompatibilityException().alert() == false)
			{
				ENGINE.error(program + "." + variable + " の使用は推奨されません。 " + program + "." + type + " を使用して下さい。");
			}
		}
		return has == false;
	}

	/**
	 * メンバ変数を取得する。
	 */
	public ProcessUnit getMemberVariable(String name, boolean nameMode, boolean access)
	{
		// A deprecated name stops the lookup here before any scan.
		if (checkVariableWarning(name, access) == false)
		{
			return null;
		}
		// Scans from the newest entry. nameMode compares name, otherwise id. With access true,
		// only entries with PUBLIC permission are returned.
		for (int i = VARIABLE.length - 1; 0 <= i; i--)
		{
			if (nameMode)
			{
				if (VARIABLE[i] != null && VARIABLE[i].name.equals(name))
				{
					if (access == false)
					{
						return VARIABLE[i];
					}
					if (VARIABLE[i].getAccessPermission() == ProcessKernel.PUBLIC)
					{
						return VARIABLE[i];
					}
				}
			}
			else
			{
				//ＩＤで判断する場合（通常変数）
				if (VARIABLE[i] != null && VARIABLE[i].id.equals(name))
				{
					if (access == false)
					{
						return VARIABLE[i];
					}
					if (VARIABLE[i].getAccessPermission() == ProcessKernel.PUBLIC)
					{
						return VARIABLE[i];
					}
				}
			}
		}
		return null;
	}

	/**
	 * メンバ構造体を返す（ジェネリクス指定なし）
	 */
	public ProcessStruct getMemberStruct(String name, boolean access)
	{
		return getMemberStruct(name, access, null);
	}

	/**
	 * メンバ構造体を返す（ジェネリクス指定あり）
	 */
	public ProcessStruct getMemberStruct(String name, boolean access, String[] generics)
	{
		// Newest match wins. Access-restricted lookups need a permission value of 1. The result
		// comes from getStruct(generics), with generics null for plain names.
		for (int i = struct.length - 1; 0 <= i; i--)
		{
			if (struct[i] != null && struct[i].getType().equals(name))
			{
				if (access == false)
				{
					return struct[i].getStruct(generics);
				}
				if (struct[i].getAccessPermission() == 1)
				{
					return struct[i].getStruct(generics);
				}
			}
		}
		return null;
	}

	/**
	 * 変数を名前で取得する。
	 * @param searchName 対象変数の文字列表現
	 */
	public ProcessUnit getVariable(String searchName)
	{
		// Public entry point in name mode. Member access is unrestricted, but imports and the
		// engine list only expose public entries.
		return getVariable(searchName, true, false);
	}

	/**
	 * ID 変数を取得する。
	 * @param searchName 対象変数の ID
	 */
	public ProcessUnit getIDVariable(String searchName)
	{
		// Same search as getVariable, but compares the id of each unit instead of its name.
		return getVariable(searchName, false, false);
	}

	/**
	 * 変数を取得する。
	 * @param searchName 対象変数の文字列表現
	 */
	private ProcessUnit getVariable(String searchName, boolean nameMode)
	{
		return getVariable(searchName, nameMode, false);
	}

	/**
	 * 変数を取得する。
	 * @param searchName 対象変数の文字列表現
	 * @param nameMode name モードの場合は true, id モードの場合は false
	 * @param access 公開メンバのみを対象とする場合は true
	 */
	private ProcessUnit getVariable(String searchName, boolean nameMode,
			boolean access)
	{
		// Splits a qualified name at the last dot. Example: "a.b.c" gives program "a.b" and name
		// "c". "a." splits to ["a"], because split drops trailing empty strings, and returns null.
		String name = searchName;
		String program = null;

		if (0 <= searchName.indexOf("."))
		{
			String[] nameParts = searchName.split("\\.");
			if (nameParts.length < 2)
			{
				return null;
			}

			name = nameParts[nameParts.length - 1];
			program = "";
			for (int i = 0; i < nameParts.length - 2; i++)
				program += nameParts[i] + ".";
			program += nameParts[nameParts.length - 2];
		}

		if (program == null)
		{
			// Own members are searched with access false, so private members are visible here.
			ProcessUnit retV = getMemberVariable(name, nameMode, false);

			if (retV != null)
			{
				//メンバ変数のレベルで検索
				return retV;
			}

			//インポート限定変数のチェックを指示
			retV = null;

			//インポート変数の検索
			if (retV == null)
			{
				// Imports are searched last to first with access true, so only public members are
				// found and the deprecated-name check applies.
				if (IMPORT_PROGRAM != null)
				{
					for (int i = IMPORT_PROGRAM.length - 1; 0 <= i; i--)
					{
						if (IMPORT_PROGRAM[i] != null)
						{
							retV = IMPORT_PROGRAM[i].getMemberVariable(name, nameMode, true);
							if (retV != null)
							{
								return retV;
							}
						}
					}
				}
			}

			//全プログラム共通変数の問い合わせ
			ProcessUnit[] varListPtr = ENGINE.getVariableList();
			// Searches the engine list downward from min(VARIABLE_ACCESSABLE_INDEX, length - 1).
			// An empty list gives -1 and the loop is skipped.
			for (int i = Math.min(VARIABLE_ACCESSABLE_INDEX, varListPtr.length - 1); 0 <= i; i--)
			{
				if (nameMode)
				{
					if (    varListPtr[i] != null
							&& varListPtr[i].name.equals(name)
							&& varListPtr[i].getAccessPermission() == ProcessKernel.PUBLIC)
					{
						//見つけたら、最後に追加された参照を返す。
						return varListPtr[i];
					}
				}
				else
				{
					//ＩＤで判断する場合（通常変数）
					if (    varListPtr[i] != null
							&& varListPtr[i].id.equals(name)
							&& varListPtr[i].getAccessPermission() == ProcessKernel.PUBLIC)
					{
						//見つけたら、最後に追加された参照を返す。
						return varListPtr[i];
					}
				}
			}

			//見つからない場合
			return null;
		}
		else if (program.equals("this") == false && program.equals(NAME) == false)
		{
			//指定したプログラムから変数を取得する。
			ProcessProgram[] allProgram = ENGINE.getAllProgram();
			// Another program is named. The loop runs downward without breaking, so when several
			// programs share the name, the lowest index wins.
			ProcessProgram matProgram = null;

			int i;
			int length = allProgram.length;
			for (i = length - 1; 0 <= i; i--)
			{
				if (    allProgram[i] != null
						&& allProgram[i].getName().equals(program))
				{
					matProgram = allProgram[i];
				}
			}

			// Falls back to matching the last dotted segment, again keeping the lowest index.
			// program is replaced by the full name so the recursive call below matches that
			// program's NAME.
			if (matProgram == null)
			{
				for (i = length - 1; 0 <= i; i--)
				{
					if (allProgram[i] != null)
					{
						String[] programNameParts = allProgram[i].getName().split("\\.");
						if (    1 <= programNameParts.length
								&& programNameParts[programNameParts.length - 1].equals(program))
						{
							matProgram = allProgram[i];
							program = allProgram[i].getName();
						}
					}
				}
			}

			if (matProgram == null)
			{
				//引数のクラス名と一致するクラスを取得できなかった場合。
				return null;
			}

			// The rebuilt qualifier equals matProgram's NAME, so the recursive call takes its
			// own-member branch with nameMode forced to true and only public members visible.
			return matProgram.getVariable(program + "." + name, true, true);
		}
		else
		{
			//メンバ変数のレベルで検索
			ProcessUnit retV = getMemberVariable(name, nameMode, access);
			if (retV == null)
			{
				return null;
			}
			return retV;
		}
	}

	/**
	 * 構造体を取得する。
	 * @param searchName ストラクト名の文字列表現
	 */
	public ProcessStruct getStruct(String searchName)
	{
		// Public entry point. Own members are searched without access restriction.
		return getStruct(searchName, false);
	}

	private ProcessStruct getStruct(String searchName, boolean access)
	{
		String checkName = searchName;
		// Strips any array suffix, then any generic suffix, to check the bare name. Example:
		// "List<int>[]" is checked as "List". Names containing commas, parentheses or quotes are
		// rejected as non-types.
		if (0 <= checkName.indexOf('['))
		{
			checkName = checkName.substring(0, checkName.indexOf('['));
		}
		if (0 <= checkName.indexOf('<'))
		{
			checkName = checkName.substring(0, checkName.indexOf('<'));
		}
		if (0 <= checkName.indexOf(',')
				|| 0 <= checkName.indexOf('(')
				|| 0 <= checkName.indexOf(')')
				|| 0 <= checkName.indexOf('\"')
				|| 0 <= checkName.indexOf('\''))
		{
			return null;
		}

		String[] generics = null;
		// Generic arguments are taken from the top level only, and searchName is cut at '<' before
		// qualifier parsing.
		if (0 <= searchName.indexOf('<')
				&& 0 <= searchName.indexOf('>'))
		{
			generics = ProcessCodeGenericsTokenizer.getTopLevelParameters(searchName);
			searchName = searchName.substring(0, searchName.indexOf('<'));
		}

		String name = searchName;
		String program = null;

		if (0 <= searchName.indexOf("."))
		{
			String[] nameParts = searchName.split("\\.");

			name = nameParts[nameParts.length - 1];
			program = "";
			for (int i = 0; i < nameParts.length - 2; i++)
			{
				program += nameParts[i] + ".";
			}
			program += nameParts[nameParts.length - 2];
		}

		if (program == null)
		{
			// Uses the same three tiers as getVariable. The engine struct list is searched in
			// full, without an index bound.
			ProcessStruct retV = getMemberStruct(name, false, generics);

			if (retV != null)
			{
				//メンバ変数のレベルで検索
				return retV;
			}

			//インポート限定変数のチェックを指示
			retV = null;

			//インポート変数の検索
			if (retV == null)
			{
				if (IMPORT_PROGRAM != null)
				{
					for (int i = IMPORT_PROGRAM.length - 1; 0 <= i; i--)
					{
						if (IMPORT_PROGRAM[i] != null)
						{
							retV = IMPORT_PROGRAM[i].getMemberStruct(name, true, generics);
							if (retV != null)
							{
								return retV;
							}
						}
					}
				}
			}

			//全プログラム共通変数の問い合わせ
			ProcessStruct[] varListPtr = ENGINE.getStructList();
			for (int i = varListPtr.length - 1; 0 <= i; i--)
			{
				if (    varListPtr[i] != null
						&& varListPtr[i].getType().equals(name)
						&& varListPtr[i].getAccessPermission() == 1)
				{
					//見つけたら、最後に追加された参照を返す。
					return varListPtr[i].getStruct(generics);
				}
			}

			//見つからない場合
			return null;
		}
		else if (program.equals("this") == false && program.equals(NAME) == false)
		{
			//指定したプログラムから変数を取得する。
			ProcessProgram[] allProgram = ENGINE.getAllProgram();
			ProcessProgram matProgram = null;

			int i;
			int length = allProgram.length;
			for (i = length - 1; 0 <= i; i--)
			{
				if (    allProgram[i] != null
						&& allProgram[i].getName().equals(program))
				{
					matProgram = allProgram[i];
				}
			}

			if (matProgram == null)
			{
				for (i = length - 1; 0 <= i; i--)
				{
					if (allProgram[i] != null)
					{
						String[] programNameParts = allProgram[i].getName().split("\\.");
						if (    1 <= programNameParts.length
								&& programNameParts[programNameParts.length - 1].equals(program))
						{
							matProgram = allProgram[i];
							program = allProgram[i].getName();
						}
					}
				}
			}
			// Whitespace-stripped qualifier used for a third matching attempt. Example: "my Lib"
			// becomes "myLib". If an earlier step matched, it still provides the qualifier for the
			// recursive call.
			String removeProgram = program.replaceAll(" ", "").replaceAll("\t", "");
			if (matProgram == null)
			{
				for (i = length - 1; 0 <= i; i--)
				{
					if (allProgram[i] != null)
					{
						String[] programNameParts = allProgram[i].getName().split("\\.");
						if (    1 <= programNameParts.length
								&& programNameParts[programNameParts.length - 1].equals(removeProgram))
						{
							matProgram = allProgram[i];
							removeProgram = allProgram[i].getName();
						}
					}
				}
			}

			if (matProgram == null)
			{
				//引数のクラス名と一致するクラスを取得できなかった場合。
				return null;
			}

			// Rebuilds the qualified name, re-joining generics with commas without spaces, and
			// recurses with access true so only public structs of the target are returned.
			return matProgram.getStruct(removeProgram + "." + name + (generics == null ? "" : "<" + String.join(",", generics) + ">"), true);
		}
		else
		{
			//メンバ変数のレベルで検索
			ProcessStruct retV = getMemberStruct(name, access, generics);
			if (retV == null)
			{
				return null;
			}
			return retV;
		}
	}

	/**
	 * # 信頼性の警告ルーチンを実行する。
	 */
	public boolean highLiskWarning(String info)
	{
		// Shows two modal confirmations. Only answering yes to both returns true. Any other
		// answer, including closing a dialog, ends the engine abnormally through abnormallyExit
		// and returns false. Each element of the String array appears as its own line in the first
		// dialog.
		int returned = JOptionPane.showConfirmDialog(null,
				new String[]
				{
					info,
					"実行を許可しますか ?",
					"　",
					"「 いいえ 」を選択すると、プログラムを強制終了します。"
				},
				"! WARNING",
				JOptionPane.YES_NO_OPTION);

		if (returned == JOptionPane.YES_OPTION)
		{
			returned = JOptionPane.showConfirmDialog(null,
					"本当に実行を許可しますか ?",
					"! WARNING",
					JOptionPane.YES_NO_OPTION);
			if (returned == JOptionPane.YES_OPTION)
			{
				return true;
			}
		}
		ENGINE.abnormallyExit();
		return false;
	}

	/**
	 * 該当するメンバカーネルを取得する。
	 */
	public FunctionCallKernel getMemberFunction(String searchName, boolean constructor, boolean access, String[] generics)
	{
		// Only call and macro kernels are considered, matched on name and constructor flag, newest
		// first. use() is called before the generic-specialised kernel is returned.
		for (int i = FUNCTION.length - 1; 0 <= i; i--)
		{
			if (FUNCTION[i] == null)
			{
				continue;
			}

			if (    FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_CALL_TYPE
					|| FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_MACRO_TYPE)
			{
				if (FUNCTION[i].getFunctionName().equals(searchName)
						&& FUNCTION[i].isConstructor() == constructor)
				{
					if (access == false)
					{
						FUNCTION[i].use();
						return FUNCTION[i].getKernel(generics);
					}
					else if (    FUNCTION[i].getAccessPermission()
							== ProcessKernel.PUBLIC)
					{
						FUNCTION[i].use();
						return FUNCTION[i].getKernel(generics);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 該当するメンバカーネルを取得する。
	 */
	public FunctionCallKernel getMemberFunction(String searchName, ProcessUnit[] args, boolean constructor, boolean access, String[] generics)
	{
		// Overload match by isProcessableArgument against the arguments and generics. The
		// constructor parameter is not part of the match in this overload.
		for (int i = FUNCTION.length - 1; 0 <= i; i--)
		{
			if (FUNCTION[i] == null)
			{
				continue;
			}

			if (    FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_CALL_TYPE
					|| FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_MACRO_TYPE)
			{
				if (    FUNCTION[i].getFunctionName().equals(searchName)
						&& FUNCTION[i].isProcessableArgument(args, generics))
				{
					if (access == false)
					{
						FUNCTION[i].use();
						return FUNCTION[i].getKernel(generics);
					}
					else if (    FUNCTION[i].getAccessPermission()
							== ProcessKernel.PUBLIC)
					{
						FUNCTION[i].use();
						return FUNCTION[i].getKernel(generics);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 引数無しメソッドを取得する。
	 * @param searchName メソッド名の文字列表現
	 */
	public FunctionCallKernel getFunction(String searchName)
	{
		// No-argument lookup of a non-constructor, with member access unrestricted.
		return getFunction(searchName, false, false);
	}

	/**
	 * 引数無しメソッドを取得する。
	 * @param searchName メソッド名の文字列表現
	 */
	public FunctionCallKernel getFunction(String searchName, boolean constructor)
	{
		return getFunction(searchName, constructor, false);
	}

	/**
	 * 引数無しメソッドを取得する。
	 * @param searchName メソッド名の文字列表現
	 */
	public FunctionCallKernel getFunction(String searchName, boolean constructor, boolean access)
	{
		// Splits off generics before the qualifier. Example: "Map< int, str >" gives genericsSrc "
		// int, str ", generics ["int", "str"] and name "Map". Text after the last '>' is
		// discarded.
		String name = searchName;
		String program = null;
		String[] generics = null;
		String genericsSrc = null;

		if (0 <= name.indexOf("<"))
		{
			String conv = name;
			if (conv.lastIndexOf(">") < 0)
			{
				ENGINE.error("ジェネリクスを解釈できませんでした：" + conv);
				return null;
			}
			conv = conv.substring(name.indexOf("<") + 1, name.length());
			conv = conv.substring(0, conv.lastIndexOf(">"));
			genericsSrc = conv;
			conv = conv.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\\r", "").replaceAll("\\n", "");
			generics = conv.split(",");
			name = name.substring(0, name.indexOf("<"));
		}

		// Example: "a.b.f" gives program "a.b" and name "f".
		if (0 <= name.indexOf("."))
		{
			String[] nameParts = name.split("\\.");

			name = nameParts[nameParts.length - 1];
			program = nameParts[0];
			for (int i = 1; i <= nameParts.length - 2; i++)
			{
				program += "." + nameParts[i];
			}
		}

		if (program == null)
		{
			// Uses the same tiers as getVariable: own members with the caller's access, public
			// members of imports, then the engine list.
			FunctionCallKernel pointcut = getMemberFunction(name, constructor, access, generics);
			if (pointcut != null)
			{
				return pointcut;
			}

			pointcut = null;

			//インポート限定カーネルを検索
			int i1;
			if (IMPORT_PROGRAM != null)
			{
				for (i1 = IMPORT_PROGRAM.length - 1; 0 <= i1; i1--)
				{
					if (IMPORT_PROGRAM[i1] == null)
					{
						continue;
					}

					pointcut = IMPORT_PROGRAM[i1].getMemberFunction(name, constructor, true, generics);
					if (pointcut != null)
					{
						return pointcut;
					}
				}
			}

			//全プログラム共通変数の問い合わせ
			ProcessKernel[] list = ENGINE.getFunctionList();
			if (list != null)
			{
				// The search is bounded by FUNCTION_ACCESSABLE_INDEX. The casts to
				// FunctionCallKernel are only reached after the kernel-type check.
				for (i1 = Math.min(FUNCTION_ACCESSABLE_INDEX, list.length - 1); 0 <= i1; i1--)
				{
					if (    list[i1] != null
							&& (list[i1].getKernelType() == ProcessKernel.FUNCTION_CALL_TYPE
							|| list[i1].getKernelType() == ProcessKernel.FUNCTION_MACRO_TYPE))
					{
						if (    ((FunctionCallKernel) list[i1]).getFunctionName().equals(name)
								&& ((FunctionCallKernel) list[i1]).isConstructor() == constructor
								&& list[i1].getAccessPermission() == ProcessKernel.PUBLIC)
						{
							((FunctionCallKernel) list[i1]).use();
							return ((FunctionCallKernel) list[i1]).getKernel(generics);
						}
					}
				}
			}
			return null;
		}
		else if (program.equals("this") == false && program.equals(NAME) == false)
		{
			//指定したプログラムから変数を取得する。
			ProcessProgram[] allProgram = ENGINE.getAllProgram();
			ProcessProgram matProgram = null;

			int i;
			int length = allProgram.length;
			for (i = length - 1; 0 <= i; i--)
			{
				if (    allProgram[i] != null
						&& allProgram[i].getName().equals(program))
				{
					matProgram = allProgram[i];
				}
			}

			if (matProgram == null)
			{
				for (i = length - 1; 0 <= i; i--)
				{
					if (allProgram[i] != null)
					{
						String[] programNameParts = allProgram[i].getName().split("\\.");
						if (    1 <= programNameParts.length
								&& programNameParts[programNameParts.length - 1].equals(program))
						{
							matProgram = allProgram[i];
							program = allProgram[i].getName();
						}
					}
				}
			}

			if (matProgram == null)
			{
				//引数のクラス名と一致するクラスを取得できなかった場合。
				return null;
			}

			// The recursive call forces constructor to false and access to true. The original,
			// unnormalised generic text is reattached for the target to parse again.
			if (genericsSrc == null)
			{
				return matProgram.getFunction(program + "." + name, false, true);
			}
			else
			{
				return matProgram.getFunction(program + "." + name + "<" + genericsSrc + ">", false, true);
			}
		}
		else
		{
			//メンバ関数のレベルで検索
			for (int i = FUNCTION.length - 1; 0 <= i; i--)
			{
				// Own-program branch, the same scan as getMemberFunction, honouring the caller's
				// constructor and access flags.
				if (FUNCTION[i] == null)
				{
					continue;
				}
				if (    FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_CALL_TYPE
						|| FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_MACRO_TYPE)
				{
					if (    FUNCTION[i].getFunctionName().equals(name)
							&& FUNCTION[i].isConstructor() == constructor)
					{
						if (access == false)
						{
							FUNCTION[i].use();
							return FUNCTION[i].getKernel(generics);
						}
						else if (    FUNCTION[i].getAccessPermission()
								== ProcessKernel.PUBLIC)
						{
							FUNCTION[i].use();
							return FUNCTION[i].getKernel(generics);
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * プログラム単位が含むコンストラク カーネルを返す。
	 */
	public FunctionCallKernel[] getConstructor(ProcessUnit[] vcArgument)
	{
		// One slot per include plus a final slot for this program. Each slot is looked up by the
		// last dotted segment with the arguments. Lookups fall through to imports and the engine
		// list, and non-constructors are discarded afterwards.
		FunctionCallKernel[] candidates = new FunctionCallKernel[INCLUDE_PROGRAM_NAME.length + 1];
		int l = INCLUDE_PROGRAM_NAME.length;

		for (int i = 0; i < l; i++)
		{
			//すべての include コンストラクタを連結する。
			String program = INCLUDE_PROGRAM_NAME[i];
			String[] pk = program.split("\\.");
			// Example: include "lib.Base" is looked up as "Base". A matching kernel that is not a
			// constructor is cleared from its slot.
			candidates[i] = getFunction(pk[pk.length - 1], vcArgument, true);
			if (candidates[i] != null && candidates[i].isConstructor() == false)
			{
				candidates[i] = null;
			}
		}

		//自分自身のコンストラクタを連結する。
		String[] pk = NAME.split("\\.");
		candidates[l] = getFunction(pk[pk.length - 1], vcArgument, true);

		if (candidates[l] != null && candidates[l].isConstructor() == false)
		{
			candidates[l] = null;
		}

		// Counts the non-null slots, then copies them in order. Example: an include with no
		// constructor plus this program's own constructor yields an array holding only the own
		// constructor.
		int num = 0;

		for (int i = 0; i < l + 1; i++)
		{
			if (candidates[i] != null)
			{
				num++;
			}
		}

		FunctionCallKernel[] constructors = new FunctionCallKernel[num];
		num = 0;

		for (int i = 0; i < l + 1; i++)
		{
			if (candidates[i] != null)
			{
				constructors[num] = candidates[i];
				num++;
			}
		}

		return constructors;
	}

	/**
	 * 引数付メソッドを取得する。
	 * @param searchName メソッド名の文字列表現
	 */
	public FunctionCallKernel getFunction(String searchName, ProcessUnit[] vcArgument)
	{
		// Overloaded lookup of a non-constructor, with member access unrestricted.
		return getFunction(searchName, vcArgument, false, false);
	}

	/**
	 * 引数付メソッドを取得する。
	 * @param searchName メソッド名の文字列表現
	 */
	public FunctionCallKernel getFunction(String searchName, ProcessUnit[] vcArgument, boolean constructor)
	{
		return getFunction(searchName, vcArgument, constructor, false);
	}

	/**
	 * 引数付メソッドを取得する。
	 * @param searchName メソッド名の文字列表現
	 */
	public FunctionCallKernel getFunction(String searchName, ProcessUnit[] vcArgument, boolean constructor, boolean access)
	{
		// Parses generics and qualifier exactly like the no-argument getFunction.
		String name = searchName;
		String program = null;
		String[] generics = null;
		String genericsSrc = null;

		if (0 <= name.indexOf("<"))
		{
			String conv = name;
			if (conv.lastIndexOf(">") < 0)
			{
				ENGINE.error("ジェネリクスを解釈できませんでした：" + conv);
				return null;
			}
			conv = conv.substring(name.indexOf("<") + 1, name.length());
			conv = conv.substring(0, conv.lastIndexOf(">"));
			genericsSrc = conv;
			conv = conv.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\\r", "").replaceAll("\\n", "");
			generics = conv.split(",");
			name = name.substring(0, name.indexOf("<"));
		}

		if (0 <= name.indexOf("."))
		{
			String[] nameParts = name.split("\\.");

			name = nameParts[nameParts.length - 1];
			program = nameParts[0];
			for (int i = 1; i <= nameParts.length - 2; i++)
			{
				program += "." + nameParts[i];
			}
		}

		if (program == null)
		{
			// Uses the same tiers, with overloads chosen by argument compatibility instead of the
			// constructor flag.
			FunctionCallKernel pointcut = getMemberFunction(name, vcArgument, constructor, access, generics);
			if (pointcut != null)
			{
				return pointcut;
			}

			pointcut = null;

			//インポート限定カーネルを検索
			int i1;
			if (IMPORT_PROGRAM != null)
			{
				for (i1 = IMPORT_PROGRAM.length - 1; 0 <= i1; i1--)
				{
					if (IMPORT_PROGRAM[i1] == null)
					{
						continue;
					}

					pointcut = IMPORT_PROGRAM[i1].getMemberFunction(name, vcArgument, constructor, true, generics);
					if (pointcut != null)
					{
						return pointcut;
					}
				}
			}

			//全プログラム共通変数の問い合わせ
			ProcessKernel[] list = ENGINE.getFunctionList();
			if (list != null)
			{
				// The engine list bound and casts work as in the no-argument variant, with
				// isProcessableArgument in place of the constructor check.
				for (i1 = Math.min(FUNCTION_ACCESSABLE_INDEX, list.length - 1); 0 <= i1; i1--)
				{
					if (    list[i1] != null
							&& (list[i1].getKernelType() == ProcessKernel.FUNCTION_CALL_TYPE
							|| list[i1].getKernelType() == ProcessKernel.FUNCTION_MACRO_TYPE))
					{
						if (    ((FunctionCallKernel) list[i1]).getFunctionName().equals(name)
								&& ((FunctionCallKernel) list[i1]).isProcessableArgument(vcArgument, generics)
								&& list[i1].getAccessPermission() == ProcessKernel.PUBLIC)
						{
							((FunctionCallKernel) list[i1]).use();
							return ((FunctionCallKernel) list[i1]).getKernel(generics);
						}
					}
				}
			}
			return null;
		}
		else if (program.equals("this") == false && program.equals(NAME) == false)
		{
			//指定したプログラムから変数を取得する。
			ProcessProgram[] allProgram = ENGINE.getAllProgram();
			ProcessProgram matProgram = null;

			int i;
			int length = allProgram.length;
			for (i = length - 1; 0 <= i; i--)
			{
				if (    allProgram[i] != null
						&& allProgram[i].getName().equals(program))
				{
					matProgram = allProgram[i];
				}
			}

			if (matProgram == null)
			{
				for (i = length - 1; 0 <= i; i--)
				{
					if (allProgram[i] != null)
					{
						String[] programNameParts = allProgram[i].getName().split("\\.");
						if (    1 <= programNameParts.length
								&& programNameParts[programNameParts.length - 1].equals(program))
						{
							matProgram = allProgram[i];
							program = allProgram[i].getName();
						}
					}
				}
			}

			if (matProgram == null)
			{
				//引数のクラス名と一致するクラスを取得できなかった場合。
				return null;
			}

			// Recurses into the target with access true, so only public overloads match.
			if (genericsSrc == null)
			{
				return matProgram.getFunction(program + "." + name, vcArgument, false, true);
			}
			else
			{
				return matProgram.getFunction(program + "." + name + "<" + genericsSrc + ">", vcArgument, false, true);
			}
		}
		else
		{
			//メンバ関数のレベルで検索
			for (int i = FUNCTION.length - 1; 0 <= i; i--)
			{
				if (FUNCTION[i] == null)
				{
					continue;
				}
				if (    FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_CALL_TYPE
						|| FUNCTION[i].getKernelType() == ProcessKernel.FUNCTION_MACRO_TYPE)
				{

					// Own-program branch. The newest compatible overload wins, and the constructor
					// flag is not consulted.
					if (    FUNCTION[i].getFunctionName().equals(name)
							&& FUNCTION[i].isProcessableArgument(vcArgument, generics))
					{
						if (access == false)
						{
							FUNCTION[i].use();
							return FUNCTION[i].getKernel(generics);
						}
						else if (    FUNCTION[i].getAccessPermission()
								== ProcessKernel.PUBLIC)
						{
							FUNCTION[i].use();
							return FUNCTION[i].getKernel(generics);
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * Writes the name, resolved imports, field names and function names to standard output. Null
	 * variable slots are skipped by catching NullPointerException.
	 */
	public void print()
	{
		System.out.println("NAME: " + NAME);
		System.out.print("IMPORT: ");
		for (int i = 0; i < IMPORT_PROGRAM.length; i++)
		{
			if (IMPORT_PROGRAM[i] != null)
			{
				System.out.print(IMPORT_PROGRAM[i].NAME + ";");
			}
		}
		System.out.println("");
		System.out.println("FIELD: ");
		for (int i = 0; i < VARIABLE.length; i++)
		{
			try
			{
				System.out.println("\t" + i + ": " + VARIABLE[i].name);
			}
			catch (NullPointerException e)
			{
			}
		}
		System.out.println("METHOD: ");

		for (int i = 0; i < FUNCTION.length; i++)
		{
			System.out.println("\t" + i + ": " + FUNCTION[i].getFunctionName());
		}
	}

}
