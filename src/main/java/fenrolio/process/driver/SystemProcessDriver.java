package fenrolio.process.driver;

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
			new FunctionCallKernel("void print( string value )"){
				@Override
				public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
					System.out.print(argument[0].getStringValue());
					System.out.flush();
				}
			},
			new FunctionCallKernel("void println( string value )"){
				@Override
				public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
					System.out.println(argument[0].getStringValue());
				}
			},
			new FunctionCallKernel("void digit( int digit )"){
				@Override
				public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
					SystemProcessDriver.this.engine.setProcessDigit((int)argument[0].getIntegerValue());
				}
			},
			new FunctionCallKernel("string[] processConnection( string code, ... string input[] )"){
				@Override
				public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
					String[] input = new String[argument[1].getCapacity()];
					for(int i = 0; i < input.length; i++){
						argument[1].index = i;
						argument[1].setIndexedValue();
						input[i] = argument[1].getStringValue();
					}
					String[] reply = SystemProcessDriver.this.engine.dispatch(argument[0].getStringValue(), input);
					if(reply == null){
						reply = new String[0];
					}
					returnUnit.setLength(new int[]{ reply.length });
					for(int i = 0; i < reply.length; i++){
						returnUnit.index = i;
						returnUnit.setStringValue(reply[i]);
					}
				}
			}
		};
	}
}
