/*
 * Wraps a script engine with the steps needed to run a script. init resets the engine, drops
 * drivers attached earlier and attaches a standard set. A load method then imports the System
 * library and decodes source text into the engine, and process passes the arguments on to run it.
 * Drivers for graphics, GUI, strings, threads, time and sound are attached on demand by the
 * connect methods. Each connect method returns early if its driver already exists and first
 * connects the drivers it takes references to. Decode failures become one explanatory text handed
 * to the engine, which hasError and getErrorMessage report back.
 */
package fenrolio.process;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JOptionPane;

import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.decode.ProcessCodeImporter;
import fenrolio.process.decode.ProcessDecoder;
import fenrolio.process.driver.FileIOProcessDriver;
import fenrolio.process.driver.FileProcessDriver;
import fenrolio.process.driver.GUIProcessDriver;
import fenrolio.process.driver.Graph2DProcessDriver;
import fenrolio.process.driver.Graph3DProcessDriver;
import fenrolio.process.driver.GraphProcessDriver;
import fenrolio.process.driver.GraphProcessDriverDetector;
import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.driver.Graphics3DProcessDriver;
import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.process.driver.NativeProcessDriver;
import fenrolio.process.driver.SoundProcessDriver;
import fenrolio.process.driver.StringProcessDriver;
import fenrolio.process.driver.SystemProcessDriver;
import fenrolio.process.driver.ThreadProcessDriver;
import fenrolio.process.driver.TimeProcessDriver;
import fenrolio.process.kernel.FunctionCallKernel;

public class ScriptProcessor{
	
	/**
	 * Read once at class load. When the program runs from a single jar this is that jar's path,
	 * which the static block below reduces to its directory.
	 */
	private static String sysClassPath    = System.getProperty("java.class.path");
	/**
	 * Base directory for the load and loadInternalLibrary overloads that take only source text. It
	 * stays the whole class path as a File when that path does not end in .jar.
	 */
	private static File jarLocationDir    = new File(sysClassPath);
	
	// When started from a jar, use the directory containing it
	static{
		// Example: a class path of /opt/app/run.jar gives /opt/app, while a bare run.jar with no
		// separator gives the current directory.
		if(sysClassPath.endsWith(".jar")){
			if(sysClassPath.contains(System.getProperty("file.separator"))){
				
				// Cuts at the last separator, so the separator itself is not included in the
				// directory path.
				String parentPath     = sysClassPath.substring(0, sysClassPath.lastIndexOf(System.getProperty("file.separator")));
				jarLocationDir        = new File(parentPath);
				
			}else{
				
				jarLocationDir        = new File(".");
				
			}
		}
	}
	
	/**
	 * Identification strings filled by the static block below. They are public and non-final, so
	 * any code can overwrite them after class load.
	 */
	public static String MODEL_ID                      ;
	public static String MODEL_NAME                    ;
	public static String ARCHITECTURE_NAME             ;
	public static String PROGRAM_PROCESSOR_NAME        ;
	public static String GRAPHICS_PROCESSOR_NAME       ;
	public static String DECODE_PROCESSOR_NAME         ;
	public static String SCRIPT_VERSION                ;
	public static String SCRIPT_REVISION               ;
	public static String SCRIPT_LIMITED                ;
	
	static{
		
		MODEL_ID                  = "VCSSL Engine R4214A";
		MODEL_NAME                = "Daybreak";
		ARCHITECTURE_NAME         = "VACATION";
		PROGRAM_PROCESSOR_NAME    = "GARNet"+ "  Ver.2.3.22";
		GRAPHICS_PROCESSOR_NAME   = "SD-MIKS"+ "  Ver.1.2.2";
		DECODE_PROCESSOR_NAME     = "SlipStream"+ "  Ver.3.2.20";
		
		SCRIPT_VERSION            = "3.4";
		SCRIPT_REVISION           = "16";
		// Left null, so any reader of this field has to handle the null case.
		SCRIPT_LIMITED            = null;
		
	}
	
	public static String getUntitledProgramName(){
		return "(EDITOR)";
	}
	
