/*
 * Renders a 3D scene into an off-screen canvas held by a ScreenSystem3DEG and copies that canvas
 * onto this panel. init builds a world coordinate system with a sun light and an ambient light,
 * then hands the world to the screen. A worker thread runs run(), which redraws according to
 * processMode and sleeps wait_Idle milliseconds between passes. paintComponent measures the time
 * between paints and retunes wait_Idle toward the target frame cycle. Mouse handlers rotate the
 * world, pan the screen centre or zoom, and the add, remove and cancel overloads pass scene
 * objects to the world and the screen.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Structure3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * Swing panel that draws a 3D scene on its own background thread; the render loop, mouse handlers
 * and resize handling all share the unsynchronized fields below, of which the ones the loop polls
 * are volatile.
 */
public class Realtime3DPanel extends JPanel implements Runnable,MouseListener,ComponentListener,MouseMotionListener,MouseWheelListener{
	public ScreenSystem3DEG screen;
	public CoordinateSystem3DEG world;

	/**
	 * Process modes. run() and mouseWheelMoved compare processMode against the raw numbers -1 to 3
	 * as well as against these names.
	 */
	public static int IDLE_MODE=-1;
	public static int SEMI_IDLE_MODE=0;
	public static int SEMI_REALTIME_MODE=1;
	public static int REALTIME_MODE=2;
	public static int ZERO_LIMITER_MODE=3;
	/**
	 * Shading modes. repaint3D treats 1 as flat shading and 0 as wire frame.
	 */
	public static int WIRE_FRAME_MODE=0;
	public static int FLAT_SHADING_MODE=1;
	private double sunDirection[]={-70,-81,43};
	private double sunlightness=0.5;
	private LightElement3DEG theSun;
	/**
	 * Starts at 2, which is realtime: the loop repaints on every pass.
	 */
	private volatile int processMode=2;
	private int shadingMode=1;
	private boolean informationDisplay;
	/**
	 * Divides the cursor's distance from the screen centre when scaling the z-axis drag rotation,
	 * so the same drag turns further the farther it is from the centre.
	 */
	private double rotLimit=200;
	/**
	 * Factor applied to each pixel of drag before it is used as a rotation amount.
	 */
	private double dragSpeed=0.015;

	Thread th = null;

