package fenrolio.process.graphics.graphics2d.layer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import fenrolio.process.graphics.Graphics2DProcessEngine;

/** a retained 2D shape, drawn by the surface it is added to on repaint. */
public class Graphics2DProcessLayer{
	/** shape types*/
	public static final int LINE		= 0;
	public static final int RECT		= 1;
	public static final int OVAL		= 2;
	public static final int POLYLINE	= 3;
	public static final int POLYGON		= 4;
	public static final int TEXT		= 5;
	/** single-line text: line breaks are not split*/
	public static final int TEXT_SL		= 6;
	/**
	 * A GRAPHICS layer shows the image at imageIndex, scaled to width by height.
	 */
	public static final int GRAPHICS	= 7;

	/** shape type*/
	public int			type;
	/** location. a line runs from here to (x + width, y + height)*/
	public int			x;
	public int			y;
	/** z order: higher values are drawn later, over lower ones*/
	public int			z;
	/** size. a polyline, polygon or text only uses it as its clipping area*/
	public int			width;
	public int			height;
	public Color		color;
	public boolean		fill;
	/** when true, nothing is drawn outside location and size*/
	public boolean		clipping;
	public Font			font;
	/** line width*/
	public float		stroke		= 1;
	/** vertices, relative to the location*/
	public int[]		vertexX;
	public int[]		vertexY;
	public String		text		= "";
	/** index of the shown image in the graphics driver's image table*/
	public int			imageIndex	= -1;
	/** the surface this layer is added to, or null*/
	public Graphics2DProcessEngine	engine;

	/** constructor*/
	public Graphics2DProcessLayer(int type, int x, int y, int width, int height, Color color, Font font){
		this.type	= type;
		this.x		= x;
		this.y		= y;
		this.width	= width;
		this.height	= height;
		this.color	= color;
		this.font	= font;
	}

	/** moves the layer*/
	public void setLocation(int x, int y){
		this.x	= x;
		this.y	= y;
	}

	/** resizes the layer*/
	public void setSize(int width, int height){
		this.width	= width;
		this.height	= height;
	}

	/** sets the vertices*/
	public Graphics2DProcessLayer setVertex(int[] vertexX, int[] vertexY){
		// The lengths are checked before assigning, so a mismatch leaves the old vertices in
		// place.
		if(vertexX.length != vertexY.length){
			throw new IllegalArgumentException("頂点の x 座標と y 座標の数が一致しません: " + vertexX.length + ", " + vertexY.length);
		}
		this.vertexX	= vertexX;
		this.vertexY	= vertexY;
		return(this);
	}

	/** draws this layer with g, whose state it leaves unchanged. image is the graphics driver's image table*/
	public void draw(Graphics2D g, Image[] image){
		// Drawing on a copy keeps the clip, color, font, stroke and translation from reaching g.
		Graphics2D	layerGraphics	= (Graphics2D)g.create();
		if(clipping){
			// clipRect intersects with any clip g already has.
			layerGraphics.clipRect(x, y, width, height);
		}
		layerGraphics.setColor(color);
		layerGraphics.setFont(font);
		layerGraphics.setStroke(new BasicStroke(stroke));
		switch(type){
		case LINE:
			layerGraphics.drawLine(x, y, x + width, y + height);
			break;
		case RECT:
		case OVAL:
		case POLYGON:
			Shape	shape;
			if(type == RECT){
				shape	= new Rectangle(x, y, width, height);
			}else if(type == OVAL){
				shape	= new Ellipse2D.Double(x, y, width, height);
			}else{
				Polygon	polygon	= new Polygon(vertexX, vertexY, vertexX.length);
				// The vertices are relative, so the polygon is shifted by the location.
				polygon.translate(x, y);
				shape	= polygon;
			}
			if(fill){
				layerGraphics.fill(shape);
			}else{
				layerGraphics.draw(shape);
			}
			break;
		case POLYLINE:
			// Translating the copy avoids copying the vertex arrays; g keeps its origin.
			layerGraphics.translate(x, y);
			layerGraphics.drawPolyline(vertexX, vertexY, vertexX.length);
			break;
		case TEXT:
		case TEXT_SL:
			// The location is the top left of the first line.
			FontMetrics	metrics	= layerGraphics.getFontMetrics();
			// A limit of -1 keeps trailing empty lines, so "a\n" draws two lines. TEXT_SL draws
			// the text whole.
			String[]	lines	= (type == TEXT) ? text.split("\n", -1) : new String[]{text};
			for(int currentLine = 0;currentLine < lines.length;currentLine++){
				// Baselines step by one font height. With ascent 12 and height 16, the second line
				// lands at y + 28.
				layerGraphics.drawString(lines[currentLine], x, y + metrics.getAscent() + currentLine * metrics.getHeight());
			}
			break;
		case GRAPHICS:
			// The image is read from the table on each draw, so it follows a resized surface.
			if(image != null && imageIndex >= 0 && imageIndex < image.length && image[imageIndex] != null){
				layerGraphics.drawImage(image[imageIndex], x, y, width, height, null);
			}
			break;
		}
		// dispose is needed so the copy made by create() is released.
		layerGraphics.dispose();
	}

	/** dispose resource: leaves the surface it is added to*/
	public void disposeResource(){
		if(engine != null){
			engine.removeLayer(this);
		}
		vertexX	= null;
		vertexY	= null;
	}
}
