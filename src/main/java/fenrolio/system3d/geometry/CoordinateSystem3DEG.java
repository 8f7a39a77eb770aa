/*
 * Models a 3D frame nested in a parent frame. An origin and three axis rows give the frame's
 * position and orientation in the parent. The transform methods carry points, elements and models
 * from the frame they belong to up the parent chain, applying at each frame its w rule, its axis
 * mix and its origin shift. The see, transformAll, transform and unTransform families choose how
 * far up the chain to go, or apply one frame's step forward or inverted, and syncElement copies
 * the other attributes onto work elements. The add and remove methods only set parent links, and
 * the rotation and angle methods turn the axes or convert them to and from three angles in two
 * conventions. The cursor belong and the scratch arrays are fields, so every transform call on one
 * instance uses the same ones.
 */
package fenrolio.system3d.geometry;

import java.awt.Color;

public class CoordinateSystem3DEG {
	
	/**
	 * Scratch vector used by rot to turn each axis row and the origin without allocating.
	 */
	Vector3DEG buffVector = new Vector3DEG(0,0,0);

	/**
	 * Position of this frame's origin in its parent's coordinates, added after the axis mix when a
	 * point leaves this frame.
	 */
	public double Origin[] = {0,0,0};
	/**
	 * Angles stored by setAngle or reOrtho in the order theta, phi, tau; reOrtho does nothing
	 * while all three are zero, so a fresh frame keeps its axes as given.
	 */
	public double Angle[] = {0,0,0};
	/**
	 * Row 0 is the local x axis in parent coordinates, row 1 y, row 2 z; a local point maps to
	 * x*row0 + y*row1 + z*row2, a row vector times this matrix.
	 */
	public double Evector[][] = new double[3][3];
	/**
	 * At each step w becomes x*w0 + y*w1 + z*w2 + w*w3, from the point's coordinates before that
	 * step's axis mix; the default leaves w unchanged, while {0,0,1,0} would set w to the local z.
	 */
	public double[] wVector = {0,0,0,1};
	
	/**
	 * Parent frame; null marks a root, where the climbing loops stop.
	 */
	public CoordinateSystem3DEG belongingSystem;
	
	//レンダリングシステムとの関係構築
	public CoordinateSystem3DEG belongingScreenSystem = null; 
	public int rendererID = -1;
	
	/**
	 * Identity axes, so a point changes only by the origin shift until the axes are turned.
	 */
	public CoordinateSystem3DEG() { 
		Evector[0] = new double[]{1,0,0};
		Evector[1] = new double[]{0,1,0};
		Evector[2] = new double[]{0,0,1};
	}
	/**
	 * Afterwards the origin, angle and axis arrays are null, so any transform, move or angle call
	 * on this instance throws NullPointerException.
	 */
	public void disposeResource() {
		Origin = null;
		Angle = null;
		Evector = null;
		belongingSystem = null;
		belongingScreenSystem = null;
	}
	
	/**
	 * Also stores the screen system, so add(Element3DEG) later passes each added element to its
	 * request method.
	 */
	public CoordinateSystem3DEG(CoordinateSystem3DEG screenSystem) { 
		Evector[0] = new double[]{1,0,0};
		Evector[1] = new double[]{0,1,0};
		Evector[2] = new double[]{0,0,1};
		
		setAutomaticRequest(screenSystem);
	}
	
	/**
	 * Returns the live array, so writes into it change the w rule for later transforms.
	 */
	public double[] getWTransform() {
		return wVector;
	}
	public void setWTransform(double[] setValue) {
		// Stores the caller's array itself, so later changes to that array take effect here.
		wVector = setValue;
	}
	//座標系の世界を見ながら仮想体を変形させる。
	public Element3DEG see(Element3DEG originalElement) {
		// Builds a new element whose vertices come from getProjectedVertex; the Color object is
		// shared with the original and no other attributes are copied.
		Element3DEG returnElement = new Element3DEG();
		int vertexNum = originalElement.vertex.length;
		returnElement.vertex = new Vector3DEG[vertexNum];
		returnElement.color = originalElement.color;
		for(int i=0;i<vertexNum;i++) {
			returnElement.vertex[i] = see(originalElement.vertex[i]);
		}
		return(returnElement);
	}
	public void see(Model3DEG originalModel, Model3DEG wrkModel) {
		// Original and work elements are paired by index, so every original element must be
		// non-null.
		int elementNum = originalModel.element.length;
		
		// When the counts differ, every old work element is released before a fresh array of new
		// elements of the new length is made.
		if(elementNum != wrkModel.element.length) {
			int i;
			for(i=0;i<wrkModel.element.length;i++) {
				if(wrkModel.element[i] != null) {
					wrkModel.element[i].disposeResource();
					wrkModel.element[i] = null;
				}
			}
			wrkModel.element = new Element3DEG[elementNum];
			for(i=0;i<elementNum;i++) {
				wrkModel.element[i] = new Element3DEG();
			}
		}
		for(int i=0;i<elementNum;i++) {
			see(originalModel.element[i],wrkModel.element[i]);
		}
	}
	
	/**
	 * Vertex slots for a work element whose vertex count differs from its original's, each
	 * holding a new vector for the transform to write into.
	 */
	Vector3DEG[] newVertex(int vertexNum) {
		Vector3DEG[] vertex = new Vector3DEG[vertexNum];
		for(int i=0;i<vertexNum;i++) {
			vertex[i] = new Vector3DEG();
		}
		return vertex;
	}
	
	public void see(Element3DEG originalElement, Element3DEG workElement) {
		// Climbs from each vertex's own frame up to, but not including, this frame, adding
		// origins.
		see(originalElement,workElement,false,false);
	}
	public void transformAll(Element3DEG originalElement, Element3DEG workElement) {
		// Like see, but also applies this frame's own step when the climb reaches it; if this
		// frame is not on the chain, both climb to the root.
		see(originalElement,workElement,true,false);
	}
	public void transform(Element3DEG originalElement, Element3DEG workElement) {
		// Applies only this frame's single step to each vertex, whatever frame the vertex belongs
		// to, then copies the attributes; the offset vectors are left untouched.
		int vertexNum = originalElement.vertex.length;
		if(workElement.vertex.length != vertexNum) {
			workElement.vertex = newVertex(vertexNum);
		}
		
		for(int i=0;i<vertexNum;i++) {
			setTransformedVertex(originalElement.vertex[i],workElement.vertex[i],this);
		}
		
		syncElement(originalElement,workElement);
	}
	//適用した行列と逆変換を行う。
	public void unTransform(Element3DEG originalElement, Element3DEG workElement) {
		// Applies the inverse of this frame's single step to each vertex, so unTransform on the
		// output of transform gives back the original x, y and z when the axes are independent.
		int vertexNum = originalElement.vertex.length;
		if(workElement.vertex.length != vertexNum) {
			workElement.vertex = newVertex(vertexNum);
		}
		
		for(int i=0;i<vertexNum;i++) {
			setUnTransformedVertex(originalElement.vertex[i],workElement.vertex[i],this);
		}
		
		syncElement(originalElement,workElement);
	}
	
