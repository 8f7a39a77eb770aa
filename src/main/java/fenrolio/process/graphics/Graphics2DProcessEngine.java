package fenrolio.process.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import fenrolio.process.driver.GraphicsProcessDriver;
import fenrolio.process.graphics.graphics2d.layer.Graphics2DProcessLayer;

/** one 2D drawing surface: an image registered in the graphics driver's image table, and its layers. */
public class Graphics2DProcessEngine{
	/** graphics driver that owns the image table*/
	public GraphicsProcessDriver	graphicsDriver;
	/** index of the image in the image table; scripts use it as the surface id*/
	public int						imageIndex;
	/** image*/
	public BufferedImage			image;
	/** graphics of the image*/
	public Graphics2D				graphics;
	/** background color*/
	public Color					background;
	/** foreground color, used by the draw functions*/
	public Color					foreground;
	/** draw font*/
	public Font						font;
	/** layers added to this surface*/
	public ArrayList<Graphics2DProcessLayer>	layer	= new ArrayList<Graphics2DProcessLayer>();

	/** constructor. registers a new image of the given size in the image table*/
	public Graphics2DProcessEngine(GraphicsProcessDriver graphicsDriver, int width, int height, Color background, Color foreground, Font font){
		this.graphicsDriver	= graphicsDriver;
		this.background		= background;
		this.foreground		= foreground;
		this.font			= font;
		// The slot found here is empty until setSize stores the image in it.
		imageIndex			= graphicsDriver.getAvailableImageIndex();
		setSize(width, height);
	}

	/** changes the size. the drawn content is kept from the top left; a new area shows the background*/
	public void setSize(int width, int height){
		// The check runs before anything is replaced, so a rejected size keeps the current image.
		if(width <= 0 || height <= 0){
			throw new IllegalArgumentException("グラフィックスの大きさが不正です: " + width + ", " + height);
		}
		BufferedImage	oldImage	= image;
		image						= new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// The old graphics is disposed only after the new image exists.
		if(graphics != null){
			graphics.dispose();
		}
		graphics					= image.createGraphics();
		// Clearing first makes any area outside the old image show the background.
		clear();
		if(oldImage != null){
			// Src copies the old pixels with their alpha instead of blending them over the
			// background. SrcOver is then restored for normal drawing.
			graphics.setComposite(AlphaComposite.Src);
			graphics.drawImage(oldImage, 0, 0, null);
			graphics.setComposite(AlphaComposite.SrcOver);
		}
		// The table slot points to the new image so other users of the table see it.
		graphicsDriver.image[imageIndex]	= image;
	}

	/** fills the whole image with the background color*/
	public void clear(){
		// Src lets a translucent background replace the pixels instead of blending with them.
		graphics.setComposite(AlphaComposite.Src);
		graphics.setColor(background);
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setComposite(AlphaComposite.SrcOver);
	}

	/** clears the image and draws the layers in z order (equal z: in the order they were added)*/
	public void repaint(){
		clear();
		// A copy is sorted, so layer keeps its insertion order.
		ArrayList<Graphics2DProcessLayer>	order	= new ArrayList<Graphics2DProcessLayer>(layer);
		// Collections.sort is stable, which keeps insertion order among equal z.
		Collections.sort(order, new Comparator<Graphics2DProcessLayer>(){
			@Override
			public int compare(Graphics2DProcessLayer a, Graphics2DProcessLayer b){
				return(Integer.compare(a.z, b.z));
			}
		});
		for(Graphics2DProcessLayer currentLayer : order){
			currentLayer.draw(graphics, graphicsDriver.image);
		}
	}

	/** draws a shape at once in the foreground color and draw font*/
	public void draw(Graphics2DProcessLayer shape){
		// The shape's own color and font are overwritten.
		shape.color	= foreground;
		shape.font	= font;
		shape.draw(graphics, graphicsDriver.image);
	}

	/** draws the part (sourceX, sourceY, sourceWidth, sourceHeight) of source into (x, y, width, height)*/
	public void drawImage(Image source, int x, int y, int width, int height, int sourceX, int sourceY, int sourceWidth, int sourceHeight){
		// Width and height become corner coordinates. The part is scaled when the two sizes
		// differ.
		graphics.drawImage(source, x, y, x + width, y + height, sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight, null);
	}

	/** ARGB value of a pixel*/
	public int getPixel(int x, int y){
		checkPixel(x, y);
		return(image.getRGB(x, y));
	}

	/** sets a pixel to an ARGB value, alpha included*/
	public void setPixel(int x, int y, int argb){
		checkPixel(x, y);
		image.setRGB(x, y, argb);
	}

	/** coordinate check*/
	private void checkPixel(int x, int y){
		if(x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()){
			throw new IllegalArgumentException("座標がグラフィックスの範囲外です: " + x + ", " + y);
		}
	}

	/** adds a layer, taking it off any other surface*/
	public void addLayer(Graphics2DProcessLayer addedLayer){
		// A layer already on this surface is also removed and added again, so it moves to the end
		// of the order.
		if(addedLayer.engine != null){
			addedLayer.engine.removeLayer(addedLayer);
		}
		layer.add(addedLayer);
		addedLayer.engine	= this;
	}

	/** removes a layer*/
	public void removeLayer(Graphics2DProcessLayer removedLayer){
		// The engine field is cleared only when the layer was in this list.
		if(layer.remove(removedLayer)){
			removedLayer.engine	= null;
		}
	}

	/** dispose resource: frees the image table slot and lets the layers go*/
	public void disposeResource(){
		for(Graphics2DProcessLayer currentLayer : layer){
			currentLayer.engine	= null;
		}
		layer.clear();
		// The graphics driver may have been formatted first; only this surface's own slot is freed.
		Image[]	table	= graphicsDriver.image;
		if(table != null && imageIndex < table.length && table[imageIndex] == image){
			table[imageIndex]	= null;
		}
		graphics.dispose();
	}
}
