/*
 * Holds the shared state behind the 2D graphics function kernels: a slot array of 2D engines, a
 * slot array of layers, default fonts and colors, and an RGBA color buffer. The constructor fills
 * the defaults and builds the kernel table, handing each kernel this driver so that they all work
 * on the same arrays. Free engine and layer slots are found by scanning for null entries. When
 * none is free, the engine array grows by one and the layer array doubles. format releases every
 * engine and layer and starts again with single-slot arrays, while disposeResource releases them
 * and drops the references.
 */
package fenrolio.process.driver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.JFrame;

import fenrolio.process.ProcessEngine;
import fenrolio.process.connection.GeneralProcessConnectionInterface;
import fenrolio.process.graphics.Graphics2DProcessEngine;
import fenrolio.process.graphics.graphics2d.function.Function_addLayer;
import fenrolio.process.graphics.graphics2d.function.Function_clearGraphics2D;
import fenrolio.process.graphics.graphics2d.function.Function_createGraphicsEngine2D;
import fenrolio.process.graphics.graphics2d.function.Function_createGraphicsLayer;
import fenrolio.process.graphics.graphics2d.function.Function_createLineLayer;
import fenrolio.process.graphics.graphics2d.function.Function_createOvalLayer;
import fenrolio.process.graphics.graphics2d.function.Function_createPolygonLayer;
import fenrolio.process.graphics.graphics2d.function.Function_createPolylineLayer;
import fenrolio.process.graphics.graphics2d.function.Function_createRectLayer;
import fenrolio.process.graphics.graphics2d.function.Function_createTextLayer;
import fenrolio.process.graphics.graphics2d.function.Function_disposeGraphicsEngine2D;
import fenrolio.process.graphics.graphics2d.function.Function_disposeLayer;
import fenrolio.process.graphics.graphics2d.function.Function_drawGraphics;
import fenrolio.process.graphics.graphics2d.function.Function_drawGraphicsCUT;
import fenrolio.process.graphics.graphics2d.function.Function_drawGraphicsWH;
import fenrolio.process.graphics.graphics2d.function.Function_drawLine;
import fenrolio.process.graphics.graphics2d.function.Function_drawLineW;
import fenrolio.process.graphics.graphics2d.function.Function_drawOval;
import fenrolio.process.graphics.graphics2d.function.Function_drawPolygon;
import fenrolio.process.graphics.graphics2d.function.Function_drawPolygonW;
import fenrolio.process.graphics.graphics2d.function.Function_drawPolyline;
import fenrolio.process.graphics.graphics2d.function.Function_drawPolylineW;
import fenrolio.process.graphics.graphics2d.function.Function_drawRect;
import fenrolio.process.graphics.graphics2d.function.Function_drawText;
import fenrolio.process.graphics.graphics2d.function.Function_drawTextSL;
import fenrolio.process.graphics.graphics2d.function.Function_getPixel3;
import fenrolio.process.graphics.graphics2d.function.Function_getPixelAlpha;
import fenrolio.process.graphics.graphics2d.function.Function_getPixelBlue;
import fenrolio.process.graphics.graphics2d.function.Function_getPixelGreen;
import fenrolio.process.graphics.graphics2d.function.Function_getPixelRed;
import fenrolio.process.graphics.graphics2d.function.Function_removeLayer;
import fenrolio.process.graphics.graphics2d.function.Function_repaintGraphics2D;
import fenrolio.process.graphics.graphics2d.function.Function_setDrawFont;
import fenrolio.process.graphics.graphics2d.function.Function_setDrawFontBold;
import fenrolio.process.graphics.graphics2d.function.Function_setDrawFontItalic;
import fenrolio.process.graphics.graphics2d.function.Function_setDrawFontSize;
import fenrolio.process.graphics.graphics2d.function.Function_setGraphicsBackground2D;
import fenrolio.process.graphics.graphics2d.function.Function_setGraphicsForeground2D;
import fenrolio.process.graphics.graphics2d.function.Function_setGraphicsSize2D;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerClipping;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerColor;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerFill;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerFont;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerFontBold;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerFontItalic;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerFontSize;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerGraphics;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerLocation;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerSize;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerText;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerVector;
import fenrolio.process.graphics.graphics2d.function.Function_setLayerZ;
import fenrolio.process.graphics.graphics2d.function.Function_setPixel;
import fenrolio.process.graphics.graphics2d.function.Function_setPixel3;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;
import fenrolio.process.kernel.FunctionCallKernel;

/*** handler for 2D graphics. */
public class Graphics2DProcessDriver implements GeneralProcessConnectionInterface{
    /** start index for the next free layer search*/
	public int LAYER_2D_LAST_AVAILABLE		= 0;