	public void see(Element3DEG originalElement, Element3DEG workElement, boolean wTransform, boolean selfMode) {
		// With selfMode the climb starts at this frame, so selfMode with wTransform applies only
		// this frame's step, and selfMode without it copies the coordinates unchanged.
		int vertexNum = originalElement.vertex.length;
		// The array is replaced only when the count differs; otherwise the same Vector3DEG objects
		// are rewritten and keep their w between calls.
		if(workElement.vertex.length != vertexNum) {
			workElement.vertex = newVertex(vertexNum);
		}
		
		for(int i=0;i<vertexNum;i++) {
			setTransformedVertex(originalElement.vertex[i],workElement.vertex[i],wTransform, selfMode);
		}
		
		workElement.setOffsetView(originalElement.getOffsetView());
		workElement.setDepthOffsetView(originalElement.getDepthOffsetView());
		if(originalElement.getOffset()==null) {
			workElement.setOffset((Vector3DEG)null);
		} else {
			if(workElement.getOffset()==null) {
				workElement.setOffset(new Vector3DEG(0,0,0));
			}
			// The original's offset is given the element's frame so it climbs the same chain as
			// the vertices; this writes into the original's offset object.
			originalElement.getOffset().belongingSystem = originalElement.belongingSystem;
			// Passed with originMode false, so offsets are turned and scaled by each frame's axes
			// but never shifted by an origin.
			setTransformedVertex(originalElement.getOffset(),workElement.getOffset(),wTransform, selfMode, false);
		}
		if(originalElement.getDepthOffset()==null) {
			workElement.setDepthOffset(null);
		} else {
			if(workElement.getDepthOffset()==null) {
				workElement.setDepthOffset(new Vector3DEG(0,0,0));
			}
			originalElement.getDepthOffset().belongingSystem = originalElement.belongingSystem;
			setTransformedVertex(originalElement.getDepthOffset(),workElement.getDepthOffset(),wTransform, selfMode, false);
		}
		
		syncElement(originalElement,workElement);
	}
	
	public void syncElement(Element3DEG originalElement, Element3DEG workElement) {
		// A new Color is built so the work element does not share the original's Color object,
		// while font, string and image are copied as references.
		workElement.color = new Color(originalElement.color.getRed(), originalElement.color.getGreen(), originalElement.color.getBlue(), originalElement.color.getAlpha());
		workElement.resourceID = originalElement.resourceID;
		workElement.type = originalElement.type;
		workElement.directional = originalElement.directional;
		workElement.diffractional = originalElement.diffractional;
		workElement.diffuse = originalElement.diffuse;
		workElement.ambient = originalElement.ambient;
		workElement.emissive = originalElement.emissive;
		workElement.shininess = originalElement.shininess;
		workElement.optimumAngle = originalElement.optimumAngle;
		workElement.offset_x = originalElement.offset_x;
		workElement.offset_y = originalElement.offset_y;
		workElement.offset_d = originalElement.offset_d;
		workElement.perspective = originalElement.perspective;
		workElement.fill = originalElement.fill;
		workElement.font = originalElement.font;
		workElement.string = originalElement.string;
		
		// Both info arrays need at least five slots; only indexes 0 to 4 are copied.
		workElement.info[0] = originalElement.info[0];
		workElement.info[1] = originalElement.info[1];
		workElement.info[2] = originalElement.info[2];
		workElement.info[3] = originalElement.info[3];
		workElement.info[4] = originalElement.info[4];
		
		workElement.image = originalElement.image;
	}
	
	//座標系の世界を見ながら仮想体を頂点として返す。
	public Vector3DEG see(Vector3DEG originalVertex) {
		// Returns a new vector mapped by getProjectedVertex, with no w and without this frame's
		// own step.
		double[] buffCoordinate = getProjectedVertex(originalVertex);
		return(new Vector3DEG(buffCoordinate[0],buffCoordinate[1],buffCoordinate[2]));
	}
	
	public void see(Vector3DEG originalVertex, Vector3DEG workVertex) {
		setTransformedVertex(originalVertex,workVertex,false,false);
	}
	public void transformAll(Vector3DEG originalVertex, Vector3DEG workVertex) {
		setTransformedVertex(originalVertex,workVertex,true,false);
	}
	/**
	 * Only this frame's step, whatever the vertex's belongingSystem is.
	 */
	public void transform(Vector3DEG originalVertex, Vector3DEG workVertex) {
		setTransformedVertex(originalVertex,workVertex,this);
	}
	public void unTransform(Vector3DEG originalVertex, Vector3DEG workVertex) {
		setUnTransformedVertex(originalVertex,workVertex,this);
	}
	
	//座標系の世界を見ながら仮想体の表面上の点に変形させる
	public double[] getProjectedVertex(Vector3DEG originalVertex) {
		// Example: vertex (1,0,0) in a child of this frame whose axes are x=(0,1,0), y=(-1,0,0),
		// z=(0,0,1) and whose origin is (5,0,0) becomes (0,1,0) after the axes and (5,1,0) after
		// the origin, then the loop stops at this frame.
		double[] buffCoordinate = {originalVertex.x, originalVertex.y, originalVertex.z};
		double[] dummyCoordinate = {0,0,0};
		// The shared belong field is the cursor, so this call overwrites it.
		belong = originalVertex.belongingSystem;
		
		// If this frame is not on the chain, the loop runs on to the root.
		while(belong != null && belong != this) {
			//座標系による変形
			dummyCoordinate[0] = buffCoordinate[0]*belong.Evector[0][0] + buffCoordinate[1]*belong.Evector[1][0] + buffCoordinate[2]*belong.Evector[2][0];
			dummyCoordinate[1] = buffCoordinate[0]*belong.Evector[0][1] + buffCoordinate[1]*belong.Evector[1][1] + buffCoordinate[2]*belong.Evector[2][1];
			dummyCoordinate[2] = buffCoordinate[0]*belong.Evector[0][2] + buffCoordinate[1]*belong.Evector[1][2] + buffCoordinate[2]*belong.Evector[2][2];

			//並行移動
			for(int j=0;j<3;j++) {
				buffCoordinate[j] = dummyCoordinate[j];
				buffCoordinate[j] = buffCoordinate[j] + belong.Origin[j];
			}

			belong = belong.belongingSystem;
		}
		
		return(buffCoordinate);
	}
	
