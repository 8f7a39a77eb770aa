/*
 * Realtime3DFrame is a Swing window that holds one Realtime3DPanel filling its content pane, and
 * nearly every public method simply forwards to that panel. The constructor shows the window
 * first, then creates the panel, registers itself as the panel's refresh listener and sizes the
 * panel. Resize events re-fit the panel to the content area. Arrow keys move the panel's world
 * coordinate system, and Space toggles the information display and swaps shading modes. Refresh
 * notifications from the panel are passed on to listeners registered on the frame, and closing the
 * window releases the panel and clears those listeners.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.AccessControlException;

import javax.swing.JFrame;

import fenrolio.system3d.geometry.CoordinateSystem3DEG;
import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.geometry.Structure3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class Realtime3DFrame
	extends
	JFrame
	implements
	Realtime3DScreenRefreshListener,
	ComponentListener,
	KeyListener,
	WindowListener
{
	
	/**
	 * Stays null until the constructor creates it, and is set back to null by disposeResource, so
	 * forwarding methods called outside that span throw NullPointerException.
	 */
	public Realtime3DPanel panel3d;
	
	/**
	 * These copy the panel's mode constants so callers can pass them to setProcessMode and
	 * setShadingMode without referring to Realtime3DPanel.
	 */
	public static int IDLE_MODE=Realtime3DPanel.IDLE_MODE;
	public static int SEMI_IDLE_MODE=Realtime3DPanel.SEMI_IDLE_MODE;
	public static int SEMI_REALTIME_MODE=Realtime3DPanel.SEMI_REALTIME_MODE;
	public static int REALTIME_MODE=Realtime3DPanel.REALTIME_MODE;
	public static int ZERO_LIMITER_MODE=Realtime3DPanel.ZERO_LIMITER_MODE;
	public static int WIRE_FRAME_MODE=Realtime3DPanel.WIRE_FRAME_MODE;
	public static int FLAT_SHADING_MODE=Realtime3DPanel.FLAT_SHADING_MODE;

	
	private int systemEnable=0;
	/**
	 * Holds the content pane size read by the most recent reSize.
	 */
	private Dimension frameDim=new Dimension();
	
	public JFrame frame;
	
	/**
	 * Set by keyPressed and cleared by keyReleased; while it is true, the up and down arrows move
	 * along z instead of y.
	 */
	private boolean shiftKeyPressing=false;
	
	int width;
	int height;
	
	boolean whiteOutFlag=false;
	
	//listeners
	
	private Realtime3DScreenRefreshListener
						realtime3DScreenRefreshListener[]
						=
						new Realtime3DScreenRefreshListener[0];
	private Realtime3DScreenRefreshEvent
						realtime3DScreenRefreshEvent;
	
	/**
	 * Grows the array by exactly one slot on each call, copying through a temporary array. For
	 * example, with 2 listeners a 3-slot array is built, entries 0 and 1 are copied back, and l
	 * goes into slot 2. Duplicates are not filtered, so a listener added twice is notified twice.
	 */
	public void addRealtime3DScreenRefreshListener(
			Realtime3DScreenRefreshListener l)
	{
		int length=realtime3DScreenRefreshListener.length;
		Realtime3DScreenRefreshListener listener2[]
		                                         =
		                                         new Realtime3DScreenRefreshListener[length];
		for(int i=0; i < length; i++)
		{
			listener2[i]
			          =
			          realtime3DScreenRefreshListener[i];
		}
		realtime3DScreenRefreshListener
									=
									new Realtime3DScreenRefreshListener[length + 1];
		for(int i=0; i < length; i++)
		{
			realtime3DScreenRefreshListener[i]=listener2[i];
		}
		realtime3DScreenRefreshListener[length]=l;
	}
	/**
	 * Called by the panel because the constructor registers the frame. The incoming event is
	 * ignored, and each listener gets its own new event whose source is this frame rather than the
	 * panel, in the order the listeners were added.
	 */
	public void screenRefreshed(
			Realtime3DScreenRefreshEvent event)
	{
		for(int i=0;
				i < realtime3DScreenRefreshListener.length;
				i++)
		{
			Realtime3DScreenRefreshEvent event2
									=
									new Realtime3DScreenRefreshEvent();
			event2.setSource(this);
			
			realtime3DScreenRefreshListener[i].screenRefreshed(
																event2);
		}
	}
	
	/**
	 * Opens an empty frame with no models added.
	 */
	public static void main(String args[])
	{
		new Realtime3DFrame();
	}
	
	public Realtime3DFrame()
	{
		setBackground(Color.white);
		
		// With a null layout the content pane never sizes the panel itself, so reSize has to call
		// setSize on it explicitly.
		getContentPane().setLayout(null);
		addComponentListener(this);
		addWindowListener(this);
		addKeyListener(this);
		setBounds(0, 0, 690,540);
		setVisible(true);
		// If this call fails with AccessControlException, the exception is swallowed and the frame
		// keeps its previous close operation, which changes what windowClosing does.
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		}
		catch(AccessControlException ace)
		{
			
		}
		
		panel3d=new Realtime3DPanel();
		// Registering here lets panel refreshes reach this frame's own listeners through
		// screenRefreshed.
		panel3d.addRealtime3DScreenRefreshListener(this);
		panel3d.setSize(690, 540);
		getContentPane().add(panel3d);
		// The panel is first sized to the fixed 690x540 bounds, and then reSize matches it to the
		// content area's actual size, which the platform may have adjusted.
		reSize();
	}
	
	public Realtime3DPanel getDisplayPanel()
	{
		return panel3d;
	}
	public double getCurrentPolygonRate()
	{
		return panel3d.getCurrentPolygonRate();
	}
	public int getCurrentNumberOfPolygons()
	{
		return panel3d.getCurrentNumberOfPolygons();
	}
	public double getCurrentFrameRate()
	{
		return panel3d.getCurrentFrameRate();
	}
	public int getCurrentFrameWait()
	{
		return panel3d.getCurrentFrameWait();
	}
	public void setProcessMode(int mode)
	{
		panel3d.setProcessMode(mode);
	}
	public void setScreenCenter(int x,int y)
	{
		panel3d.setScreenCenter(x,y);
	}
	public void setFrameRate(double frameRate)
	{
		panel3d.setFrameRate(frameRate);
	}
	public void setFrameWaitLimiter(int limiter)
	{
		panel3d.setFrameWaitLimiter(limiter);
	}
	public void setInformationDisplay(boolean enable)
	{
		panel3d.setInformationDisplay(enable);
	}
	public boolean isInformationDisplay()
	{
		return panel3d.isInformationDisplay();
	}
	public void setShadingMode(int mode)
	{
		panel3d.setShadingMode(mode);
	}
	public ScreenSystem3DEG getScreenSystem()
	{
		return panel3d.getScreenSystem();
	}
	public CoordinateSystem3DEG getWorldSystem()
	{
		return panel3d.getWorldSystem();
	}
	/**
	 * Reads the image directly from the panel's screen field instead of going through a panel
	 * method.
	 */
	public Image getScreenImage()
	{
		return panel3d.screen.getScreenImage();
	}

	public void setScreenSystem(ScreenSystem3DEG screenSystem)
	{
		panel3d.setScreenSystem(screenSystem);
	}

	public void setWorldSystem(CoordinateSystem3DEG worldSystem)
	{
		panel3d.setWorldSystem(worldSystem);
	}

	public void repaint3D()
	{
		panel3d.repaint3D();
	}
	
	public void setScreenBackground(Color color)
	{
		panel3d.setScreenBackground(color);
	}

	public void setInformationColor(Color color)
	{
		panel3d.setInformationColor(color);
	}

	/**
	 * Copies the content area size into width and height, applies it to the panel and lets the
	 * panel rebuild for that size. A null panel3d is caught inside the try, but the repaint3D call
	 * comes after the try, so in that case the exception still reaches the caller.
	 */
	void reSize()
	{
		frameDim=getContentPane().getSize();
		width=frameDim.width;
		height=frameDim.height;
		try
		{
			panel3d.setSize(width, height);
			panel3d.reSize();
		}
		catch(NullPointerException e)
		{
				
		}
		repaint3D();
	}
	
	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent event)
	{
		// reSize already repaints, so the panel is repainted twice per resize. resizeInt is set to
		// 1 only if both calls succeed. A NullPointerException from a missing panel is ignored
		// here.
		try
		{
			reSize();
			repaint3D();
			panel3d.resizeInt=1;
		}
		catch(NullPointerException e)
		{
				
		}
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent event)
	{
		// Both EXIT_ON_CLOSE and DISPOSE_ON_CLOSE release the panel, and the constructor sets
		// DISPOSE_ON_CLOSE. With HIDE_ON_CLOSE or DO_NOTHING_ON_CLOSE nothing is released here.
		if(
			getDefaultCloseOperation()
			==
			JFrame.EXIT_ON_CLOSE
			)
		{
			disposeResource();
		}
		else if(
			getDefaultCloseOperation()
			==
			JFrame.DISPOSE_ON_CLOSE
			)
		{
			disposeResource();
		}
		
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent event)
	{
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent event)
	{
		return;
	}
	
	/**
	 * The window is hidden and the panel is disposed before the frame itself. Afterwards panel3d
	 * is null, so a second call throws NullPointerException at the panel step. The listener array
	 * keeps its length, but every slot is emptied.
	 */
	public void disposeResource()
	{
		setVisible(false);

		panel3d.disposeResource();
		panel3d    =
		                            null;

		dispose();
		//listeners
		for(int i=0; i < realtime3DScreenRefreshListener.length; i++)
		{
			realtime3DScreenRefreshListener[i]    =
			                    null;
		}

		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
		// The step shrinks as magnification grows, so higher zoom gives finer moves. For example,
		// magnification 2 gives 0.3 / 2 = 0.15 per key press. It is computed for every key,
		// including Shift and Space.
		double rate=0.3/panel3d.screen.getMagnification();
		switch(event.getKeyCode())
		{
			case KeyEvent.VK_SHIFT:
			{
				shiftKeyPressing=true;
				break;
			}
			// Space alternates between showing and hiding the information display. Each time it
			// hides it, flat and wire-frame shading are swapped. Starting from flat shading with
			// information shown, presses give wire frame with no information, then wire frame with
			// information, then flat with no information. In any other shading mode it only hides
			// the information display.
			case KeyEvent.VK_SPACE:
			{
				if(panel3d.isInformationDisplay())
				{
					panel3d.setInformationDisplay(false);
					if(panel3d.getShadingMode()
							==
							panel3d.FLAT_SHADING_MODE)
					{
						panel3d.setShadingMode(
								panel3d.WIRE_FRAME_MODE);
						panel3d.setInformationDisplay(false);
					}
					else if(panel3d.getShadingMode()
							==
							panel3d.WIRE_FRAME_MODE)
					{
						panel3d.setShadingMode(
								panel3d.FLAT_SHADING_MODE);
						panel3d.setInformationDisplay(false);
					}
				}
				else
				{
					panel3d.setInformationDisplay(true);
				}
				break;
			}
			// Right moves the world by -rate along x and left by +rate.
			case KeyEvent.VK_RIGHT:
			{
				panel3d.world.move(-rate, 0.0, 0.0);
				break;
			}
			case KeyEvent.VK_LEFT:
			{
				panel3d.world.move(rate, 0.0, 0.0);
				break;
			}
			// Up moves by +rate along z while Shift is held, and otherwise by -rate along y. Down
			// uses the opposite signs.
			case KeyEvent.VK_UP:
			{
				if(shiftKeyPressing)
				{
					panel3d.world.move(0.0, 0.0, rate);
				}
				else
				{
					panel3d.world.move(0.0, -rate, 0.0);
				}
				break;
			}
			case KeyEvent.VK_DOWN:
			{
				if(shiftKeyPressing)
				{
					panel3d.world.move(0.0, 0.0, -rate);
				}
				else
				{
					panel3d.world.move(0.0, rate, 0.0);
				}
				break;
			}
		}
		
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Only Shift changes state on release, and it clears the modifier that keyPressed set.
		switch(event.getKeyCode())
		{
			case KeyEvent.VK_SHIFT:
			{
				shiftKeyPressing=false;
				break;
			}
		}
		
		return;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
		event.getKeyCode();
		
		
		return;
	}
	
	
	//wrappers
	public void add(CoordinateSystem3DEG coordinateSystem)
	{
		panel3d.add(coordinateSystem);
	}
	public void add(Element3DEG element)
	{
		panel3d.add(element);
	}
	public void add(Vector3DEG vector)
	{
		panel3d.add(vector);
	}
	public void add(Element3DEG element[])
	{
		panel3d.add(element);
	}
	public void add(Element3DEG element[][])
	{
		panel3d.add(element);
	}
	public void add(Element3DEG element[][][])
	{
		panel3d.add(element);
	}
	public void add(Model3DEG model)
	{
		panel3d.add(model);
	}
	public void add(Model3DEG model[])
	{
		panel3d.add(model);
	}
	public void add(Model3DEG model[][])
	{
		panel3d.add(model);
	}
	public void add(Model3DEG model[][][])
	{
		panel3d.add(model);
	}
	public void add(Structure3DEG structure)
	{
		panel3d.add(structure.model);
	}
	public void add(Structure3DEG structure[])
	{
		panel3d.add(structure);
	}
	public void add(Structure3DEG structure[][])
	{
		panel3d.add(structure);
	}
	public void add(Structure3DEG structure[][][])
	{
		panel3d.add(structure);
	}
	/**
	 * The remove and cancel overloads behave identically, and both call panel3d.cancel with the
	 * same argument.
	 */
	public void remove(Element3DEG element)
	{
		panel3d.cancel(element);
	}
	public void remove(Element3DEG element[])
	{
		panel3d.cancel(element);
	}
	public void remove(Element3DEG element[][])
	{
		panel3d.cancel(element);
	}
	public void remove(Element3DEG element[][][])
	{
		panel3d.cancel(element);
	}
	public void remove(Model3DEG model)
	{
		panel3d.cancel(model);
	}
	public void remove(Model3DEG model[])
	{
		panel3d.cancel(model);
	}
	public void remove(Model3DEG model[][])
	{
		panel3d.cancel(model);
	}
	public void remove(Model3DEG model[][][])
	{
		panel3d.cancel(model);
	}
	public void remove(Structure3DEG structure)
	{
		panel3d.cancel(structure);
	}
	public void remove(Structure3DEG structure[])
	{
		panel3d.cancel(structure);
	}
	public void remove(Structure3DEG structure[][])
	{
		panel3d.cancel(structure);
	}
	public void remove(Structure3DEG structure[][][])
	{
		panel3d.cancel(structure);
	}
	public void cancel(Element3DEG element)
	{
		panel3d.cancel(element);
	}
	public void cancel(Element3DEG element[])
	{
		panel3d.cancel(element);
	}
	public void cancel(Element3DEG element[][])
	{
		panel3d.cancel(element);
	}
	public void cancel(Element3DEG element[][][])
	{
		panel3d.cancel(element);
	}
	public void cancel(Model3DEG model)
	{
		panel3d.cancel(model);
	}
	public void cancel(Model3DEG model[])
	{
		panel3d.cancel(model);
	}
	public void cancel(Model3DEG model[][])
	{
		panel3d.cancel(model);
	}
	public void cancel(Model3DEG model[][][])
	{
		panel3d.cancel(model);
	}
	public void cancel(Structure3DEG structure)
	{
		panel3d.cancel(structure);
	}
	public void cancel(Structure3DEG structure[])
	{
		panel3d.cancel(structure);
	}
	public void cancel(Structure3DEG structure[][])
	{
		panel3d.cancel(structure);
	}
	public void cancel(Structure3DEG structure[][][])
	{
		panel3d.cancel(structure);
	}
	/**
	 * Forwards directly to the panel's format method.
	 */
	public void format()
	{
		panel3d.format();
	}
	//endWrappers
	
}
