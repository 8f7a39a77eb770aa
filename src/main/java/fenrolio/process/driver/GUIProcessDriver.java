/*
 * Turns string commands into Swing widgets and operations on them for a process engine. process
 * matches the command name, parses the string parameters, and then creates a mount, changes one,
 * or reads one back, always replying with a String array. Each new mount is appended to the Mount
 * array, and its index there is both its id and the reply to the create command, so later commands
 * name a widget by that index in par[0]. The engine and graphics driver references are copied into
 * every new mount, and the graphics driver's image array supplies pictures to image labels. init
 * and format release all mounts and restart ids at zero, while dispose releases them and leaves
 * the array null.
 */
package fenrolio.process.driver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.graphics.gui.ButtonMount;
import fenrolio.process.graphics.gui.CheckBoxMount;
import fenrolio.process.graphics.gui.FrameMount;
import fenrolio.process.graphics.gui.GUIProcessMount;
import fenrolio.process.graphics.gui.ImageLabelMount;
import fenrolio.process.graphics.gui.NativeTextAreaMount;
import fenrolio.process.graphics.gui.NativeTextFieldMount;
import fenrolio.process.graphics.gui.PanelMount;
import fenrolio.process.graphics.gui.ScrollPanelMount;
import fenrolio.process.graphics.gui.SelectAreaMount;
import fenrolio.process.graphics.gui.SelectFieldMount;
import fenrolio.process.graphics.gui.SliderMount;
import fenrolio.process.graphics.gui.TabPanelMount;
import fenrolio.process.graphics.gui.TextAreaMount;
import fenrolio.process.graphics.gui.TextFieldMount;
import fenrolio.process.graphics.gui.TextLabelMount;
import fenrolio.process.graphics.gui.function.Function_getComponentColor;
import fenrolio.process.graphics.gui.function.Function_getComponentFloatValue;
import fenrolio.process.graphics.gui.function.Function_getComponentIntegerValue;
import fenrolio.process.graphics.gui.function.Function_getComponentText;
import fenrolio.process.graphics.gui.function.Function_repaintComponent;
import fenrolio.process.graphics.gui.function.Function_setComponentFloatValue;
import fenrolio.process.graphics.gui.function.Function_setComponentIntegerValue;
import fenrolio.process.graphics.gui.function.Function_setComponentText;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * The kernels built in createKernel each receive this instance, so they share its public fields.
 */
public class GUIProcessDriver implements GeneralProcessConnectionInterface{
	/**
	 * Copied into each mount when it is created, but not set by the constructor; it has to be
	 * assigned before create commands run, or those mounts receive null.
	 */
	public ProcessEngine engine;
	public Image[] image;
	/**
	 * Only cleared here, by disposeResource, together with the mounts.
	 */
	public JFrame frame;
	
	/**
	 * Registry of mounts indexed by id. A slot's index is the id returned by its create command, a
	 * disposed slot stays null, and each create appends one slot until format replaces the array
	 * with an empty one.
	 */
	public GUIProcessMount[] Mount;
	public int guiCounter;
	/**
	 * Filled once by createKernel with eight entries; getKernel returns this same array.
	 */
	public FunctionCallKernel[] kernel;
	
	/**
	 * Passed to every mount as its driver, and its image array is read by createGraphicsLabel and
	 * setComponentGraphics.
	 */
	public GraphicsProcessDriver graphicsDriver;
	