	/**
	 * The first three slots hold the mixed coordinates, so x, y and z are all computed from the
	 * old values before any is overwritten.
	 */
	double[] vertexProcessCacheDouble = {0,0,0,0};
	public void setTransformedVertex(Vector3DEG sourceVector3DEG, Vector3DEG destVector3DEG) {
		setTransformedVertex(sourceVector3DEG,destVector3DEG,false, false);
	}
	public void setTransformedVertex(Vector3DEG sourceVector3DEG, Vector3DEG destVector3DEG, boolean wTransform, boolean selfMode) {
		setTransformedVertex(sourceVector3DEG,destVector3DEG,wTransform, selfMode, true);
	}
	
	/**
	 * Cursor over the frame being applied, shared by the transform methods and left at the last
	 * frame visited.
	 */
	CoordinateSystem3DEG belong;
	public void setTransformedVertex(Vector3DEG sourceVector3DEG, Vector3DEG destVector3DEG, boolean wTransform, boolean selfMode, boolean originMode) {
		// Only x, y and z are copied; w starts from the destination's current value and is updated
		// at each step.
		destVector3DEG.x = sourceVector3DEG.x;
		destVector3DEG.y = sourceVector3DEG.y;
		destVector3DEG.z = sourceVector3DEG.z;
		
		if(selfMode) {
			belong = this;
		} else {
			belong = sourceVector3DEG.belongingSystem;
		}
		// Without wTransform the loop stops before this frame's step; with it, this frame's step
		// runs and the break below ends the loop. Example: for a vertex in frame C whose parent is
		// this, the first applies C only, the second C then this.
		while(belong != null && (belong != this || wTransform)) {
			
			//座標系による変形
			//zTransform
			destVector3DEG.w=destVector3DEG.x*belong.wVector[0]+destVector3DEG.y*belong.wVector[1]+destVector3DEG.z*belong.wVector[2]+destVector3DEG.w*belong.wVector[3];
			
			//Evector
			{
				vertexProcessCacheDouble[0] = destVector3DEG.x*belong.Evector[0][0] + destVector3DEG.y*belong.Evector[1][0] + destVector3DEG.z*belong.Evector[2][0];
				vertexProcessCacheDouble[1] = destVector3DEG.x*belong.Evector[0][1] + destVector3DEG.y*belong.Evector[1][1] + destVector3DEG.z*belong.Evector[2][1];
				vertexProcessCacheDouble[2] = destVector3DEG.x*belong.Evector[0][2] + destVector3DEG.y*belong.Evector[1][2] + destVector3DEG.z*belong.Evector[2][2];
			}
			
			//今回の変換を反映
			destVector3DEG.x = vertexProcessCacheDouble[0];
			destVector3DEG.y = vertexProcessCacheDouble[1];
			destVector3DEG.z = vertexProcessCacheDouble[2];
			
			// Origins are added after the axis mix, so a frame's own axes never turn its origin.
			if(originMode) {
				//Origin
				destVector3DEG.x += belong.Origin[0];
				destVector3DEG.y += belong.Origin[1];
				destVector3DEG.z += belong.Origin[2];
			}

			// belong equals this here only when wTransform is true, since the loop condition stops
			// earlier otherwise.
			if(belong == this) {
				break;
			}
			belong = belong.belongingSystem;
		}
	}
	
	
	/**
	 * Exactly one step of setBelong, namely w, axes, then origin, with no climb up its parents.
	 */
	public void setTransformedVertex(Vector3DEG originalVertex, Vector3DEG workVertex, CoordinateSystem3DEG setBelong) {
		workVertex.x = originalVertex.x;
		workVertex.y = originalVertex.y;
		workVertex.z = originalVertex.z;
		
		belong = setBelong;
			
		//座標系による変形
		
		//zTransform
		workVertex.w=workVertex.x*belong.wVector[0]+workVertex.y*belong.wVector[1]+workVertex.z*belong.wVector[2]+workVertex.w*belong.wVector[3];
		
		//Evector
		{
			vertexProcessCacheDouble[0] = workVertex.x*belong.Evector[0][0] + workVertex.y*belong.Evector[1][0] + workVertex.z*belong.Evector[2][0];
			vertexProcessCacheDouble[1] = workVertex.x*belong.Evector[0][1] + workVertex.y*belong.Evector[1][1] + workVertex.z*belong.Evector[2][1];
			vertexProcessCacheDouble[2] = workVertex.x*belong.Evector[0][2] + workVertex.y*belong.Evector[1][2] + workVertex.z*belong.Evector[2][2];
		}
		
		//今回の変換を反映
		workVertex.x = vertexProcessCacheDouble[0];
		workVertex.y = vertexProcessCacheDouble[1];
		workVertex.z = vertexProcessCacheDouble[2];
		{
			//Origin
			workVertex.x += belong.Origin[0];
			workVertex.y += belong.Origin[1];
			workVertex.z += belong.Origin[2];
		}
	}
	
	//逆変換
	public void setUnTransformedVertex(Vector3DEG originalVertex, Vector3DEG workVertex, CoordinateSystem3DEG setBelong) {
		// Inverse of one step of setBelong: the origin is subtracted first, then the axis mix is
		// solved; w is not changed.
		workVertex.x = originalVertex.x;
		workVertex.y = originalVertex.y;
		workVertex.z = originalVertex.z;
		
		belong = setBelong;
			
		//座標系による変形
		
		//先にOriginから移す
		{
			//Origin
			workVertex.x -= belong.Origin[0];
			workVertex.y -= belong.Origin[1];
			workVertex.z -= belong.Origin[2];
		}
		
		//Evectorを逆変換
		{
			// The transpose is the inverse only for unit, orthogonal axes. In general local k is
			// the point dotted with the cross product of the other two axes, over the determinant.
			double[] point = {workVertex.x, workVertex.y, workVertex.z};
			// Example: axes x=(2,0,0), y=(0,1,0), z=(0,0,1) and origin (1,0,0), point (5,0,0):
			// after the origin it is (4,0,0); for k=0 cross(y,z)=(1,0,0), numerator 4, denominator
			// 2, local x 2. Flat or zero axes give a zero denominator and infinite or NaN
			// coordinates.
			for(int k=0;k<3;k++) {
				double[] cross = getCross(belong.Evector[(k+1)%3], belong.Evector[(k+2)%3]);
				vertexProcessCacheDouble[k] = (point[0]*cross[0] + point[1]*cross[1] + point[2]*cross[2])/(belong.Evector[k][0]*cross[0] + belong.Evector[k][1]*cross[1] + belong.Evector[k][2]*cross[2]);
			}
		}

		//今回の変換を反映
		workVertex.x = vertexProcessCacheDouble[0];
		workVertex.y = vertexProcessCacheDouble[1];
		workVertex.z = vertexProcessCacheDouble[2];
		
	}
	
