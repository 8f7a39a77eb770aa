/*
 * Builds a straight or tapered tube with elliptical cross-sections out of quadrangle elements held
 * in the inherited element array. Each shape setter stores new radii, height or top-center offset,
 * then rebuilds every vertex through make or make_REV as chosen by the face flag, so the winding
 * carries over across edits. make and make_REV put the bottom center at the origin and the top
 * center at (px, py, pz), then call Tube or Tube_REV, which walk rows up the height and columns
 * around the ring.
 */
package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;

public class TubeModel3DEG extends Model3DEG{
	private double RLx = 1.0;
	private double RLy = 1.0;
	private double RUx = 1.0;
	private double RUy = 1.0;
	private double px = 0.0;
	private double py = 0.0;
	private double pz = 1.0;
	/**
	 * N1 counts angular segments around the tube and N2 counts rows along its height.
	 */
	private int N1=27;
	private int N2=1;
	/**
	 * sn and en are half-open column and row ranges that pick which cells of the N1 by N2 grid get
	 * built.
	 */
	private int sn1=0;
	private int sn2=0;
	private int en1=27;
	private int en2=1;
	private Color color=Color.lightGray;
	private boolean face=true;

	/**
	 * Allocates blank elements only; no vertices exist until a setter calls make or make_REV.
	 */
	public TubeModel3DEG(){
		super();
		element = new Element3DEG[N1*N2];
		for(int i=0;i<N1*N2;i++){
			element[i] = new QuadrangleElement3DEG();
		}
	}

	public TubeModel3DEG(int N1, int N2){
		super();
		this.N1=N1;
		this.N2=N2;
		this.sn1=0;
		this.sn2=0;
		this.en1=N1;
		this.en2=N2;
		element = new Element3DEG[N1*N2];
		for(int i=0;i<N1*N2;i++){
			element[i] = new QuadrangleElement3DEG();
		}
	}

	/**
	 * The array is sized to the chosen sub-grid, so N1=27, sn1=0, en1=9 with one row gives 9
	 * elements, a third of the ring.
	 */
	public TubeModel3DEG(int N1, int N2, int sn1, int sn2, int en1, int en2){
		super();
		this.N1=N1;
		this.N2=N2;
		this.sn1=sn1;
		this.sn2=sn2;
		this.en1=en1;
		this.en2=en2;
		element = new QuadrangleElement3DEG[(en1-sn1)*(en2-sn2)];
		for(int i=0;i<(en1-sn1)*(en2-sn2);i++){
			element[i] = new QuadrangleElement3DEG();
		}
	}
	
	public TubeModel3DEG(double radius, double height, Color color){
		super();
		RLx = radius;
		RLy = radius;
		RUx = radius;
		RUy = radius;
		px = 0.0;
		py = 0.0;
		pz = height;
		this.color = color;
		element = new Element3DEG[N1*N2];
		for(int i=0;i<N1*N2;i++){
			element[i] = new QuadrangleElement3DEG();
		}
		this.make();
	}
	
	public TubeModel3DEG(double LowerRadius, double UpperRadius, double height, Color color){
		super();
		RLx = LowerRadius;
		RLy = LowerRadius;
		RUx = UpperRadius;
		RUy = UpperRadius;
		px = 0.0;
		py = 0.0;
		pz = height;
		this.color = color;
		element = new Element3DEG[N1*N2];
		for(int i=0;i<N1*N2;i++){
			element[i] = new QuadrangleElement3DEG();
		}
		this.make();
	}

	/**
	 * Only lengths 2, 3, 5 and 7 are handled; any other length changes nothing and does not
	 * rebuild.
	 */
	@Override
	public void setSize(double[] size){
		if(size.length==2){
			RLx=size[0];
			RLy=size[0];
			RUx=size[0];
			RUy=size[0];
			px=0.0;
			py=0.0;
			pz=size[1];
			if(this.face==true){
				this.make();
			}else{
				this.make_REV();
			}
		}
		if(size.length==3){
			RLx=size[0];
			RLy=size[1];
			RUx=size[0];
			RUy=size[1];
			px=0.0;
			py=0.0;
			pz=size[2];
			if(this.face==true){
				this.make();
			}else{
				this.make_REV();
			}
		}
		if(size.length==5){
			RLx=size[0];
			RLy=size[1];
			RUx=size[2];
			RUy=size[3];
			px=0.0;
			py=0.0;
			pz=size[4];
			if(this.face==true){
				this.make();
			}else{
				this.make_REV();
			}
		}
		if(size.length==7){
			RLx=size[0];
			RLy=size[1];
			RUx=size[2];
			RUy=size[3];
			px=size[4];
			py=size[5];
			pz=size[6];
			if(this.face==true){
				this.make();
			}else{
				this.make_REV();
			}
		}
	}

	@Override
	public void setSurface(boolean face){
		this.setFace(face);
	}
	