    /** process engine*/
    public ProcessEngine			engine;
	/** graphics driver*/
	public GraphicsProcessDriver	graphicsDriver;
	/** graphics engines*/
	public Graphics2DProcessEngine[]	engine2D;
	/** graphics layers*/
	public Graphics2DProcessLayer[]	layer;
	/** system font*/
    public Font					systemFont;

    /** clear color*/
	public Color				clearColor;
    /** white*/
	public Color				whiteColor;
    /** black*/
	public Color				blackColor;
    /** default color*/
	public Color				defaultLayerColor;
    /** default color*/
	public Color				defaultElementColor;
    /** default color*/
	public Color				defaultScreenColor;
	/** default font*/
	public Font					defaultFont_SIZE1;
	/** default font*/
	public Font					defaultDrawFont;


    /** default model size*/
	public double[]				defaultModelSize3;
    /** default model size*/
	public double[]				defaultModelSize2;


    /** frame*/
	public JFrame				frame;


 	/** image*/
	public Image[]				image;
 	/** image index*/
	public int[]				imageIndex2D;

 	/** buffer*/
	public Color				colorBuffer;
 	/** buffer*/
	public int					colorBuffer_RED;
 	/** buffer*/
	public int					colorBuffer_GREEN;
 	/** buffer*/
	public int					colorBuffer_BLUE;
 	/** buffer*/
	public int					colorBuffer_ALPHA;

 	/** Function_Call Kernel array */
 	public FunctionCallKernel[]		kernel;


    /** constructor*/
  	public Graphics2DProcessDriver(GraphicsProcessDriver graphicsDriver){
		// Engines and layers each start with one empty slot, so the first search for a free engine
		// or layer returns index 0 without growing anything.
		this.graphicsDriver			= graphicsDriver;
		engine2D					= new Graphics2DProcessEngine[1];
		layer						= new Graphics2DProcessLayer[1];

		// The fonts use the Java logical family "Dialog", so they resolve on any platform. format
		// later rebuilds the same three fonts with the same sizes.
		systemFont					= new Font("Dialog", Font.PLAIN, 14);		//システムフォント
		defaultFont_SIZE1			= new Font("Dialog", Font.PLAIN, 1);
		defaultDrawFont				= new Font("Dialog", Font.PLAIN, 10);
		// White with alpha 0 is a fully transparent color. The white, black and default layer
		// colors are set only here, and format leaves them unchanged.
		clearColor					= new Color(255, 255, 255, 0);				//透明色
		whiteColor					= Color.white;					//白色
		blackColor					= Color.black;					//黒色
		defaultLayerColor			= Color.white;					//白色
		// The buffer starts as opaque white, with every component at 0xFF (255). The int fields
		// mirror the components that colorBuffer was built from.
		colorBuffer_RED				= 0xFF;
		colorBuffer_GREEN			= 0xFF;
		colorBuffer_BLUE			= 0xFF;
		colorBuffer_ALPHA			= 0xFF;
		colorBuffer					= new Color(colorBuffer_RED, colorBuffer_GREEN, colorBuffer_BLUE, colorBuffer_ALPHA);
		// The kernel table is built last, after the arrays, fonts and colors have been assigned.
		createKernel();
 	}

    /** initializer.*/
	@Override
	public void init(){
		// Initialising is the same as formatting. Any engines or layers left from earlier use are
		// released, and the arrays are reset to one slot each.
		format();
	}

    /** dispose */
	@Override
	public void dispose(){
		// Disposal only releases resources and clears references. It does not rebuild anything.
		disposeResource();
	}

    /** dispose resource*/
	public void disposeResource(){
		// The layer search cursor goes back to 0, so a later search starts from the beginning of
		// the array.
		LAYER_2D_LAST_AVAILABLE	= 0;
		frame					= null;


		// Each engine is told to release its own resources before its slot is set to null. Slots
		// that are already null are skipped, so a partly filled array is handled.
		if(engine2D != null){
			for(int currentEngine2DIndex = 0;currentEngine2DIndex < engine2D.length;currentEngine2DIndex++){
				if(engine2D[currentEngine2DIndex] != null){
					engine2D[currentEngine2DIndex].disposeResource();
                    engine2D[currentEngine2DIndex] = null;
                }
			}
		}
		// Layers are released the same way as engines, slot by slot. The layer array itself is
		// kept, with every entry now null.
		if(layer != null){
			for(int currentLayerIndex = 0;currentLayerIndex < layer.length;currentLayerIndex++){
				if(layer[currentLayerIndex] != null){
					layer[currentLayerIndex].disposeResource();
					layer[currentLayerIndex] = null;
                }
            }
		}
		// engine2D is set to null here, but format checks it for null. A later init therefore
		// rebuilds a one-slot engine array instead of failing on it.
		engine2D		= null;
		graphicsDriver	= null;
	}

