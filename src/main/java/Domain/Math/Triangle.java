/*
 * Represents one mesh triangle: three vertices with a cached centroid, a normal, a type code, a
 * colour, three edge flags, an ID and optional texture mapping. setTexture must run after the
 * normal is set, because it builds a tangent basis (TBH) and a texel density from the normal, the
 * vertices and the UVs. getColor then relies on those values to sample a texture's mip levels for
 * one pixel. plus, minus and rotateY change the triangle in place and return it, so calls can be
 * chained.
 */
package Domain.Math;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

public class Triangle {
    /**
     * center is the average of the vertices; constructors compute it, and plus, minus and rotateY
     * keep it in step with the vertices.
     */
    private Vector3D p1, p2, p3, center;
    private Vector2D textP1, textP2, textP3;
    private boolean textured=false;
    /**
     * Texels per world unit along the denser of the two edges from p1, set by setTexture; getColor
     * uses it to choose a mip level.
     */
    private float TextureDensity;
    private texture text;
    /**
     * A 4x4 matrix from tangent space to the triangle's space, with tangent, normal and bitangent
     * as its columns; it stays null until setTexture runs.
     */
    private Matrice2 TBH;
    private Vector3D normal;
    private char type;
    private Color color;
    /**
     * One flag per edge, read by getLine with an index from 0 to 2.
     */
    private boolean[] lines = new boolean[]{false, false, false};
    private String ID="";

    public Triangle(Vector3D pp1, Vector3D pp2, Vector3D pp3){
        p1=pp1; p2=pp2; p3=pp3; computeCenter();
    }

    /**
     * Copies field references, so vertices, UVs, colour and texture are shared with other; only
     * lines is cloned, so setLines on the copy leaves the original's flags alone.
     */
    public Triangle(Triangle other){
        p1=other.getP1(); p2=other.getP2(); p3=other.getP3();
        center=other.getCenter(); textP1=other.textP1; textP2=other.textP2; textP3=other.textP3;
        textured=other.textured; TextureDensity=other.TextureDensity; text=other.text;
        TBH=other.TBH;
        normal=other.normal; type=other.type; color=other.color;
        lines=other.lines.clone(); ID=other.ID;
    }

    public Triangle(Vector3D pp1, Vector3D pp2, Vector3D pp3, Vector3D n){
        p1=pp1; p2=pp2; p3=pp3; normal=n; computeCenter();
    }

    public Triangle(Vector3D pp1, Vector3D pp2, Vector3D pp3, Vector3D n, char ptype){
        p1=pp1; p2=pp2; p3=pp3; normal=n; type=ptype; computeCenter();
    }

    public Triangle(Vector3D pp1, Vector3D pp2, Vector3D pp3, Vector3D n, char ptype, Color col){
        p1=pp1; p2=pp2; p3=pp3; normal=n; type=ptype; color=col; computeCenter();
    }

    public Triangle(Vector3D pp1, Vector3D pp2, Vector3D pp3, Vector3D n, Color col){
        p1=pp1; p2=pp2; p3=pp3; normal=n; color=col; computeCenter();
    }

    public Vector3D getP1(){
        return p1;
    }

    public Vector3D getP2(){
        return p2;
    }

    public Vector3D getP3(){
        return p3;
    }

    public Vector3D getNormal(){
        return normal;
    }

    public boolean getTextured(){
        return textured;
    }

    public void setNormal(Vector3D pnormal){
        normal=pnormal;
    }

    public char getType(){
        return type;
    }

    public Color getColor(){
        return color;
    }

    public Vector3D getCenter(){
        return center;
    }

    /**
     * Centroid (p1 + p2 + p3) / 3; for example, (0,0,0), (3,0,0) and (0,3,0) give (1,1,0).
     */
    public void computeCenter(){
        center = (p1.add(p2.add(p3))).div(3);
    }

    public void invertNorm(){
        normal=normal.neg();
    }

    public void setLines(boolean l1, boolean l2, boolean l3){
        lines[0]=l1; lines[1]=l2; lines[2]=l3;
    }