	private double Xcenter=0;
	private double Ycenter=0;
	private double Xclip=1;
	private double Yclip=1;
	/**
	 * Set to 1 by drags, and in modes 1 to 3 by the wheel. In modes 1 to 3 run() clears it after
	 * one repaint; otherwise only mouseReleased clears it.
	 */
	private volatile int mouseDraggingInt=0;
	private int systemEnable=0;
	private int cursorOn=0;
	private int cursorX=0;
	private int cursorY=0;
	/**
	 * Milliseconds the loop sleeps each pass. paintComponent retunes it after every paint.
	 */
	private int wait_Idle=25;
	private int wait_Busy=5;
	/**
	 * Floor for wait_Idle in the realtime modes, and its value in the other modes when wait_Idle
	 * is not above it.
	 */
	private int FrameWaitLimiter=5;
	private Font debugFont=new Font("Serif",Font.BOLD,14);
	private double targetedFrameRate=30;
	/**
	 * Target frame time in milliseconds, 1000/fps truncated: 30 fps gives 33.
	 */
	private int targetedFrameCycle=1000/30;
	private double measuredFrameRate=0;
	private int measuredFrameCycle=1000/30;
	private long repaintStartTime=0;
	private long repaintEndTime=0;
	/**
	 * Read and cleared by run() only in modes -1, 0 and 1. Modes 2 and 3 repaint regardless.
	 */
	private volatile boolean repaintRequestFlag=false;
	private Dimension frameDim=new Dimension();
	public JFrame frame;
	private boolean shiftKeyPressing=false;
	private volatile boolean mainLoopFlag=true;
	public Color informationColor=Color.black;
	/**
	 * Setting 1 makes the next loop pass call reSize three times in a row (1→2→3→0), because each
	 * check sees the value the one before it just wrote. Setting 2 gives two calls and 3 gives
	 * one.
	 */
	public volatile int resizeInt=0;
	int width,height;
	boolean whiteOutFlag=false;
	private Realtime3DScreenRefreshListener[] realtime3DScreenRefreshListener=new Realtime3DScreenRefreshListener[0];
	private Realtime3DScreenRefreshEvent realtime3DScreenRefreshEvent;
	/**
	 * Grows the array by one through a temporary copy, so two listeners become three slots with
	 * the new one last. Duplicates are kept. A null entry makes repaint3D stop at that slot.
	 */
	public void addRealtime3DScreenRefreshListener(Realtime3DScreenRefreshListener l){
		int ip;
		int length;
		length=realtime3DScreenRefreshListener.length;
		Realtime3DScreenRefreshListener[] realtime3DScreenRefreshListener_temp=
		new Realtime3DScreenRefreshListener[length];
		for(ip=0;ip<length;ip++){
			realtime3DScreenRefreshListener_temp[ip]
			=realtime3DScreenRefreshListener[ip];
		}
		length++;
		realtime3DScreenRefreshListener=
		new Realtime3DScreenRefreshListener[length];
		for(ip=0;ip<length-1;ip++){
			realtime3DScreenRefreshListener[ip]
			=realtime3DScreenRefreshListener_temp[ip];
		}
		realtime3DScreenRefreshListener[length-1]=l;
	}
	/**
	 * Clearing mainLoopFlag ends run() after its current pass. The listener slots are nulled but
	 * the array keeps its length.
	 */
	public void disposeResource(){
		this.setVisible(false);
		mainLoopFlag=false;
		th=null;
		screen.dispose();
		screen=null;
		world=null;
		for(int ir=0;ir<realtime3DScreenRefreshListener.length;ir++){
			realtime3DScreenRefreshListener[ir]=null;
		}
	}
	public Realtime3DPanel(){
		super();
		this.init();
	}
	/**
	 * start() runs before screen and world exist, so the first loop passes and the reSize just
	 * before it hit null. Those NullPointerExceptions are swallowed, and setScreenSize is skipped
	 * in that first reSize.
	 */
	public void init(){
		super.setBackground(Color.white);
		this.setLayout(null);
		this.addMouseListener(this);
		this.addMouseWheelListener(this);
		this.addMouseMotionListener(this);
		this.addComponentListener(this);

		this.setBounds(0,0,690,540);
		this.setVisible(true);
		this.reSize();
		this.start();

		screen=new ScreenSystem3DEG();
		world=new CoordinateSystem3DEG();
		// The rotations in mouseDragged pivot on this origin, so the scene turns about a point 8
		// units along negative z.
		world.setOrigin(0,0,-8);
		screen.add(world);


		theSun=new LightElement3DEG(
			sunDirection[0],sunDirection[1],sunDirection[2],sunlightness,Color.white
		);
		world.add(theSun);
		// request registers the light with the screen. Adding it to the world alone only places
		// it.
		screen.request(theSun);

		AmbientLightElement3DEG ambientLight
		=new AmbientLightElement3DEG(0,0,0,1,Color.white);
		world.add(ambientLight);
		screen.request(ambientLight);

	}

