/*
 * Builds a surface of quadrilateral and triangular elements whose base ellipse, with radii RLx and
 * RLy, lies in the z=0 plane around the origin and whose rim narrows linearly to a single point at
 * (px,py,pz), because make and make_REV pass zero top radii to Tube and Tube_REV. The constructors
 * size the inherited element array and fill it with QuadrangleElement3DEG objects. The radius,
 * height, apex and face setters store the new value and then rebuild every vertex, using Tube or
 * Tube_REV depending on face. Both builders walk an angle-by-height grid limited to the ranges
 * sn1..en1 and sn2..en2 and write one element per cell, differing only in corner order.
 */
package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;

public class ShadeModel3DEG extends BasLIB{
	    // 基本変数

	    private double RLx=1.0;
	    private double RLy=1.0;
	    private double px=0.0;
	    private double py=0.0;
	    private double pz=1.0;

	    /**
	     * N1 is the number of angular divisions around the axis and N2 the number of divisions
	     * along the height.
	     */
	    private int N1=27;
	    private int N2=1;
	    
	    /**
	     * Half-open ranges sn1..en1 and sn2..en2 pick which grid cells are built; every
	     * constructor sizes the array to (en1-sn1)*(en2-sn2), which setColor relies on for its
	     * loop bound.
	     */
	    private int sn1=0;
	    private int sn2=0;
	    private int en1=27;
	    private int en2=1;
	    
	    private Color color=Color.lightGray;
	    /**
	     * True selects Tube's corner order, false the reversed order of Tube_REV.
	     */
	    private boolean face=true;
	    
	/**
	 * Allocates 27 elements for the default 27-by-1 grid but does not call make, so vertices stay
	 * as constructed until a setter runs.
	 */
	public ShadeModel3DEG()
	    {
	      element=new Element3DEG[N1*N2];
	      for(int i=0;i<N1*N2;i++){element[i]=new QuadrangleElement3DEG();}
	    }
	public ShadeModel3DEG(int N1,int N2)
        {
	  this.N1=N1;
	  this.N2=N2;
	  
	  this.sn1=0;
	  this.sn2=0;
	  this.en1=N1;
	  this.en2=N2;
	  
	  element=new Element3DEG[N1*N2];
	  for(int i=0;i<N1*N2;i++){element[i]=new QuadrangleElement3DEG();}
        }
	/**
	 * No check is made on the ranges; an en value below its sn makes the size negative and array
	 * creation throws NegativeArraySizeException.
	 */
	public ShadeModel3DEG(int N1,int N2,int sn1,int sn2,int en1,int en2)
        {
	  this.N1=N1;
	  this.N2=N2;
	  
	  this.sn1=sn1;
	  this.sn2=sn2;
	  this.en1=en1;
	  this.en2=en2;
	  
	  element=new QuadrangleElement3DEG[(this.en1-this.sn1)*(this.en2-this.sn2)];
	  for(int i=0;i<(this.en1-this.sn1)*(this.en2-this.sn2);i++){element[i]=new QuadrangleElement3DEG();}
        }
	/**
	 * Field defaults apply here (27 by 1, full range), so 27 elements are built at once with base
	 * radius R and apex at (0,0,L).
	 */
	public ShadeModel3DEG(double R,double L,Color color)
	    {
	      //z方向に延びている円柱形
	      this.RLx=R;
	      this.RLy=R;
	      this.px=0.0;
	      this.py=0.0;
	      this.pz=L;
	      this.color=color;
	      
	      element=new Element3DEG[(en1-sn1)*(en2-sn2)];
	      for(int i=0;i<(en1-sn1)*(en2-sn2);i++){element[i]=new QuadrangleElement3DEG();}

	      make();

	    }
	@Override
	public void setSize(double[] Rlp)
	    {  
		// Arrays of length 2, 3 and 5 are read as {radius, height}, {radius x, radius y, height}
		// and {radius x, radius y, apex x, apex y, apex z}; the first two put the apex back over
		// the origin, and any other length changes nothing.
		if(Rlp.length==2){this.RLx=Rlp[0];this.RLy=Rlp[0];this.px=0;this.py=0;this.pz=Rlp[1];if(face){make();}else{make_REV();} }
		if(Rlp.length==3){this.RLx=Rlp[0];this.RLy=Rlp[1];this.px=0;this.py=0;this.pz=Rlp[2];if(face){make();}else{make_REV();}}
		if(Rlp.length==5){this.RLx=Rlp[0];this.RLy=Rlp[1];this.px=Rlp[2];this.py=Rlp[3];this.pz=Rlp[4];if(face){make();}else{make_REV();}}
	     
	    }
	