	/**
	 * Starts with an empty registry so that the first create gets id 0. It prepares shared fonts
	 * and colors, and builds the kernels last, after graphicsDriver is assigned, because each
	 * kernel is given this driver.
	 */
	public GUIProcessDriver(GraphicsProcessDriver g){
		
		guiCounter=0;
		graphicsDriver=g;
		
		Mount=new GUIProcessMount[0];
		
		systemFont=new Font("Dialog",Font.PLAIN,14);
		defaultFont_SIZE1=new Font("Dialog",Font.PLAIN,1);
		// White with alpha 0, which is fully transparent.
		clearColor=new Color(255,255,255,0);
		whiteColor=Color.white;
		blackColor=Color.black;
		
		// All four channels at 255, so colorBuffer starts as opaque white.
		colorBuffer_RED=255;
		colorBuffer_GREEN=255;
		colorBuffer_BLUE=255;
		colorBuffer_ALPHA=255;
		colorBuffer=new Color(colorBuffer_RED,colorBuffer_GREEN,colorBuffer_BLUE,colorBuffer_ALPHA);
				
		createKernel();
	}
	/**
	 * Same reset as format: existing mounts are released and ids start again at 0.
	 */
	public void init(){
		format();
	}
	public void dispose(){
		disposeResource();
	}
	/**
	 * Releases every live mount and skips slots already nulled by disposeComponent, then drops the
	 * array itself. Mount is null afterwards, so format or init must run before the next create
	 * command, because expandMount reads Mount.length.
	 */
	public void disposeResource(){
		frame=null;
		
		if(Mount!=null){
			for(int i=0;i<Mount.length;i++){
				if(Mount[i]!=null){
					Mount[i].disposeResource();
					Mount[i]=null;
				}
			}
		}
		Mount=null;
	}
	/**
	 * Unlike disposeResource, this leaves an empty array behind, so creates work at once and the
	 * next mount gets id 0.
	 */
	public void format(){
		if(Mount!=null){
			for(int i=0;i<Mount.length;i++){
				if(Mount[i]!=null){
					Mount[i].disposeResource();
					Mount[i]=null;
				}
			}
		}
		Mount=new GUIProcessMount[0];
		guiCounter=0;
	}
	public Font systemFont;
	public Color clearColor;
	public Color whiteColor;
	public Color blackColor;
	public Font defaultFont_SIZE1;
	public double[] defaultModelSize3;
	public double[] defaultModelSize2;
	public Color colorBuffer;
	public int colorBuffer_RED;
	public int colorBuffer_GREEN;
	public int colorBuffer_BLUE;
	public int colorBuffer_ALPHA;
	
	
	public FunctionCallKernel[] getKernel(){
		return kernel;
	}
	/**
	 * kNo must equal the number of entries assigned below. Adding a kernel without raising it
	 * throws ArrayIndexOutOfBoundsException during construction, and a larger kNo leaves null
	 * slots in the array that getKernel returns.
	 */
	public void createKernel(){
		int kNo=8;
		int kNext=0;
		kernel=new FunctionCallKernel[kNo];
		
		// Each kernel receives this driver instance; after the last line kNext has reached 8,
		// matching kNo.
		kernel[kNext]=new Function_repaintComponent(this);kNext++;
		kernel[kNext]=new Function_setComponentText(this);kNext++;
		kernel[kNext]=new Function_getComponentText(this);kNext++;
		kernel[kNext]=new Function_setComponentFloatValue(this);kNext++;
		kernel[kNext]=new Function_getComponentFloatValue(this);kNext++;
		kernel[kNext]=new Function_setComponentIntegerValue(this);kNext++;
		kernel[kNext]=new Function_getComponentIntegerValue(this);kNext++;
		kernel[kNext]=new Function_getComponentColor(this);kNext++;
	}
	/**
	 * Only an exact, case-sensitive match counts. This list is kept apart from the branches in
	 * process, and a name accepted here with no matching branch there gets that method's default
	 * reply {"false"}.
	 */
	public boolean isProcessable(String com){
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_START")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTEST")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createWindow")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createButton")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextField")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextArea")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createNativeTextArea")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createNativeTextField")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextLabel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGraphicsLabel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createCheckBox")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectField")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectField_ADD_ITEM")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectArea")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectArea_SET_LIST")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalSlider")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalSlider_FVALUE_FMAX_FMIN")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalSlider_IVALUE_IMAX_IMIN")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createHorizontalSlider")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createHorizontalSlider_FVALUE_FMAX_FMIN")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createHorizontalSlider_IVALUE_IMAX_IMIN")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGridPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createFlowPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createLevelPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTabPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createScrollPanel")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_addComponent")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_removeComponent")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeComponent")
			
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentColor")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentVisible")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentGraphics")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentVertex")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentSize")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFont")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontSize")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontBold")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontItalic")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontName")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFloatValue")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentState")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentList")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentListSelected")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentIntArrayValue")
			
			
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentVisible")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentGraphics")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentVertex")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentSize")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentInnerSize")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentFloatValue")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentState")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentList")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentListSelected")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentIntArrayValue")
			||com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_END")
		){return true;}
		else return false;
	}
	/**
	 * Grows Mount by exactly one null slot at the end and keeps every earlier entry at its index,
	 * so existing ids stay valid. For example, length 2 becomes 3 and the caller fills slot 2.
	 * Every call copies the whole array twice, so creating n mounts costs on the order of n
	 * squared element copies.
	 */
	public void expandMount(){
		GUIProcessMount[] tmpMount=new GUIProcessMount[Mount.length];
		for(int i=0;i<Mount.length;i++){
			tmpMount[i]=Mount[i];
		}
		Mount=new GUIProcessMount[Mount.length+1];
		for(int i=0;i<tmpMount.length;i++){
			Mount[i]=tmpMount[i];
		}
		tmpMount=null;
	}
	/**
	 * Tests the command against every branch in turn; the names are distinct, so at most one
	 * branch runs. Create commands reply with the new id as text, most setters reply with one
	 * empty string, and getters reply with the values read. Ids taken from par are used as array
	 * indexes without range checks, so an out-of-range id, a disposed id or a short par array ends
	 * in an ArrayIndexOutOfBoundsException or NullPointerException thrown to the caller.
	 */
	public String[] process(String com, String[] par){
		int l;
		int l2;
		boolean flag=false;
		Rectangle bounds;
		int x,y,w,h;
		int r,g,b,a;
		int r2,g2,b2,a2;
		String s;
		String[] list;
		Font f;

		String[] ret={"false"};

			
		// Adds no mount and always replies with the fixed strings a, b, c.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTEST")){
			ret=new String[3];
			ret[0]=("a");
			ret[1]=("b");
			ret[2]=("c");}
			
		// par holds x, y, width, height and title. The four parses share one try, so the first
		// failure stops the rest: for 10, x, 50, 60, x becomes 10 while y stays 0 and width and
		// height stay 100.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createWindow")){
			expandMount();
			// The slot that expandMount just appended; its index becomes the new id.
			l=Mount.length-1;
			x=y=0;w=h=100;
			// unparsable values keep their defaults
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			// A frame takes its bounds in the constructor, while every other create calls
			// setBounds after construction.
			Mount[l]=new FrameMount(x,y,w,h);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Same steps as createWindow, with par[4] as the button text.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createButton")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new ButtonMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextField")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new TextFieldMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextArea")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;

			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new TextAreaMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createNativeTextField")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new NativeTextFieldMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createNativeTextArea")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;

			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new NativeTextAreaMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTextLabel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new TextLabelMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Here par[4] is the image index rather than text. It is parsed in its own try so that a
		// bad index leaves the bounds alone, and this label gets no setText call.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGraphicsLabel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			int gid=-1;

			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			try{gid=Integer.parseInt(par[4]);}catch(NumberFormatException ne){}
			Mount[l]=new ImageLabelMount();
			Mount[l].id=l;
			// The index is stored both in graphicsID and, below, through setImageID, which is what
			// getComponentGraphics reads back.
			Mount[l].graphicsID=gid;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			// The image slot is read from the graphics driver's own image array, not this driver's
			// image field, so gid must index that array; when par[4] does not parse, gid stays -1
			// and the label shows no image.
			if(gid>=0)Mount[l].setImage(graphicsDriver.image[gid]);
			Mount[l].setImageID(gid);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// par[4] is the label text and par[5] the initial state. Only the exact string true checks
		// the box, so TRUE or 1 leave it unchecked.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createCheckBox")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			boolean state=false;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			if(par[5].equals("true"))state=true;
			Mount[l]=new CheckBoxMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setState(state);
			Mount[l].setText(par[4]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Created empty; items are added later through createSelectField_ADD_ITEM with this id.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectField")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SelectFieldMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// par[0] names an existing select field and par[1] is the item text; the reply echoes that
		// id. An unparsable id falls back to mount 0.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectField_ADD_ITEM")){
			expandMount();
			l=0;
			try{
				l=Integer.parseInt(par[0]);
			}catch(NumberFormatException ne){
			}
			Mount[l].addItem(par[1]);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}

		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectArea")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SelectAreaMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Everything after par[0] becomes the list, in order. For 4, red, blue the mount with id 4
		// gets red and blue, and a par of length one gives an empty list.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createSelectArea_SET_LIST")){
			expandMount();
			l=0;
			try{
				l=Integer.parseInt(par[0]);
			}catch(NumberFormatException ne){
			}
			String[] sList=new String[par.length-1];
			for(int i=0;i<sList.length;i++){
				sList[i]=par[i+1];
			}
			Mount[l].setList(sList);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		
		// par[4] is the starting value, parsed as a double in the same try as the bounds, so a bad
		// coordinate also leaves the value at 0.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalSlider")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			double value=0;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				value=Double.parseDouble(par[4]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SliderMount(SliderMount.VERTICAL);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setDoubleValue(value);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Adds par[5] as the maximum and par[6] as the minimum, passed to SliderMount in max, min
		// order. If nothing parses, value, max and min stay 0, 1 and 0.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalSlider_FVALUE_FMAX_FMIN")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			double value=0,max=1,min=0;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				value=Double.parseDouble(par[4]);
				max=Double.parseDouble(par[5]);
				min=Double.parseDouble(par[6]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SliderMount(SliderMount.VERTICAL,max,min);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setDoubleValue(value);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Integer form of the ranged slider; the value goes through setIntValue. An entry such as
		// 2.5 fails Integer.parseInt and stops the parsing, so that entry and everything after it
		// keep their defaults.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalSlider_IVALUE_IMAX_IMIN")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			int value=0,max=1,min=0;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				value=Integer.parseInt(par[4]);
				max=Integer.parseInt(par[5]);
				min=Integer.parseInt(par[6]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SliderMount(SliderMount.VERTICAL,max,min);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setIntValue(value);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Horizontal counterpart of createVerticalSlider; only the orientation constant differs.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createHorizontalSlider")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			double value=0;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				value=Double.parseDouble(par[4]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SliderMount(SliderMount.HORIZONTAL);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setDoubleValue(value);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createHorizontalSlider_FVALUE_FMAX_FMIN")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			double value=0,max=1,min=0;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				value=Double.parseDouble(par[4]);
				max=Double.parseDouble(par[5]);
				min=Double.parseDouble(par[6]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SliderMount(SliderMount.HORIZONTAL,max,min);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setDoubleValue(value);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createHorizontalSlider_IVALUE_IMAX_IMIN")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			int value=0,max=1,min=0;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				value=Integer.parseInt(par[4]);
				max=Integer.parseInt(par[5]);
				min=Integer.parseInt(par[6]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new SliderMount(SliderMount.HORIZONTAL,max,min);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].setIntValue(value);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		
		
		// Passes no layout manager to PanelMount. The grid, flow, vertical and level panels below
		// differ from this one only in the layout they install.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new PanelMount(null);
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// par[4] is rows and par[5] is columns, both defaulting to 1. GridLayout throws
		// IllegalArgumentException when both are 0.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createGridPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			int rows,columns;
			rows=columns=1;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
				rows=Integer.parseInt(par[4]);
				columns=Integer.parseInt(par[5]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new PanelMount(new GridLayout(rows,columns));
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createFlowPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new PanelMount(new FlowLayout());
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createVerticalPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			// The BoxLayout is installed after construction because it must be built with the same
			// panel it lays out. Y_AXIS stacks children from top to bottom.
			Mount[l]=new PanelMount(null);
			((JPanel)Mount[l].component).setLayout(new BoxLayout((JPanel)Mount[l].component, BoxLayout.Y_AXIS));
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createLevelPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			// Same as the vertical panel but with X_AXIS, which places children from left to
			// right.
			Mount[l]=new PanelMount(null);
			((JPanel)Mount[l].component).setLayout(new BoxLayout((JPanel)Mount[l].component, BoxLayout.X_AXIS));
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createTabPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new TabPanelMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// Children reach this panel only through addComponent, which sets their preferred size
		// first.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_createScrollPanel")){
			expandMount();
			l=Mount.length-1;
			x=y=0;w=h=100;
			try{
				x=Integer.parseInt(par[0]);
				y=Integer.parseInt(par[1]);
				w=Integer.parseInt(par[2]);
				h=Integer.parseInt(par[3]);
			}catch(NumberFormatException ne){
			}
			Mount[l]=new ScrollPanelMount();
			Mount[l].id=l;
			Mount[l].engine=engine;
			Mount[l].driver=graphicsDriver;
			Mount[l].setBounds(x,y,w,h);
			Mount[l].EVENT_ENABLED=true;
			ret=new String[1];
			ret[0]=l+"";
		}
		// par[0] is the child id and par[1] the container id; either falls back to 0 when it does
		// not parse.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_addComponent")){
			l=0;
			l2=0;
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[1]);}catch(NumberFormatException ne){}
			// 125: tab panel (child added under its text as title), 126: scroll panel
			if(Mount[l2].type==GUIProcessMount.TAB_PANEL_TYPE){
				Mount[l2].add(Mount[l].getText(),Mount[l].getComponent());
			}else if(Mount[l2].type==GUIProcessMount.SCROLL_PANEL_TYPE){
				((JComponent)Mount[l].getComponent()).setPreferredSize(new Dimension((int)Mount[l].getBounds().getWidth(),(int)Mount[l].getBounds().getHeight()));
				// The line before copies the child's current width and height into its preferred
				// size, because a scroll pane sizes its scrollable area from the preferred size of
				// its view. Only this branch records the container through setParent.
				Mount[l2].add(Mount[l].getComponent());
				Mount[l].setParent(Mount[l2]);
			}else{
				Mount[l2].add(Mount[l].getComponent());
			}
			Mount[l].repaint();
			Mount[l2].repaint();
			
			// After the add, the child is hidden and shown again and both mounts are repainted a
			// second time; the reply is an empty string.
			Mount[l].setVisible(false);
			Mount[l].setVisible(true);
			Mount[l].repaint();
			Mount[l2].repaint();
			
			ret=new String[1];
			ret[0]="";
		}
		// Detaches child par[0] from container par[1] but keeps the mount in the registry, so the
		// same id can be added again later.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_removeComponent")){
			l=0;
			l2=0;
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[1]);}catch(NumberFormatException ne){}
			Mount[l2].remove(Mount[l].getComponent());
			ret=new String[1];
			ret[0]="";
		}
		// Releases the mount and nulls its slot. Creates always append and never refill a slot, so
		// this id stays retired, and any later command that names it meets null.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_disposeComponent")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			Mount[l].disposeResource();
			Mount[l]=null;
			ret=new String[1];
			ret[0]="";
		}
		// Replaces the item list with par[1] onward; the reply echoes the id.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentList")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			list=new String[par.length-1];
			for(int i=0;i<list.length;i++)list[i]=par[i+1];
			Mount[l].setList(list);
			ret=new String[1];
			ret[0]=l+"";
		}
		// Passes par[1] onward to setListSelected and echoes the id.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentListSelected")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			list=new String[par.length-1];
			for(int i=0;i<list.length;i++)list[i]=par[i+1];
			Mount[l].setListSelected(list);
			ret=new String[1];
			ret[0]=l+"";
		}
		// The mount's array becomes the reply itself.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentList")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			ret=Mount[l].getList();
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentListSelected")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			ret=Mount[l].getListSelected();
		}
		// The id and all the values parse in one try. One bad element, as in 2, 5, x, skips
		// setIntArrayValue entirely, while the reply still echoes id 2.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentIntArrayValue")){
			l=0;
			try{l=Integer.parseInt(par[0]);
				int[] iList=new int[par.length-1];
				for(int i=0;i<iList.length;i++)iList[i]=Integer.parseInt(par[i+1]);
				Mount[l].setIntArrayValue(iList);
			}catch(NumberFormatException ne){}
			
			ret=new String[1];
			ret[0]=l+"";
		}
		// Each int becomes its decimal string, so {3, 10} replies 3, 10; an unparsable id reads
		// mount 0.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentIntArrayValue")){
			l=0;
			try{l=Integer.parseInt(par[0]);
			}catch(NumberFormatException ne){}
			int[] iList=Mount[l].getIntArrayValue();
			String[] sList=new String[iList.length];
			for(int i=0;i<iList.length;i++)sList[i]=iList[i]+"";
			ret=sList;
		}
		// l2 holds the new point size from par[1] and stays 0 if par[1] does not parse.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontSize")){
			l=0;
			l2=0;
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[1]);}catch(NumberFormatException ne){}
			Mount[l].setFontSize(l2);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Only the exact string true turns bold on; any other text turns it off.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontBold")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			if(par[1].equals("true"))Mount[l].setFontBold(true);
			else Mount[l].setFontBold(false);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontItalic")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			if(par[1].equals("true"))Mount[l].setFontItalic(true);
			else Mount[l].setFontItalic(false);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// par holds id, font name, size, bold and italic. The name is used as given, and the size
		// stays 0 if par[0] or par[2] fails to parse.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFont")){
			l=0;
			l2=0;
			s=par[1];
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[2]);}catch(NumberFormatException ne){}
			// Style values 1 and 2 match Font.BOLD and Font.ITALIC; both "true" give 3, bold
			// italic.
			int style=Font.PLAIN;
			if(par[3].equals("true"))style=Font.BOLD;
			if(par[4].equals("true"))style+=Font.ITALIC;
			f=new Font(s,style,l2);
			Mount[l].setFont(f);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentFontName")){
			l=0;
			s=par[1];
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			Mount[l].setFontName(s);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Keeps the current x and y and replaces only the size, with l2 as width and h as height.
		// For 5, 200, 80, mount 5 becomes 200 by 80 at its old position.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentSize")){
			l=0;
			l2=0;
			h=0;
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[1]);h=Integer.parseInt(par[2]);}catch(NumberFormatException ne){}
			bounds=Mount[l].getBounds();
			Mount[l].setBounds((int)bounds.getX(),(int)bounds.getY(),l2,h);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Replies width then height, each truncated to an int.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentSize")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			bounds=Mount[l].getBounds();
			ret=new String[2];
			ret[0]=""+(int)bounds.getWidth();
			ret[1]=""+(int)bounds.getHeight();
			
		}
		// Same reply shape as getComponentSize, but taken from getInnerBounds instead of
		// getBounds.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentInnerSize")){
			l=0;
			
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			bounds=Mount[l].getInnerBounds();
			ret=new String[2];
			ret[0]=""+(int)bounds.getWidth();
			ret[1]=""+(int)bounds.getHeight();
			
		}
		// Mirror of setComponentSize: l2 and h become the new x and y, and the width and height
		// are kept.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentVertex")){
			l=0;
			l2=0;
			h=0;
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[1]);h=Integer.parseInt(par[2]);}catch(NumberFormatException ne){}
			bounds=Mount[l].getBounds();
			Mount[l].setBounds(l2,h,(int)bounds.getWidth(),(int)bounds.getHeight());
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Replies x then y, each truncated to an int.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentVertex")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			bounds=Mount[l].getBounds();
			ret=new String[2];
			ret[0]=""+(int)bounds.getX();
			ret[1]=""+(int)bounds.getY();
			
		}
		// par holds the id, then foreground r, g, b, a, then background r, g, b, a. Each group is
		// tested on its own, so one can be reset while the other is set. A group with some but not
		// all parts negative, or any part above 255, reaches the Color constructor, which throws
		// IllegalArgumentException.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentColor")){
			l=0;
			r=g=b=a=0;
			r2=g2=b2=a2=0;
			try{l=Integer.parseInt(par[0]);r=Integer.parseInt(par[1]);g=Integer.parseInt(par[2]);b=Integer.parseInt(par[3]);a=Integer.parseInt(par[4]);
				r2=Integer.parseInt(par[5]);g2=Integer.parseInt(par[6]);b2=Integer.parseInt(par[7]);a2=Integer.parseInt(par[8]);}catch(NumberFormatException ne){}
			// all-negative components reset the color to the default
			if(r<0&&g<0&&b<0&&a<0){
				Mount[l].setForeground(null);
			}else{
				Mount[l].setForeground(new Color(r,g,b,a));
			}
			if(r2<0&&g2<0&&b2<0&&a2<0){
				Mount[l].setBackground(null);
			}else{
				Mount[l].setBackground(new Color(r2,g2,b2,a2));
			}
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// par[1] indexes the graphics driver's image array directly, and the same number is
		// recorded as the image id.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentGraphics")){
			l=0;
			l2=0;
			try{l=Integer.parseInt(par[0]);l2=Integer.parseInt(par[1]);}catch(NumberFormatException ne){}
			Mount[l].setImage(graphicsDriver.image[l2]);
			Mount[l].setImageID(l2);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Replies the value recorded by setImageID, which is -1 for a graphics label created with
		// an unparsable index.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentGraphics")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			ret=new String[1];
			ret[0]=Mount[l].getImageID()+"";
		}
		// Only the exact string true shows the mount; anything else hides it.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentVisible")){
			l=0;
			flag=false;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			if(par[1].equals("true"))flag=true;
			Mount[l].setVisible(flag);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Replies true or false as text.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentVisible")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			ret=new String[1];
			ret[0]=Mount[l].isVisible()+"";
		}
		// Same true-only parsing as setComponentVisible, applied through setState, which
		// createCheckBox also uses for the initial checked state.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_setComponentState")){
			l=0;
			flag=false;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			if(par[1].equals("true"))flag=true;
			Mount[l].setState(flag);
			Mount[l].repaint();
			ret=new String[1];
			ret[0]="";
		}
		// Replies the state as the text true or false.
		if(com.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS_getComponentState")){
			l=0;
			try{l=Integer.parseInt(par[0]);}catch(NumberFormatException ne){}
			ret=new String[1];
			ret[0]=Mount[l].getState()+"";
		}
		return ret;
	}
}