    /**
     * Stores the Vector2D objects passed in, and the ratio correction below may change them, so
     * the caller sees the adjusted UVs. The normal must already be set, since the bitangent is its
     * cross product with the tangent.
     */
    public void setTexture(Vector2D pp1, Vector2D pp2, Vector2D pp3, boolean dir, texture ptext){
        textP1=pp1;textP2=pp2;textP3=pp3; text=ptext;textured=true;
        
        // The tangent follows edge p2→p1, or edge p3→p2 when dir is true; the bitangent then
        // completes the basis across it.
        Vector3D tangent = p1.minus(p2).normalize();
        if(dir){tangent = p2.minus(p3).normalize();}
        Vector3D bitangent = tangent.cross(normal).normalize();

        // UV extent from p1's coordinates to p3's, compared below with the world extent of the
        // same span measured along the tangent and the bitangent.
        float widthText = textP3.minus(textP1).getX();
        float heightText = textP3.minus(textP1).getY();

        float width = Math.abs(p3.minus(p1).dot(tangent));
        float height = Math.abs(p3.minus(p1).dot(bitangent));


        // When the texture's height/width ratio differs from the surface's, one UV axis is
        // rescaled so texels stay undistorted.
        if(ptext.getRatio()!=(height/width)){
            if(width<height){
                // For example, with a UV span of 1×1, ratio 1, width 1 and height 2: newHeight = 1
                // × 1 / 0.5 = 2, so p3's V ends two units above p1's.
                float newHeight= (widthText/heightText)*ptext.getRatio()/(width/height);

                // p2 takes the new V only if it lay above p1 in V; otherwise it is pinned to p1's
                // V.
                if(textP2.getY()-textP1.getY()>0){
                    textP2.setY(textP1.getY()+newHeight);
                } else {
                    textP2.setY(textP1.getY());
                }
                textP3.setY(textP1.getY()+newHeight);

                textP2.setX(textP1.getX()+(textP2.getX()-textP1.getX()));
                textP3.setX(textP1.getX()+(textP3.getX()-textP1.getX()));
            } else {
                float newWidth=(heightText/widthText)/ptext.getRatio()*(width/height);
                if(textP2.getX()-textP1.getX()>0){
                    textP2.setX(textP1.getX()+newWidth);
                } else {
                    textP2.setX(textP1.getX());
                }
                textP3.setX(textP1.getX()+newWidth);

                textP2.setY(textP1.getY()+(textP2.getY()-textP1.getY()));
                textP3.setY(textP1.getY()+(textP3.getY()-textP1.getY()));
            }

        }

        // The columns hold tangent, normal and bitangent, with w fixed at 1, so multiplying a
        // tangent-space vector gives its direction in the triangle's space.
        float[][] TBHdata=new float[4][4];
        TBHdata[0][0]=tangent.getX();TBHdata[0][1]=normal.getX();TBHdata[0][2]=bitangent.getX();TBHdata[0][3]=0;
        TBHdata[1][0]=tangent.getY();TBHdata[1][1]=normal.getY();TBHdata[1][2]=bitangent.getY();TBHdata[1][3]=0;
        TBHdata[2][0]=tangent.getZ();TBHdata[2][1]=normal.getZ();TBHdata[2][2]=bitangent.getZ();TBHdata[2][3]=0;
        TBHdata[3][0]=0;TBHdata[3][1]=0;TBHdata[3][2]=0;TBHdata[3][3]=1;


        TBH= new Matrice2(TBHdata);
        // Takes the larger ratio of UV length to world length over edges p1p2 and p1p3, times the
        // texture's largest side. For example, a UV edge of 0.5 over a world edge of 2 with a
        // 1024-pixel texture gives 256 texels per unit.
        TextureDensity=Math.max(pp2.minus(pp1).norme()/p2.minus(p1).norme(), pp3.minus(pp1).norme()/p3.minus(p1).norme())*text.getMaxSize();
    }