	/**
	 * Empty here; add(Element3DEG) calls it on the screen system, so a subclass can override it to
	 * act on each added element.
	 */
	public void request(Element3DEG originalElement) {
		//仮想メソッド
	}

	
	public void setAutomaticRequest(CoordinateSystem3DEG _3dsystem) {
		// Only stored; add(Element3DEG) reads it.
		belongingScreenSystem = _3dsystem;
	}

	public void add(CoordinateSystem3DEG coordinate) {
		// Only the child's parent link is set; this frame keeps no list of children, so remove
		// clears the link whatever frame it pointed to.
		coordinate.setBelongingSystem(this);
	}
	public void remove(CoordinateSystem3DEG coordinate3D) {
		coordinate3D.setBelongingSystem(null);
	}
	public void add(Vector3DEG coordinate) {
		coordinate.belongingSystem = this;
	}
	public void remove(Vector3DEG coordinate3D) {
		coordinate3D.belongingSystem = null;
	}
	public void add(Element3DEG element) {
		// The screen system is told only on add; remove just clears the element's frame.
		element.setBelongingSystem(this);
		if(belongingScreenSystem != null) {
			belongingScreenSystem.request(element);
		}
	}
	
	public void remove(Element3DEG element) {
		element.setBelongingSystem(null);
	}
	
	public void add(Element3DEG[] element) {
		for(int i=0;i<element.length;i++) {
			add(element[i]);
		}
	}
	public void remove(Element3DEG[] element) {
		for(int i=0;i<element.length;i++) {
			remove(element[i]);
		}
	}
	
	/**
	 * Each nested array overload peels one dimension and calls the next lower overload.
	 */
	public void add(Element3DEG[][] element) {
		for(int i=0;i<element.length;i++) {
			add(element[i]);
		}
	}
	
	public void add(Element3DEG[][][] element) {
		for(int i=0;i<element.length;i++) {
			add(element[i]);
		}
	}
	
	public void add(Model3DEG model) {
		add(model.element);
	}
	
	public void remove(Model3DEG model) {
		remove(model.element);
	}
	
	public void add(Model3DEG[] models) {
		for(int i=0;i<models.length;i++) {
			add(models[i]);
		}
	}
	
	public void add(Model3DEG[][] models) {
		for(int i=0;i<models.length;i++) {
			add(models[i]);
		}
	}
	
	public void add(Model3DEG[][][] models) {
		for(int i=0;i<models.length;i++) {
			add(models[i]);
		}
	}
	
	public void add(Structure3DEG structure) {
		// Passes the structure's model field to whichever add overload matches its declared type.
		add(structure.model);
	}
	
	public void add(Structure3DEG[] structures) {
		for(int i=0;i<structures.length;i++) {
			add(structures[i]);
		}
	}
	
	public void add(Structure3DEG[][] structures) {
		for(int i=0;i<structures.length;i++) {
			add(structures[i]);
		}
	}
	
	public void add(Structure3DEG[][][] structures) {
		for(int i=0;i<structures.length;i++) {
			add(structures[i]);
		}
	}
	
	
	public void setBelongingSystem(CoordinateSystem3DEG _3dsystem) {
		belongingSystem = _3dsystem;
	}
	
	public void move(double x,double y, double z) {
		// Shifts the origin in parent coordinates, unaffected by this frame's axes.
		Origin[0] = Origin[0] + x;
		Origin[1] = Origin[1] + y;
		Origin[2] = Origin[2] + z;
	}
	public void walk(double x,double y, double z) {
		// Moves along this frame's own axes. Example: with x axis (0,1,0), walk(2,0,0) adds
		// (0,2,0) to the origin; longer axes make longer steps.
		Origin[0] = Origin[0] + x*Evector[0][0]+y*Evector[1][0]+z*Evector[2][0];
		Origin[1] = Origin[1] + x*Evector[0][1]+y*Evector[1][1]+z*Evector[2][1];
		Origin[2] = Origin[2] + x*Evector[0][2]+y*Evector[1][2]+z*Evector[2][2];
	}
	public void move(Vector3DEG V) {
		Origin[0] = Origin[0] + V.x;
		Origin[1] = Origin[1] + V.y;
		Origin[2] = Origin[2] + V.z;
	}
	public void setOrigin(double x,double y, double z) {
		Origin[0] = x;
		Origin[1] = y;
		Origin[2] = z;
	}
	public void setOrigin(Vector3DEG V) {
		Origin[0] = V.x;
		Origin[1] = V.y;
		Origin[2] = V.z;
	}
	
	public void resetBase() {
		// Identity axes; both the rotation and any axis scaling are dropped.
		Evector[0][0] = 1; Evector[0][1] = 0; Evector[0][2] = 0;
		Evector[1][0] = 0; Evector[1][1] = 1; Evector[1][2] = 0;
		Evector[2][0] = 0; Evector[2][1] = 0; Evector[2][2] = 1;
	}
	public void resetAngle() {  //軸ベクトルをリセットしつつ、xyz軸の長さを変えない
		double v0,v1,v2;
		// Example: an x axis (0,3,4) has length 5 and becomes (5,0,0).
		v0 = Math.sqrt(Evector[0][0]*Evector[0][0] + Evector[0][1]*Evector[0][1] + Evector[0][2]*Evector[0][2]);
		v1 = Math.sqrt(Evector[1][0]*Evector[1][0] + Evector[1][1]*Evector[1][1] + Evector[1][2]*Evector[1][2]);
		v2 = Math.sqrt(Evector[2][0]*Evector[2][0] + Evector[2][1]*Evector[2][1] + Evector[2][2]*Evector[2][2]);
		Evector[0][0] = v0; Evector[0][1] = 0;  Evector[0][2] = 0;
		Evector[1][0] = 0;  Evector[1][1] = v1; Evector[1][2] = 0;
		Evector[2][0] = 0;  Evector[2][1] = 0;  Evector[2][2] = v2;
	}

