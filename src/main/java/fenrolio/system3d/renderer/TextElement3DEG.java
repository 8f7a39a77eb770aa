/*
 * A screen element of type 9, like the string element but with its size in info[0] given apart
 * from the font. The default has an empty string, a 1-point Dialog font and size 1, so it can be
 * drawn before anything is set.
 */
package fenrolio.system3d.renderer;

import java.awt.Color;
import java.awt.Font;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

public class TextElement3DEG extends Element3DEG{
	public TextElement3DEG(){
		vertex[0]=new Vector3DEG();
		vertex[1]=new Vector3DEG();
		vertex[2]=new Vector3DEG();
		vertex[3]=new Vector3DEG();
		string="";
		font=new Font("Dialog",Font.PLAIN,1);
		info[0]=1;
		type=9;
	}
	public TextElement3DEG(double x,double y,double z,String string,Font font,double size,Color color){
		vertex[0]=new Vector3DEG(x,y,z);
		vertex[1]=new Vector3DEG(0,0,0);
		vertex[2]=new Vector3DEG(0,0,0);
		vertex[3]=new Vector3DEG(0,0,0);

		this.string=string;
		this.font=font;
		this.color=color;

		info[0]=size;
		type=9;
	}

	public void setVertex(double x,double y,double z){
		this.setVertex(x,y,z,0,0,0,0,0,0,0,0,0);
	}
	/**
	 * Replacing the font also resets the size to the font's point size, discarding any earlier
	 * setSize value.
	 */
	public void setFont(Font font){
		this.font=font;
		this.info[0]=font.getSize();
	}
	public void setSize(double s){
		this.info[0]=s;
	}
	/**
	 * Only a one-element array changes the size. Any other length leaves info[0] unchanged.
	 */
	public void setSize(double[] sx){
		if(sx.length==1){
			this.info[0]=sx[0];
		}
	}
	public void setString(String string){
		this.string=string;
	}
}
