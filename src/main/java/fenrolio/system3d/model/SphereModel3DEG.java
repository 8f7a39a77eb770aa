/*
 * Builds an ellipsoid around the origin with semi-axes Rx, Ry, Rz from a grid of elements, with N2
 * rows running in polar angle from the +z pole to the -z pole and N1 columns around the z axis.
 * Constructors size the inherited element array to the selected cell range and build immediately
 * through make. The radius and face setters store their value and rebuild with Sphere or
 * Sphere_REV depending on face. The two builders compute identical corners and differ only in the
 * order they write them, with the pole rows marked as three-corner cells.
 */
package fenrolio.system3d.model;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Model3DEG;
import fenrolio.system3d.renderer.QuadrangleElement3DEG;

public class SphereModel3DEG extends Model3DEG{

    // 基本変数

    private double Rx;
    private double Ry;
    private double Rz;

    /**
     * N1 columns around the z axis and N2 rows from pole to pole; the defaults give 70 elements.
     */
    private int N1=10;
    private int N2=7;
    
    /**
     * Half-open cell ranges; the array always holds (en1-sn1)*(en2-sn2) entries, matching
     * setColor's loop.
     */
    private int sn1=0;
    private int sn2=0;
    private int en1=10;
    private int en2=7;
    
    private Color color=Color.lightGray;
    private boolean face=true;
    
  public SphereModel3DEG()
    {
      element=new Element3DEG[N1*N2];
      for(int i=0;i<N1*N2;i++){element[i]=new QuadrangleElement3DEG();}
      make();
    }
    public SphereModel3DEG(int N1,int N2)
    {
      this.N1=N1;
      this.N2=N2;
      
      this.sn1=0;
      this.sn2=0;
      this.en1=N1;
      this.en2=N2;
      
      element=new Element3DEG[N1*N2];
      for(int i=0;i<N1*N2;i++){element[i]=new QuadrangleElement3DEG();}
      make();
    }
    /**
     * As with the shade model, en values below the sn values make the array size negative and
     * creation throws.
     */
    public SphereModel3DEG(int N1,int N2,int sn1,int sn2,int en1,int en2)
    {
      this.N1=N1;
      this.N2=N2;
      
      this.sn1=sn1;
      this.sn2=sn2;
      this.en1=en1;
      this.en2=en2;
      
      element=new QuadrangleElement3DEG[(this.en1-this.sn1)*(this.en2-this.sn2)];
      for(int i=0;i<(this.en1-this.sn1)*(this.en2-this.sn2);i++){element[i]=new QuadrangleElement3DEG();}
      make();
    }
    public SphereModel3DEG(double Rx,double Ry,double Rz,Color color)
    {
      this.Rx=Rx;
      this.Ry=Ry;
      this.Rz=Rz;
      this.color=color;
 
      element=new Element3DEG[N1*N2];
      for(int i=0;i<N1*N2;i++){element[i]=new QuadrangleElement3DEG();}

      make();
    }
    /**
     * Sets all three semi-axes to R, so the result is a sphere of radius R using the default
     * 10-by-7 grid.
     */
    public SphereModel3DEG(double R,Color color)
    {
      this.Rx=R;
      this.Ry=R;
      this.Rz=R;
      this.color=color;
    	  
      element=new Element3DEG[N1*N2];
      for(int i=0;i<N1*N2;i++){element[i]=new QuadrangleElement3DEG();}

      make();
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
      this.Rx=R;
      this.Ry=R;
      this.Rz=R;
      if(face){make();}else{make_REV();}
    }
  public void setRadius(double radius_x,double radius_y,double radius_z)
    {
      this.Rx=radius_x;
      this.Ry=radius_y;
      this.Rz=radius_z;
      if(face){make();}else{make_REV();}
    }