	//座標系をZ軸原点を基準にオイラー角で回転させる。
	public void setEulerAngle(double alpha, double beta, double gamma) {
		// Each spin turns about the frame's current axes, so the x turn uses the axes left by the
		// first z turn, and the second z turn uses those left by the x turn; the origin is not
		// moved.
		resetAngle();
		spinZ(alpha);
		spinX(beta);
		spinZ(gamma);
	}
	//オイラー角Z,X,Zの順で返す。
	public double getEulerAngleAlpha() {
		// Read back from the axes in the Z, X, Z convention, unlike getAlphaAngle, which uses
		// getPhi.
		return getEulerAnglePhi(Evector[0], Evector[1], Evector[2]);
	}
	public double getEulerAngleBeta() {
		return getEulerAngleTheta(Evector[0], Evector[1], Evector[2]);
	}
	public double getEulerAngleGamma() {
		return getEulerAngleTau(Evector[0], Evector[1], Evector[2]);
	}

	public double getEulerAngleTheta(double[] Katomua) {
		// Angle from the parent's z axis, between 0 and π; a zero vector gives 0/0 and so NaN.
		double buffNorm;
		buffNorm = Math.sqrt(Katomua[0]*Katomua[0]+Katomua[1]*Katomua[1]+Katomua[2]*Katomua[2]);
		return Math.acos(Katomua[2] / buffNorm);
	}
	public double getEulerAngleTheta(double[] evecX, double[] evecY, double[] evecZ) {
		return getEulerAngleTheta(evecZ);
	}
	public double getEulerAnglePhi(double[] evecX, double[] evecY, double[] evecZ) {
		double Phi = 0, l_xy;
		// Length of the z axis projected on the parent xy plane; zero means the z axis lies along
		// the parent z, so phi is taken from the x axis instead.
		l_xy = Math.sqrt(evecZ[0]*evecZ[0] + evecZ[1]*evecZ[1]);
		if(l_xy == 0) { //ＸＹ平面に射影して投影長さが0のとき無限大になってしまう時
			// The x component is used without dividing by the axis length, and Math.acos returns
			// NaN when it lies beyond plus or minus 1.
			Phi = Math.acos(evecX[0]);
			if(evecX[1] < 0) {  //象限で場合分け
				Phi = 2*Math.PI - Phi; //第３、第４象限のとき、回転軸は反転する。
			}
		} else {  //そうじゃないとき　射影ベクトルの長さが0ではないなら
			// The z axis's xy direction is read as (sin phi, -cos phi): (0,1) gives π, (0,-1)
			// gives 0, (1,0) gives acos(0)=π/2, (-1,0) gives 3π/2, so the result lies in [0, 2π).
			if(0 == evecZ[0]){ //x座標= 0 通常側面について問題のある、真上と真下（Y軸と平行になるとき）
				if(0 < evecZ[1]) {  //Y = 1 真上を向くとき
					Phi = Math.PI;
				} else if(0 > evecZ[1]) { //Y = -1 真下を向くとき
					Phi = 0;
				} else { //Y=0 永遠に定まらない
				}
			} else if(0 < evecZ[0]){  //x座標 > 0 通常側面については象限が変わる角度
				Phi = Math.acos(-evecZ[1]/l_xy);
			} else if(0 > evecZ[0]){
				Phi = 2*Math.PI - Math.acos(-evecZ[1]/l_xy);
			} else {  //意味のないｘ座標を無視するとき  //通常使わないはずのモード
				// Reached only when evecZ[0] is NaN, since every comparison with NaN is false.
				Phi = 0;
			}
		}
		return Phi;
	}
	public double getEulerAngleTau(double[] evecX, double[] evecY, double[] evecZ) {
		//これもかなり無理矢理
		double Tau, Theta, Phi;
		double[] NodeLine = new double[3];
		double[] refLine = new double[3];
		// With the z axis vertical, the whole turn about z is carried by phi and tau is 0.
		if(Math.sqrt(evecZ[0]*evecZ[0] + evecZ[1]*evecZ[1]) == 0) {
			Tau = 0;  //もう0に固定
		} else {
			Phi = getEulerAnglePhi(evecX, evecY, evecZ);
			Theta = getEulerAngleTheta(evecX, evecY, evecZ);
			// refLine is the horizontal direction at angle phi and tau is the angle from it to the
			// x axis; NodeLine decides the sign, and a negative dot product with the x axis turns
			// tau into 2π minus tau.
			refLine[0] = Math.cos(Phi); refLine[1] = Math.sin(Phi); refLine[2] = 0;
			if(Theta < Math.PI/2) {
				NodeLine[0] = -Math.sin(Phi); NodeLine[1] = Math.cos(Phi); NodeLine[2] = Math.sin(Theta);
			} else {
				NodeLine[0] = Math.sin(Phi); NodeLine[1] = -Math.cos(Phi); NodeLine[2] = Math.sin(Theta);
			}
			// Cosines above 1 give 0 and those at or below -1 give π, so acos never receives a
			// rounded value outside its domain.
			if(1 < getCosin(refLine, evecX)) {
				Tau = 0;  //acosで無理矢理回避したところ
			} else if(getCosin(refLine, evecX) <= -1) {
				Tau = Math.PI;  //acosで無理矢理回避したところ
			} else {
				Tau = Math.acos(getCosin(refLine, evecX));
			}
			if(evecX[0] * NodeLine[0] + evecX[1] * NodeLine[1] + evecX[2] * NodeLine[2] < 0) {
				Tau = 2*Math.PI - Tau;
			}
		}
		// A zero-length x axis makes getCosin return NaN, which passes through acos and becomes 0
		// here.
		if(Double.isNaN(Tau)){Tau = 0;} //返り値の例外管理
		return Tau;
	}
	
	
	/**
	 * The same angle as getEulerAngleTheta.
	 */
	public double getTheta(double[] Katomua) {  //Z軸とKatomuaのベクトルとのなす角θを求める
		double Theta, buffNorm;
		buffNorm = Math.sqrt(Katomua[0]*Katomua[0]+Katomua[1]*Katomua[1]+Katomua[2]*Katomua[2]);
		Theta = Math.acos(Katomua[2]/buffNorm);
		return Theta;
	}
	public double getTheta(double[] evecX, double[] evecY, double[] evecZ) {
		return getTheta(evecZ);
	}

	public double getPhi(double[] evecX, double[] evecY, double[] evecZ) {
		double Phi,l_xy;
		// Azimuth of the z axis's xy projection from the parent x axis, in (-π, π]; example:
		// z=(0,-1,0) gives acos(0)=π/2, negated to -π/2.
		l_xy = Math.sqrt(evecZ[0]*evecZ[0] + evecZ[1]*evecZ[1]);
		if(l_xy == 0) { //ＸＹ平面に射影して投影長さが0のとき無限大になってしまう時
			// When the z axis is vertical, the x axis's xy direction is normalised instead, giving
			// [0, 2π); an x axis that is also vertical gives 0/0 and NaN.
			l_xy =  Math.sqrt(evecX[0]*evecX[0] + evecX[1]*evecX[1]);
			Phi = Math.acos(evecX[0]/l_xy);
			if(evecX[1] < 0) {  //象限で場合分け
				Phi = 2*Math.PI - Phi; //第３、第４象限のとき、回転軸は反転する。
			}
		} else {  //そうじゃないとき　射影ベクトルの長さが0ではないなら
			Phi = Math.acos(evecZ[0]/l_xy);
			if(evecZ[1] < 0) {
				Phi = -1.0 * Phi;
			}
		}
		return Phi;
	}