    /** format. resets engines, layers, fonts and the color buffer.*/
	public void format(){
		// Resetting the cursor first makes the next layer search scan from index 0 of the new
		// array.
		LAYER_2D_LAST_AVAILABLE	= 0;

		// Old engines are released before the array is replaced, so their resources are not simply
		// dropped along with the old array.
		if(engine2D != null){
			for(int currentEngine2DIndex = 0;currentEngine2DIndex < engine2D.length;currentEngine2DIndex++){
				if(engine2D[currentEngine2DIndex] != null){
					engine2D[currentEngine2DIndex].disposeResource();
                    engine2D[currentEngine2DIndex] = null;
                }
			}
		}
		// The new engine array has one slot. The growth in getAvailableEngine2DIndex then adds one
		// slot each time it runs out.
		engine2D					= new Graphics2DProcessEngine[1];
		if(layer != null){
			for(int currentLayerIndex = 0;currentLayerIndex < layer.length;currentLayerIndex++){
				if(layer[currentLayerIndex] != null){
					layer[currentLayerIndex].disposeResource();
					layer[currentLayerIndex] = null;
                }
            }
		}
        // The new layer array also starts at length 1. getAvailableLayerIndex doubles it each time
        // it fills: 1, 2, 4, 8 and so on.
        layer						= new Graphics2DProcessLayer[1];
		// Only the fonts and the color buffer are rebuilt here. The fixed colors and the frame
		// keep the values they already had.
		systemFont					= new Font("Dialog", Font.PLAIN, 14);		//システムフォント
		defaultFont_SIZE1			= new Font("Dialog", Font.PLAIN, 1);
		defaultDrawFont				= new Font("Dialog", Font.PLAIN, 10);

		// The color buffer goes back to opaque white, matching the constructor.
		colorBuffer_RED				= 0xFF;
		colorBuffer_GREEN			= 0xFF;
		colorBuffer_BLUE			= 0xFF;
		colorBuffer_ALPHA			= 0xFF;
		colorBuffer					= new Color(colorBuffer_RED, colorBuffer_GREEN, colorBuffer_BLUE, colorBuffer_ALPHA);
	}

    ///////////////////////////////////////////////////////////////////////////
    //Function_Call_Implementation
    //getKernel
    ///////////////////////////////////////////////////////////////////////////
    /** get kernel array*/
    public FunctionCallKernel[] getKernel(){
    	// Returns the array built by createKernel itself, not a copy.
    	return(kernel);
    }

