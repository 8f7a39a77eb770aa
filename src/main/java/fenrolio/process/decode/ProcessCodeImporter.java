package fenrolio.process.decode;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ScriptProcessor;

/**
 * Loads libraries into the engine, each once: first a built-in library (a script source resource
 * in fenrolio/process/library, or a driver library that ScriptProcessor connects), then a script
 * file beside the main program, where a dotted name "a.b" is the file b in the folder a.
 */
public class ProcessCodeImporter{
	
	public static final String LIBRARY_RESOURCE_PATH = "/fenrolio/process/library/";
	
	ProcessEngine engine;
	ScriptProcessor processor;
	File mainDirectory;
	
	public ProcessCodeImporter(ProcessEngine engine, ScriptProcessor processor){
		this.engine = engine;
		this.processor = processor;
	}
	
	public void setMainDirectory(File mainDirectory){
		this.mainDirectory = mainDirectory;
	}
	
	public void disposeResource(){
		engine = null;
		processor = null;
		mainDirectory = null;
	}
	
	/**
	 * Loads the built-in library of the given name: connects its driver, then decodes its
	 * resource. A driver library without a resource is registered as an empty program, so that it
	 * can be imported; its functions are the driver's kernels.
	 * @return false when no built-in library has that name
	 */
	public boolean load_INTERNAL_FILENAME(String name){
		// The driver is connected on every call, before the already-loaded check.
		boolean driverLibrary = connect(name);
		URL resource = ProcessCodeImporter.class.getResource(LIBRARY_RESOURCE_PATH + name);
		if(resource == null && !driverLibrary){
			return false;
		}
		// Each library is decoded once, keyed by program name.
		if(!isLoaded(name)){
			if(resource == null){
				// An empty source still registers the name as a program.
				new ProcessDecoder(engine, processor, this).build("", name);
			}else{
				new ProcessDecoder(engine, processor, this).decodeLibrary(resource, name);
			}
		}
		return true;
	}
	
	/**
	 * Loads an imported or included library: built-in first, then a program already in the engine
	 * under that name (one decoded from text), then a file beside the main program.
	 * @return false when none exists
	 */
	public boolean load(String name){
		// Order: built-in, then a program already in the engine, then a file.
		if(load_INTERNAL_FILENAME(name) || isLoaded(name)){
			return true;
		}
		File file = findFile(name);
		if(file == null){
			return false;
		}
		try{
			new ProcessDecoder(engine, processor, this).decodeLibrary(file.toURI().toURL(), name);
		}catch(MalformedURLException e){
			return false;
		}
		return true;
	}
	
	/**
	 * The file "a/b" under the main directory for the name "a.b", with or without an extension.
	 */
	File findFile(String name){
		// "a.b" becomes mainDirectory/a/b. With no mainDirectory, the path is relative to the
		// working directory.
		File base = new File(mainDirectory, name.replace(".", File.separator));
		if(base.isFile()){
			return base;
		}
		File[] files = base.getParentFile().listFiles();
		if(files == null){
			return null;
		}
		// Sorted, so when several extensions exist the pick is always the first by name.
		Arrays.sort(files);
		for(File file : files){
			String fileName = file.getName();
			// Only the last extension is removed, so "b.x.y" does not match "b". Names starting
			// with '.' are skipped.
			if(file.isFile() && 0 < fileName.lastIndexOf('.') && fileName.substring(0, fileName.lastIndexOf('.')).equals(base.getName())){
				return file;
			}
		}
		return null;
	}
	
	boolean isLoaded(String name){
		for(ProcessProgram program : engine.getProgarmList()){
			if(program != null && program.getName().equals(name)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Importing a driver library puts its driver and kernels in the engine.
	 * @return false when the name is no driver library
	 */
	boolean connect(String name){
		// Names are case-sensitive.
		switch(name){
			case "GUI"       : processor.connectGUIProcessDriver(); return true;
			case "Graphics2D": processor.connectGraphics2DProcessDriver(); return true;
			case "Graph2D"   : processor.connectGraph2DProcessDriver(); return true;
			case "Graphics3D": processor.connectGraphics3DProcessDriver(); return true;
			case "Graph3D"   : processor.connectGraph3DProcessDriver(); return true;
			case "String"    : processor.connectStringProcessDriver(); return true;
			case "Thread"    : processor.connectThreadProcessDriver(); return true;
			case "Time"      : processor.connectTimeProcessDriver(); return true;
			case "Sound"     : processor.connectSoundProcessDriver(); return true;
			default          : return false;
		}
	}
}