	public void setScreenCenter(int x,int y){
		screen.ox=x;
		screen.oy=y;
	}
	public double getFrameRate(){
		return targetedFrameRate;
	}
	/**
	 * A rate above 1000 fps truncates to a 0 ms cycle, which is raised to 1.
	 */
	public void setFrameRate(double fps){
		targetedFrameRate=fps;
		targetedFrameCycle=(int)(1000/fps);
		if(targetedFrameCycle==0){
			targetedFrameCycle=1;
		}
	}
	/**
	 * Polygons drawn per second, estimated as the current polygon count times the last measured
	 * frame rate.
	 */
	public double getCurrentPolygonRate(){
		return screen.getTotalNumberOfPolygon()*measuredFrameRate;
	}
	public int getCurrentNumberOfPolygons(){
		return screen.getTotalNumberOfPolygon();
	}
	public double getCurrentFrameRate(){
		return measuredFrameRate;
	}
	/**
	 * Returns the loop sleep that paintComponent tuned, not a fixed setting.
	 */
	public int getCurrentFrameWait(){
		return wait_Idle;
	}
	public void setProcessMode(int i){
		processMode=i;
	}
	public void setFrameWaitLimiter(int i){
		FrameWaitLimiter=i;
	}
	public int getFrameWaitLimiter(){
		return FrameWaitLimiter;
	}
	public void setInformationDisplay(boolean informationDisplay
	){
		this.informationDisplay=informationDisplay;
	}
	public boolean isInformationDisplay(){
		return informationDisplay;
	}
	public void setShadingMode(int shadingMode){
		this.shadingMode=shadingMode;
	}
	public int getShadingMode(){
		return shadingMode;
	}

	public ScreenSystem3DEG getScreenSystem(){
		return screen;
	}
	public CoordinateSystem3DEG getWorldSystem(){
		return world;
	}
	public Image getScreenImage(){
		return screen.getScreenImage();
	}
	/**
	 * Replaces the screen without adding the current world to it.
	 */
	public void setScreenSystem(ScreenSystem3DEG screen){
		this.screen=screen;
	}
	/**
	 * Uses the current screen, so a new screen has to be set before the world.
	 */
	public void setWorldSystem(CoordinateSystem3DEG world){
		this.world=world;
		screen.add(this.world);
	}

	/**
	 * A shadingMode other than 0 or 1 draws nothing but still notifies listeners. Each listener
	 * gets a fresh event whose source is this panel. A NullPointerException, for example while
	 * screen is still null, is swallowed and skips the remaining listeners.
	 */
	public void repaint3D(){
		try{
			if(shadingMode==1){
				screen.repaint3D(this);
			}else if(shadingMode==0){
				screen.repaint3D_WIRE(this);
			}

			for(int i=0;i<realtime3DScreenRefreshListener.length;i++){
				Realtime3DScreenRefreshEvent event=new Realtime3DScreenRefreshEvent();
				event.setSource(this);
				realtime3DScreenRefreshListener[i].screenRefreshed(event);
			}
		}catch(NullPointerException e){

		}
	}

	public void setScreenBackground(Color c){
		screen.setBackground(c);
	}
	public void setInformationColor(Color informationColor){
		this.informationColor=informationColor;
	}
	/**
	 * Overloads Object.wait with an int argument. It sleeps the calling thread, and only once the
	 * worker thread has been created.
	 */
	public void wait(int i){
		try{if(th!=null){Thread.sleep(i);}}catch(java.lang.InterruptedException e){}
	}
	/**
	 * Noticed only in modes -1, 0 and 1 on the loop's next pass, and not during a drag in modes -1
	 * and 0.
	 */
	public void repaint3DRequest(){
		repaintRequestFlag=true;
	}

	/**
	 * Copies the panel's current size into width and height, resizes the screen canvas and redraws
	 * at once.
	 */
	public void reSize(){
		frameDim=this.getSize();
		width=frameDim.width;
		height=frameDim.height;
		try{
			screen.setScreenSize(width,height);
		}catch(NullPointerException e){
		}
		repaint3D();
	}

	public void componentHidden(ComponentEvent e){
	}
	public void componentMoved(ComponentEvent e){
	}
	public void componentShown(ComponentEvent e){
	}
	public void componentResized(ComponentEvent e){
		try{
		this.reSize();
		}catch(NullPointerException ee){
		}
	}

