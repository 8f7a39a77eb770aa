package fenrolio.process;

/**
 * Keeps the engine together with the drive interface of the front end that runs it.
 */
public class ProcessEngineDriveManager{
	ProcessEngine engine;
	ProcessEngineDriveInterface driver;
	
	public ProcessEngineDriveManager(ProcessEngine engine, ProcessEngineDriveInterface driver){
		this.engine = engine;
		this.driver = driver;
	}
	
	public void setProcessEngineDriveInterface(ProcessEngineDriveInterface driver){
		this.driver = driver;
	}
	
	/**
	 * Only drops the references; the engine is not disposed here.
	 */
	public void disposeResource(){
		engine = null;
		driver = null;
	}
}
