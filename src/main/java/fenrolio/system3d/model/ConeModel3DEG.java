/*
 * Builds an elliptical cone as a mesh of polygon elements: a side surface running from a base
 * ellipse centred at the origin in z = 0 up to an apex at (px, py, pz), followed by a flat base
 * disk. The shape setters store new parameters and then rebuild every vertex through make() or
 * make_REV(), chosen by the face flag; the two differ only in reversing each element's vertex
 * order. Tube/Tube_REV fill side elements from index 0 and return the next free index, which
 * Circle/Circle_REV take as their offset. The element array must therefore hold
 * (en1-sn1)*(en2-sn2) side elements plus (en1-sn1) base elements.
 */
package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;

public class ConeModel3DEG extends Model3DEG{

	/**
	 * Base semi-axes along x and y; equal values give a circular base.
	 */
	private double RLx = 1.0;
	private double RLy = 1.0;
	/**
	 * Apex position; the base stays in z = 0, so pz is the height and a nonzero (px, py) tilts the
	 * cone.
	 */
	private double px = 0.0;
	private double py = 0.0;
	private double pz = 1.0;
	
	/**
	 * N1 segments run around the axis and N2 bands run from base to apex; the defaults give 27
	 * wedges in a single band.
	 */
	private int N1 = 27;//横方向の辺の数
	private int N2 = 1; //縦方向の辺の数
	/**
	 * sn1..en1 and sn2..en2 are half-open ranges of segments and bands to generate; e.g. sn1 = 0,
	 * en1 = 9 with N1 = 27 builds a 120-degree slice, and the base disk is cut to the same angles.
	 */
	private int sn1 = 0;
	private int sn2 = 0;
	/**
	 * Initialised from the default N1 when the object is created, so a constructor that changes N1
	 * must also reset en1.
	 */
	private int en1 = N1;
	private int en2 = N2;
	
	private Color color = Color.lightGray;
	
	/**
	 * true selects make() and false selects make_REV() on every rebuild.
	 */
	private boolean face = true;
	

	/**
	 * Allocates 54 elements for the default 27x1 side grid plus 27 base wedges but computes no
	 * vertices; make() or a setter must run before the elements hold geometry.
	 */
	public ConeModel3DEG(){
		element = new Element3DEG[N1*N2+N1];
		for(int i = 0; i < N1*N2+N1; i++){
			element[i] = new QuadrangleElement3DEG();
		}
	}

	public ConeModel3DEG(int N1, int N2){
		this.N1 = N1;
		this.N2 = N2;
		this.sn1 = 0;
		this.sn2 = 0;
		this.en1 = N1;
		this.en2 = N2;
		// E.g. N1 = 8, N2 = 3 gives 24 side elements and 8 base elements; as with the default
		// constructor, no vertices are computed yet.
		element = new Element3DEG[N1*N2+N1];
		for(int i = 0; i < N1*N2+N1; i++){
			element[i] = new QuadrangleElement3DEG();
		}
	}
	public ConeModel3DEG(int N1, int N2, int sn1, int sn2, int en1, int en2){
		this.N1 = N1;
		this.N2 = N2;
		this.sn1 = sn1;
		this.sn2 = sn2;
		this.en1 = en1;
		this.en2 = en2;
		
		// Sized from the ranges, not N1 and N2, because only the chosen sub-grid is generated;
		// each range needs sn <= en.
		element = new QuadrangleElement3DEG[(this.en1- this.sn1)*(this.en2-this.sn2)+(this.en1- this.sn1)];
		for(int i = 0; i < (this.en1-this.sn1)*(this.en2-this.sn2)+(this.en1-this.sn1); i++){
			element[i] = new QuadrangleElement3DEG();
		}		
	}
	/**
	 * Keeps the default grid and ranges and builds at once with make(), since face is still true
	 * here.
	 */
	public ConeModel3DEG(double R,double pz, Color c){
		this.RLx = R;
		this.RLy = R;
		this.px = 0.0;
		this.py = 0.0;
		this.pz = pz;
		this.color = c;
		element = new Element3DEG[(this.en1- this.sn1)*(this.en2-this.sn2)+(this.en1- this.sn1)];
		for(int i = 0; i < (this.en1-this.sn1)*(this.en2-this.sn2)+(this.en1-this.sn1); i++){
			element[i] = new QuadrangleElement3DEG();
		}
		make();

	}
	
	
	@Override
	public void setSize(double[] size){
		// Accepted lengths are 2 (radius, height), 3 (x radius, y radius, height) and 5 (x radius,
		// y radius, apex x, apex y, apex z); any other length changes nothing and rebuilds
		// nothing.
		if(size.length == 2){
			this.RLx = size[0];
			this.RLy = size[0];
			this.px = 0.0;
			this.py = 0.0;
			this.pz = size[1];
			if(face == true){
				make();
			}else{
				make_REV();
			}
		}
		if(size.length == 3){
			this.RLx = size[0];
			this.RLy = size[1];
			this.px = 0.0;
			this.py = 0.0;
			this.pz = size[2];
			if(face == true){
				make();
			}else{
				make_REV();
			}
		}
		if(size.length == 5){
			this.RLx = size[0];
			this.RLy = size[1];
			this.px = size[2];
			this.py = size[3];
			this.pz = size[4];
			if(face == true){
				make();
			}else{
				make_REV();
			}
		}
	}