	@Override
	public void setSurface(boolean face)
	{
	       setFace(face);
	}
	
	public void setFace(boolean face)
	    {
		  this.face=face;
	      if(this.face){make();}else{make_REV();}
	    }
	public void setRadius(double R)
	    {
	      this.RLx=R;
	      this.RLy=R;
	      if(face){make();}else{make_REV();}
	    }
	public void setRadius(double radius_x,double radius_y)
	    {
	      this.RLx=radius_x;
	      this.RLy=radius_y;
	      if(face){make();}else{make_REV();}
	    }
	public void setHeight(double L)
	    {
	      // Zeroing px and py places the apex straight above the base center.
	      this.px=0.0;
	      this.py=0.0;
	      this.pz=L;
	      if(face){make();}else{make_REV();}
	    }
	public void setUpperCenter(double px,double py,double pz)
	    {
		  this.px=px;
		  this.py=py;
		  this.pz=pz;
		  if(face){make();}else{make_REV();}
	    }
	@Override
	public void setColor(Color color)
	    {
	      this.color=color;
	      // Only recolors existing elements; no vertices are rebuilt.
	      for(int i=0;i<(en1-sn1)*(en2-sn2);i++){element[i].color=color;}
	    }
	public void make()
	    {
	      // Offset 0, base center at the origin, apex at (px,py,pz), base radii RLx and RLy, top
	      // radii 0; the returned next offset is not needed since this model owns the whole array.
	      Tube(
		   0,
		   0.0,0.0,0.0,
		   px,py,pz,
		   RLx,RLy,
		   0.0,0.0,
		   color,
		   N1,N2,
		   sn1,sn2,en1,en2);
	    }
	public void make_REV()
	    {
	      Tube_REV(
		       0,
		       0.0,0.0,0.0,
		       px,py,pz,
		       RLx,RLy,
		       0.0,0.0,
		       color,
		       N1,N2,
		       sn1,sn2,en1,en2);
	    }
	