	public ProcessEngine engine;
	/**
	 * Starts null, and both constructors pass that null to the manager. Only
	 * setProcessEngineDriveInterface fills it in, for the engine and the manager together.
	 */
	public ProcessEngineDriveInterface driver;
	public ProcessEngineDriveManager manager;
	
	public String[] mainArgument;
	
	/**
	 * A null field means that driver is not attached to the current engine. The connect methods
	 * test exactly this before creating one.
	 */
	FileIOProcessDriver fileIODriver;
	SystemProcessDriver systemDriver;
	FileProcessDriver fileDriver;
	NativeProcessDriver nativeDriver;
	GraphProcessDriver graphDriver;
	Graph2DProcessDriver graph2DDriver;
	Graph3DProcessDriver graph3DDriver;
	GraphicsProcessDriver graphicsDriver;
	Graphics2DProcessDriver graphics2DDriver;
	Graphics3DProcessDriver graphics3DDriver;
	GUIProcessDriver guiDriver;
	StringProcessDriver stringDriver;
	ThreadProcessDriver threadDriver;
	TimeProcessDriver timeDriver;
	SoundProcessDriver soundDriver;
	
	/**
	 * Set only by the two-argument constructor. The no-argument constructor leaves it null and
	 * builds an engine without it.
	 */
	private ProcessSecurity security;
	
	public ScriptProcessor(){
		engine = new ProcessEngine();
		manager = new ProcessEngineDriveManager(engine,driver);
		
	}
	
	/**
	 * The given thread is stored on the engine; setThread can replace it later.
	 */
	public ScriptProcessor(Thread thread, ProcessSecurity security){
		this.security = security;
		engine = new ProcessEngine(this.security);
		engine.setThread(thread);
		manager = new ProcessEngineDriveManager(engine,driver);
		
	}
	
	public void setThread(Thread thread){
		engine.setThread(thread);
	}
	
	/**
	 * The order matters: the engine is reset first, then the on-demand drivers are disposed and
	 * nulled so the connect methods rebuild them for the reset engine, then the standard drivers
	 * are attached. Call this before any load method.
	 */
	public void init(){
		engine.format();
		disposeDynamicConnecterDriver();
		addStandardDriver();
	}
	
	/**
	 * Imports the library named System from the given directory into the engine, then disposes the
	 * importer. Every load method that takes a source name calls this before decoding.
	 */
	public void loadSystemLibrary(File file){
		ProcessCodeImporter importer = new ProcessCodeImporter(engine,this);
		importer.setMainDirectory(file);
		importer.load_INTERNAL_FILENAME("System");
		importer.disposeResource();
		importer = null;
	}
	
	public void dispose(){
		disposeResource();
	}
	
	/**
	 * Does nothing once disposeResource has cleared the engine. A missing manager is rebuilt
	 * afterwards from the current engine and driver.
	 */
	public void process(String[] arg){
		if(engine != null){
			engine.process(arg);
			if(manager == null)manager = new ProcessEngineDriveManager(engine,driver);
		}
	}
	
	public void exit(){
		if(engine != null)engine.exit();
	}
	
	public void load(URL url){
		String filePath = new File(url.getFile()).getPath();
		// URL paths escape characters such as spaces, so /tmp/my%20app/main.txt becomes /tmp/my
		// app/main.txt here. The exception is ignored because every Java platform must support
		// UTF-8.
		try{filePath = URLDecoder.decode( filePath, "UTF-8" );}catch(UnsupportedEncodingException e){}
		File file = new File(filePath);
		// Splitting on dots gives three parts for a name like a.b.txt, so a dot outside the
		// extension shows the warning. Loading still continues after the dialog is closed.
		if(3 <= file.getName().split("\\.").length){
			JOptionPane.showMessageDialog(
				null,"ファイル名に、拡張子以外でドット「.」記号を使用する事はできません。" + System.getProperty("line.separator") +"You cannot use the dot notation in the file name."
			);
		}
		// The System library is looked up in the directory holding the script itself.
		loadSystemLibrary(file.getParentFile());
		ProcessDecoder decoder = new ProcessDecoder(engine,this);
		// The decoder reads from the original URL; the decoded path only serves the name check and
		// the library directory.
		decoder.decode(url);
		// Decode errors are reported through the engine rather than thrown, and the decoder is
		// disposed in either case.
		if(decoder.hasError()){
			outputDecodeErrorMessage();
		}
		decoder.disposeResource();
		decoder = null;
	}
	
