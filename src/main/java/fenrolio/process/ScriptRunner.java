package fenrolio.process;

import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;

/**
 * The command-line start: runs one script file with its arguments.
 *     java -jar fenrolio-1.0.jar program-file [args...]
 * Decode and runtime errors go to standard error and end the run with exit status 1. While a
 * window the script opened is showing, the run goes on, so GUI event handlers keep working, until
 * one of them ends the run with an error.
 */
public class ScriptRunner implements ProcessEngineDriveInterface{
	
	public static void main(String[] args) throws InterruptedException{
		ScriptProcessor processor = new ScriptProcessor();
		int status = run(processor, args);
		// a runtime error in an event handler ends the run, even with windows open
		while(status == 0 && isWindowShowing() && !processor.hasError()){
			Thread.sleep(200);
		}
		// Errors recorded after run returned are written only here.
		if(status == 0 && processor.hasError()){
			status = reportError(processor);
		}
		// Ends the JVM even while GUI threads are still alive.
		System.exit(status);
	}
	
	/**
	 * Loads, compiles and runs the program args[0] with the rest of args as its arguments, in the
	 * given processor. Returns the exit status: 0, or 1 after an error was written to standard
	 * error.
	 */
	public static int run(ScriptProcessor processor, String[] args){
		if(args.length == 0){
			System.err.println("使い方: java -jar fenrolio-1.0.jar プログラムファイル [引数...]");
			return 1;
		}
		// A relative path resolves against the working directory.
		File file = new File(args[0]).getAbsoluteFile();
		if(!file.isFile()){
			System.err.println("プログラムファイル「" + args[0] + "」が見つかりません。");
			return 1;
		}
		// args[0] is the script. The rest, possibly none, go to the program as its args.
		String[] programArgs = new String[args.length - 1];
		System.arraycopy(args, 1, programArgs, 0, programArgs.length);
		
		// The drive interface is set before init.
		processor.setProcessEngineDriveInterface(new ScriptRunner());
		processor.init();
		try{
			processor.load(file.toURI().toURL());
		}catch(MalformedURLException e){
			System.err.println(e.getMessage());
			return 1;
		}
		// Each stage runs only if no earlier stage recorded an error.
		if(!processor.hasError()){
			processor.ready();
		}
		if(!processor.hasError()){
			processor.process(programArgs);
		}
		return processor.hasError() ? reportError(processor) : 0;
	}
	
	static int reportError(ScriptProcessor processor){
		// print, not println: each message already ends with a line separator.
		System.err.print(processor.getErrorMessage());
		return 1;
	}
	
	static boolean isWindowShowing(){
		for(Frame frame : Frame.getFrames()){
			// getFrames also returns hidden frames, so only showing ones keep the run alive.
			if(frame.isShowing()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compile progress is not shown on the command line.
	 */
	public void processFunctionDecoded(String info){
	}
}