  @Override
  public void setColor(Color color)
    {
      this.color=color;
      // Only recolors; the geometry is left as it is.
      for(int i=0;i<(en1-sn1)*(en2-sn2);i++){element[i].color=color;}
    }
  @Override
  public void setSize(double[] Rlp)
  {
	  // A single value sets a uniform radius and three values set per-axis radii; other lengths
	  // are ignored, and setRadius rebuilds according to face.
	  if(Rlp.length==1){setRadius(Rlp[0]);}
	  if(Rlp.length==3){setRadius(Rlp[0],Rlp[1],Rlp[2]);}
  }
    
  public void make()
    {
      // Offset 0 and center at the origin; the returned next offset is not needed here.
      Sphere(
	       0,
	       0.0,0.0,0.0,
	       Rx,Ry,Rz,
	       color,
	       N1,N2,
	       sn1,sn2,en1,en2);
    }
  public void make_REV()
    {
      Sphere_REV(
	       0,
	       0.0,0.0,0.0,
	       Rx,Ry,Rz,
	       color,
	       N1,N2,
	       sn1,sn2,en1,en2);
    }

  /**
   * Writes the cells of an ellipsoid centered at (cx,cy,cz) into element starting at OFFSET and
   * returns OFFSET plus the cell count.
   */
  public int Sphere(
                          int OFFSET,
                          double cx,double cy,double cz,
                          double rx,double ry,double rz,
                          Color color,
                          int N1,int N2,int sn1,int sn2,int en1,int en2)
    {
      
      double[] v0max=new double[3];
      double[] vdakx=new double[3];
      double[] vodxy=new double[3];
      double[] vddxy=new double[3];
      
      int i,j;double u1,z1,u2,z2;
      for(i=sn2;i<en2;i++){
        // Row i covers polar angles π·i/N2 to π·(i+1)/N2, with 3.14159265 for π; with N2=7, row 0
        // spans 0 to about 0.449 rad.
        u1=3.14159265*((double)(i)/(double)(N2));
        u2=3.14159265*((double)(i+1)/(double)(N2));
        for(j=sn1;j<en1;j++){
          // z1 and z2 are azimuth angles, 2π·j/N1 to 2π·(j+1)/N1; with N1=10 each step is about
          // 0.628 rad.
          z1=6.2831853*((double)(j)/(double)(N1));
          z2=6.2831853*((double)(j+1)/(double)(N1));

          // vddxy and vodxy lie on the upper edge at polar angle u1, v0max and vdakx on the lower
          // edge at u2.
          vddxy[0]=rx*Math.sin(u1)*Math.cos(z1)+cx;
          vddxy[1]=ry*Math.sin(u1)*Math.sin(z1)+cy;
          vddxy[2]=rz*Math.cos(u1)+cz;
          vodxy[0]=rx*Math.sin(u1)*Math.cos(z2)+cx;
          vodxy[1]=ry*Math.sin(u1)*Math.sin(z2)+cy;
          vodxy[2]=rz*Math.cos(u1)+cz;
          v0max[0]=rx*Math.sin(u2)*Math.cos(z1)+cx;
          v0max[1]=ry*Math.sin(u2)*Math.sin(z1)+cy;
          v0max[2]=rz*Math.cos(u2)+cz;
          vdakx[0]=rx*Math.sin(u2)*Math.cos(z2)+cx;
          vdakx[1]=ry*Math.sin(u2)*Math.sin(z2)+cy;
          vdakx[2]=rz*Math.cos(u2)+cz;

          // In row 0, u1 is 0, so vddxy and vodxy both sit at (cx,cy,cz+rz); rotating the cycle to
          // start at vddxy puts the repeated vodxy last. Unlike the tube, no radius test is made,
          // and with N2=1 this branch wins over the next.
          if(i==0){
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].setVertex(
                                                                            vddxy[0],vddxy[1],vddxy[2],
                                                                            v0max[0],v0max[1],v0max[2],
                                                                            vdakx[0],vdakx[1],vdakx[2],
                                                                            vodxy[0],vodxy[1],vodxy[2]);
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].type=3;}
          else if(i==N2-1){
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].setVertex(
                                                                             vdakx[0],vdakx[1],vdakx[2],
                                                                             vodxy[0],vodxy[1],vodxy[2],
                                                                             vddxy[0],vddxy[1],vddxy[2],
                                                                             v0max[0],v0max[1],v0max[2]);
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].type=3;}
          else{
            // Regular cell in the cycle v0max, vdakx, vodxy, vddxy.
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].setVertex(
                                                                             v0max[0],v0max[1],v0max[2],
                                                                             vdakx[0],vdakx[1],vdakx[2],
                                                                             vodxy[0],vodxy[1],vodxy[2],
                                                                             vddxy[0],vddxy[1],vddxy[2]);
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].type=4;}

          element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].color=color;
        }
      }
      
      return OFFSET+(en2-sn2)*(en1-sn1);
    }
  /**
   * Same corners and indexing as Sphere but written in the reverse cycle v0max, vddxy, vodxy,
   * vdakx, which flips the facing used when face is false.
   */
  public int Sphere_REV(
          int OFFSET,
          double cx,double cy,double cz,
          double rx,double ry,double rz,
          Color color,
          int N1,int N2,int sn1,int sn2,int en1,int en2)
    {
      
      double[] v0max=new double[3];
      double[] vdakx=new double[3];
      double[] vodxy=new double[3];
      double[] vddxy=new double[3];
      
      int i,j;double u1,z1,u2,z2;
      for(i=sn2;i<en2;i++){
        u1=3.14159265*((double)(i)/(double)(N2));
        u2=3.14159265*((double)(i+1)/(double)(N2));
        for(j=sn1;j<en1;j++){
          z1=6.2831853*((double)(j)/(double)(N1));
          z2=6.2831853*((double)(j+1)/(double)(N1));

          vddxy[0]=rx*Math.sin(u1)*Math.cos(z1)+cx;
          vddxy[1]=ry*Math.sin(u1)*Math.sin(z1)+cy;
          vddxy[2]=rz*Math.cos(u1)+cz;
          vodxy[0]=rx*Math.sin(u1)*Math.cos(z2)+cx;
          vodxy[1]=ry*Math.sin(u1)*Math.sin(z2)+cy;
          vodxy[2]=rz*Math.cos(u1)+cz;
          v0max[0]=rx*Math.sin(u2)*Math.cos(z1)+cx;
          v0max[1]=ry*Math.sin(u2)*Math.sin(z1)+cy;
          v0max[2]=rz*Math.cos(u2)+cz;
          vdakx[0]=rx*Math.sin(u2)*Math.cos(z2)+cx;
          vdakx[1]=ry*Math.sin(u2)*Math.sin(z2)+cy;
          vdakx[2]=rz*Math.cos(u2)+cz;

          if(i==0){
            // Starts at vodxy so that vddxy, its twin at the +z pole, comes last.
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].setVertex(
                                                                            vodxy[0],vodxy[1],vodxy[2],
                                                                            vdakx[0],vdakx[1],vdakx[2],
                                                                            v0max[0],v0max[1],v0max[2],
                                                                            vddxy[0],vddxy[1],vddxy[2]);
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].type=3;}
          else if(i==N2-1){
            // The reversed order already ends on vdakx, the near-twin of v0max at the -z pole, so
            // it is kept with type 3.
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].setVertex(
                                                                             v0max[0],v0max[1],v0max[2],
                                                                             vddxy[0],vddxy[1],vddxy[2],
                                                                             vodxy[0],vodxy[1],vodxy[2],
                                                                             vdakx[0],vdakx[1],vdakx[2]);
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].type=3;}
          else{
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].setVertex(
                                                                             v0max[0],v0max[1],v0max[2],
                                                                             vddxy[0],vddxy[1],vddxy[2],
                                                                             vodxy[0],vodxy[1],vodxy[2],
                                                                             vdakx[0],vdakx[1],vdakx[2]);
            element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].type=4;}

          element[OFFSET+(i-sn2)*(en1-sn1)+(j-sn1)].color=color;
        }
      }
      
      // Rows are stored one after another, (i-sn2)*(en1-sn1)+(j-sn1), so this is the first index
      // after the last cell written.
      return OFFSET+(en2-sn2)*(en1-sn1);
    }
}