	public void load(String sourceText,File sourceDirectory){
		// The default name contains no dot, so it never triggers the file name warning.
		load(sourceText,sourceDirectory,"UNKNOWN_PROGRAM");
	}
	
	public void load(String sourceText,File sourceDirectory, String sourceName){
		if(3 <= sourceName.split("\\.").length){
			JOptionPane.showMessageDialog(
				null,"ファイル名に、拡張子以外でドット「.」記号を使用する事はできません。" + System.getProperty("line.separator") +"You cannot use the dot notation in the file name."
			);
		}
		loadSystemLibrary(sourceDirectory);
		ProcessDecoder decoder = new ProcessDecoder(engine,this);
		decoder.decode(sourceText,sourceDirectory,sourceName);
		if(decoder.hasError()){
			outputDecodeErrorMessage();
		}
		decoder.disposeResource();
		decoder = null;
	}
	
	/**
	 * Decodes several sources into one engine with a single decoder, switching on imported-list
	 * buffering before the first decode. sourceNames must be at least as long as sourceTexts. The
	 * error check runs only once after the loop, so failures in several texts still give one
	 * message.
	 */
	public void load(String[] sourceTexts,File sourceDirectory, String[] sourceNames){
		loadSystemLibrary(sourceDirectory);
		ProcessDecoder decoder = new ProcessDecoder(engine,this);
		decoder.setBufferingImportedListState(true);
		for(int i=0;i<sourceTexts.length;i++){
			if(3 <= sourceNames[i].split("\\.").length){
				JOptionPane.showMessageDialog(
					null,"ファイル名に、拡張子以外でドット「.」記号を使用する事はできません。" + System.getProperty("line.separator") +"You cannot use the dot notation in the file name."
				);
			}
			decoder.decode(sourceTexts[i],sourceDirectory,sourceNames[i]);
		}
		if(decoder.hasError()){
			outputDecodeErrorMessage();
		}
		decoder.disposeResource();
		decoder = null;
	}
	
	/**
	 * Unlike the load methods, this neither imports the System library nor checks the name for
	 * dots.
	 */
	public void loadInternalLibrary(String sourceText,File sourceDirectory){
		ProcessDecoder decoder = new ProcessDecoder(engine,this);
		decoder.decodeInternalLibrary(sourceText,sourceDirectory);
		if(decoder.hasError()){
			outputDecodeErrorMessage();
		}
		decoder.disposeResource();
		decoder = null;
	}
	
	public void load(String sourceText){
		// Uses the directory derived from the class path in the static block.
		load(sourceText, jarLocationDir);
	}
	
	public void loadInternalLibrary(String sourceText){
		loadInternalLibrary(sourceText, jarLocationDir);
	}
	
	// Adds the decode error text to the engine's error message, which the front end shows
	public void outputDecodeErrorMessage(){
		// Built with line.separator so the text follows the platform's line endings. It gives a
		// heading and then four likely causes, each with a remedy: a missing brace, a missing
		// double quote, a missing imported or included library file, and a wrong guess of the text
		// encoding.
		String error = "";
		String separator = System.getProperty("line.separator");
		error += "--------------------------------------------------";
		error += System.getProperty("line.separator");
		error += "ERROR  1"+separator;
		error += "プログラム構文が正常でなかったため、デコードを完了できませんでした。"+separator;
		error += "この原因には以下のようなものが推測されます："+ separator + separator;
		error += "1. スコープ記号「 { 」または「 } 」が抜けている場合" + separator;
		error += "　　対策：プログラムの記述内容を確認してください。" + separator + separator;
		error += "2. 文字列代入部のダブルクウォーテーション記号「 \" 」が抜けている場合" + separator;
		error += "　　対策：プログラムの記述内容を確認してください。" + separator + separator;
		error += "3. import または include しているライブラリのファイルが存在しない場合" + separator;
		error += "　　対策：ファイルが正しい場所に存在しているかを確認してください。" + separator + separator;
		error += "4. 文字コードの自動認識に失敗している場合" + separator;
		error += "　　対策：プログラムの先頭行で下記のように記述し、文字コードを指定してください。" + separator;
		error += "　　　[例1]coding Shift_JIS ;" + separator;
		error += "　　　[例2]coding EUC-JP ;" + separator;
		error += "　　　[例3]coding UTF-8 ;" + separator;
		error += "　　　[例4]coding UTF-16 ;" + separator;
		error += "　　　[例5]coding UTF-32 ;" + separator;
		error += separator;
		// Handed to the engine instead of being thrown, so callers read it back through
		// getErrorMessage.
		engine.error(error);
	}
	
