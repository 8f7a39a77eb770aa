/*
 * A screen element of type 6 that holds a string, font and colour at one 3D point. Its other three
 * vertices are zero. info[0] carries the text size, taken from the font's point size when a font
 * is given.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Font;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class StringElement3DEG extends Element3DEG{
	public StringElement3DEG(){
		vertex[0]=new Vector3DEG();
		vertex[1]=new Vector3DEG();
		vertex[2]=new Vector3DEG();
		vertex[3]=new Vector3DEG();
		type=6;
	}
	public StringElement3DEG(double x,double y,double z,String string,Font font,Color color){
		vertex[0]=new Vector3DEG(x,y,z);
		vertex[1]=new Vector3DEG(0,0,0);
		vertex[2]=new Vector3DEG(0,0,0);
		vertex[3]=new Vector3DEG(0,0,0);

		this.string=string;
		this.font=font;
		this.color=color;

		// The size comes from the font here, but setSize can later change it without touching the
		// font.
		info[0]=font.getSize();
		type=6;
	}

	public void setVertex(double x,double y,double z){
		// Only the anchor point is set. The 12-argument setVertex gets zeros for the three other
		// vertices.
		this.setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
	}
	public void setFont(Font font){
		this.font=font;
		this.info[0]=font.getSize();
	}
	public void setSize(double s){
		this.info[0]=s;
	}
	public void setString(String string){
		this.string=string;
	}
}