	public double getTau(double[] evecX, double[] evecY, double[] evecZ) {
		//これもかなり無理矢理
		double Tau, Phi;
		double[] NodeLine = new double[3];
		double[] refLine = new double[3];
		if(Math.sqrt(evecZ[0]*evecZ[0] + evecZ[1]*evecZ[1]) == 0) {
			Tau = 0;  //もう0に固定
		} else {
			Phi = getPhi(evecX, evecY, evecZ);
			// Horizontal direction a quarter turn past phi; tau is the angle from it to the y
			// axis, and it becomes 2π minus tau when refLine cross y points against the z axis. No
			// clamping is done before acos.
			refLine[0] = -Math.sin(Phi);refLine[1] = Math.cos(Phi); refLine[2] = 0;
			Tau = Math.acos(getCosin(refLine, evecY));
			NodeLine = getCross(refLine, evecY); //規格化は必要ないので符号だけみる
			if(getCosin(evecZ, NodeLine) < 0) {
				Tau = 2*Math.PI - Tau;
			}
		}
		return Tau;
	}

	public double[] getAngle(double[][] evec) {
		double[] fixValue = new double[3];
		// The order theta, phi, tau matches what setAngle and getEvector take.
		fixValue[0] = getTheta(evec[0], evec[1], evec[2]);
		fixValue[1] = getPhi(evec[0], evec[1], evec[2]);
		fixValue[2] = getTau(evec[0], evec[1], evec[2]);
		return fixValue;
	}



	public double getOriginX() {
		return Origin[0];
	}
	public double getOriginY() {
		return Origin[1];
	}
	public double getOriginZ() {
		return Origin[2];
	}

	public void reOrtho() {
		//直交化のための関数
		double theta, phi, tau;
		// After the rebuild the axes are unit length and orthogonal, so scaling is lost and
		// Evector refers to a new array; nothing happens while all stored angles are zero.
		if(Angle[0] != 0 || Angle[1] != 0 || Angle[2] != 0) {
			theta = getTheta(Evector[0], Evector[1], Evector[2]);
			phi = getPhi(Evector[0], Evector[1], Evector[2]);
			tau = getTau(Evector[0], Evector[1], Evector[2]);
			// The axes are rebuilt from the angles here and not through setAngle, which calls
			// reOrtho in turn.
			Evector = getEvector(theta, phi, tau);
			//ベクトル長さの安定化
			Angle = new double[]{theta, phi, tau};//アングルを固定しておく
		}
	}

	public double getAlphaAngle() {
		// getAlphaAngle and getAngleAlpha give phi from getPhi, a different convention from
		// getEulerAngleAlpha.
		return getPhi(Evector[0], Evector[1], Evector[2]);
	}
	public double getBetaAngle() {
		return getTheta(Evector[0], Evector[1], Evector[2]);
	}
	public double getGammaAngle() {
		return getTau(Evector[0], Evector[1], Evector[2]);
	}
	public double getAngleAlpha() {
		return getPhi(Evector[0], Evector[1], Evector[2]);
	}
	public double getAngleBeta() {
		return getTheta(Evector[0], Evector[1], Evector[2]);
	}
	public double getAngleGamma() {
		return getTau(Evector[0], Evector[1], Evector[2]);
	}


	public void setAngle(double theta, double phi, double tau) {
		// Each angle is brought into [0, 2π] by whole turns, one loop pass per turn; example: -π/2
		// becomes 3π/2.
		while(theta < 0) {theta = theta + Math.PI*2;}
		while(theta > 2*Math.PI) {theta = theta - Math.PI*2;}
		while(phi < 0) {phi = phi + Math.PI*2;}
		while(phi > 2*Math.PI) {phi = phi - Math.PI*2;}
		while(tau < 0) {tau = tau + Math.PI*2;}
		while(tau > 2*Math.PI) {tau = tau - Math.PI*2;}
		Evector = getEvector(theta, phi, tau);
		Angle = new double[]{theta, phi, tau};
        // reOrtho reads the angles back from the axes just built, so Angle holds those values; it
        // does nothing when all three angles are zero.
        reOrtho();
	}

	public void setAngle_plus(double theta, double phi, double tau) {
		// This reOrtho acts only when the stored angles are not all zero; the deltas are then
		// added to the angles read from the axes.
		reOrtho();
		theta = getTheta(Evector[0], Evector[1], Evector[2]) + theta;
		phi = getPhi(Evector[0], Evector[1], Evector[2]) + phi;
		tau = getTau(Evector[0], Evector[1], Evector[2]) + tau;
		while(theta < 0) {theta = theta + 2*Math.PI;}
		while(theta > 2*Math.PI) {theta = theta - 2*Math.PI;}
		while(phi < 0) {phi = phi + 2*Math.PI;}
		while(phi > 2*Math.PI) {phi = phi - 2*Math.PI;}
		while(tau < 0) {tau = tau + 2*Math.PI;}
		while(tau > 2*Math.PI) {tau = tau - 2*Math.PI;}
		setAngle(theta, phi, tau);
		reOrtho();
	}


	public void spinX(double angle) {
		// Copies are taken because Evector[1] is replaced before Evector[2] is computed from the
		// old y; a positive angle turns y toward z. Example: spinZ(π/2) on identity axes gives
		// x=(0,1,0) and y=(-1,0,0).
		double[] v1 = new double[]{Evector[1][0], Evector[1][1], Evector[1][2]};
		double[] v2 = new double[]{Evector[2][0], Evector[2][1], Evector[2][2]};
		Evector[1] = andVector(3,Math.cos(angle),v1,Math.sin(angle),v2);
		Evector[2] = andVector(3,-Math.sin(angle),v1,Math.cos(angle),v2);
	}
	public void spinY(double angle) {
		double[] v2 = new double[]{Evector[2][0], Evector[2][1], Evector[2][2]};
		double[] v0 = new double[]{Evector[0][0], Evector[0][1], Evector[0][2]};
		Evector[2] = andVector(3,Math.cos(angle),v2,Math.sin(angle),v0);
		Evector[0] = andVector(3,-Math.sin(angle),v2,Math.cos(angle),v0);
	}
	public void spinZ(double angle) {
		double[] v0 = new double[]{Evector[0][0], Evector[0][1], Evector[0][2]};
		double[] v1 = new double[]{Evector[1][0], Evector[1][1], Evector[1][2]};
		Evector[0] = andVector(3,Math.cos(angle),v0,Math.sin(angle),v1);
		Evector[1] = andVector(3,-Math.sin(angle),v0,Math.cos(angle),v1);
	}