	public boolean hasError(){
		return engine.hasError();
	}
	
	public String getErrorMessage(){
		return engine.getErrorMessage();
	}
	
	public void ready(){
		engine.ready();
	}
	
	public ProcessEngine getProcessEngine(){
		return engine;
	}
	
	/**
	 * The engine and the manager are kept pointing at the same drive interface. Do not call this
	 * after disposeResource, which nulls both.
	 */
	public void setProcessEngineDriveInterface(ProcessEngineDriveInterface driver){
		this.driver = driver;
		engine.addProcessEngineDriveInterface(driver);
		manager.setProcessEngineDriveInterface(driver);
	}
	
	/**
	 * Attaches the driver lazily on the first call. If the detector reports no 2D support, connect
	 * leaves the field null and null is returned.
	 */
	public Graph2DProcessDriver getGraph2DProcessDriver(){
		if(graph2DDriver == null){
			connectGraph2DProcessDriver();
		}
		return graph2DDriver;
	}
	
	public Graph3DProcessDriver getGraph3DProcessDriver(){
		if(graph3DDriver == null){
			connectGraph3DProcessDriver();
		}
		return graph3DDriver;
	}
	
	/**
	 * The engine and manager get their own disposal, but the driver fields listed below are only
	 * dropped, without calling their disposeResource. Most other methods dereference engine, so
	 * they cannot be used after this.
	 */
	public void disposeResource(){
		if(engine != null){
			engine.disposeResource();
		}
		if(manager != null){
			manager.disposeResource();
		}
		engine = null;
		manager = null;
		driver = null;
		fileIODriver = null;
		systemDriver = null;
		graphDriver = null;
		graphicsDriver = null;
		graphics2DDriver = null;
		graphics3DDriver = null;
		guiDriver = null;
		stringDriver = null;
		nativeDriver = null;
		threadDriver = null;
		fileDriver = null;
		timeDriver = null;
		soundDriver = null;
		
	}
	
	public void outputDriveFrequency(long driveFrequency){
	}
	
	public void outputDriveFrequency(String message){
	}
	
	public void addFunctionProcessKernel(FunctionCallKernel functionProcessKernel){
		engine.addFunctionProcessKernel(functionProcessKernel);
	}
	
	public void addProcessConnectionInterface(GeneralProcessConnectionInterface gpci){
		engine.addProcessConnectionInterface(gpci);
	}
	
	/**
	 * Disposes and nulls each on-demand driver, so the next connect call builds a fresh one for
	 * the reset engine. The drivers created by addStandardDriver are not handled here.
	 */
	public void disposeDynamicConnecterDriver(){
		if(graph2DDriver != null){
			graph2DDriver.disposeResource();
			graph2DDriver = null;
		}
		if(graph3DDriver != null){
			graph3DDriver.disposeResource();
			graph3DDriver = null;
		}
		if(graphicsDriver != null){
			graphicsDriver.disposeResource();
			graphicsDriver = null;
		}
		if(graphicsDriver != null){
			graphicsDriver.disposeResource();
			graphicsDriver = null;
		}
		if(graphics2DDriver != null){
			graphics2DDriver.disposeResource();
			graphics2DDriver = null;
		}
		if(graphics3DDriver != null){
			graphics3DDriver.disposeResource();
			graphics3DDriver = null;
		}
		if(guiDriver != null){
			guiDriver.disposeResource();
			guiDriver = null;
		}
		if(stringDriver != null){
			stringDriver.disposeResource();
			stringDriver = null;
		}
		if(threadDriver != null){
			threadDriver.disposeResource();
			threadDriver = null;
		}
		if(timeDriver != null){
			timeDriver.disposeResource();
			timeDriver = null;
		}
		if(soundDriver != null){
			soundDriver.disposeResource();
			soundDriver = null;
		}
	}
	