    /**
     * w1..w3 are barycentric weights and invz1..invz3 are the vertices' inverse depths. Returns
     * the albedo Color, the mapped normal as a Vector3D and the specular factor as a Float, in
     * that order.
     */
    public List<Object> getColor(float w1, float w2, float w3, float invz1, float invz2, float invz3, float depth, float f, float screenDensity, Vector3D dirz){
        // Texels per screen pixel, which grows with distance and as the surface turns edge-on. A
        // normal perpendicular to dirz divides by zero, which gives infinity and so level 5. A
        // sampling of 3 picks level 2, the quarter-size image.
        float sampling =TextureDensity*depth/f/screenDensity/Math.abs(normal.dot(dirz));
        // pick the mipmap level matching the on-screen sampling rate
        int usedImage = 0;
        if(sampling<1){
            usedImage = 0;
        } else if(sampling<2){
            usedImage = 1;
        } else if(sampling<4){
            usedImage = 2;
        } else if(sampling<8){
            usedImage = 3;
        } else if(sampling<16){
            usedImage = 4;
        } else {
            usedImage = 5;
        }

        BufferedImage albedo = text.getAlbedo(usedImage);
        BufferedImage normalImg = text.getNormalMap(usedImage);
        // Perspective-correct UV: each vertex UV is weighted by its barycentric weight over its
        // depth, then multiplied back by the pixel depth.
        Vector2D coords = textP1.times(w1*invz1).plus(textP2.times(w2*invz2)).plus(textP3.times(w3*invz3)).times(depth);
        // floorMod wraps coordinates outside 0..1, so the texture tiles and negative values still
        // land inside the image.
        int colorCoords=albedo.getRGB(Math.floorMod((int)(coords.getX()*albedo.getWidth()), albedo.getWidth()), Math.floorMod((int)(coords.getY()*albedo.getHeight()*2), albedo.getHeight()));
    
        int colorNormCoords =normalImg.getRGB(Math.floorMod((int)(coords.getX()*normalImg.getWidth()), normalImg.getWidth()), Math.floorMod((int)(coords.getY()*normalImg.getHeight()), normalImg.getHeight()));
        // The normal-map texel gives a tangent-space vector, which TBH turns into the triangle's
        // frame before it is normalized.
        Vector3D normalDisp= new Color(colorNormCoords).getNormal();
        Vector3D normRes = TBH.mul(normalDisp).normalize();

        float ks = 0;
        if(text.getRoughness()){
            BufferedImage RoughImg = text.getRoughMap(usedImage);
            int roughCol = RoughImg.getRGB(Math.floorMod((int)(coords.getX()*normalImg.getWidth()), normalImg.getWidth()), Math.floorMod((int)(coords.getY()*normalImg.getHeight()), normalImg.getHeight()));
            // The specular factor is 1 minus the mean of the R, G and B bytes over 255, so a white
            // texel gives 0 and a black one gives 1. Without a roughness map it stays 0.
            ks= 1- (((roughCol&255)+((roughCol >> 8) & 0xFF)+((roughCol >> 16) & 0xFF))/765f);
        } 
        return Arrays.asList(new Color(colorCoords),normRes, ks);
    }

    /**
     * An index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public boolean getLine(int indice){
        return lines[indice];
    }

    public void setID(String pid){
        ID=pid;
    }

    public String getID(){
        return ID;
    }

    /**
     * Translates the vertices and center; normal and TBH are directions, so they are left
     * unchanged.
     */
    public Triangle plus(Vector3D other){
        p1 = p1.plus(other);
        p2 = p2.plus(other);
        p3 = p3.plus(other);
        center = center.plus(other);
        return this;
    }

    public Triangle minus(Vector3D other){
        p1 = p1.minus(other);
        p2 = p2.minus(other);
        p3 = p3.minus(other);
        center = center.minus(other);
        return this;
    }

    /**
     * Rotates about the Y axis by angle in radians. The same matrix is applied to the vertices,
     * center, normal and, once setTexture has run, TBH, so shading stays aligned. UVs and density
     * stay unchanged because rotation keeps lengths.
     */
    public Triangle rotateY(float angle){
        float[][] rotY=new float[4][4];
        rotY[0][0]=(float)Math.cos(angle);rotY[0][1]=0;rotY[0][2]=(float)Math.sin(angle);rotY[0][3]=0;
        rotY[1][0]=0;rotY[1][1]=1;rotY[1][2]=0;rotY[1][3]=0;
        rotY[2][0]=(float)-Math.sin(angle);rotY[2][1]=0;rotY[2][2]=(float)Math.cos(angle);rotY[2][3]=0;
        rotY[3][0]=0;rotY[3][1]=0;rotY[3][2]=0;rotY[3][3]=1;
        Matrice2 rotYMat = new Matrice2(rotY);
        this.p1=rotYMat.mul(this.p1);
        this.p2=rotYMat.mul(this.p2);
        this.p3=rotYMat.mul(this.p3);
        this.center=rotYMat.mul(this.center);
        this.normal=rotYMat.mul(this.normal);
        if(TBH!=null){TBH=rotYMat.mul(TBH);}
        return this;
    }
}
