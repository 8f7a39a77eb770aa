package fenrolio.process.graphics.graphics2d.function;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import fenrolio.process.driver.Graphics2DProcessDriver;
import fenrolio.process.graphics.Graphics2DProcessEngine;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;

/** base of the Graphics2D natives: argument reading and the surface, layer, image and color lookups they share. */
public class Graphics2DFunctionKernel extends FunctionCallKernel{
	/** what a native does with its arguments and return unit*/
	public interface Process2D{
		/**
		 * Throw IllegalArgumentException to have its message reported as a script error;
		 * nativeProcess lets any other exception pass through.
		 */
		void process(Graphics2DFunctionKernel kernel, ProcessUnit[] argument, ProcessUnit returnUnit);
	}

	/** font parts changed by font(): name and size; Font.BOLD and Font.ITALIC change the style*/
	protected static final int FONT_NAME	= -1;
	/**
	 * These are negative so they never equal Font.BOLD (1) or Font.ITALIC (2), which font() treats
	 * as style bits.
	 */
	protected static final int FONT_SIZE	= -2;

	/** driver*/
	public Graphics2DProcessDriver	driver;
	/** the native's own work*/
	private Process2D				process2D;

	/** constructor*/
	public Graphics2DFunctionKernel(Graphics2DProcessDriver driver, String declaration, Process2D process2D){
		super(declaration);
		this.driver		= driver;
		this.process2D	= process2D;
	}

	/** runs the native. a bad id, size, coordinate or color is reported at the calling line*/
	@Override
	public void nativeProcess(ProcessUnit[] argument, ProcessUnit returnUnit){
		// Only IllegalArgumentException becomes a script error; other exceptions leave
		// nativeProcess unchanged.
		try{
			process2D.process(this, argument, returnUnit);
		}catch(IllegalArgumentException e){
			error(e.getMessage());
		}
	}

	/** int value of a unit*/
	protected static int toInt(ProcessUnit unit){
		// This is a narrowing cast. A long outside the int range keeps only its low 32 bits, so it
		// is checked later as a different number.
		return((int)unit.getIntegerValue());
	}

	/** int values of an array unit*/
	protected static int[] toIntArray(ProcessUnit unit){
		int[]	value	= new int[unit.getCapacity()];
		for(int currentIndex = 0;currentIndex < value.length;currentIndex++){
			// Elements are read by moving the unit's index, so afterwards it rests on the last
			// element. An empty array reads nothing and leaves the index as it was.
			unit.index	= currentIndex;
			unit.setIndexedValue();
			value[currentIndex]	= toInt(unit);
		}
		return(value);
	}

	/** engine2D index of the surface whose id (image table index) the unit holds*/
	protected int engineIndex(ProcessUnit id){
		int	imageIndex	= toInt(id);
		// Ids are image table indexes, not engine2D positions, so the surface is found by search.
		// A null table and null slots are skipped.
		for(int currentEngine2DIndex = 0;driver.engine2D != null && currentEngine2DIndex < driver.engine2D.length;currentEngine2DIndex++){
			if(driver.engine2D[currentEngine2DIndex] != null && driver.engine2D[currentEngine2DIndex].imageIndex == imageIndex){
				return(currentEngine2DIndex);
			}
		}
		throw new IllegalArgumentException("存在しないグラフィックスIDです: " + imageIndex);
	}

	/** surface of an id*/
	protected Graphics2DProcessEngine engine(ProcessUnit id){
		return(driver.engine2D[engineIndex(id)]);
	}

	/** checked layer index*/
	protected int layerIndex(ProcessUnit id){
		int	layerIndex	= toInt(id);
		// Slots emptied by takeLayer hold null, so they count as unknown ids.
		if(layerIndex < 0 || layerIndex >= driver.layer.length || driver.layer[layerIndex] == null){
			throw new IllegalArgumentException("存在しないレイヤIDです: " + layerIndex);
		}
		return(layerIndex);
	}

	/** layer of an id*/
	protected Graphics2DProcessLayer layer(ProcessUnit id){
		return(driver.layer[layerIndex(id)]);
	}

	/** takes a layer out of the layer table and returns it; its slot is the next one searched*/
	protected Graphics2DProcessLayer takeLayer(ProcessUnit id){
		int	layerIndex	= layerIndex(id);
		Graphics2DProcessLayer	taken	= driver.layer[layerIndex];
		driver.layer[layerIndex]			= null;
		// The slot becomes the next one searched. For example, with the mark at 5, taking layer 2
		// lowers it to 2, and taking layer 7 leaves it at 5.
		driver.LAYER_2D_LAST_AVAILABLE		= Math.min(driver.LAYER_2D_LAST_AVAILABLE, layerIndex);
		return(taken);
	}

	/** checked index of an image in the graphics driver's image table (a surface or any other registered image)*/
	protected int imageIndex(ProcessUnit id){
		int		imageIndex	= toInt(id);
		Image[]	table		= driver.graphicsDriver.image;
		// Any registered image passes, whether or not it belongs to a surface.
		if(imageIndex < 0 || imageIndex >= table.length || table[imageIndex] == null){
			throw new IllegalArgumentException("存在しないグラフィックスIDです: " + imageIndex);
		}
		return(imageIndex);
	}

	/** image of an id*/
	protected Image image(ProcessUnit id){
		return(driver.graphicsDriver.image[imageIndex(id)]);
	}

	/** puts a new layer in a free slot of the layer table and returns its id*/
	protected int newLayer(Graphics2DProcessLayer newLayer){
		int	layerIndex	= driver.getAvailableLayerIndex();
		driver.layer[layerIndex]	= newLayer;
		return(layerIndex);
	}