	/**
	 * Writes the cells of a surface between the ellipse at (bx,by,bz) with radii brx, bry and the
	 * ellipse at (tx,ty,tz) with radii trx, trY into element starting at OFFSET, and returns
	 * OFFSET plus the cell count, the next free slot.
	 */
	@Override
	public int Tube(
			int OFFSET,
			double bx,double by,double bz,
			double tx,double ty,double tz,
			double brx,double bry,double trx,double trY,
			Color color,
			int N1,int N2,
			int sn1,int sn2,int en1,int en2)
	    {
	      double[] v0max=new double[3];
	      double[] vdakx=new double[3];
	      double[] vodxy=new double[3];
	      double[] vddxy=new double[3];
	    
	      //indata: RX,RY=半径,h=縦方向の長さ，color=面の色
      
	      int i,j;double th1,z1,th2,z2;double h=tz-bz;
	      for(j=sn2;j<en2;j++){
	        // Ring j spans heights h*j/N2 to h*(j+1)/N2; with h=1 and N2=4, ring 1 runs from 0.25
	        // to 0.5.
	        z1=h*((double)(j)/(double)(N2));
	        z2=h*((double)(j+1)/(double)(N2));

		// Radius and center at each height are linear blends from base to top by t=z/h; with
		// make's zero top radius and RLx=2, a ring edge at t=0.25 has x radius 1.5.
		double rbx1=brx*(1.-z1/h)+trx*(z1/h);
		double rbx2=brx*(1.-z2/h)+trx*(z2/h);
		double rby1=bry*(1.-z1/h)+trY*(z1/h);
		double rby2=bry*(1.-z2/h)+trY*(z2/h);
		double bx1=(1.-z1/h)*bx+z1/h*tx;
		double by1=(1.-z1/h)*by+z1/h*ty;
		double bx2=(1.-z2/h)*bx+z2/h*tx;
		double by2=(1.-z2/h)*by+z2/h*ty;
	        for(i=sn1;i<en1;i++){
	          // Segment i spans angles 2π·i/N1 to 2π·(i+1)/N1, with 6.2831853 for 2π; for N1=27
	          // each step is about 0.2327 rad.
	          th1=6.2831853*((double)(i)/(double)(N1));
	          th2=6.2831853*((double)(i+1)/(double)(N1));
	          // v0max and vdakx are the lower corners at th1 and th2, vddxy and vodxy the upper
	          // corners at th2 and th1.
	          v0max[0]=rbx1*Math.cos(th1)+bx1;
	          v0max[1]=rby1*Math.sin(th1)+by1;
	          v0max[2]=z1+bz;
	          vdakx[0]=rbx1*Math.cos(th2)+bx1;
	          vdakx[1]=rby1*Math.sin(th2)+by1;
	          vdakx[2]=z1+bz;
	          vddxy[0]=rbx2*Math.cos(th2)+bx2;
	          vddxy[1]=rby2*Math.sin(th2)+by2;
	          vddxy[2]=z2+bz;
	          vodxy[0]=rbx2*Math.cos(th1)+bx2;
	          vodxy[1]=rby2*Math.sin(th1)+by2;
	          vodxy[2]=z2+bz;
	          // With zero base radii the two lower corners coincide, so the usual cycle is rotated
	          // to start at vdakx, keeping the winding while the repeated corner v0max comes last,
	          // and type is set to 3, the count of distinct corners; the test uses absolute j, so
	          // it applies only when sn2 is 0.
	          if(j==0 && brx==0. && bry==0.){
	        	    element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].setVertex(
                                                                                vdakx[0],vdakx[1],vdakx[2],
                                                                                vddxy[0],vddxy[1],vddxy[2],
                                                                                vodxy[0],vodxy[1],vodxy[2],
                                                                                v0max[0],v0max[1],v0max[2]);
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].type=3;}
	          else if(j==N2-1 && trx==0. && trY==0.){
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].setVertex(
                                                                                vodxy[0],vodxy[1],vodxy[2],
                                                                                v0max[0],v0max[1],v0max[2],
                                                                                vdakx[0],vdakx[1],vdakx[2],
                                                                                vddxy[0],vddxy[1],vddxy[2]);
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].type=3;}
	          else{
	            // Regular cell: lower edge th1 to th2, then upper edge back from th2 to th1.
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].setVertex(
                                                                             v0max[0],v0max[1],v0max[2],
                                                                             vdakx[0],vdakx[1],vdakx[2],
                                                                             vddxy[0],vddxy[1],vddxy[2],
                                                                             vodxy[0],vodxy[1],vodxy[2]);
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].type=4;}
		    
		  element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].color=color;
		}
	      }
	      
	      // Cells are indexed ring by ring, (j-sn2)*(en1-sn1)+(i-sn1), so the count written is
	      // (en2-sn2)*(en1-sn1).
	      return OFFSET+(en2-sn2)*(en1-sn1);
	    }
	/**
	 * Same geometry and indexing as Tube, but each cell's corners go in the reverse cycle v0max,
	 * vodxy, vddxy, vdakx, which flips the facing used when face is false.
	 */
	@Override
	public int Tube_REV(
			int OFFSET,
			double bx,double by,double bz,
			double tx,double ty,double tz,
			double brx,double bry,double trx,double trY,
			Color color,
			int N1,int N2,
			int sn1,int sn2,int en1,int en2)
	    {
	      double[] v0max=new double[3];
	      double[] vdakx=new double[3];
	      double[] vodxy=new double[3];
	      double[] vddxy=new double[3];
	    
	      //indata: RX,RY=半径,h=縦方向の長さ，color=面の色
      
	      int i,j;double th1,z1,th2,z2;double h=tz-bz;
	      for(j=sn2;j<en2;j++){
	        z1=h*((double)(j)/(double)(N2));
	        z2=h*((double)(j+1)/(double)(N2));

		double rbx1=brx*(1.-z1/h)+trx*(z1/h);
		double rbx2=brx*(1.-z2/h)+trx*(z2/h);
		double rby1=bry*(1.-z1/h)+trY*(z1/h);
		double rby2=bry*(1.-z2/h)+trY*(z2/h);
		double bx1=(1.-z1/h)*bx+z1/h*tx;
		double by1=(1.-z1/h)*by+z1/h*ty;
		double bx2=(1.-z2/h)*bx+z2/h*tx;
		double by2=(1.-z2/h)*by+z2/h*ty;
	        for(i=sn1;i<en1;i++){
	          th1=6.2831853*((double)(i)/(double)(N1));
	          th2=6.2831853*((double)(i+1)/(double)(N1));
	          v0max[0]=rbx1*Math.cos(th1)+bx1;
	          v0max[1]=rby1*Math.sin(th1)+by1;
	          v0max[2]=z1+bz;
	          vdakx[0]=rbx1*Math.cos(th2)+bx1;
	          vdakx[1]=rby1*Math.sin(th2)+by1;
	          vdakx[2]=z1+bz;
	          vddxy[0]=rbx2*Math.cos(th2)+bx2;
	          vddxy[1]=rby2*Math.sin(th2)+by2;
	          vddxy[2]=z2+bz;
	          vodxy[0]=rbx2*Math.cos(th1)+bx2;
	          vodxy[1]=rby2*Math.sin(th1)+by2;
	          vodxy[2]=z2+bz;
	          // The reversed order already ends on vdakx, which equals v0max when the base radii
	          // are zero, so it is reused unchanged with type 3.
	          if(j==0 && brx==0. && bry==0.){
	        	    element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].setVertex(
                                                                                 v0max[0],v0max[1],v0max[2],
                                                                                 vodxy[0],vodxy[1],vodxy[2],
                                                                                 vddxy[0],vddxy[1],vddxy[2],
                                                                                 vdakx[0],vdakx[1],vdakx[2]);
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].type=3;}
	          else if(j==N2-1 && trx==0. && trY==0.){
	            // Rotated to start at vddxy so that vodxy, its twin at a pointed top, comes last.
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].setVertex(
                                                                                 vddxy[0],vddxy[1],vddxy[2],
                                                                                 vdakx[0],vdakx[1],vdakx[2],
                                                                                 v0max[0],v0max[1],v0max[2],
                                                                                 vodxy[0],vodxy[1],vodxy[2]);
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].type=3;}
	          else{
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].setVertex(
                                                                             v0max[0],v0max[1],v0max[2],
                                                                             vodxy[0],vodxy[1],vodxy[2],
                                                                             vddxy[0],vddxy[1],vddxy[2],
                                                                             vdakx[0],vdakx[1],vdakx[2]);
	            element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].type=4;}
		    element[OFFSET+(j-sn2)*(en1-sn1)+(i-sn1)].color=color;
		}
	      }
	      
	      return OFFSET+(en2-sn2)*(en1-sn1);
	    }

	}