	public void spin(double r, double nx, double ny, double nz, double ax, double ay, double az) {
		// The local pivot a becomes a parent point by the full mapping with the origin, while the
		// local direction n gets the axes only.
		double px = ax*Evector[0][0]+ay*Evector[1][0]+az*Evector[2][0]+Origin[0];
		double py = ax*Evector[0][1]+ay*Evector[1][1]+az*Evector[2][1]+Origin[1];
		double pz = ax*Evector[0][2]+ay*Evector[1][2]+az*Evector[2][2]+Origin[2];

		rot(r,nx*Evector[0][0]+ny*Evector[1][0]+nz*Evector[2][0],
			  nx*Evector[0][1]+ny*Evector[1][1]+nz*Evector[2][1],
			  nx*Evector[0][2]+ny*Evector[1][2]+nz*Evector[2][2],
			  px,py,pz);
	}
	public void spin(double r, double nx, double ny, double nz) {
		// The pivot is the local point (0,0,0), which is this frame's origin.
		spin(r, nx, ny, nz, 0, 0, 0);
	}
	public void spin(double r, Vector3DEG n, Vector3DEG p) {
		spin(r,n.x,n.y,n.z,p.x,p.y,p.z);
	}
	public void spin(double r, Vector3DEG n) {
		spin(r, n.x, n.y, n.z, 0, 0, 0);
	}

	public void rot(double r, double nx, double ny, double nz, double px, double py, double pz) {
		// Each axis row is passed with the direction only, and the origin also with the pivot
		// point.
		buffVector.x = Evector[0][0];
		buffVector.y = Evector[0][1];
		buffVector.z = Evector[0][2];
		buffVector.rot(r, nx, ny, nz);
		Evector[0][0] = buffVector.x;
		Evector[0][1] = buffVector.y;
		Evector[0][2] = buffVector.z;

		buffVector.x = Evector[1][0];
		buffVector.y = Evector[1][1];
		buffVector.z = Evector[1][2];
		buffVector.rot(r, nx, ny, nz);
		Evector[1][0] = buffVector.x;
		Evector[1][1] = buffVector.y;
		Evector[1][2] = buffVector.z;

		buffVector.x = Evector[2][0];
		buffVector.y = Evector[2][1];
		buffVector.z = Evector[2][2];
		buffVector.rot(r, nx, ny, nz);
		Evector[2][0] = buffVector.x;
		Evector[2][1] = buffVector.y;
		Evector[2][2] = buffVector.z;

		buffVector.x = Origin[0];
		buffVector.y = Origin[1];
		buffVector.z = Origin[2];
		buffVector.rot(r, nx, ny, nz, px, py, pz);
		Origin[0] = buffVector.x;
		Origin[1] = buffVector.y;
		Origin[2] = buffVector.z;
	}

	public void rot(double r, double nx, double ny, double nz) {
		rot(r, nx, ny, nz, 0, 0, 0);
	}
	public void rot(double r, Vector3DEG n, Vector3DEG p) {
		rot(r,n.x,n.y,n.z,p.x,p.y,p.z);
	}
	public void rot(double r, Vector3DEG n) {
		rot(r, n.x, n.y, n.z, 0, 0, 0);
	}


	public void rotZ(double tau) {
		//z軸周りに回転
		double trg;
		double e00,e01,e10,e11,e20,e21;
		double o0,o1;
		// With trg = -tau, new x = x cos tau - y sin tau and new y = x sin tau + y cos tau: a turn
		// from parent x toward parent y about the parent z through the parent origin, applied to
		// the axes and the origin. Example: tau=π/2 moves origin (1,0,0) to (0,1,0).
		trg = tau * (-1.0);
		e00 = Evector[0][0];
		e01 = Evector[0][1];
		e10 = Evector[1][0];
		e11 = Evector[1][1];
		e20 = Evector[2][0];
		e21 = Evector[2][1];
		Evector[0][0] =  e00*Math.cos(trg)+e01*Math.sin(trg);
		Evector[0][1] = -e00*Math.sin(trg)+e01*Math.cos(trg);
		Evector[1][0] =  e10*Math.cos(trg)+e11*Math.sin(trg);
		Evector[1][1] = -e10*Math.sin(trg)+e11*Math.cos(trg);
		Evector[2][0] =  e20*Math.cos(trg)+e21*Math.sin(trg);
		Evector[2][1] = -e20*Math.sin(trg)+e21*Math.cos(trg);
		o0 = Origin[0];
		o1 = Origin[1];
		Origin[0] =  o0*Math.cos(trg)+o1*Math.sin(trg);
		Origin[1] = -o0*Math.sin(trg)+o1*Math.cos(trg);
	}

	public void rotX(double tau) {
		//x軸周りに回転
		double trg;
		double e01,e02,e11,e12,e21,e22;
		double o1,o2;
		// Same as rotZ, turning from parent y toward parent z about the parent x.
		trg = tau * (-1.0);
		e01 = Evector[0][1];
		e02 = Evector[0][2];
		e11 = Evector[1][1];
		e12 = Evector[1][2];
		e21 = Evector[2][1];
		e22 = Evector[2][2];
		Evector[0][1] =  e01*Math.cos(trg)+e02*Math.sin(trg);
		Evector[0][2] = -e01*Math.sin(trg)+e02*Math.cos(trg);
		Evector[1][1] =  e11*Math.cos(trg)+e12*Math.sin(trg);
		Evector[1][2] = -e11*Math.sin(trg)+e12*Math.cos(trg);
		Evector[2][1] =  e21*Math.cos(trg)+e22*Math.sin(trg);
		Evector[2][2] = -e21*Math.sin(trg)+e22*Math.cos(trg);
		o1 = Origin[1];
		o2 = Origin[2];
		Origin[1] =  o1*Math.cos(trg)+o2*Math.sin(trg);
		Origin[2] = -o1*Math.sin(trg)+o2*Math.cos(trg);
	}