	public void setFace(boolean face){
		this.face = face;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	public void setRadius(double Radius){
		RLx = Radius;
		RLy = Radius;
		RUx = Radius;
		RUy = Radius;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	/**
	 * Both ends get the same radii, which gives a straight elliptical cylinder.
	 */
	public void setRadius(double Ux, double Uy){
		RUx = Ux;
		RUy = Uy;
		RLx = Ux;
		RLy = Uy;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	public void setRadius(double Lx, double Ly,  double Ux, double Uy){
		RUx = Ux;
		RUy = Uy;
		RLx = Lx;
		RLy = Ly;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	public void setUpperRadius(double Ux, double Uy){
		RUx = Ux;
		RUy = Uy;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	public void setLowerRadius(double Lx, double Ly){
		RLx = Lx;
		RLy = Ly;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	/**
	 * Also resets the top center's horizontal offset to zero, undoing setUpperCenter.
	 */
	public void setHeight(double height){
		px = 0.0;
		py = 0.0;
		pz = height;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	public void setUpperCenter(double width, double height, double depth){
		px = width;
		py = height;
		pz = depth;
		if(this.face==true){
			this.make();
		}else{
			this.make_REV();
		}
	}

	/**
	 * Colors only the sub-grid's element count, the count that the sub-grid constructor allocates.
	 */
	@Override
	public void setColor(Color color){
		this.color=color;
		for(int i=0;i<(en1-sn1)*(en2-sn2);i++){
			element[i].color=color;
		}
	}

	/**
	 * The fields px, py, pz arrive in Tube as the top center qx, qy, qz.
	 */
	public void make(){
		Tube(0,0,0,0, px, py, pz, RLx, RLy, RUx, RUy, color, N1, N2, sn1, sn2, en1, en2);
	}
	
	public void make_REV(){
		Tube_REV(0,0,0,0, px, py, pz, RLx, RLy, RUx, RUy, color, N1, N2, sn1, sn2, en1, en2);
	}

	/**
	 * Fills elements from index ini and returns the index after the last one written, so the array
	 * must hold at least that many entries.
	 */
	public int Tube(int ini, double px, double py, double pz, double qx, double qy, double qz,double Lx, double Ly,  double Ux, double Uy, Color color, int N1, int N2, int sn1, int sn2, int en1, int en2){
		double[] v0 = new double[3];
		double[] v1 = new double[3];
		double[] v2 = new double[3];
		double[] v3 = new double[3];

		// Every interpolation below divides by h, so a zero height gives NaN coordinates.
		double h = qz - pz;
		double zA;
		double zB;
		double RxA;
		double RxB;
		double RyA;
		double RyB;
		double PxA;
		double PyA;
		double PxB;
		double PyB;
		double thetaA;
		double thetaB;
		for(int row=sn2;row<en2;row++){
			// Row heights above the bottom center: h=8, N2=4, row 1 gives zA=2 and zB=4.
			zA = h*((double)row/N2);
			zB = h*((row+1.0)/N2);
			// Radii blend linearly from lower to upper: Lx=2, Ux=1 and zA/h=0.25 give
			// RxA=2*0.75+1*0.25=1.75.
			RxA = Lx*(1.0-zA/h)+Ux*(zA/h);
			RxB = Lx*(1.0-zB/h)+Ux*(zB/h);
			RyA = Ly*(1.0-zA/h)+Uy*(zA/h);
			RyB = Ly*(1.0-zB/h)+Uy*(zB/h);
			// The ring center also slides linearly toward the top center, so the tube can lean.
			PxA = (1.0-zA/h)*px+zA/h*qx;
			PyA = (1.0-zA/h)*py+zA/h*qy;
			PxB = (1.0-zB/h)*px+zB/h*qx;
			PyB = (1.0-zB/h)*py+zB/h*qy;
			for(int col=sn1;col<en1;col++){
				// 6.2831853 is about 2π, so each column spans 1/N1 of a full turn.
				thetaA=6.2831853*((double)col/N1);
				thetaB=6.2831853*((col+1.0)/N1);
				// v0 and v1 are the lower corners at angles A and B, and v3 and v2 are the upper
				// corners at A and B.
				v0[0] = RxA*Math.cos(thetaA)+PxA;
				v0[1] = RyA*Math.sin(thetaA)+PyA;
				v0[2] = zA+pz;
				v1[0] = RxA*Math.cos(thetaB)+PxA;
				v1[1] = RyA*Math.sin(thetaB)+PyA;
				v1[2] = zA+pz;
				v2[0] = RxB*Math.cos(thetaB)+PxB;
				v2[1] = RyB*Math.sin(thetaB)+PyB;
				v2[2] = zB+pz;
				v3[0] = RxB*Math.cos(thetaA)+PxB;
				v3[1] = RyB*Math.sin(thetaA)+PyB;
				v3[2] = zB+pz;
				// a zero radius at the bottom or top collapses the quadrangle into a triangle
				if(row==0&&Lx==0.0&&Ly==0.0){
					// A zero bottom radius puts v0 and v1 at the same point, so starting at v1
					// puts the distinct corners first; the test uses the absolute row, so it
					// applies only when sn2 is 0.
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].setVertex(v1[0], v1[1], v1[2], v2[0], v2[1], v2[2], v3[0], v3[1], v3[2], v0[0], v0[1], v0[2]);
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].type=3;
				}else if(row==N2-1&&Ux==0.0&&Uy==0.0){
					// Here v2 and v3 coincide, so the order leads with v3, v0, v1.
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].setVertex(v3[0], v3[1], v3[2], v0[0], v0[1], v0[2], v1[0], v1[1], v1[2], v2[0], v2[1], v2[2]);
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].type=3;
				}else{
					// Index example: sn1=2, en1=5, sn2=1, row 2, column 3 gives (2-1)*3+(3-2)=4
					// past ini.
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].setVertex(v0[0], v0[1], v0[2], v1[0], v1[1], v1[2], v2[0], v2[1], v2[2], v3[0], v3[1], v3[2]);
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].type=4;
				}
				element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].color=color;
			}
		}
		return ini+(en2-sn2)*(en1-sn1);
	}
	