	/**
	 * The drag anchor. mouseDragged resets it to the current point after each event, so every
	 * delta is measured from the previous event.
	 */
	int mouse_sx,mouse_sy,mouse_ex,mouse_ey;
	double mouse_dx,mouse_dy;
	/**
	 * Idle mode ignores presses, so a drag there keeps the old anchor.
	 */
	public void mousePressed(MouseEvent e) {
		if(processMode!=-1){
			mouse_sx=e.getX();
			mouse_sy=e.getY();
		}
	}
	double x1,x2,y1,y2,R1,d_r,d_theta;
	/**
	 * Left drag works in pixels relative to screen.ox/oy, with y flipped to point up.
	 * screen.getCosin compares the motion b with the radius vector a1 and with its perpendicular.
	 * d_r scales the x and y rotations, and d_theta scales the z rotation by R1/rotLimit. At 100
	 * px from the centre the z angle is d_theta*0.015*1.5*0.5 = d_theta*0.01125. Right drag pans
	 * the screen centre by the raw pixel delta.
	 */
	public void mouseDragged(MouseEvent e) {
		if(processMode!=-1){
			mouseDraggingInt=1;
			mouse_ex=e.getX();
			mouse_ey=e.getY();
			// Start minus end: dragging 10 px right gives -0.15, which becomes a +0.15*|d_r|
			// rotation about y.
			mouse_dx=(mouse_sx-mouse_ex)*dragSpeed;
			mouse_dy=(mouse_sy-mouse_ey)*dragSpeed;
			if(SwingUtilities.isLeftMouseButton( e )){
				x1=mouse_sx-screen.ox;
				y1=-mouse_sy+screen.oy;
				x2=mouse_ex-screen.ox;
				y2=-mouse_ey+screen.oy;
				R1=Math.sqrt(x1*x1+y1*y1);
				double a1[]={x1,y1,0};
				double a1Perpendicular[]={-y1,x1,0};
				double b[]={x2-x1,y2-y1,0};
				// Skips a press exactly on the centre (no radius to compare with) and events with
				// no movement.
				if(R1!=0&&((x2-x1)!=0||(y2-y1)!=0)){
					d_r=screen.getCosin(a1,b);
					d_theta=screen.getCosin(a1Perpendicular,b);

					world.rot(
						-mouse_dx*Math.abs(d_r)
						,0,1,0
						,world.getOriginX(),world.getOriginY(),world.getOriginZ()
					);
					world.rot(
						-mouse_dy*Math.abs(d_r)
						,1,0,0
						,world.getOriginX(),world.getOriginY(),world.getOriginZ()
					);
					world.rot(
						d_theta
						*dragSpeed*1.5*(Math.sqrt(x1*x1+y1*y1)/rotLimit)
						,0,0,1
						,world.getOriginX(),world.getOriginY(),world.getOriginZ()
					);

				}
			}else if(SwingUtilities.isRightMouseButton( e )){
				screen.setScreenCenter(
					screen.getScreenCenterX()+(mouse_ex-mouse_sx)
					,screen.getScreenCenterY()+(mouse_ey-mouse_sy)
				);
			}
			// Moves the anchor so the next event applies only new motion.
			mouse_sx=e.getX();
			mouse_sy=e.getY();
		}
	}
	/**
	 * In modes -1 and 0 this is the only place the drag flag is cleared.
	 */
	public void mouseReleased(MouseEvent e) {
		mouseDraggingInt=0;
	}
	public void mouseMoved(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	/**
	 * Each wheel notch scales magnification by 1.1; a zero rotation counts as zoom out. It also
	 * flags a drag so the loop repaints even in semi-realtime mode. In idle and semi-idle modes
	 * only a button release clears that flag, and the wheel makes none, so there it sets none.
	 */
	public void mouseWheelMoved(MouseWheelEvent e){
		if(processMode!=-1&&processMode!=0){
			mouseDraggingInt=1;
		}
		if(e.getWheelRotation()<0){
			screen.setMagnification(screen.getMagnification()*1.1);
		}else{
			screen.setMagnification(screen.getMagnification()/1.1);
		}
	}

	/**
	 * Creates at most one worker thread. mainLoopFlag is never set back to true here, so a thread
	 * started after stop() returns at once.
	 */
	public void start(){
		if(th==null){
			th=new Thread(this);
			th.start();
		}
	}
	/**
	 * Does nothing if no thread was started. Otherwise the loop's next pass meets the nulled
	 * screen and world, and that NullPointerException is caught inside run().
	 */
	public void stop(){
		if(th!=null){
			mainLoopFlag=false;
			world=null;
			screen.canvasGraphics.dispose();
			screen=null;
			th=null;
		}
	}
	/**
	 * Runs the loop on the calling thread, not on the worker.
	 */
	void reStart(){
		this.run();
	}
	/**
	 * The outer loop exists to restart the inner loop after a NullPointerException, for example
	 * before init has built the screen. Both loops end once stop() or disposeResource() clears
	 * mainLoopFlag.
	 */
	public void run(){
		while(mainLoopFlag){
			try{
			systemEnable=1;
			while(mainLoopFlag){
				// During a drag, modes -1 and 0 only sleep, so pending repaint requests wait until
				// the button is released. Modes 1 to 3 draw once and clear the flag, so every new
				// drag event produces one frame.
				if(mouseDraggingInt==1){
					if(processMode==-1||processMode==0){
						try{Thread.sleep(wait_Idle);}catch(java.lang.InterruptedException e){}
					}else{
						repaint3D();
						if(processMode==ZERO_LIMITER_MODE){
							// Sleeping zero milliseconds only yields, so mode 3 loops as fast as
							// repaint3D allows.
							try{Thread.sleep(0);}catch(java.lang.InterruptedException e){}
						}else{
							try{
								Thread.sleep(wait_Idle);
							}catch(java.lang.InterruptedException e){
									}
						}
						mouseDraggingInt=0;
					}
				}else if(processMode==-1){

					if(repaintRequestFlag){
						repaint3D();
						repaintRequestFlag=false;
					}
				try{Thread.sleep(wait_Idle);}catch(java.lang.InterruptedException e){}
				}else if(processMode==0){ //...semi-idle mode
					if(repaintRequestFlag){
						repaint3D();
						repaintRequestFlag=false;
					}
				try{Thread.sleep(wait_Idle);}catch(java.lang.InterruptedException e){}
				}else if(processMode==1){ //...semi-realtime mode
					if(repaintRequestFlag){
						repaint3D();
						repaintRequestFlag=false;
					}
				try{Thread.sleep(wait_Idle);}catch(java.lang.InterruptedException e){}
				}else if(processMode==2){ //...realtime mode
					// Mode 2 redraws every pass, paced only by the tuned wait_Idle.
					repaint3D();
						try{Thread.sleep(wait_Idle);}catch(java.lang.InterruptedException e){}
				}else if(processMode==3){ //...0-wait limiter mode
					repaint3D();
						try{
							Thread.sleep(0);
						}catch(java.lang.InterruptedException e){
						}
				}
				if(resizeInt==1){
					whiteOutFlag=true;
					try{Thread.sleep(0);
					}catch(java.lang.InterruptedException e){
					}
					reSize();
					resizeInt=2;
				}
				if(resizeInt==2){
					whiteOutFlag=true;
					try{Thread.sleep(0);
					}catch(java.lang.InterruptedException e){
					}
					reSize();
					resizeInt=3;
				}
				if(resizeInt==3){
					whiteOutFlag=true;
					try{Thread.sleep(0);
					}catch(java.lang.InterruptedException e){
					}
					reSize();
					resizeInt=0;
				}

			}
			}catch(java.lang.NullPointerException e){
			}
		}
	}

	/**
	 * The measured cycle is the gap from the previous paint's blit to the start of this paint. On
	 * the first call repaintStartTime is 0, so the rate comes out near zero. Two paints within one
	 * millisecond give 1000/0.0, which is infinity.
	 */
	public void paintComponent(Graphics g){
		try{
			repaintEndTime=System.currentTimeMillis();
			measuredFrameCycle=(int)(repaintEndTime-repaintStartTime);
			measuredFrameRate=1000/(double)measuredFrameCycle;
			// Realtime modes nudge the sleep by 1 ms per frame. With a 33 ms target, 40 ms
			// measured, wait 25 and limiter 5, the wait drops to 24. With 20 ms measured it rises
			// to 26. The drop stops at FrameWaitLimiter.
			if(processMode==REALTIME_MODE||processMode==SEMI_REALTIME_MODE){
				if(measuredFrameCycle>targetedFrameCycle){
					if(FrameWaitLimiter<wait_Idle){
						wait_Idle=wait_Idle-1;
					}else{
						wait_Idle=FrameWaitLimiter;
					}
				}else{
					wait_Idle=wait_Idle+1;
				}
			}else{
				// Other modes jump straight to the target cycle, for example 25 becomes 33, unless
				// the wait is already at or below the limiter.
				if(FrameWaitLimiter<wait_Idle){
					wait_Idle=targetedFrameCycle;
				}else{
					wait_Idle=FrameWaitLimiter;
				}
			}
			// The overlay is drawn onto screen.canvas itself at fixed pixel positions, so it is
			// part of the image blitted below and of getScreenImage.
			if(informationDisplay){
				screen.canvasGraphics.setColor(informationColor);
				screen.canvasGraphics.setFont(debugFont);
				screen.canvasGraphics.drawString(
				"********************************************************************************",0,122);
				screen.canvasGraphics.drawString("- PERFORMANCE -----",20,150);
				screen.canvasGraphics.drawString("Frame Rate = "
				+ measuredFrameRate
				+ " [Frames/sec]",35,170);
				screen.canvasGraphics.drawString("Polygon Rate = "
				+ (screen.getTotalNumberOfPolygon()*measuredFrameRate)
				+ " [Polygons/sec]",35,190);
				screen.canvasGraphics.drawString("Roop Wait = " + wait_Idle + " [msec]",35,210);
				screen.canvasGraphics.drawString("- SCENE INFORMATION -----",20,250);
				screen.canvasGraphics.drawString("Total Number of Polygons = "
				+ screen.getTotalNumberOfPolygon() + " [Polygons]",35,270);
				screen.canvasGraphics.drawString("Total Number of Lights = "
				+ screen.getTotalNumberOfLight() + " [Lights]",35,290);
				screen.canvasGraphics.drawString("- RESERVER INFORMATION -----",20,330);
				screen.canvasGraphics.drawString("- DYNAMIC ELEMENT RESERVER SYSTEM ( DERS )"
				,35,355
				);
				screen.canvasGraphics.drawString("Status = "
				+ screen.isDynamicElementReserverSystem(),55,375
				);
				screen.canvasGraphics.drawString("- POLYGON RESERVER",35,400);
				screen.canvasGraphics.drawString("Stage = "
				+ screen.getPolygonReserverStage(),55,420);
				screen.canvasGraphics.drawString("Capacity = "
				+ screen.getPolygonReserverCapacity() + " [Polygons]",55,440);
				screen.canvasGraphics.drawString("- LIGHT RESERVER",35,465);
				screen.canvasGraphics.drawString("Stage = "
				+ screen.getLightReserverStage(),55,485);
				screen.canvasGraphics.drawString("Capacity = "
				+ screen.getLightReserverCapacity() + " [Lights]",55,505);
			}
			// Marks the start of the next measured cycle just before the canvas is copied.
			repaintStartTime=System.currentTimeMillis ();
			g.drawImage(screen.canvas,0,0,this);
		}catch(NullPointerException e){

		}
	}

	/**
	 * Coordinate systems and vectors are only added to the world, never requested from the screen.
	 */
	public void add(CoordinateSystem3DEG coord){
		world.add(coord);
	}
	/**
	 * Adding to the world only places the element; screen.request is what makes it drawn.
	 */
	public void add(Element3DEG element){
		world.add(element);
		screen.request(element);
	}
	public void add(Vector3DEG vector){
		world.add(vector);
	}

	/**
	 * Arrays go to the world and the screen in one call each. The 2D and 3D overloads send one row
	 * at a time.
	 */
	public void add(Element3DEG[] element){
		world.add(element);
		screen.request(element);
	}
	public void add(Element3DEG[][] element){
		for(Element3DEG[] e:element){this.add(e);}
	}
	public void add(Element3DEG[][][] element){
		for(Element3DEG[][] e:element){this.add(e);}
	}

	public void add(Model3DEG model){
		world.add(model);
		screen.request(model);
	}
	public void add(Model3DEG[] model){
		for(Model3DEG m:model){this.add(m);}
	}
	public void add(Model3DEG[][] model){
		for(Model3DEG[] m:model){this.add(m);}
	}
	public void add(Model3DEG[][][] model){
		for(Model3DEG[][] m:model){this.add(m);}
	}

	/**
	 * Adds only the structure's model.
	 */
	public void add(Structure3DEG structure){
		this.add(structure.model);
	}
	public void add(Structure3DEG[] structure){
		for(Structure3DEG s:structure){this.add(s);}
	}
	public void add(Structure3DEG[][] structure){
		for(Structure3DEG[] s:structure){this.add(s);}
	}
	public void add(Structure3DEG[][][] structure){
		for(Structure3DEG[][] s:structure){this.add(s);}
	}

	/**
	 * remove and cancel overloads only cancel with the screen. The object stays in the world's
	 * hierarchy.
	 */
	public void remove(Element3DEG element){
		screen.cancel(element);
	}
	public void remove(Element3DEG[] element){
		screen.cancel(element);
	}
	public void remove(Element3DEG[][] element){
		screen.cancel(element);
	}
	public void remove(Element3DEG[][][] element){
		screen.cancel(element);
	}

	public void remove(Model3DEG model){
		screen.cancel(model);
	}
	public void remove(Model3DEG[] model){
		screen.cancel(model);
	}
	public void remove(Model3DEG[][] model){
		screen.cancel(model);
	}
	public void remove(Model3DEG[][][] model){
		screen.cancel(model);
	}

	public void remove(Structure3DEG structure){
		screen.cancel(structure);
	}
	public void remove(Structure3DEG[] structure){
		screen.cancel(structure);
	}
	public void remove(Structure3DEG[][] structure){
		screen.cancel(structure);
	}
	public void remove(Structure3DEG[][][] structure){
		screen.cancel(structure);
	}


	public void cancel(Element3DEG element){
		screen.cancel(element);
	}
	public void cancel(Element3DEG[] element){
		screen.cancel(element);
	}
	public void cancel(Element3DEG[][] element){
		screen.cancel(element);
	}
	public void cancel(Element3DEG[][][] element){
		screen.cancel(element);
	}

	public void cancel(Model3DEG model){
		screen.cancel(model);
	}
	public void cancel(Model3DEG[] model){
		screen.cancel(model);
	}
	public void cancel(Model3DEG[][] model){
		screen.cancel(model);
	}
	public void cancel(Model3DEG[][][] model){
		screen.cancel(model);
	}

	public void cancel(Structure3DEG structure){
		screen.cancel(structure);
	}
	public void cancel(Structure3DEG[] structure){
		screen.cancel(structure);
	}
	public void cancel(Structure3DEG[][] structure){
		screen.cancel(structure);
	}
	public void cancel(Structure3DEG[][][] structure){
		screen.cancel(structure);
	}

	public void format(){
		screen.format();
	}
}