	@Override
	public void setSurface(boolean fs){		
		setFace(fs);		
	}
	
	/**
	 * Rebuilds immediately, so existing elements switch vertex order as soon as the flag changes.
	 */
	public void setFace(boolean fs){
		face = fs;
		if(face == true){
			make();
		}else{
			make_REV();
		}	
	}

	public void setRadius(double R){
		this.RLx = R;
		this.RLy = R;
		if(face == true){
			make();
		}else{
			make_REV();
		}
	}	
	public void setRadius(double Rx, double Ry){
		this.RLx = Rx;
		this.RLy = Ry;
		if(face == true){
			make();
		}else{
			make_REV();
		}
	}		
	
	/**
	 * Also resets the apex offset, so an oblique cone becomes upright.
	 */
	public void setHeight(double H){
		this.px = 0.0;
		this.py = 0.0;
		this.pz = H;
		if(face == true){
			make();
		}else{
			make_REV();
		}		
	}
	
	/**
	 * Only the apex moves; the base ellipse stays centred at the origin.
	 */
	public void setUpperCenter(double X, double Y,double H){
		this.px = X;
		this.py = Y;
		this.pz = H;
		if(face == true){
			make();
		}else{
			make_REV();
		}		
	}	

	@Override
	public void setColor(Color c){
		this.color = c;
		for(int i = 0; i < element.length; i++){
			element[i].color = c;
		}
	}	

	public void make(){
		
		// Side first: base radii (RLx, RLy) at the origin and zero top radii at the apex collapse
		// the top ring onto the apex. The returned index places the one-ring base disk right
		// after, at z = 0.
		int rtn = Tube(0,0.0,0.0,0.0,this.px,this.py,this.pz,this.RLx,this.RLy,0.0,0.0,this.color,this.N1,this.N2,this.sn1,this.sn2,this.en1,this.en2);
		Circle_REV(rtn,0.0,0.0,0.0,this.RLx,this.RLy,this.color,this.N1,1,this.sn1,0,this.en1,1);
				
	}


	/**
	 * Same layout as make(), with every element's vertex order reversed.
	 */
	public void make_REV(){
		
		int rtn = this.Tube_REV(0,0.0,0.0,0.0,this.px,this.py,this.pz,this.RLx,this.RLy,0.0,0.0,this.color,this.N1,this.N2,this.sn1,this.sn2,this.en1,this.en2);
		Circle(rtn,0.0,0.0,0.0,this.RLx,this.RLy,this.color,this.N1,1,this.sn1,0,this.en1,1);

	}	

