package com.rinearn.rxg2dlegacyimpl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JPanel;

import fenrolio.process.driver.GraphicsProcessDriver;

/**
 * A stand-in. The real graph window is outside code (a graph plotting program) that this project
 * does not rebuild; this plain JFrame has only the members Graph2DProcessDriver uses. It keeps the
 * series, ranges, labels, legend and options it is given and paints them simply. Data files and
 * strings hold whitespace-separated x y columns, one point a line; blank lines separate series.
 */
public class ProcessDrivenGraph2DWindow extends JFrame {

	public int graphID = -1;
	public GraphicsProcessDriver graphicsDriver;
	// While imageSync holds, repaintGraph puts a fresh image into graphicsDriver.image[imageID].
	public int imageID = -1;
	public boolean imageSync = false;
	public Image lastImage;
	public JCheckBoxMenuItem withGridLineBox = new JCheckBoxMenuItem("Grid line", false);
	public JCheckBoxMenuItem withZeroLineBox = new JCheckBoxMenuItem("Zero line", false);

	// Each entry is one series: {x, y}. The window paints on its own thread while data arrive.
	private final List<double[][]> series = new CopyOnWriteArrayList<double[][]>();
	private double xMin = 0.0, xMax = 1.0, yMin = 0.0, yMax = 1.0;
	private boolean automaticX = true, automaticY = true;
	private String graphTitle = "", xName = "", yName = "";
	private String[] legend = new String[0];
	private boolean withPoints = false, withLines = true, withDots = false;
	private boolean xLog = false, yLog = false, grayScreen = true;
	private Color background = Color.WHITE, scale = Color.BLACK;
	private static final Color[] PALETTE = { Color.RED, Color.BLUE, new Color(0,150,0), Color.MAGENTA, Color.ORANGE, Color.CYAN };

	private final JPanel panel = new JPanel(){
		@Override
		protected void paintComponent( Graphics g ){
			paintGraph( (Graphics2D)g, getWidth(), getHeight() );
		}
	};


	public ProcessDrivenGraph2DWindow(){
		super("Graph2D");
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setContentPane(panel);
		this.setBounds(100, 100, 480, 400);
		withGridLineBox.addItemListener( e -> this.repaintGraph() );
		withZeroLineBox.addItemListener( e -> this.repaintGraph() );
		this.setVisible(true);
	}


	public void addSystem( double[] x, double[] y ){
		series.add( new double[][]{ x, y } );
	}


	public void format(){
		series.clear();
		repaintGraph();
	}


	public void repaintGraph(){
		if( imageSync && graphicsDriver != null && 0 <= imageID ){
			lastImage = this.getImage();
			graphicsDriver.image[imageID] = lastImage;
		}
		this.repaint();
	}