	/**
	 * The guard keeps this driver attached at most once. The shared graphics driver is connected
	 * first because the new driver receives a reference to it. The steps run in a fixed order:
	 * register with the engine, format, set the engine reference, then add its function kernel.
	 */
	public void connectGraph2DProcessDriver(){
		if(graph2DDriver != null){
			return;
		}
		if(GraphProcessDriverDetector.detectGraph2D()){
			connectGraphicsProcessDriver();
			graph2DDriver = new Graph2DProcessDriver();
			engine.addProcessConnectionInterface(graph2DDriver);
			graph2DDriver.format();
			graph2DDriver.engine = engine;
			graph2DDriver.graphicsDriver = graphicsDriver;
			engine.addFunctionProcessKernel(graph2DDriver.getKernel());
		}
	}
	
	/**
	 * Same sequence as the 2D case, gated on the 3D detector and sharing the same graphics driver.
	 */
	public void connectGraph3DProcessDriver(){
		if(graph3DDriver != null){
			return;
		}
		if(GraphProcessDriverDetector.detectGraph3D()){
			connectGraphicsProcessDriver();
			graph3DDriver = new Graph3DProcessDriver();
			engine.addProcessConnectionInterface(graph3DDriver);
			graph3DDriver.format();
			graph3DDriver.engine = engine;
			graph3DDriver.graphicsDriver = graphicsDriver;
			engine.addFunctionProcessKernel(graph3DDriver.getKernel());
		}
	}
	
	/**
	 * Base of the dependency chain: the graphics2D, graphics3D, GUI and both graph drivers connect
	 * it first. It registers no function kernel of its own.
	 */
	public void connectGraphicsProcessDriver(){
		if(graphicsDriver != null){
			return;
		}
		graphicsDriver = new GraphicsProcessDriver();
		engine.addProcessConnectionInterface(graphicsDriver);
		graphicsDriver.format();
		graphicsDriver.engine = engine;
	}
	
	public void connectGraphics2DProcessDriver(){
		if(graphics2DDriver != null){
			return;
		}
		connectGraphicsProcessDriver();
		graphics2DDriver = new Graphics2DProcessDriver(graphicsDriver);
		engine.addProcessConnectionInterface(graphics2DDriver);
		graphics2DDriver.format();
		graphics2DDriver.engine = engine;
		engine.addFunctionProcessKernel(graphics2DDriver.getKernel());
	}
	
	/**
	 * Needs both the graphics and the GUI drivers, and the GUI driver connects graphics first
	 * itself. As a result all three share one graphics driver instance.
	 */
	public void connectGraphics3DProcessDriver(){
		if(graphics3DDriver != null){
			return;
		}
		connectGraphicsProcessDriver();
		connectGUIProcessDriver();
		graphics3DDriver = new Graphics3DProcessDriver(graphicsDriver,guiDriver);
		engine.addProcessConnectionInterface(graphics3DDriver);
		graphics3DDriver.format();
		graphics3DDriver.engine = engine;
		engine.addFunctionProcessKernel(graphics3DDriver.getKernel());
	}
	
	public void connectGUIProcessDriver(){
		if(guiDriver != null){
			return;
		}
		connectGraphicsProcessDriver();
		guiDriver = new GUIProcessDriver(graphicsDriver);
		engine.addProcessConnectionInterface(guiDriver);
		guiDriver.format();
		guiDriver.engine = engine;
		engine.addFunctionProcessKernel(guiDriver.getKernel());
	}
	