	/** shape from x, y, width, height at argument[from]*/
	protected Graphics2DProcessLayer shape(int type, ProcessUnit[] argument, int from){
		// Reads argument[from] to argument[from + 3]. The layer holds the driver's current default
		// Color and Font objects.
		return(new Graphics2DProcessLayer(type, toInt(argument[from]), toInt(argument[from + 1]), toInt(argument[from + 2]), toInt(argument[from + 3]), driver.defaultLayerColor, driver.defaultDrawFont));
	}

	/** line from x1, y1, x2, y2 at argument[from]*/
	protected Graphics2DProcessLayer line(ProcessUnit[] argument, int from){
		Graphics2DProcessLayer	line	= shape(Graphics2DProcessLayer.LINE, argument, from);
		// A line is stored as a start plus an offset. For example, x1 = 10 and x2 = 30 give width
		// 20, and x2 = 4 gives width -6.
		line.width	-= line.x;
		line.height	-= line.y;
		return(line);
	}

	/** polyline or polygon from the arrays x[], y[] at argument[from]*/
	protected Graphics2DProcessLayer vertex(int type, ProcessUnit[] argument, int from){
		// The location starts at 0, 0 and the vertices are relative to it. Arrays of unequal
		// length throw from setVertex.
		return(new Graphics2DProcessLayer(type, 0, 0, 0, 0, driver.defaultLayerColor, driver.defaultDrawFont).setVertex(toIntArray(argument[from]), toIntArray(argument[from + 1])));
	}

	/** text from x, y, text at argument[from]*/
	protected Graphics2DProcessLayer text(int type, ProcessUnit[] argument, int from){
		Graphics2DProcessLayer	text	= new Graphics2DProcessLayer(type, toInt(argument[from]), toInt(argument[from + 1]), 0, 0, driver.defaultLayerColor, driver.defaultDrawFont);
		text.text	= argument[from + 2].getStringValue();
		return(text);
	}

	/** sets the fill flag*/
	protected static Graphics2DProcessLayer fill(Graphics2DProcessLayer shape, ProcessUnit fill){
		shape.fill	= fill.getBooleanValue();
		return(shape);
	}

	/** sets the line width*/
	protected static Graphics2DProcessLayer stroke(Graphics2DProcessLayer shape, ProcessUnit width){
		// The decimal value is narrowed to float for BasicStroke.
		shape.stroke	= (float)width.getDecimalValue();
		return(shape);
	}

	/** font with one part (FONT_NAME, FONT_SIZE, Font.BOLD or Font.ITALIC) changed to value*/
	protected static Font font(Font font, int part, ProcessUnit value){
		if(part == FONT_NAME){
			return(new Font(value.getStringValue(), font.getStyle(), font.getSize()));
		}else if(part == FONT_SIZE){
			// The float overload sets the size; deriveFont(int) would set the style instead.
			return(font.deriveFont((float)toInt(value)));
		}
		// Any other part is a style bit: true sets it and false clears it. For example, BOLD on a
		// plain font gives 1, and adding ITALIC gives 3.
		return(font.deriveFont(value.getBooleanValue() ? (font.getStyle() | part) : (font.getStyle() & ~part)));
	}

	/** changes a part of the draw font of the surface (id, value) at argument[0]*/
	protected void setDrawFont(ProcessUnit[] argument, int part){
		Graphics2DProcessEngine	surface	= engine(argument[0]);
		surface.font	= font(surface.font, part, argument[1]);
	}

	/** changes a part of the font of the layer (layerId, value) at argument[0]*/
	protected void setLayerFont(ProcessUnit[] argument, int part){
		Graphics2DProcessLayer	target	= layer(argument[0]);
		target.font	= font(target.font, part, argument[1]);
	}

	/** puts a color in the driver's color buffer and returns it*/
	protected Color setColorBuffer(int red, int green, int blue, int alpha){
		// OR-ing all four and masking off the low byte catches anything below 0 or above 255 in
		// one test. Both -1 and 256 have bits above 0xFF.
		if(((red | green | blue | alpha) & ~0xFF) != 0){
			throw new IllegalArgumentException("色の値は 0 から 255 の範囲で指定して下さい: " + red + ", " + green + ", " + blue + ", " + alpha);
		}
		// The buffer is written only after the check, so a rejected color leaves the previous one
		// in place.
		driver.colorBuffer_RED		= red;
		driver.colorBuffer_GREEN	= green;
		driver.colorBuffer_BLUE		= blue;
		driver.colorBuffer_ALPHA	= alpha;
		driver.colorBuffer			= new Color(red, green, blue, alpha);
		return(driver.colorBuffer);
	}

	/** color from red, green, blue, alpha at argument[from]*/
	protected Color color(ProcessUnit[] argument, int from){
		return(setColorBuffer(toInt(argument[from]), toInt(argument[from + 1]), toInt(argument[from + 2]), toInt(argument[from + 3])));
	}

	/** opaque color from an array {red, green, blue}*/
	protected Color color3(ProcessUnit rgb){
		int[]	value	= toIntArray(rgb);
		if(value.length != 3){
			throw new IllegalArgumentException("色の配列は 赤, 緑, 青 の 3 要素で指定して下さい: " + value.length);
		}
		return(setColorBuffer(value[0], value[1], value[2], 0xFF));
	}

	/** reads the pixel (id, x, y) at argument[0] into the driver's color buffer and returns it*/
	protected Color loadPixel(ProcessUnit[] argument){
		// true keeps the pixel's alpha byte; without it, every read color would be opaque.
		Color	pixel	= new Color(engine(argument[0]).getPixel(toInt(argument[1]), toInt(argument[2])), true);
		// Going through setColorBuffer also fills the four channel fields.
		return(setColorBuffer(pixel.getRed(), pixel.getGreen(), pixel.getBlue(), pixel.getAlpha()));
	}
}