	public Image getImage(){
		int width = 0 < panel.getWidth() ? panel.getWidth() : this.getWidth();
		int height = 0 < panel.getHeight() ? panel.getHeight() : this.getHeight();
		BufferedImage image = new BufferedImage( Math.max(width,1), Math.max(height,1), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		this.paintGraph( g, image.getWidth(), image.getHeight() );
		g.dispose();
		return image;
	}


	// The window stays; only the link to the script's driver goes.
	public void disposeDriver(){
		graphicsDriver = null;
		imageID = -1;
		imageSync = false;
	}


	public void disposeResource(){
		this.disposeDriver();
		series.clear();
		this.dispose();
	}


	public boolean isDisposable(){
		return true;
	}


	public boolean isInterruptible(){
		return true;
	}


	// The stand-in knows one export format, the one plotFile reads, so mode is not used.
	public void exportData( String fileName, int mode ) throws IOException {
		PrintWriter writer = new PrintWriter( Files.newBufferedWriter( Paths.get(fileName), StandardCharsets.UTF_8 ) );
		try {
			for( int i=0; i<series.size(); i++ ){
				if( 0 < i ){
					writer.println();
				}
				double[][] s = series.get(i);
				for( int j=0; j<s[0].length; j++ ){
					writer.println( s[0][j] + " " + s[1][j] );
				}
			}
		}
		finally {
			writer.close();
		}
	}


	public void plotFile( String fileName ){
		this.plotFile( new String[]{ fileName } );
	}


	// Files are read as if joined by blank lines; a file that cannot be read is reported and skipped.
	public void plotFile( String[] fileNames ){
		StringBuilder text = new StringBuilder();
		for( int i=0; i<fileNames.length; i++ ){
			try {
				text.append( new String( Files.readAllBytes( Paths.get(fileNames[i]) ), StandardCharsets.UTF_8 ) ).append("\n\n");
			}
			catch( IOException e ){
				System.err.println( "Graph2D: cannot read " + fileNames[i] + ": " + e );
			}
		}
		this.plotVertexString( text.toString(), "" );
	}


	// Replaces the series by those in text; lines that do not start with two numbers are skipped.
	// name tells where the text came from and is not shown.
	public void plotVertexString( String text, String name ){
		this.format();
		double[] x = new double[16], y = new double[16];
		int n = 0;
		for( String line : (text + "\n\n").split("\r?\n|\r", -1) ){
			String[] column = line.trim().split("\\s+");
			if( line.trim().isEmpty() ){
				if( 0 < n ){
					this.addSystem( Arrays.copyOf(x,n), Arrays.copyOf(y,n) );
				}
				n = 0;
				continue;
			}
			try {
				if( n == x.length ){
					x = Arrays.copyOf( x, 2*n );
					y = Arrays.copyOf( y, 2*n );
				}
				x[n] = Double.parseDouble(column[0]);
				y[n] = Double.parseDouble(column[1]);
				n++;
			}
			catch( RuntimeException e ){
			}
		}
		if( series.isEmpty() ){
			this.repaintGraph();
			return;
		}
		double[] rangeX = { Double.MAX_VALUE, -Double.MAX_VALUE }, rangeY = { Double.MAX_VALUE, -Double.MAX_VALUE };
		for( double[][] s : series ){
			for( int j=0; j<s[0].length; j++ ){
				rangeX[0] = Math.min( rangeX[0], s[0][j] ); rangeX[1] = Math.max( rangeX[1], s[0][j] );
				rangeY[0] = Math.min( rangeY[0], s[1][j] ); rangeY[1] = Math.max( rangeY[1], s[1][j] );
			}
		}
		if( automaticX ){
			this.setXRange( rangeX[0], rangeX[1] );
		}
		if( automaticY ){
			this.setYRange( rangeY[0], rangeY[1] );
		}
		this.repaintGraph();
	}


	// Keys read: title, xLabel, yLabel (java.util.Properties form).
	public void loadConfigurationFile( String fileName ) throws IOException {
		Properties property = new Properties();
		InputStream in = new FileInputStream(fileName);
		try {
			property.load(in);
		}
		finally {
			in.close();
		}
		this.setGraphTitle( property.getProperty("title", graphTitle) );
		this.setXName( property.getProperty("xLabel", xName) );
		this.setYName( property.getProperty("yLabel", yName) );
	}


	// Every setter shows its change at once. Either order of the bounds is taken.
	public void setXRange( double a, double b ){
		xMin = Math.min(a,b);
		xMax = Math.max(a,b);
		this.repaintGraph();
	}

	public void setYRange( double a, double b ){
		yMin = Math.min(a,b);
		yMax = Math.max(a,b);
		this.repaintGraph();
	}

	public double getXMin(){ return xMin; }
	public double getXMax(){ return xMax; }
	public double getYMin(){ return yMin; }
	public double getYMax(){ return yMax; }

	public boolean isAutomaticSetRangeX(){ return automaticX; }
	public boolean isAutomaticSetRangeY(){ return automaticY; }
	public void setAutomaticSetRangeX( boolean state ){ automaticX = state; }
	public void setAutomaticSetRangeY( boolean state ){ automaticY = state; }

	public void setGraphTitle( String title ){ graphTitle = title; this.repaintGraph(); }
	public void setXName( String name ){ xName = name; this.repaintGraph(); }
	public void setYName( String name ){ yName = name; this.repaintGraph(); }
	public void setGraphLegend( String[] legend ){ this.legend = legend; this.repaintGraph(); }

	// Set colours show only while the gray screen is off.
	public void setGraphBackgroundColor( Color color ){ background = color; this.repaintGraph(); }
	public void setGraphScaleColor( Color color ){ scale = color; this.repaintGraph(); }
	public void setGrayScreenState( boolean state ){ grayScreen = state; this.repaintGraph(); }

	public void setWithPointsState( boolean state ){ withPoints = state; this.repaintGraph(); }
	public void setWithLinesState( boolean state ){ withLines = state; this.repaintGraph(); }
	public void setWithDotsState( boolean state ){ withDots = state; this.repaintGraph(); }
	public void setXLogState( boolean state ){ xLog = state; this.repaintGraph(); }
	public void setYLogState( boolean state ){ yLog = state; this.repaintGraph(); }

	// Not kept: the stand-in draws every series at once.
	public void setAnimationMode( String mode ){ }
	public void setAnimationState( boolean state ){ }
	public void setFirstPlotState( boolean state ){ }


	// Maps a value into [from, from+size] over [min, max]; on a log axis, log10 of each.
	private static double map( double v, double min, double max, boolean log, int from, int size ){
		if( log ){
			v = Math.log10(v);
			min = Math.log10(min);
			max = Math.log10(max);
		}
		return max == min ? from + size/2.0 : from + size * (v - min) / (max - min);
	}


	private void paintGraph( Graphics2D g, int width, int height ){
		Color back = grayScreen ? Color.LIGHT_GRAY : background;
		Color fore = grayScreen ? Color.DARK_GRAY : scale;
		int left = 60, top = 30, w = width - 80, h = height - 80;
		g.setColor(back);
		g.fillRect( 0, 0, width, height );
		g.setColor(fore);
		g.drawRect( left, top, w, h );
		g.drawString( graphTitle, left, top - 10 );
		g.drawString( xName, left + w/2, top + h + 35 );
		g.drawString( yName, 5, top - 10 );
		g.drawString( String.valueOf(xMin), left, top + h + 15 );
		g.drawString( String.valueOf(xMax), left + w - 40, top + h + 15 );
		g.drawString( String.valueOf(yMax), 5, top + 10 );
		g.drawString( String.valueOf(yMin), 5, top + h );
		if( withGridLineBox.getState() ){
			for( int i=1; i<10; i++ ){
				g.drawLine( left + w*i/10, top, left + w*i/10, top + h );
				g.drawLine( left, top + h*i/10, left + w, top + h*i/10 );
			}
		}
		if( withZeroLineBox.getState() ){
			int zx = (int)map( 0.0, xMin, xMax, xLog, left, w ), zy = (int)map( 0.0, yMax, yMin, yLog, top, h );
			if( xMin <= 0.0 && 0.0 <= xMax ){
				g.drawLine( zx, top, zx, top + h );
			}
			if( yMin <= 0.0 && 0.0 <= yMax ){
				g.drawLine( left, zy, left + w, zy );
			}
		}
		g.setClip( left, top, w + 1, h + 1 );
		g.setStroke( new BasicStroke(1.5f) );
		for( int i=0; i<series.size(); i++ ){
			double[][] s = series.get(i);
			g.setColor( PALETTE[ i % PALETTE.length ] );
			int lastX = 0, lastY = 0;
			for( int j=0; j<s[0].length; j++ ){
				int px = (int)map( s[0][j], xMin, xMax, xLog, left, w );
				int py = (int)map( s[1][j], yMax, yMin, yLog, top, h );
				if( withLines && 0 < j ){
					g.drawLine( lastX, lastY, px, py );
				}
				if( withPoints ){
					g.fillRect( px - 2, py - 2, 5, 5 );
				}
				if( withDots ){
					g.fillRect( px, py, 1, 1 );
				}
				lastX = px;
				lastY = py;
			}
		}
		for( int i=0; i<legend.length; i++ ){
			g.setColor( PALETTE[ i % PALETTE.length ] );
			g.drawString( legend[i], left + w - 100, top + 15 + 15*i );
		}
		g.setClip(null);
	}
}
