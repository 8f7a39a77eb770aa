package fenrolio.process.driver;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * Base of the drivers that ScriptProcessor registers but that take no command of their own: they
 * accept no code, answer null, and hand out the kernels a subclass puts in kernel (none by
 * default).
 */
public class StandardProcessDriver implements GeneralProcessConnectionInterface{
	public ProcessEngine engine;
	/**
	 * An empty array, so getKernel returns no natives rather than null unless a subclass replaces
	 * it.
	 */
	protected FunctionCallKernel[] kernel = new FunctionCallKernel[0];
	
	/**
	 * init and dispose call format and disposeResource, which subclasses override.
	 */
	public void init(){
		format();
	}
	public void dispose(){
		disposeResource();
	}
	public void format(){
	}
	public void disposeResource(){
	}
	public FunctionCallKernel[] getKernel(){
		return kernel;
	}
	public boolean isProcessable(String code){
		return false;
	}
	public String[] process(String code, String[] input){
		return null;
	}
}