    /** create all kernels*/
    public void createKernel(){
    	// The count must equal the number of assignments below, which is 54. Adding a kernel
    	// without raising it throws ArrayIndexOutOfBoundsException, and removing one leaves a null
    	// entry at the end.
    	int kernelCount	= 54;
    	int arrayIndex	= 0;
    	kernel					= new FunctionCallKernel[kernelCount];
        // Each kernel gets this driver. The order of the assignments fixes each kernel's position
        // in the array that getKernel returns.
        kernel[arrayIndex]		= new Function_createGraphicsEngine2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_disposeGraphicsEngine2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_repaintGraphics2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setGraphicsSize2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setGraphicsForeground2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setGraphicsBackground2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_clearGraphics2D(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setDrawFont(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setDrawFontSize(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setDrawFontBold(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setDrawFontItalic(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawLine(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawLineW(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawRect(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawOval(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawText(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawTextSL(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawPolyline(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawPolylineW(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawPolygon(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawPolygonW(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawGraphics(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawGraphicsWH(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_drawGraphicsCUT(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setPixel(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_getPixelRed(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_getPixelGreen(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_getPixelBlue(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_getPixelAlpha(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_disposeLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_addLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_removeLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerLocation(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerZ(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerSize(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerColor(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerClipping(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerText(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerGraphics(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerFill(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerFont(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerFontSize(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerFontBold(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setLayerFontItalic(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createLineLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createRectLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createOvalLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createPolylineLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createPolygonLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createTextLayer(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_createGraphicsLayer(this);
        arrayIndex++;
        // setLayerVector, setPixel3 and getPixel3 fill the last three positions, 51 to 53.
        kernel[arrayIndex]		= new Function_setLayerVector(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_setPixel3(this);
        arrayIndex++;
        kernel[arrayIndex]		= new Function_getPixel3(this);
        arrayIndex++;
    }

    /** is this method usable ? accepts the graphics2D driver start and end codes.*/
	@Override
	public boolean isProcessable(String PROCESS_CODE){
		// Only the two exact driver start and end codes are accepted, with case-sensitive
		// matching. PROCESS_CODE must be non-null, because calling equals on null throws
		// NullPointerException.
		boolean isReturn	=false;
		if(PROCESS_CODE.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS2D_START")){
			isReturn=true;
		}else if(PROCESS_CODE.equals("SYSTEM_PROCESS_DRIVER_GRAPHICS2D_END")){
			isReturn=true;
		}
		return(isReturn);
	}

    /** 2D engine count expand*/
	public void expandEngine2D(){
		// Growth takes two copies: first into a temporary array of the old size, then into the new
		// array, which is one slot longer.
		Graphics2DProcessEngine[] oldEngine2D	= new Graphics2DProcessEngine[engine2D.length];
		for(int currentEngine2DIndex = 0;currentEngine2DIndex < engine2D.length;currentEngine2DIndex++){
			oldEngine2D[currentEngine2DIndex]	= engine2D[currentEngine2DIndex];
        }
		// The new last slot stays null. It is the slot that the second search in
		// getAvailableEngine2DIndex finds.
		engine2D							= new Graphics2DProcessEngine[engine2D.length + 1];
		for(int currentEngine2DIndex = 0;currentEngine2DIndex < oldEngine2D.length;currentEngine2DIndex++){
			engine2D[currentEngine2DIndex]		= oldEngine2D[currentEngine2DIndex];
        }
		oldEngine2D							= null;
	}

    /** seek 2D engine index*/
    public int getAvailableEngine2DIndex(){
        // The result starts at -1, meaning no free slot was found yet. The first scan always
        // starts at index 0, unlike the layer search.
        int engineIndex=-1;
        //find
        for(int currentEngine2DIndex = 0;currentEngine2DIndex < engine2D.length;currentEngine2DIndex++){
            if(engine2D[currentEngine2DIndex] == null){
            	engineIndex=currentEngine2DIndex;
            	break;
            }
        }
        // When every slot is taken, the array grows by one and is scanned again. For example, with
        // length 2 and both slots used, the array becomes length 3 and index 2 is returned.
        if(engineIndex < 0){
    		expandEngine2D();
            //find
            for(int currentEngine2DIndex = 0;currentEngine2DIndex < engine2D.length;currentEngine2DIndex++){
                if(engine2D[currentEngine2DIndex] == null){
                	engineIndex=currentEngine2DIndex;
                	break;
                }
            }
        }
        return(engineIndex);
    }

    /////////////////////////////////////////////
    //layerを拡張
    /////////////////////////////////////////////
	public void expandLayer(int layerCount){
		// The argument is the new total length, not an increment. It must be at least the current
		// length, or copying the old entries throws ArrayIndexOutOfBoundsException.
		Graphics2DProcessLayer[] oldLayer	= new Graphics2DProcessLayer[layer.length];
		
		for(int currentLayerIndex = 0;currentLayerIndex < layer.length;currentLayerIndex++){
			oldLayer[currentLayerIndex]	= layer[currentLayerIndex];
        }
		// Entries beyond the old length stay null, so all of them are free slots.
		layer							= new Graphics2DProcessLayer[layerCount];
		for(int currentLayerIndex = 0;currentLayerIndex < oldLayer.length;currentLayerIndex++){
			layer[currentLayerIndex]		= oldLayer[currentLayerIndex];
        }
		oldLayer							= null;
	}

    /////////////////////////////////////////////
    //空きレイヤを探す
    /////////////////////////////////////////////
    public int getAvailableLayerIndex(){
		// The scan starts at the cursor LAYER_2D_LAST_AVAILABLE, not at 0. A slot below the cursor
		// that is freed later is not found again until format or disposeResource resets the
		// cursor.
		int layerIndex		= -1;
		int currentLayerCount	= layer.length;
        //find
        for(int currentLayerIndex = LAYER_2D_LAST_AVAILABLE;currentLayerIndex < currentLayerCount;currentLayerIndex++){
            if(layer[currentLayerIndex] == null){
            	layerIndex=currentLayerIndex;
            	break;
            }
        }
		// When no slot is free from the cursor onward, the array doubles. The scan then starts at
		// the old length, because every entry copied from the old array is left as it was. For
		// example, with length 4 and all slots full, the array becomes length 8 and index 4 is
		// returned.
		if(layerIndex < 0){
    		expandLayer(currentLayerCount * 2);
            //find
            for(int currentLayerIndex = currentLayerCount;currentLayerIndex < layer.length;currentLayerIndex++){
                if(layer[currentLayerIndex] == null){
                	layerIndex=currentLayerIndex;
                	break;
                }
            }
        }
		// The cursor moves to the slot just returned. The next search therefore begins there, and
		// finds it again if the caller has not filled it yet.
		LAYER_2D_LAST_AVAILABLE = layerIndex;
        return(layerIndex);			//空きレイヤのインデックスを返す。無い場合は「-1」
    }

    /** no process code is handled here; always answers "false"*/
    @Override
    public String[] process(String PROCESS_CODE, String[] PROCESS_INPUT){
		// The input is ignored, and every code gets the same one-element answer, "false".
		return(new String[]{("false")});
    }
}