	/**
	 * Only registered and formatted; it gets neither an engine reference nor a function kernel.
	 */
	public void connectStringProcessDriver(){
		if(stringDriver != null){
			return;
		}
		stringDriver = new StringProcessDriver();
		engine.addProcessConnectionInterface(stringDriver);
		stringDriver.format();
	}
	
	/**
	 * The thread, time and sound drivers follow the same pattern: registered, formatted and given
	 * the engine, but they add no function kernel.
	 */
	public void connectThreadProcessDriver(){
		if(threadDriver != null){
			return;
		}
		threadDriver = new ThreadProcessDriver();
		engine.addProcessConnectionInterface(threadDriver);
		threadDriver.format();
		threadDriver.engine = engine;
	}
	
	public void connectTimeProcessDriver(){
		if(timeDriver != null){
			return;
		}
		timeDriver = new TimeProcessDriver();
		engine.addProcessConnectionInterface(timeDriver);
		timeDriver.format();
		timeDriver.engine = engine;
	}
	
	public void connectSoundProcessDriver(){
		if(soundDriver != null){
			return;
		}
		soundDriver = new SoundProcessDriver();
		engine.addProcessConnectionInterface(soundDriver);
		soundDriver.format();
		soundDriver.engine = engine;
	}
	
	/**
	 * Disposes the native driver left from a previous call, then creates the five standard drivers
	 * and registers each with the engine. Only the system, native and file drivers are formatted.
	 * The system driver receives the engine through its constructor instead of a field, and only
	 * the system and file IO drivers supply function kernels.
	 */
	public void addStandardDriver(){
		boolean detectGraph2D = GraphProcessDriverDetector.detectGraph2D();
		boolean detectGraph3D = GraphProcessDriverDetector.detectGraph3D();
		
		if(nativeDriver != null){
			nativeDriver.disposeResource();
		}
		
		systemDriver = new SystemProcessDriver(engine);
		graphDriver = new GraphProcessDriver();
		fileIODriver = new FileIOProcessDriver();
		fileDriver = new FileProcessDriver();
		nativeDriver = new NativeProcessDriver();
		
		engine.addProcessConnectionInterface(systemDriver);
		engine.addProcessConnectionInterface(fileIODriver);
		engine.addProcessConnectionInterface(graphDriver);
		engine.addProcessConnectionInterface(nativeDriver);
		engine.addProcessConnectionInterface(fileDriver);
		
		systemDriver.format();
		nativeDriver.format();
		fileDriver.format();
		
		fileIODriver.engine = engine;
		nativeDriver.engine = engine;
		fileDriver.engine = engine;
		// graphDriver gets its engine only when both 2D and 3D graph support are detected;
		// otherwise its engine field is left as the constructor set it.
		if(detectGraph2D && detectGraph3D){
			graphDriver.engine = engine;
		}
		
		engine.addFunctionProcessKernel(systemDriver.getKernel());
		engine.addFunctionProcessKernel(fileIODriver.getKernel());
	}
	
