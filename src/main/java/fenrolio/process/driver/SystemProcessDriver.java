package fenrolio.process.driver;

import java.util.ArrayList;
import java.util.Arrays;

import fenrolio.process.ProcessEngine;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * The natives of the System library: print, println, digit, and processConnection, which hands a
 * command code and strings to the first driver registered in the engine that takes the code.
 */
public class SystemProcessDriver extends StandardProcessDriver{
	
	public SystemProcessDriver(ProcessEngine engine){
		this.engine = engine;
		kernel = new FunctionCallKernel[]{
			new FunctionCallKernel("void digit( int digit )"){
				@Override
				public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
					SystemProcessDriver.this.engine.setProcessDigit((int)argument[0].getIntegerValue());
				}
			},
			new Function_processConnection("string[] processConnection( string code, ... string input[] )"),
			// the form the GUI library uses to send an id and a list
			new Function_processConnection("string[] processConnection( string code, string head, string input[] )")
		};
		// print and println take one value of any type: one overload per type
		for(String type : new String[]{ "string", "int", "float", "bool", "varint", "varfloat", "complex", "varcomplex" }){
			// Each type adds a print and a println. The eight types give 16 kernels after the
			// first three.
			kernel = Arrays.copyOf(kernel, kernel.length + 2);
			kernel[kernel.length - 2] = new Function_print("void print( " + type + " value )", "");
			kernel[kernel.length - 1] = new Function_print("void println( " + type + " value )", System.getProperty("line.separator"));
		}
	}
	
	class Function_print extends FunctionCallKernel{
		String end;
		Function_print(String declaration, String end){
			super(declaration);
			this.end = end;
		}
		@Override
		public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
			System.out.print(argument[0].getStringValue() + end);
			// The flush makes each print appear at once, not only when the buffer fills.
			System.out.flush();
		}
	}
	
	/**
	 * Sends the code and the other arguments, arrays element by element, as strings to the engine's
	 * driver dispatch, and returns the reply (empty when no driver takes the code).
	 */
	class Function_processConnection extends FunctionCallKernel{
		Function_processConnection(String declaration){
			super(declaration);
		}
		@Override
		public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
			ArrayList<String> input = new ArrayList<String>();
			for(int i = 1; i < argument.length; i++){
				// Arrays add every element in index order, and other values add one string.
				// processConnection("X", "a", ["b", "c"]) sends ["a", "b", "c"].
				for(int j = 0; j < (argument[i].isArrayType() ? argument[i].getCapacity() : 1); j++){
					if(argument[i].isArrayType()){
						// setIndexedValue loads element j into the unit, so its index is changed
						// as a side effect.
						argument[i].index = j;
						argument[i].setIndexedValue();
					}
					input.add(argument[i].getStringValue());
				}
			}
			String[] reply = engine.dispatch(argument[0].getStringValue(), input.toArray(new String[input.size()]));
			if(reply == null){
				// With no reply, the result is an empty string array, never null.
				reply = new String[0];
			}
			returnUnit.setLength(new int[]{ reply.length });
			for(int i = 0; i < reply.length; i++){
				returnUnit.index = i;
				returnUnit.setStringValue(reply[i]);
			}
		}
	}
}