	/**
	 * Same geometry, index layout and return value as Tube; only the vertex order differs.
	 */
	public int Tube_REV(int ini, double px, double py, double pz, double qx, double qy, double qz,double Lx, double Ly,  double Ux, double Uy, Color color, int N1, int N2, int sn1, int sn2, int en1, int en2){
		double[] v0 = new double[3];
		double[] v1 = new double[3];
		double[] v2 = new double[3];
		double[] v3 = new double[3];

		double h = qz - pz;
		double zA;
		double zB;
		double RxA;
		double RxB;
		double RyA;
		double RyB;
		double PxA;
		double PyA;
		double PxB;
		double PyB;
		double thetaA;
		double thetaB;
		for(int row=sn2;row<en2;row++){
			zA = h*((double)row/N2);
			zB = h*((row+1.0)/N2);
			RxA = Lx*(1.0-zA/h)+Ux*(zA/h);
			RxB = Lx*(1.0-zB/h)+Ux*(zB/h);
			RyA = Ly*(1.0-zA/h)+Uy*(zA/h);
			RyB = Ly*(1.0-zB/h)+Uy*(zB/h);
			PxA = (1.0-zA/h)*px+zA/h*qx;
			PyA = (1.0-zA/h)*py+zA/h*qy;
			PxB = (1.0-zB/h)*px+zB/h*qx;
			PyB = (1.0-zB/h)*py+zB/h*qy;
			for(int col=sn1;col<en1;col++){
				thetaA=6.2831853*((double)col/N1);
				thetaB=6.2831853*((col+1.0)/N1);
				v0[0] = RxA*Math.cos(thetaA)+PxA;
				v0[1] = RyA*Math.sin(thetaA)+PyA;
				v0[2] = zA+pz;
				v1[0] = RxA*Math.cos(thetaB)+PxA;
				v1[1] = RyA*Math.sin(thetaB)+PyA;
				v1[2] = zA+pz;
				v2[0] = RxB*Math.cos(thetaB)+PxB;
				v2[1] = RyB*Math.sin(thetaB)+PyB;
				v2[2] = zB+pz;
				v3[0] = RxB*Math.cos(thetaA)+PxB;
				v3[1] = RyB*Math.sin(thetaA)+PyB;
				v3[2] = zB+pz;
				// same as Tube, but with reversed vertex order so the faces point inward
				if(row==0&&Lx==0.0&&Ly==0.0){
					// Runs v0, v3, v2, v1, reversing Tube's order; v0 is the shared point, so the
					// next two corners are distinct.
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].setVertex(v0[0], v0[1], v0[2], v3[0], v3[1], v3[2], v2[0], v2[1], v2[2], v1[0], v1[1], v1[2]);
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].type=3;
				}else if(row==N2-1&&Ux==0.0&&Uy==0.0){
					// With a zero top radius v2 is the shared point, followed by the distinct v1
					// and v0.
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].setVertex(v2[0], v2[1], v2[2], v1[0], v1[1], v1[2], v0[0], v0[1], v0[2], v3[0], v3[1], v3[2]);
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].type=3;
				}else{
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].setVertex(v0[0], v0[1], v0[2], v3[0], v3[1], v3[2], v2[0], v2[1], v2[2], v1[0], v1[1], v1[2]);
					element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].type=4;
				}
				element[ini+(row-sn2)*(en1-sn1)+(col-sn1)].color=color;
			}
		}
		return ini+(en2-sn2)*(en1-sn1);
	}
}