	/**
	 * Builds every driver at once instead of on demand. The two graph drivers are created only
	 * when detected and all others unconditionally, with one graphics driver shared by the GUI and
	 * both graphics drivers. The steps then run phase by phase across all drivers: registration,
	 * format, engine assignment and kernel registration.
	 */
	public void ___addStandardDriver(){
		boolean detectGraph2D = GraphProcessDriverDetector.detectGraph2D();
		boolean detectGraph3D = GraphProcessDriverDetector.detectGraph3D();
		
		if(graphicsDriver  != null){graphicsDriver.disposeResource();}
		if(graphics2DDriver != null){graphics2DDriver.disposeResource();}
		if(graphics3DDriver != null){graphics3DDriver.disposeResource();}
		if(guiDriver       != null){guiDriver.disposeResource();}
		if(stringDriver    != null){stringDriver.disposeResource();}
		if(nativeDriver    != null){nativeDriver.disposeResource();}
		if(threadDriver  != null){threadDriver.disposeResource();}
		if(graphicsDriver  != null){graphicsDriver.disposeResource();}
		if(timeDriver      != null){timeDriver.disposeResource();}
		if(soundDriver     != null){soundDriver.disposeResource();}
		
		systemDriver = new SystemProcessDriver(engine);
		graphDriver = new GraphProcessDriver();
		// When support is not detected, the graph driver fields keep their previous value. That is
		// why every later use below is guarded by the same detection flag.
		if(detectGraph2D){
			graph2DDriver = new Graph2DProcessDriver();
		}
		if(detectGraph3D){
			graph3DDriver = new Graph3DProcessDriver();
		}
		fileIODriver = new FileIOProcessDriver();
		graphicsDriver = new GraphicsProcessDriver();
		guiDriver = new GUIProcessDriver(graphicsDriver);
		graphics2DDriver = new Graphics2DProcessDriver(graphicsDriver);
		graphics3DDriver = new Graphics3DProcessDriver(graphicsDriver,guiDriver);
		stringDriver = new StringProcessDriver();
		nativeDriver = new NativeProcessDriver();
		threadDriver = new ThreadProcessDriver();
		fileDriver = new FileProcessDriver();
		timeDriver = new TimeProcessDriver();
		soundDriver = new SoundProcessDriver();
		
		engine.addProcessConnectionInterface(systemDriver);
		engine.addProcessConnectionInterface(fileIODriver);
		engine.addProcessConnectionInterface(graphDriver);
		if(detectGraph2D){
			engine.addProcessConnectionInterface(graph2DDriver);
		}
		if(detectGraph3D){
			engine.addProcessConnectionInterface(graph3DDriver);
		}
		engine.addProcessConnectionInterface(graphicsDriver);
		engine.addProcessConnectionInterface(graphics2DDriver);
		engine.addProcessConnectionInterface(graphics3DDriver);
		engine.addProcessConnectionInterface(guiDriver);
		engine.addProcessConnectionInterface(stringDriver);
		engine.addProcessConnectionInterface(nativeDriver);
		engine.addProcessConnectionInterface(threadDriver);
		engine.addProcessConnectionInterface(fileDriver);
		engine.addProcessConnectionInterface(timeDriver);
		engine.addProcessConnectionInterface(soundDriver);
		
		systemDriver.format();
		if(detectGraph2D)
			graph2DDriver.format();
		if(detectGraph3D)
			graph3DDriver.format();
		graphicsDriver.format();
		graphics2DDriver.format();
		graphics3DDriver.format();
		guiDriver.format();
		stringDriver.format();
		nativeDriver.format();
		threadDriver.format();
		fileDriver.format();
		timeDriver.format();
		soundDriver.format();
		
		fileIODriver.engine = engine;
		if(detectGraph2D && detectGraph3D)
			graphDriver.engine = engine;
		if(detectGraph2D)
			graph2DDriver.engine = engine;
		if(detectGraph3D)
			graph3DDriver.engine = engine;
		graphicsDriver.engine = engine;
		graphics2DDriver.engine = engine;
		graphics3DDriver.engine = engine;
		guiDriver.engine = engine;
		nativeDriver.engine = engine;
		threadDriver.engine = engine;
		fileDriver.engine = engine;
		timeDriver.engine = engine;
		soundDriver.engine = engine;
		
		// Only the graph drivers receive the shared graphics driver through a field; the GUI and
		// graphics drivers got it through their constructors.
		if(detectGraph2D)
			graph2DDriver.graphicsDriver = graphicsDriver;
		if(detectGraph3D)
			graph3DDriver.graphicsDriver = graphicsDriver;
		
		engine.addFunctionProcessKernel(systemDriver.getKernel());
		engine.addFunctionProcessKernel(fileIODriver.getKernel());
		engine.addFunctionProcessKernel(guiDriver.getKernel());
		engine.addFunctionProcessKernel(graphics2DDriver.getKernel());
		engine.addFunctionProcessKernel(graphics3DDriver.getKernel());
		if(detectGraph3D){
			engine.addFunctionProcessKernel(graph3DDriver.getKernel());
		}
		if(detectGraph2D){
			engine.addFunctionProcessKernel(graph2DDriver.getKernel());
		}
		
	}
	
}