	public void rotY(double tau) {
		//y軸周りに回転
		double trg;
		double e00,e02,e10,e12,e20,e22;
		double o0,o2;
		// Turns from parent z toward parent x: new x = x cos tau + z sin tau. Example: tau=π/2
		// takes the axis (0,0,1) to (1,0,0).
		trg = tau * (-1.0);
		e00 = Evector[0][0];
		e02 = Evector[0][2];
		e10 = Evector[1][0];
		e12 = Evector[1][2];
		e20 = Evector[2][0];
		e22 = Evector[2][2];
		Evector[0][2] =  e02*Math.cos(trg)+e00*Math.sin(trg);
		Evector[0][0] = -e02*Math.sin(trg)+e00*Math.cos(trg);
		Evector[1][2] =  e12*Math.cos(trg)+e10*Math.sin(trg);
		Evector[1][0] = -e12*Math.sin(trg)+e10*Math.cos(trg);
		Evector[2][2] =  e22*Math.cos(trg)+e20*Math.sin(trg);
		Evector[2][0] = -e22*Math.sin(trg)+e20*Math.cos(trg);
		o2 = Origin[2];
		o0 = Origin[0];
		Origin[2] =  o2*Math.cos(trg)+o0*Math.sin(trg);
		Origin[0] = -o2*Math.sin(trg)+o0*Math.cos(trg);
	}


	//Geometry

	//余弦を取得する
	public double getCosin(double[] vector1, double[] vector2) {
        // A zero-length vector gives 0/0 and so NaN.
        return (vector1[0]*vector2[0]+vector1[1]*vector2[1]+vector1[2]*vector2[2])/(
                Math.sqrt(vector1[0]*vector1[0]+vector1[1]*vector1[1]+vector1[2]*vector1[2])*
                Math.sqrt(vector2[0]*vector2[0]+vector2[1]*vector2[1]+vector2[2]*vector2[2]));
    }

	//外積を取得する
	public double[] getCross(double[] vector1, double[] vector2) {
		// A new local array, not the buffVector field; the result is right-handed, so the cross
		// product of x=(1,0,0) and y=(0,1,0) is (0,0,1).
		double[] buffVector = new double[3];
        buffVector[0] = vector1[1]*vector2[2]-vector1[2]*vector2[1];
        buffVector[1] = vector1[2]*vector2[0]-vector1[0]*vector2[2];
        buffVector[2] = vector1[0]*vector2[1]-vector1[1]*vector2[0];
        return buffVector;
    }

	//法線ベクトルを取得する
	public double[] getNvector_e(double vertex1[], double vertex2[], double vertex3[]) {
        // Slot 3 holds the normal's length, twice the triangle's area; collinear points give all
        // zeros. Example: (0,0,0), (1,0,0), (0,1,0) give (0,0,1,1).
        double[] buff = new double[4];
        buff[0]=(vertex2[1]-vertex1[1])*(vertex3[2]-vertex1[2])-(vertex2[2]-vertex1[2])*(vertex3[1]-vertex1[1]);
        buff[1]=(vertex2[2]-vertex1[2])*(vertex3[0]-vertex1[0])-(vertex2[0]-vertex1[0])*(vertex3[2]-vertex1[2]);
        buff[2]=(vertex2[0]-vertex1[0])*(vertex3[1]-vertex1[1])-(vertex2[1]-vertex1[1])*(vertex3[0]-vertex1[0]);
        buff[3]=Math.sqrt(buff[0]*buff[0]+buff[1]*buff[1]+buff[2]*buff[2]);
        if(buff[3] != 0){
            buff[0]=buff[0]/buff[3];
            buff[1]=buff[1]/buff[3];
            buff[2]=buff[2]/buff[3];
            return buff;
        }else{
            buff[0]=0;
			buff[1]=0;
			buff[2]=0;
            buff[3]=0;
			return buff;
        }
    }

	//指定した三つの頂点から法線ベクトルを取得する
	public double[] getNvector(double vertex1[], double vertex2[], double vertex3[]) {
		// Not normalised; it points by the right-hand rule for the order v1, v2, v3, and its
		// length is twice the triangle's area.
		double[] buff = new double[3];
        buff[0]=(vertex2[1]-vertex1[1])*(vertex3[2]-vertex1[2])-(vertex2[2]-vertex1[2])*(vertex3[1]-vertex1[1]);
        buff[1]=(vertex2[2]-vertex1[2])*(vertex3[0]-vertex1[0])-(vertex2[0]-vertex1[0])*(vertex3[2]-vertex1[2]);
        buff[2]=(vertex2[0]-vertex1[0])*(vertex3[1]-vertex1[1])-(vertex2[1]-vertex1[1])*(vertex3[0]-vertex1[0]);
	   return buff;
	}

	//指定した三つの頂点から法線ベクトルを取得する
	public double[] getNvector(double[][] i) {
		return getNvector(i[0],i[1],i[2]);
	}


	//x軸、y軸、z軸を示す3次元ベクトルを計算して、行列として取得する
	public double[][] getEvector(double theta, double fai, double tau) {
		return getEvector_Z(theta, fai, tau);
	}

	public double[][] getEvector_Z(double theta, double fai, double tau) {
        double[][] myEvector = new double[3][3];
        // The z axis is (sin theta cos phi, sin theta sin phi, cos theta) and the x axis is
        // perpendicular to it; y is computed as z cross x, so the frame is right-handed. Example:
        // all angles zero give the identity axes.
        myEvector[2][0]=Math.sin(theta)*Math.cos(-fai);
        myEvector[2][1]=-Math.sin(theta)*Math.sin(-fai);
        myEvector[2][2]=Math.cos(theta);
        myEvector[0][0]=Math.sin(-fai)*Math.sin(tau)+Math.cos(-fai)*(Math.cos(theta)*Math.cos(tau));
        myEvector[0][1]=Math.cos(-fai)*Math.sin(tau)-Math.sin(-fai)*(Math.cos(theta)*Math.cos(tau));
        myEvector[0][2]=-Math.sin(theta)*Math.cos(tau);
        myEvector[1][0]=myEvector[2][1]*myEvector[0][2]-myEvector[2][2]*myEvector[0][1];//ｙはｚとｘの外積
        myEvector[1][1]=myEvector[2][2]*myEvector[0][0]-myEvector[2][0]*myEvector[0][2];
        myEvector[1][2]=myEvector[2][0]*myEvector[0][1]-myEvector[2][1]*myEvector[0][0];
        return myEvector;
    }

	//ベクトル結合関数
	public double[] andVector( int n, double a, double v1[], double b, double v2[]) {
        // Only the first n components are combined, so v1 and v2 need at least n.
        double[] v = new double[n];
        for(int i=0;i<n;i++){
            v[i]= a*v1[i]+b*v2[i];
        }
        return v;
    }

}