	/**
	 * Fills a flat elliptical disk grid in plane z centred at (x, y). Band j spans j/n2 to
	 * (j+1)/n2 of (Rx, Ry); segment i spans angles 2π·i/n1 to 2π·(i+1)/n1. Returns offset plus the
	 * count written, i.e. the next free index.
	 */
	public int  Circle(int offset,  double x,double y, double z, double Rx, double Ry, Color color, int n1, int n2,
			int sn1 ,int sn2, int en1, int en2){
		//offset : 要素配列の開始インデックス
		
		double[] p1 = new double[3];
		double[] p2 = new double[3];
		double[] p3 = new double[3];
		double[] p4 = new double[3];
		
		double rx0,rx1,ry0,ry1;
		for(int j = sn2; j < en2;j++){

				// For j = 0 the inner radius is zero, so p1 and p2 both sit at the centre.
				rx0 = Rx*((j+0.0)/(n2));
				rx1 = Rx*((j+1.0)/(n2));
				
				ry0 = Ry*((j+0.0)/(n2));
				ry1 = Ry*((j+1.0)/(n2));

			            //円の描画
			    for(int i = sn1; i < en1;i++){
				      // 6.2831853 is 2π to eight digits; with n1 = 27 each segment is about 0.2327
				      // rad wide.
				      double theta1 = 6.2831853 * ((i+0.0)/ n1);
				      double theta2 = 6.2831853 * ((i+1.0)/ n1);

					p1[0] =  rx0*Math.cos(theta1) + x  ;p1[1] = ry0*Math.sin(theta1) + y;p1[2] = z;
					p2[0] =  rx0*Math.cos(theta2) + x  ;p2[1] = ry0*Math.sin(theta2) + y;p2[2] = z;
					p3[0] =  rx1*Math.cos(theta2) + x  ;p3[1] = ry1*Math.sin(theta2) + y;p3[2] = z;
					p4[0] =  rx1*Math.cos(theta1) + x  ;p4[1] = ry1*Math.sin(theta1) + y;p4[2] = z;
					
					// Elements pack row-major over the sub-grid: band offset (j-sn2)*(en1-sn1)
					// plus segment i-sn1, so ranges not starting at zero still fill from offset.
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p2[0],p2[1],p2[2],p1[0],p1[1],p1[2],p4[0],p4[1],p4[2],p3[0],p3[1],p3[2]);
					
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].color = color; 
					
					// Tests absolute band 0, not sn2, because only the innermost band has a
					// collapsed inner edge; the wedge keeps the quad's cyclic order with duplicate
					// p1 dropped and p3 repeated in the fourth slot.
					if(j == 0){
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p2[0],p2[1],p2[2],p4[0],p4[1],p4[2],p3[0],p3[1],p3[2],p3[0],p3[1],p3[2]);
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 3; 
						
					}else{
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 4; 
					}
				}
		
				}
		return offset+(en2-sn2)*(en1-sn1);
	}	
	
	
	/**
	 * Same grid as Circle with each element's vertex order exactly reversed: p3,p4,p1,p2 for quads
	 * and p3,p4,p2 for centre wedges.
	 */
	public int  Circle_REV(int offset,  double x,double y, double z, double Rx, double Ry, Color color, int n1, int n2,
			int sn1 ,int sn2, int en1, int en2){
		//offset : 要素配列の開始インデックス
		
		double[] p1 = new double[3];
		double[] p2 = new double[3];
		double[] p3 = new double[3];
		double[] p4 = new double[3];
		
		double rx0,rx1,ry0,ry1;
		for(int j = sn2; j < en2;j++){

				rx0 = Rx*((j+0.0)/(n2));
				rx1 = Rx*((j+1.0)/(n2));
				
				ry0 = Ry*((j+0.0)/(n2));
				ry1 = Ry*((j+1.0)/(n2));

			            //円の描画
			    for(int i = sn1; i < en1;i++){
				      double theta1 = 6.2831853 * ((i+0.0)/ n1);
				      double theta2 = 6.2831853 * ((i+1.0)/ n1);
				
					p1[0] =  rx0*Math.cos(theta1) + x  ;p1[1] = ry0*Math.sin(theta1) + y;p1[2] = z;
					p2[0] =  rx0*Math.cos(theta2) + x  ;p2[1] = ry0*Math.sin(theta2) + y;p2[2] = z;
					p3[0] =  rx1*Math.cos(theta2) + x  ;p3[1] = ry1*Math.sin(theta2) + y;p3[2] = z;
					p4[0] =  rx1*Math.cos(theta1) + x  ;p4[1] = ry1*Math.sin(theta1) + y;p4[2] = z;

					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p3[0],p3[1],p3[2],p4[0],p4[1],p4[2],p1[0],p1[1],p1[2],p2[0],p2[1],p2[2]);
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].color = color; 

					if(j == 0){
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p3[0],p3[1],p3[2],p4[0],p4[1],p4[2],p2[0],p2[1],p2[2],p2[0],p2[1],p2[2]);
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 3; 
						
					}else{
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 4; 
					}
				}
			    
		}
		return offset+(en2-sn2)*(en1-sn1);
	}		
	
	
	/**
	 * Fills the side between an ellipse centred at (x0, y0, z0) with semi-axes (Rx0, Ry0) and one
	 * at (x1, y1, z1) with (Rx1, Ry1). Centres and radii are interpolated linearly by band
	 * fraction, and every ring lies parallel to the xy-plane.
	 */
	public int  Tube(int offset,  double x0,double y0, double z0, double x1, double y1, double z1,double Rx0, double Ry0,
			double Rx1, double Ry1, Color color, int n1, int n2, int sn1 ,int sn2, int en1, int en2){
		//offset : 要素配列の開始インデックス
		//Rx1 = 0.0 円錐、円錐台になる。
		
		double rx0,rx1,ry0,ry1,cx0,cy0,cx1,cy1,h0,h1;
				
		double[] p1 = new double[3];
		double[] p2 = new double[3];
		double[] p3 = new double[3];
		double[] p4 = new double[3];

		// z1 must differ from z0: each interpolation divides by h, and with h = 0 the ratio 0/0
		// makes every coordinate NaN.
		double h = z1-z0;
		
		for(int j = sn2; j < en2;j++){

				h0 = h*((j+0.0)/(n2));
				h1 = h*((j+1.0)/(n2));
				
				// h0/h equals j/n2; e.g. in make() with n2 = 1, band 0 runs from radius RLx at z =
				// 0 to radius 0 at z = pz.
				rx0 = Rx0*(1-h0/h) + Rx1*(h0/h);
				rx1 = Rx0*(1-h1/h) + Rx1*(h1/h);
				ry0 = Ry0*(1-h0/h) + Ry1*(h0/h);
				ry1 = Ry0*(1-h1/h) + Ry1*(h1/h);
				cx0 = x0*(1-h0/h) + x1*(h0/h);
				cx1 = x0*(1-h1/h) + x1*(h1/h);
				cy0 = y0*(1-h0/h) + y1*(h0/h);
				cy1 = y0*(1-h1/h) + y1*(h1/h);				
				
			            //円の描画
			    for(int i = sn1; i < en1;i++){
			    	      double theta1 = 6.2831853 * ((i+0.0)/ n1);
     		                  double theta2 = 6.2831853 * ((i+1.0)/ n1);
					
					p1[0] =  rx0*Math.cos(theta1) + cx0  ;p1[1] = ry0*Math.sin(theta1) + cy0;p1[2] = h0+z0;
					p2[0] =  rx0*Math.cos(theta2) + cx0  ;p2[1] = ry0*Math.sin(theta2) + cy0;p2[2] = h0+z0;
					p3[0] =  rx1*Math.cos(theta2) + cx1  ;p3[1] = ry1*Math.sin(theta2) + cy1;p3[2] = h1+z0;
					p4[0] =  rx1*Math.cos(theta1) + cx1  ;p4[1] = ry1*Math.sin(theta1) + cy1;p4[2] = h1+z0;

					// A zero bottom ring in band 0 puts p1 on p2, so the vertices rotate to
					// p2,p3,p4 with duplicate p1 last; this test wins when both rings are zero and
					// n2 = 1.
					if(j == 0 && Rx0 == 0 && Ry0 == 0){						
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p2[0],p2[1],p2[2],p3[0],p3[1],p3[2],p4[0],p4[1],p4[2],p1[0],p1[1],p1[2]);
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 3; 
						
					}else if(j == n2-1 && Rx1 == 0 && Ry1 == 0){
						
						// A zero top ring in the last band (n2-1, not en2-1) puts p3 on p4 at the
						// apex, so the rotation starts at p4 and leaves duplicate p3 last; a cone
						// with nonzero base radius and n2 = 1 takes this branch for each segment.
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p4[0],p4[1],p4[2],p1[0],p1[1],p1[2],p2[0],p2[1],p2[2],p3[0],p3[1],p3[2]);
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 3; 
					}else{
						
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p1[0],p1[1],p1[2],p2[0],p2[1],p2[2],p3[0],p3[1],p3[2],p4[0],p4[1],p4[2]);
						this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 4; 
					}

					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].color =color;
			    }
		}
		return offset+(en2-sn2)*(en1-sn1);
	}
	
	/**
	 * Same geometry as Tube with each element's vertex order reversed: p1,p4,p3,p2 for quads, and
	 * the collapsed cases rotated so their first three vertices are distinct.
	 */
	public int  Tube_REV(int offset,  double x0,double y0, double z0, double x1, double y1, double z1,double Rx0, double Ry0,
			double Rx1, double Ry1, Color color, int n1, int n2, int sn1 ,int sn2, int en1, int en2){
		//offset : 要素配列の開始インデックス
		//Rx1 = 0.0 円錐、円錐台になる。
		
		double rx0,rx1,ry0,ry1,cx0,cy0,cx1,cy1,h0,h1;
				
		double[] p1 = new double[3];
		double[] p2 = new double[3];
		double[] p3 = new double[3];
		double[] p4 = new double[3];

		double h = z1-z0;
		
		for(int j = sn2; j < en2;j++){

				h0 = h*((j+0.0)/(n2));
				h1 = h*((j+1.0)/(n2));
				
				rx0 = Rx0*(1-h0/h) + Rx1*(h0/h);
				rx1 = Rx0*(1-h1/h) + Rx1*(h1/h);
				ry0 = Ry0*(1-h0/h) + Ry1*(h0/h);
				ry1 = Ry0*(1-h1/h) + Ry1*(h1/h);
				cx0 = x0*(1-h0/h) + x1*(h0/h);
				cx1 = x0*(1-h1/h) + x1*(h1/h);
				cy0 = y0*(1-h0/h) + y1*(h0/h);
				cy1 = y0*(1-h1/h) + y1*(h1/h);				
				
			            //円の描画
			    for(int i = sn1; i < en1;i++){
					double theta1 = 6.2831853 * ((i+0.0)/ n1);
					double theta2 = 6.2831853 * ((i+1.0)/ n1);
				
				p1[0] =  rx0*Math.cos(theta1) + cx0  ;p1[1] = ry0*Math.sin(theta1) + cy0;p1[2] = h0+z0;
				p2[0] =  rx0*Math.cos(theta2) + cx0  ;p2[1] = ry0*Math.sin(theta2) + cy0;p2[2] = h0+z0;
				p3[0] =  rx1*Math.cos(theta2) + cx1  ;p3[1] = ry1*Math.sin(theta2) + cy1;p3[2] = h1+z0;
				p4[0] =  rx1*Math.cos(theta1) + cx1  ;p4[1] = ry1*Math.sin(theta1) + cy1;p4[2] = h1+z0;

				if(j == 0 && Rx0 == 0 && Ry0 == 0){						
					
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p1[0],p1[1],p1[2],p4[0],p4[1],p4[2],p3[0],p3[1],p3[2],p2[0],p2[1],p2[2]);
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 3; 
					
				}else if(j == n2-1 && Rx1 == 0 && Ry1 == 0){
					
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p3[0],p3[1],p3[2],p2[0],p2[1],p2[2],p1[0],p1[1],p1[2],p4[0],p4[1],p4[2]);
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 3; 
				}else{
					
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].setVertex(p1[0],p1[1],p1[2],p4[0],p4[1],p4[2],p3[0],p3[1],p3[2],p2[0],p2[1],p2[2]);
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].type = 4;
			
				}			
					
					this.element[offset+ (j-sn2)*(en1-sn1)+ (i-sn1)].color =color;
				}
		}
		return offset+(en2-sn2)*(en1-sn1);
	}	
	
		
}
