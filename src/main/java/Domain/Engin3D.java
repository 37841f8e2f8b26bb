/*
 * Software renderer that turns a scene of triangles into a TYPE_INT_ARGB image, using a depth
 * buffer, diffuse and specular shading, optional textures, a shadow depth map seen from the light,
 * and optional per-pixel transparency blending. computePatioGeometry builds the triangle list from
 * pieces, stair covers, a ground quad and STL models, recentres it and then calls computeLight to
 * fill lightDepth. render clears zbuffer, IDMap and the image, then runs renderTriangles on
 * several threads; each thread sends its triangles through renderTriangle to rasterize or contour,
 * and createBuffer then blends the transparent fragments. The setters keep extParam and intParam
 * current by calling computeExtParam or computeIntParam, while the image, depth buffers and ID map
 * are shared by all worker threads. Binary STL models are read from resources at construction, and
 * saveSTL writes the displayed triangles back out.
 */
package Domain;

import Domain.Math.Color;
import Domain.Math.Matrice2;
import Domain.Math.Triangle;
import Domain.Math.Vector2D;
import Domain.Math.Vector3D;
import Domain.Math.texture;
import Domain.Piece.Piece;

import com.google.common.io.ByteStreams;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * run has an empty body; the work runs on threads created by render and computeLight.
 */
public class Engin3D implements Runnable{

    /**
     * size[0] is the width and size[1] the height, and every per-pixel array is indexed [x][y]
     * within them. resize writes into this same array, so bufferedImage and screenDensity, which
     * are initialised from it, must be rebuilt there too.
     */
    private int[] size = new int[]{500,500};
    /**
     * Every render thread writes here through setRGB. render paints the background first and
     * returns this same instance, so the next render overwrites the caller's image.
     */
    BufferedImage bufferedImage = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
    /**
     * Reset to positive infinity at each render, and a fragment is kept only when its depth is
     * smaller. In opaque mode the writes are guarded by a lock on the column array zbuffer[i].
     */
    private float[][] zbuffer;              // buffer depth for the display
    /**
     * Reset to "" at each render and filled with the ID of the triangle drawn at each pixel. getID
     * reads it for picking.
     */
    private String[][] IDMap;               // Matrice de correspondance pixels => IDs
    private String highlight = "";          // Pièce à mettre en évidence
    /**
     * Holds per-pixel lists of {ARGB value as Float, depth} pairs. render allocates it fresh only
     * while transparence is on. A null entry means no fragment reached that pixel.
     */
    List<Float[]>[][] buffer;
    private boolean contour=false;          // display contour of triangles (to replace visible lines)
    private boolean ombres=true;

    // Multithreading section
    private int threads = 10;
    /**
     * Pre-filled with threads null slots, so render can store its workers with set(i, t).
     */
    ArrayList<Thread> ts = new ArrayList<Thread>(Arrays.asList(new Thread[threads]));

    // Param
    private Matrice2 extParam = new Matrice2(4,4);              // external parameters of the camera
    /**
     * Holds the product corner · scale · perspective, which maps camera-space points to pixel
     * coordinates.
     */
    private Matrice2 intParam = new Matrice2(4,4);              // internal parameters of the camera
    private Matrice2 intParamNoPersp = new Matrice2(4,4);       // same il perspective shut off
    private Matrice2 intParamInvert = new Matrice2(4,4);        // Inverted internal parameters

    // Camera parameters
    private float f = 10f;                  // focal length
    private float screenSize = 10.0f;       // size of the "screen", to adapt to the image size
    private boolean perspProj = true;       // perspective projection activaton
    /**
     * Pixels per screen unit, 500/10 = 50 by default. resize recomputes it, and it is passed to
     * Triangle.getColor on textured pixels.
     */
    private float screenDensity = size[0]/screenSize;                // scrren pixel density

    // Orientation parameters
    private float d = 600;                  // distance to origin
    /**
     * phi and delta are in degrees. computeExtParam turns them into rotations by phi − 90 about X
     * and delta + 180 about Y.
     */
    private float phi = 90;                 // Height orientation
    private float delta = 0;                // sideway orientation
    /**
     * computeExtParam overwrites dirx, diry and dirz with rows 0, 1 and 2 of extParam's rotation
     * block, so they follow the last orientation.
     */
    private Vector3D dirx = new Vector3D(1.0f, 0.0f, 0.0f);
    private Vector3D diry = new Vector3D(0.0f, 1.0f, 0.0f);
    private Vector3D dirz = new Vector3D(0.0f, 0.0f, 1.0f);
    private Vector3D decalage = new Vector3D(0.0f, 0.0f, 0.0f);     // camera shift

    // Data
    private ArrayList<Triangle> triangles = new ArrayList<Triangle>();
    private ArrayList<Triangle> maison = new ArrayList<Triangle>();
    private ArrayList<Triangle> trunk = new ArrayList<Triangle>();
    private ArrayList<Triangle> branches = new ArrayList<Triangle>();
    /**
     * Largest vertex distance from the origin after shiftCentroid. computeLight pushes the light
     * plane maxDist + 150 along the light axis from that origin.
     */
    private float maxDist = 0;
    double[][] dists;
    private final static Object lock = new Object();

    // Computer stuffs
    private boolean[] affichagePieces = new boolean[]{false, true, true, true,true, true, true};       // what pieces to display
    /**
     * Indexed like affichagePieces, and setTranspieces sets only 1–4. A true entry makes rasterize
     * store that type's fragments with alpha 76.
     */
    private boolean[] transpieces = new boolean[]{false, false, false, false, false, false, false};          // what pieces are transparent
    private boolean transparence = false;                                           // is transparency processing required
    /**
     * Unit vector, and setHeure keeps it at unit length. A surface is lit when its normal points
     * against this vector, because shading uses −light·normal.
     */
    private Vector3D light = new Vector3D(1.0f, 1.0f, 0.0f).normalize();

    // Temp Light
    private Matrice2 ParamLight = new Matrice2(4, 4);
    /**
     * Side of the square shadow map. computeLight scales the light-space bounding box to 1000 ×
     * 1000 cells.
     */
    private int sizelight = 1000;
    private float[][] lightDepth = new float[sizelight][sizelight];             // Buffer des ombres (à revoir)
    /**
     * Maps camera space to shadow-map space as ParamLight · extParam⁻¹. render rebuilds it each
     * frame.
     */
    Matrice2 toLight;

    // User defined colors
    private Color poutreColor = new Color(255, 255, 255, 255);
    private Color soliveColor = new Color(255, 255, 255, 255);
    private Color poteauColor = new Color(255, 255, 255, 255);
    private Color recouvrementColor = new Color(255, 255, 255, 255);
    private Color extraColor = new Color(255, 255, 255, 255);

    // Textures
    private texture gazon = new texture("/images/textures/ground/Grass_001_COLOR.jpg",
                "/images/textures/ground/Grass_001_NORM.jpg",
                "/images/textures/ground/Grass_001_ROUGH.jpg");
    /**
     * Both textures are built once per engine. wood goes to piece and stair-cover triangles, and
     * gazon to the two ground triangles.
     */
    private texture wood = new texture("/images/textures/wood/wood_planks_dirt_diff_2k.jpg",
                "/images/textures/wood/wood_planks_dirt_nor_2k.jpg",
                "/images/textures/wood/wood_planks_dirt_rough_2k.jpg");

    // When textures should be displayed
    private boolean displayTextures = true;

    /**
     * Returns a 3D Engine
     */
    public Engin3D()
    {
        zbuffer = new float[size[0]][size[1]];
        IDMap = new String[size[0]][size[1]];

        // Both camera matrices must exist before the first render. computeLight is not run here,
        // so ParamLight holds no projection until computePatioGeometry, setHeure or
        // setAffichagePieces runs.
        computeExtParam();
        computeIntParam();

        // Each model is loaded once into its own list, scaled by 80 or 50 and given type 6.
        // computePatioGeometry copies them into triangles on every rebuild.
        readSTL("/maison.stl", 80, new Color(200, 200, 200, 255), maison);
        readSTL("/trunk.stl", 50, new Color(69,57,7, 255), trunk);
        readSTL("/branches.stl", 50, new Color(50,168,82, 255), branches);
    }

    /**
     * Computes the extParam matrix
     * the matrix is devided in 4 submatrices for easier understanding
     */
    public void computeExtParam()
    {
        // Decalage
        float[][] dec = new float[][]{{1,0,0,decalage.getX()},
                                      {0,1,0,decalage.getY()},
                                      {0,0,1,decalage.getZ()},
                                      {0,0,0,              1}};
        Matrice2 decMat = new Matrice2(dec);

        // Delta
        float deltarad = (float)Math.toRadians(delta+180);
        float[][] rotY = new float[][]{{(float)Math.cos(deltarad),  0,(float)Math.sin(deltarad),0},
                                       {0                        ,  1,0                       ,0},
                                       {(float)-Math.sin(deltarad),  0,(float)Math.cos(deltarad),0},
                                       {0                        ,  0,0                       ,1}};
        // deltarad adds 180°, so delta = 0 still turns the scene half a turn about Y: cos π = −1
        // gives diag(−1, 1, −1) on X and Z.
        Matrice2 rotYMat = new Matrice2(rotY);

        // Phi
        float phirad = (float)Math.toRadians(phi-90);
        float[][] rotX = new float[][]{{1,                     0,                           0,0},
                                       {0,(float)Math.cos(-phirad),(float)-Math.sin(-phirad),0},
                                       {0,(float)Math.sin(-phirad),(float)Math.cos(-phirad) ,0},
                                       {0,                     0,                           0,1}};
        // Subtracting 90 means phi = 90 gives the identity here. The matrix uses −phirad.
        Matrice2 rotXMat = new Matrice2(rotX);

        // Maj de d
        float[][] trans = new float[][]{{1,0,0, 0},
                                        {0,1,0, 0},
                                        {0,0,1, d},
                                        {0,0,0, 1}};
        // Moves every point d along the camera Z axis. With the defaults (phi 90, delta 0, no
        // shift), the world origin lands at camera point (0, 0, 600), well beyond the near limit f
        // = 10 that renderTriangle applies.
        Matrice2 transMat = new Matrice2(trans);

        // Multiplication des quatre matrices
        extParam = transMat.mul(
                        rotXMat.mul(
                                rotYMat.mul(
                                        decMat)
                                    )
                    );

        // Camera direction vectors
        dirx.setX(extParam.getMatriceData()[0][0]);
        // Translations leave the upper-left 3×3 block equal to Rx·Ry. Its rows therefore give the
        // camera axes in world coordinates as unit vectors, which rasterize and render combine
        // into view rays.
        dirx.setY(extParam.getMatriceData()[0][1]);
        dirx.setZ(extParam.getMatriceData()[0][2]);
        diry.setX(extParam.getMatriceData()[1][0]);
        diry.setY(extParam.getMatriceData()[1][1]);
        diry.setZ(extParam.getMatriceData()[1][2]);
        dirz.setX(extParam.getMatriceData()[2][0]);
        dirz.setY(extParam.getMatriceData()[2][1]);
        dirz.setZ(extParam.getMatriceData()[2][2]);
    }

    /**
     * Builds intParam = corner · scale · persp and intParamNoPersp = corner · scale. The last row
     * of persp sets w = z/f, and the other rows keep x, y and z. It must run again whenever size,
     * perspProj or, in orthographic mode, d changes.
     */
    public void computeIntParam()
    {
        // Perspective projection matrix
        float[][] persp = new float[][]{{1,0,0,   0},
                                        {0,1,0,   0},
                                        {0,0,1,   0},
                                        {0,0,1/f, 0}};
        // In orthographic mode w becomes the constant d/f, so a point at depth d lands on the same
        // pixel as in perspective mode. This is why scroll calls this method when perspProj is
        // false.
        if (!perspProj)
        {
            persp[3][2] = 0f;
            persp[3][3] = d/f;
        }
        Matrice2 perspMat = new Matrice2(persp);

        // Image scaling matrix
        float Sx = size[0]/screenSize;
        // The same factor on both axes keeps pixels square: 500 / 10 = 50 pixels per unit by
        // default.
        float Sy = Sx;
        float[][] scale = new float[][]{{Sx,0 ,0,0},
                                        {0,Sy ,0,0},
                                        {0,0  ,1,0},
                                        {0,0  ,0,1}};
        Matrice2 scaleMat = new Matrice2(scale);

        // Shift from corner to center of image
        float[][] corner = new float[][]{{1,0,0,size[0]/2},
                                         {0,1,0,size[1]/2},
                                         {0,0,1,   0},
                                         {0,0,0,1}};
        // Adds half the image size, so the optical axis hits pixel (250, 250) at 500 × 500.
        // Integer division drops the half pixel on odd sizes.
        Matrice2 cornerMat = new Matrice2(corner);

        // Multiply all stuffs
        intParam = cornerMat.mul(scaleMat.mul(perspMat));
        // Without the perspective row this matrix can be inverted, and render inverts it.
        intParamNoPersp = cornerMat.mul(scaleMat);
    }

    /**
     * Builds ParamLight, an orthographic projection looking along light, and fills lightDepth with
     * one depth per cell. The basis is dirx ⟂ light in the XZ plane and diry = dirx × light. The
     * scene is then pushed along the light axis, shifted so its light-space box starts at 0, and
     * scaled to sizelight. It needs triangles already centred by shiftCentroid and returns only
     * after all its worker threads finish.
     */
    public void computeLight()
    {
        // Créer une matrice de projection de la position du soleil vers la matrice d'image, c'est à dire
        // une direction vers l'avant colinéaire avec la direction de la lumière, une direction vers la droite
        // disons disons perpendiculaire à l'opposé de la lumière
        //   -> regarder comment trouver la dernière direction svp
        Vector3D dirx = new Vector3D(-light.getZ(), 0, light.getX());
        // (−lz, 0, lx) is perpendicular to light and is zero only when light is vertical.
        // setHeure(12) gives light = (0, 1, 0), which takes the fallback X axis.
        if (dirx.getX() == 0 && dirx.getY() == 0 && dirx.getZ() == 0)
            dirx.setX(1f);
        dirx.normalize();
        // The dot product of dirx and light is −lz·lx + lx·lz = 0, and both are unit length, so
        // diry is unit too and the three rows are orthonormal.
        Vector3D diry = dirx.cross(light);

        // The previous call replaced ParamLight with a product, so every entry is cleared before
        // the basis is written.
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < 4; j++) {
                ParamLight.set(i, j, 0);
            }
        }

        // Réinitialisation du buffer des ombres
        for(int i = 0; i < sizelight; i++) {
            for(int j = 0; j < sizelight; j++) {
                lightDepth[i][j] = Float.POSITIVE_INFINITY;
            }
        }

        // Remplir avec les vecteurs dans les bonnes lignes
        ParamLight.set(0, 0, dirx.getX());
        ParamLight.set(0, 1, dirx.getY());
        ParamLight.set(0, 2, dirx.getZ());
        ParamLight.set(1, 0, diry.getX());
        ParamLight.set(1, 1, diry.getY());
        ParamLight.set(1, 2, diry.getZ());
        ParamLight.set(2, 0, light.getX());
        ParamLight.set(2, 1, light.getY());
        ParamLight.set(2, 2, light.getZ());
        // Row 2 is light itself, so light-space z measures position along the light direction.
        ParamLight.set(3, 3, 1);

        // Translation pour se situer tout en haut
        float[][] trans = new float[][]{{1,0,0, 0},
                {0,1,0, 0},
                {0,0,1, -(maxDist+150)},
                {0,0,0, 1}};
        Matrice2 transMat = new Matrice2(trans);
        // After shiftCentroid every vertex lies within maxDist of the origin, so its light-space z
        // falls in [−2·maxDist − 150, −150]. z never reaches zero, which keeps the 1/z blend in
        // lightDepth finite.
        ParamLight = transMat.mul(ParamLight);

        // Calcul de la bounding box dans cette image
        Vector2D min = new Vector2D(100, 100);
        // The box starts at min (100, 100) and max (0, 0), not at infinities. min therefore never
        // exceeds 100 and max never drops below 0 on either axis.
        Vector2D max = new Vector2D(0, 0);
        for(int i = 0; i < triangles.size(); i++)
        {
            // All triangles are projected, hidden types included, so the map extent does not
            // depend on which pieces are shown.
            Vector3D[] ps = new Vector3D[]{ParamLight.mul(triangles.get(i).getP1()),
                    ParamLight.mul(triangles.get(i).getP2()),
                    ParamLight.mul(triangles.get(i).getP3())};
            for(int j = 0; j < 3; j++) {
                if (ps[j].getX() < min.getX())
                    min.setX(ps[j].getX());
                if (ps[j].getY() < min.getY())
                    min.setY(ps[j].getY());
                if (ps[j].getX() > max.getX())
                    max.setX(ps[j].getX());
                if (ps[j].getY() > max.getY())
                    max.setY(ps[j].getY());
            }
        }

        // Translation pour mettre au premier cadran l'image
        float[][] trans2 = new float[][]{{1,0,0, -min.getX()},
                {0,1,0, -min.getY()},
                {0,0,1,  0},
                {0,0,0, 1}};
        Matrice2 transMat2 = new Matrice2(trans2);

        // Scaler pour que l'image fasse sizelight*sizelight
        float Sx = sizelight/(max.getX()-min.getX());
        float Sy = sizelight/(max.getY()-min.getY());
        float[][] scale = new float[][]{{Sx,0 ,0,0},
                {0,Sy ,0,0},
                {0,0  ,1,0},
                {0,0  ,0,1}};
        Matrice2 scaleMat = new Matrice2(scale);

        // A point passes through the light basis first, then the push along z, the shift to the
        // corner, and the scale.
        ParamLight = scaleMat.mul(transMat2.mul(ParamLight));

        // Multithreading
        ArrayList<Thread> ts = new ArrayList<>();
        // Thread i handles triangles i, i + threads, i + 2·threads, and so on. This list is local
        // and separate from the ts field that render uses.
        for(int i = 0; i < threads; i++) {
            int j = i;
            Thread t = new Thread(() -> {
                lightDepth(j, threads);
            });
            t.start();
            ts.add(t);
        }

        // Fin multithreading
        for (int i=0;i<ts.size();i++) {
            // Joining every thread means lightDepth is complete before render reads it. An
            // interrupt stops the wait for the remaining threads.
            try {
                ts.get(i).join();
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Rasterises triangles j, j + num, and so on into lightDepth, using the same barycentric test
     * as rasterize. It samples at integer cell corners (k, l) and uses no edge tolerance. All
     * threads write into the one shared lightDepth.
     */
    public void lightDepth(int j, int num)
    {
        // Buffer de depth pour les ombres
        for(int i = j; i < triangles.size(); i+=num) // maj pour NB THREADS
        {
            // Only displayed types cast shadows, which is why setAffichagePieces runs computeLight
            // again.
            if (affichagePieces[triangles.get(i).getType()]) {

                // projection des trois points sur l'image de la lumière
                Vector3D p1 = ParamLight.mul(triangles.get(i).getP1());
                Vector3D p2 = ParamLight.mul(triangles.get(i).getP2());
                Vector3D p3 = ParamLight.mul(triangles.get(i).getP3());

                // bounding box du triangle
                Vector2D minP = (p1.min(p2)).min(p3);
                Vector2D maxP = (p1.max(p2)).max(p3);

                // Itération sur les pixels de la bounding box
                for (int k = (int) (minP.getX()); k < (int) (maxP.getX()); k++) {
                    // The bounds are truncated toward zero and exclusive. Cells outside
                    // 0..sizelight−1 are skipped by the check below.
                    for (int l = (int) (minP.getY()); l < (int) (maxP.getY()); l++) {
                        // Si le pixel ne dépasse pas le buffer
                        if (k >= 0 && k < this.sizelight && l >= 0 && l < this.sizelight) {
                            // calcul du déterminant
                            float nom = (p2.getY() - p3.getY()) * (p1.getX() - p3.getX()) + (p3.getX() - p2.getX()) * (p1.getY() - p3.getY());
                            // calcul du W1 et W2, le W3 se déduit
                            float W1 = ((p2.getY() - p3.getY()) * (k - p3.getX()) + (p3.getX() - p2.getX()) * (l - p3.getY())) / nom;
                            // nom is twice the signed area. For p1 = (0,0), p2 = (4,0), p3 =
                            // (0,4), nom = (0−4)(0−0) + (0−4)(0−4) = 16. At cell (1,1), W1 =
                            // ((−4)(1) + (−4)(−3))/16 = 0.5, W2 = (4·1 + 0)/16 = 0.25 and W3 =
                            // 0.25.
                            float W2 = ((p3.getY() - p1.getY()) * (k - p3.getX()) + (p1.getX() - p3.getX()) * (l - p3.getY())) / nom;
                            float W3 = 1 - W1 - W2;

                            // Dividing by the signed nom makes all three weights non-negative
                            // inside the triangle for either winding. The depth is the harmonic
                            // blend 1/Σ(Wi/zi), and a smaller value replaces the stored one.
                            if (W1 >= 0 && W2 >= 0 && W3 >= 0) {
                                // calcul du 1/z
                                float depth = 1 / ((W1 / p1.getZ()) + (W2 / p2.getZ()) + (W3 / p3.getZ()));
                                // comparaison au depth pré existant
                                    if (depth < this.lightDepth[k][l]) {
                                        this.lightDepth[k][l] = depth;
                                    }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders all the triangles into the image and returns it
     */
    public Image render()
    {
        // 3D to image parameters
        float factorScreen = (screenSize/size[0]) / f;  // translates pixel on the image to pixels on the focal plane

        // Set zbuffer and bufferedimage
        for(int i = 0; i < size[0]; i++) {
            // factorScreen is (10/500)/10 = 0.002 by default. So dirz + dirx·(i−250)·0.002 +
            // diry·(j−250)·0.002 is the view direction through pixel (i, j). The background is
            // passed to mult with the factor max(−light·V, 0)^200. That factor is 1 for a ray
            // straight against light, about 0.134 when light·V = −0.99, and about 7e−10 at −0.9.
            for(int j=0;j<size[1];j++) {
                zbuffer[i][j] = Float.POSITIVE_INFINITY;
                IDMap[i][j] = "";

                // test pour ombres du soleil:
                Color background = new Color(255,249,235,255);
                Vector3D V = new Vector3D(dirz);
                V = V.plus( dirx.times((i-size[0]*0.5f)*factorScreen));
                V = V.plus( diry.times((j-size[1]*0.5f)*factorScreen));
                background.mult((float) Math.pow(Math.max(-light.dot(V.normalize()), 0), 200f));
                bufferedImage.setRGB(i, j, background.getInt());
            }
        }

        // toLight needs the ParamLight from an earlier computeLight. Both matrices are rebuilt
        // each frame from the current camera.
        intParamInvert = intParamNoPersp.Invert44();
        toLight = ParamLight.mul(extParam.Invert44());

        // Tableau buffer de buffer
        // Si dans un pixel il y a une transparence, c'est stocké dans cet endroit
        if (transparence) {
            // A fresh array each frame keeps the last frame's fragments out. When transparence is
            // off, buffer is neither rebuilt nor read.
            buffer = new ArrayList[size[0]][size[1]];
        }


        // Multithreading de la boucle
        for(int i = 0; i < threads; i++) {
            // j copies i because a lambda can capture only an effectively final variable. Each
            // worker takes every threads-th triangle.
            int j = i;
            Thread t = new Thread(() -> {
                renderTriangles(j, threads);
            });
            t.start();
            ts.set(i, t);
        }

        // Fin multithreading
        for (int i=0;i<ts.size();i++) {
            try {
                // All rasterising must finish before blending, because createBuffer reads the
                // finished opaque pixels and the complete fragment lists.
                ts.get(i).join();
            } catch (Exception e) {
                break;
            }
        }

        // Blending runs only in filled mode. In contour mode rasterize is never called, so every
        // list stays null.
        if (!contour && transparence)
        {
            for(int k = 0; k < threads; k++) {
                int j = k;
                Thread t = new Thread(() -> {
                    createBuffer(j, threads);
                });
                t.start();
                ts.set(k, t);
            }

            // Fin multithreading
            for (int k=0;k<ts.size();k++) {
                try {
                    ts.get(k).join();
                } catch (Exception e) {
                    break;
                }
            }
        }

        return bufferedImage;
    }

    @Override
    public void run() {}

    /**
     * Types 1–5 take the user colours, and types 0 and 6 keep the triangle's own colour. A
     * triangle whose ID equals highlight, unless it is type 6, gets the RGB complement at full
     * alpha: (200, 60, 10) becomes (55, 195, 245).
     */
    public void renderTriangles(int j, int num)
    {
        for(int i = j; i < triangles.size(); i+= num)
        {
                Triangle tri = triangles.get(i);
                Color col = tri.getColor();
                // Definit les couleurs en fonction des réglages user et permet l'highlight s'il s'agit de la pièce que l'utilisateur survole
                if (tri.getType() == 1)
                    col = poteauColor;
                else if (tri.getType() == 2)
                    col = poutreColor;
                else if (tri.getType() == 3)
                    col = soliveColor;
                else if (tri.getType() == 4)
                    col = recouvrementColor;
                else if (tri.getType() == 5)
                    col = extraColor;
                if (tri.getID().equals(highlight) && tri.getType() != 6) {
                    col = new Color(255 - col.getR(), 255 - col.getG(), 255 - col.getB(), 255);
                }

                // Render triangle if and only if this part is selected for rendering
                if (affichagePieces[tri.getType()])
                    renderTriangle(col, tri);
        }
    }

    /**
     * Moves the vertices to camera space with extParam, then to pixels with intParam. In
     * perspective mode the whole triangle is dropped when any vertex has camera z below f, so a
     * triangle crossing that limit disappears rather than being clipped. Orthographic mode drops
     * nothing. Contour mode draws in black.
     */
    public void renderTriangle(Color col, Triangle tri)
    {
        // Positioning in the camera reference system
        Vector3D p1C = extParam.mul(tri.getP1());
        Vector3D p2C = extParam.mul(tri.getP2());
        Vector3D p3C = extParam.mul(tri.getP3());

        // Projection onto the image
        Vector2D p1R = intParam.mul(p1C).to2D();
        Vector2D p2R = intParam.mul(p2C).to2D();
        Vector2D p3R = intParam.mul(p3C).to2D();

        // Dont render triangles that are behind the camera (focal distance)
        if (((p1C.getZ() < f) | (p2C.getZ() < f) | (p3C.getZ() < f)) & (perspProj))
            return;

        // Rasterize and compute light, or only the contours (useful for wireframe display)
        if (contour)
            contour(p1R, p1C.getZ(), p2R, p2C.getZ(), p3R, p3C.getZ(), new Color(0, 0, 0, 255), tri);
        else
            rasterize(p1R, p1C.getZ(), p2R, p2C.getZ(), p3R, p3C.getZ(), col, tri.getNormal(), tri.getID(), tri);
    }


    /**
     * Fills the pixels a projected triangle covers, with depth interpolated from the camera-space
     * z values. With transparency on, each covering fragment is appended to buffer[i][j] for
     * createBuffer. Otherwise, under a lock on the column, a fragment nearer than zbuffer is
     * shaded with the shadow, texture and Phong terms and written.
     */
    public void rasterize (Vector2D p1, float z1,
                           Vector2D p2, float z2,
                           Vector2D p3, float z3,
                           Color color,
                           Vector3D normal,
                           String ID, Triangle tri)
    {
        // Bounding box of the triangle
        Vector2D min = p1.min(p2).min(p3);
        Vector2D max = p1.max(p2).max(p3);

        // Limits the bounding box to the image size
        if (min.getX() < 0)
            min.setX(0);
        if (min.getY() < 0)
            min.setY(0);
        // Clamping to size keeps the loops inside the image. With the exclusive bounds below, the
        // last column scanned is size[0] − 1.
        if (max.getX() > size[0])
            max.setX(size[0]);
        if (max.getY() > size[1])
            max.setY(size[1]);

        // Computes 1/z for the three points
        float invz1 = 1.0f/z1;
        // In perspective mode renderTriangle has already ensured z ≥ f, so these reciprocals are
        // finite there.
        float invz2 = 1.0f/z2;
        float invz3 = 1.0f/z3;

        // Screen to plane factor
        float factorScreen = screenSize/size[0];
        // factorScreen converts pixel offsets to focal-plane units, 10/500 = 0.02 per pixel by
        // default. invf turns a focal-plane point into the camera-space point at a given depth.
        float invf = 1.0f/f;

        // Depth offset to add on the sides of triangles
        // goal is to not remove the visible lines
        // Normalizing it with the opposite side length avoids holes between triangles

        float offset = -0.01f/p3.minus(p1).norme();

        // dénominateur des W
        float nom =  1.0f/((p2.getY() - p3.getY()) * (p1.getX() - p3.getX()) + (p3.getX() - p2.getX()) * (p1.getY() - p3.getY()));

        // Iterate on the pixels of the bounding box
        Vector3D dir = new Vector3D(0f,0f,f);
        // offset is a small negative tolerance divided by the pixel length of edge p1→p3; a
        // 100-pixel edge gives −0.0001. Pixels a hair outside an edge still pass, so neighbouring
        // triangles leave no gaps. nom is already the reciprocal of twice the signed area, so the
        // weights multiply by it. dir is reused for every pixel, with z fixed at f.
        for(int i = (int)min.getX(); i < (int)max.getX(); i++)
        {
            for(int j = (int)min.getY(); j < (int)max.getY(); j++)
            {
                // Check that pixel is inside the image. If not, then its a waste of time
                if (i >= 0 && i < size[0] && j >= 0 && j < size[1]) {
                    // Barycentric weights
                    float W1 = ((p2.getY() - p3.getY()) * (i + 0.5f - p3.getX()) + (p3.getX() - p2.getX()) * (j + 0.5f - p3.getY())) * nom;
                    // Samples at the pixel centre (i + 0.5, j + 0.5), whereas lightDepth samples
                    // at cell corners.
                    float W2 = ((p3.getY() - p1.getY()) * (i + 0.5f - p3.getX()) + (p1.getX() - p3.getX()) * (j + 0.5f - p3.getY())) * nom;
                    float W3 = 1 - W1 - W2;

                    if (W1 >= offset && W2 >= offset && W3 >= offset) {
                        // depth
                        float depth = 1/(W1 * invz1 + W2 * invz2 + W3 * invz3);        // ATTENTION: ne vas pas marcher avec un zbuffer starting at minus inf
                        // Perspective depth is the harmonic blend of z, and orthographic mode uses
                        // the plain weighted sum. For z1 = 10, z2 = 20, W1 = W2 = 0.5 and W3 = 0,
                        // the harmonic value is 1/(0.05 + 0.025) ≈ 13.33 and the linear value is
                        // 15.
                        if (!perspProj) {
                            depth = W1 * z1 + W2 * z2 + W3 * z3;
                        }

                        // if i have to deal with transparency
                        if (transparence)
                        {
                            // Locking the column array makes list creation one thread at a time.
                            // Two threads covering the same pixel therefore cannot each install a
                            // separate list.
                            synchronized (buffer[i]) {
                                if (buffer[i][j]==null)
                                    buffer[i][j] = new ArrayList<Float[]>();
                            }

                            Color Cs = new Color(color);
                            if (depth < zbuffer[i][j]) {
                                IDMap[i][j] = ID;
                            }

                            // Alpha 76 is about 30% opacity (76/255 ≈ 0.30) for the parts marked
                            // in transpieces. Other fragments keep 255, so createBuffer draws them
                            // opaque.
                            if (transpieces[tri.getType()])
                                Cs.setA((char)76);
                            else
                                Cs.setA((char)255);

                            // Ajout de la couleur avec transparence
                            synchronized (buffer[i][j]) {
                                try
                                {
                                    // createBuffer sorts these pairs on index 1 and turns index 0
                                    // back into a colour with intValue.
                                    buffer[i][j].add(new Float[]{Float.valueOf(Cs.getInt()), Float.valueOf(depth)});
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        else synchronized (zbuffer[i])
                        {
                            // One lock per column, so the depth test, the shading and the writes
                            // of a pixel are not interleaved with another render thread's.
                            if (depth < zbuffer[i][j])
                            {
                                // mult = 1 means fully lit. dir becomes the pixel's point on the
                                // focal plane, where camera z = f.
                                float mult = 1f;
                                dir.setX((i-size[0]*0.5f)*factorScreen);
                                dir.setY((j-size[1]*0.5f)*factorScreen);

                                // Ombres
                                if (ombres & perspProj)
                                {
                                    // By similar triangles, scaling the focal-plane point by
                                    // depth/f gives the camera-space point. x = 0.5 on the plane,
                                    // at depth 600 with f = 10, becomes x = 30.
                                    Vector3D pL1 = dir.times(depth*invf);
                                    Vector3D pL2 = toLight.mul(pL1);

                                    // Si on voit l'ombre sans le push
                                    if ((int) pL2.getX() > 0 && (int) pL2.getX() < sizelight && (int) pL2.getY() > 0 && (int) pL2.getY() < sizelight &&
                                            this.lightDepth[(int) pL2.getX()][(int) pL2.getY()] < pL2.getZ() - 3) {
                                        // The centre cell is tested first with a bias of 3. Only
                                        // if it is occluded are 16 samples taken, at offsets −1,
                                        // −0.5, 0 and 0.5 on each axis. Each sample counts 0.5
                                        // when occluded by more than 1 and 1 otherwise. The guard
                                        // (int)x > 0 keeps x − 1 ≥ 0, and Math.min caps the upper
                                        // index. If 8 of 16 samples are occluded, mult = (8·0.5 +
                                        // 8)/16 = 0.75, so mult ranges over [0.5, 1].
                                        float sum = 0;
                                        int count = 0;
                                        for (float delx = -1; delx < 1; delx+= 0.5)
                                        {
                                            for (float dely = -1; dely < 1; dely += 0.5)
                                            {
                                                count ++;
                                                sum += (this.lightDepth[Math.min((int) (pL2.getX()+delx), sizelight - 1)][Math.min((int) (pL2.getY()+dely), sizelight - 1)] < pL2.getZ() - 1) ? 0.5f : 1.0f;
                                            }
                                        }
                                        mult = sum/count;
                                    }
                                }

                                // Zbuffer
                                zbuffer[i][j] = depth;
                                // Depth and ID are written before shading, inside the same column
                                // lock, so in opaque mode the ID map matches the surface drawn.
                                IDMap[i][j] = ID;
                                // Ajout de la couleur

                                Color finalCol = color;
                                Vector3D finalNorm = normal;
                                float ks = 0;
                                // A textured triangle returns a list of {Color, normal, Float ks}.
                                // An untextured one keeps the flat colour, the face normal and no
                                // specular term.
                                if (tri.getTextured() && displayTextures)
                                {
                                    List values = tri.getColor(W1, W2, W3, invz1, invz2, invz3, depth, f, screenDensity, dirz);
                                    finalCol = (Color)values.get(0);
                                    finalNorm = (Vector3D) values.get(1);
                                    ks = (Float) values.get(2);
                                }
                                // vecteur direction du rayon lumineux pour le reflet
                                Vector3D V = new Vector3D(dirz);
                                // This is the view ray through the pixel in world coordinates:
                                // dirz plus the camera axes weighted by the focal-plane offsets
                                // divided by f.
                                V = V.plus( dirx.times(dir.getX()/f));
                                V = V.plus( diry.times(dir.getY()/f));

                                bufferedImage.setRGB(i, j, lightNormal(finalCol, finalNorm, mult, ks, V.normalize()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Thread `thread` handles columns thread, thread + num, and so on, so no two threads share a
     * pixel. Each pixel's fragments are sorted farthest first and composited back to front over
     * the current image as Cres = Cs·As + Cd·(1 − As).
     */
    public void createBuffer(int thread, int num)
    {
        // Iterate on pixels that possess a value for them in the transparency buffer
        for(int i = thread; i < size[0]; i+=num)
        {
            for(int j = 0; j < size[1]; j++)
            {
                if (buffer[i][j] != null)
                {

                    // Tries to sort wrt the depth
                    // if not possible, it will just display the transparency weirdly since the transparent surfaces
                    // wont be in the same order they appear in
                    if (buffer[i][j].size() > 1) {
                        // Comparing the other value to this one sorts depths in descending order:
                        // 30, 10, 20 become 30, 20, 10.
                        Collections.sort(buffer[i][j], new Comparator<Float[]>() {

                            @Override
                            public int compare(Float[] valeur, Float[] othervaleur) {
                                return othervaleur[1].compareTo(valeur[1]);
                            }

                        });
                    }

                    // Add the color
                    for (int k = 0; k < buffer[i][j].size(); k++) {
                        // Crée deux couleurs destination (Cd) et source (Cs) pour avoir la transparence entre les deux
                        Color Cd = new Color(bufferedImage.getRGB(i, j));
                        Color Cs = new Color(buffer[i][j].get(k)[0].intValue());
                        float As = Cs.getA() / 255f;

                        // Fusion des deux couleurs
                        Color Cres = Cs.times(As).plus(Cd.times(1f - As));
                        // With As ≈ 0.30, a transparent fragment keeps about 70% of what lies
                        // behind it. An opaque fragment (As = 1) replaces everything drawn so far,
                        // so only it and the fragments nearer than it remain visible.
                        bufferedImage.setRGB(i, j, Cres.getInt());
                    }
                }
            }
        }
    }

    /**
     * Draws the edges flagged by tri.getLine straight into the image with plotLineWidth. There is
     * no depth test, so edges behind other geometry are drawn too.
     */
    public void contour (Vector2D p1, float z1,
                             Vector2D p2, float z2,
                             Vector2D p3, float z3,
                             Color color, Triangle tri)
    {
        // Display only the borders of the triangle
        // Useful when dealing with wireframe stuff like showing sloids that are not covered
        if (tri.getLine(0))
            plotLineWidth((int) p1.getX(), (int) p1.getY(), (int) p2.getX(), (int) p2.getY(), 1, color);
        if (tri.getLine(1))
            plotLineWidth((int) p2.getX(), (int) p2.getY(), (int) p3.getX(), (int) p3.getY(), 1, color);
        if (tri.getLine(2))
            plotLineWidth((int) p3.getX(), (int) p3.getY(), (int) p1.getX(), (int) p1.getY(), 1, color);
    }

    /**
     * The diffuse term is −light·normal scaled by the shadow factor mult. With shadows on it has a
     * floor of 0.3: a facing value of 0.8 gives 0.4 at mult 0.5, and 0.5 at mult 0.5 gives 0.25,
     * raised to 0.3. With shadows off, the absolute value lights both sides alike. The specular
     * term is (V·R)^20, with R = 2(n·l)n − l mirroring light about the normal.
     */
    public int lightNormal(Color color, Vector3D normal, float mult, float ks, Vector3D V)
    {
        float diffuse;
        // Ombres
        if (ombres)
            diffuse = Math.max(-light.dot(normal)*mult, 0.3f);
        else
            diffuse = Math.abs(-light.dot(normal)*mult);    //réfléchi la même couleur des deux côtés pour ne pas avoir des carrés noir

        Vector3D R = normal.times(2*normal.dot(light)).minus(light);

        // Compute specular reflexion only on unshadowed pixels
        if (mult != 1)  ks = 0;
        // An exponent of 20 keeps the highlight narrow: V·R = 0.9 gives 0.9^20 ≈ 0.12.
        float n = 20f;

        // V est la direction de la caméra vers le pixel, R est la direction du de rebond sur la surface
        float specular = mult*(float)Math.pow(Math.max(V.dot(R),0f), n);

        // The colour is scaled by 1 + ks·specular and then passed to getMult with diffuse.
        // Shadowed pixels have ks forced to 0 just above.
        return (color.times(1+ks*specular)).getMult(diffuse);
    }

    /**
     * Thick-line variant of Bresenham. err tracks the main line's error, and the inner loops add
     * pixels on the minor side while the error stays below ed·wd, where ed is the Euclidean
     * length. A pixel is written only when strictly inside (0, size), so row 0 and column 0 are
     * never drawn.
     */
    public void plotLineWidth(int x0, int y0, int x1, int y1, float wd, Color col)
    {
        // thick line drawing based on Bresenham's algorithm
        int dx = Math.abs(x1-x0), sx = x0 < x1 ? 1 : -1;
        int dy = Math.abs(y1-y0), sy = y0 < y1 ? 1 : -1;
        int err = dx-dy, e2, x2;                       // error value e_xy
        float ed = dx+dy == 0 ? 1 : (float)Math.sqrt(dx*dx+dy*dy);

        // The requested width becomes a half-width: wd = 1 gives (1 + 1)/2 = 1. A zero-length line
        // uses ed = 1 so the comparisons stay finite.
        wd = (wd+1)/2;
        while(true){                                         // pixel loop

            // modif qui juste le setRGB est reservée au point central
            if (x0>0 && x0 < this.size[0] && y0 > 0 && y0 < this.size[1])
                bufferedImage.setRGB(x0, y0, col.getInt());

            e2 = err; x2 = x0;
            if (2*e2 >= -dx) {                                    // x step
                e2 += dy;
                int y2 = y0;
                for (; e2 < ed*wd && (y1 != y2 || dx > dy); e2 += dx){

                    // modif y2+1 en y2+sy et y2-1 en y2-sy
                    if (x0>0 && x0 < this.size[0] && y2+sy > 0 && (y2+sy) < this.size[1])
                        bufferedImage.setRGB(x0, y2+=sy, col.getInt());       // y step
                }
                if (x0 == x1) break;
                e2 = err; err -= dy; x0 += sx;
            }
            if (2*e2 <= dy) {                                     // y step
                for (e2 = dx-e2; e2 < ed*wd && (x1 != x2 || dx < dy); e2 += dy){

                    // modif x2+1 en x2+sx et x2-1 en x2-sx
                    if (x2+sx > 0 && x2+sx < this.size[0] && y0 > 0 && y0 < this.size[1])
                        bufferedImage.setRGB(x2+=sx, y0, col.getInt());       // x step
                }
                if (y0 == y1) break;
                err += dx; y0 += sy;
            }
        }
    }

    /**
     * The arguments go to size[0] and size[1] in that order. Every per-pixel buffer and the image
     * are reallocated and intParam is rebuilt; the shadow map and extParam are untouched. It must
     * not run while render's threads are still using the old arrays.
     */
    public void resize(int sizey, int sizex)
    {
        size[0] = sizey;
        size[1] = sizex;
        zbuffer = new float[size[0]][size[1]];
        IDMap = new String[size[0]][size[1]];
        bufferedImage = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
        screenDensity  = size[0]/screenSize;
        computeIntParam();
    }

    /**
     * The perspective row of intParam depends on perspProj, so intParam is rebuilt at once.
     */
    public void setPerspProj(boolean value)
    {
        perspProj = value;
        computeIntParam();
    }

    public boolean getPerspProj()
    {
        return perspProj;
    }

    public void setOrientation(float pphi, float pdelta)
    {
        phi = pphi;
        delta = pdelta;
        computeExtParam();
    }

    /**
     * Pans along the current camera right and up axes, scaled by d, so the same input moves
     * further when zoomed out. dx = 0.01 at d = 600 shifts decalage by 6 units.
     */
    public void engineShift(float dx, float dy)
    {
        Vector3D ddec = (dirx.times(dx)).add(diry.times(dy)).times(d);
        decalage = decalage.add(ddec);
        computeExtParam();
    }

    /**
     * Multiplicative zoom: dd = 0.1 turns d = 600 into 660. The floor keeps d positive even when
     * dd ≤ −1. Orthographic scaling also depends on d, hence the extra rebuild.
     */
    public void scroll(float dd)
    {
        d += dd*d;
        d = Math.max(d, 0.00001f);
        computeExtParam();
        if(!perspProj)
            computeIntParam();
    }

    public void reCenter()
    {
        decalage.setX(0);
        decalage.setY(0);
        decalage.setZ(0);
        computeExtParam();
    }

    public void saveImage(String filename)
    {

        try {
            // Writes the last rendered image as PNG. A failure is printed and not thrown.
            ImageIO.write(bufferedImage,"png", new File(filename));
        } catch(Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void setPoteauColor(int r, int g, int b, int a) {
        poteauColor.setCol(r,g,b,a);
    }

    public void setPoutreColor(int r, int g, int b, int a) {
        poutreColor.setCol(r,g,b,a);
    }

    public void setSoliveColor(int r, int g, int b, int a) {
        soliveColor.setCol(r,g,b,a);
    }

    public void setRecouvrementColor(int r, int g, int b, int a) {
        recouvrementColor.setCol(r,g,b,a);
    }

    public void setExtraColor(int r, int g, int b, int a) {
        extraColor.setCol(r,g,b,a);
    }

    /**
     * Each getter builds a new java.awt.Color from the current components.
     */
    public java.awt.Color getPoteauColor() {
        return new java.awt.Color(poteauColor.getR(), poteauColor.getG(), poteauColor.getB(), poteauColor.getA());
    }

    public java.awt.Color getPoutreColor() {
        return new java.awt.Color(poutreColor.getR(), poutreColor.getG(), poutreColor.getB(), poutreColor.getA());
    }

    public java.awt.Color getSoliveColor() {
        return new java.awt.Color(soliveColor.getR(), soliveColor.getG(), soliveColor.getB(), soliveColor.getA());
    }

    public java.awt.Color getRecouvrementColor() {
        return new java.awt.Color(recouvrementColor.getR(), recouvrementColor.getG(), recouvrementColor.getB(), recouvrementColor.getA());
    }

    public void setHighlight(String value)
    {
        highlight = value;
    }

    /**
     * Index 0 is left untouched. The shadow map is rebuilt because only displayed types write to
     * lightDepth.
     */
    public void setAffichagePieces(boolean poteau, boolean poutre, boolean solive, boolean recouvrement, boolean extra, boolean decor) {
        affichagePieces[1] = poteau;
        affichagePieces[2] = poutre;
        affichagePieces[3] = solive;
        affichagePieces[4] = recouvrement;
        affichagePieces[5] = extra;
        affichagePieces[6] = decor;

        // L'éclairage sur le patio n'est recalculé que ssi on modifie les pièces affichées
        computeLight();
    }

    public boolean getAffichagePieces(int indice)
    {
        return affichagePieces[indice];
    }

    public void setTranspieces(boolean poteau, boolean poutre, boolean solive, boolean recouvrement)
    {
        transpieces[1] = poteau;
        transpieces[2] = poutre;
        transpieces[3] = solive;
        transpieces[4] = recouvrement;
        // transparence is the OR of the four flags. render allocates the fragment buffer only when
        // it is true.
        transparence = poteau|poutre|solive|recouvrement;
    }

    public boolean getTranspieces(int indice)
    {
        return transpieces[indice];
    }

    public String getID(int x, int y)
    {
        // Coordinates must be strictly positive and below size; 0 and out-of-range values return
        // "". The result reflects the last render.
        if (x>0 && x<size[0] && y>0 && y < size[1])
            return IDMap[x][y];
        else
            return "";
    }

    /**
     * Converts a pixel distance to a world length at depth d: numPixels · (screenSize/size[0]) ·
     * d/f. The defaults give 100 · 0.02 · 600/10 = 120.
     */
    public float getLength(float numPixels)
    {
        return numPixels*screenSize/size[0]*d/f;
    }

    public void setContour(boolean value)
    {
        contour = value;
    }

    public boolean getContour()
    {
        return contour;
    }

    public void setOmbres(boolean value)
    {
        ombres = value;
    }

    public boolean getOmbres()
    {
        return ombres;
    }

    /**
     * Maps an hour to an angle from vertical, phi = (π/12)·(hour − 12). Hour 12 gives light = (0,
     * 1, 0). Hour 18 gives phi = π/2 and light ≈ (0.707, 0, 0.707), split evenly between X and Z
     * by theta. The result has unit length for any hour. The local phi hides the camera field of
     * the same name.
     */
    public void setHeure(int value)
    {
        float theta = (float)Math.PI/4;
        float phi = (float)(((float)Math.PI/12)*((float)value-12));

        light.setX( (float)(Math.sin(phi)*Math.cos(theta)));
        light.setZ( (float)(Math.sin(phi)*Math.sin(theta)));
        light.setY( (float)Math.cos(phi));

        computeLight();
    }

    public void setTextures(boolean value) {
        displayTextures = value;
    }

    public boolean getTransparence() {
        return transparence;
    }

    /**
     * Writes binary STL: an 80-byte header, a little-endian triangle count at byte 80, then 50
     * bytes per triangle (normal and three vertices as 12 little-endian floats, plus a 2-byte
     * attribute). Only displayed types are counted and written, so the count and the payload
     * agree: 10 shown triangles give 84 + 10·50 = 584 bytes. Errors are printed and no exception
     * escapes.
     */
    public void saveSTL(String filename)
    {
        // Binary STL format
        try {
            int ntriAffiches = 0;
            for (Triangle tri : triangles)
                if (affichagePieces[tri.getType()])
                    ntriAffiches++;
            int byteSize = 84+ntriAffiches*50;
            byte[] res = new byte[byteSize];

            // Text header
            String textHeader = "Exported from Pationator Par les bricoleurs";
            // The header text is shorter than 80 bytes. The remaining header bytes stay zero from
            // the array allocation.
            System.arraycopy( textHeader.getBytes(), 0, res,0, textHeader.length());

            // Nombre de triangles
            byte[] ntri = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ntriAffiches).array();
            System.arraycopy( ntri, 0, res,80, 4);

            // Triangles
            int pos = 84;
            for(int i = 0; i < triangles.size(); i++) {
                if (affichagePieces[triangles.get(i).getType()]) {
                    // Normal
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getNormal().getX()).array(), 0, res, pos, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getNormal().getY()).array(), 0, res, pos + 4, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getNormal().getZ()).array(), 0, res, pos + 8, 4);
                    pos += 12;

                    // P1
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP1().getX()).array(), 0, res, pos, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP1().getY()).array(), 0, res, pos + 4, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP1().getZ()).array(), 0, res, pos + 8, 4);
                    pos += 12;

                    // P2
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP2().getX()).array(), 0, res, pos, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP2().getY()).array(), 0, res, pos + 4, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP2().getZ()).array(), 0, res, pos + 8, 4);
                    pos += 12;

                    // P3
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP3().getX()).array(), 0, res, pos, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP3().getY()).array(), 0, res, pos + 4, 4);
                    System.arraycopy(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(triangles.get(i).getP3().getZ()).array(), 0, res, pos + 8, 4);
                    pos += 12;

                    // Attribute
                    System.arraycopy(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short)0).array(), 0, res, pos, 2);
                    pos += 2;
                }
            }

            // Write
            try (FileOutputStream stream = new FileOutputStream(filename)) {
                stream.write(res);
            }
        } catch(Exception e) {
            System.out.println(e.getMessage());
            }
    }

    // Converts an ArrayList of pieces into an ArrayList of triangles
    public void computePatioGeometry(List<Piece> pieces, ArrayList<Triangle> couvreEscalier)
    {
        // Triangles
        triangles = new ArrayList<Triangle>();

        // Bounding box
        Vector3D min = new Vector3D(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        // Box of the pieces' corners only. It later sizes the ground, places the tree and gives
        // the centring point.
        Vector3D max = new Vector3D(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Reset here because shiftCentroid only ever raises maxDist.
        maxDist = 0;

        // The generator is unseeded, so the texture offsets, tree corner and tree angle change on
        // every rebuild.
        Random rand = new Random();

        // -------------------------------- Pièces -----------------------------------
        // Adds the pieces present in the workspace
        for(int i = 0; i < pieces.size(); i++)
        {
            Vector3D pos = pieces.get(i).getPosition();
            // Centre of the piece in the axes of its vertices below: (x, -z, y)
            Vector3D centre = new Vector3D(pos.getX(), -pos.getZ(), pos.getY());
            float largeur = pieces.get(i).getLargeur();
            float longueur = pieces.get(i).getLongueur();
            float hauteur = pieces.get(i).getHauteur();

            // 8 sommets (x,y,z), (x,y,-z), (x,-y,z), (x,-y,-z), (-x,y,z), etc ....
            ArrayList<Vector3D> points = new ArrayList<Vector3D>();
            for(int x = -1; x < 2; x+= 2){
                for(int y = -1; y < 2; y+= 2){
                    for(int z = -1; z < 2; z+= 2){
                        // The loop order numbers the corners 1–8 as 4·(x>0) + 2·(y>0) + (z>0) + 1,
                        // so corner 1 has all signs −1 and corner 8 all +1. Length runs along
                        // engine X, height along Y, and width, with its sign flipped, along Z.
                        Vector3D point = new Vector3D(pos.getX()+x*longueur/2, -pos.getZ()+z*hauteur/2, pos.getY()-y*largeur/2);
                        points.add(point);
                        min = min.min(point);
                        max = max.max(point);
                    }
                }
            }

            // Indices of the 12 triangles that compose the cube
            char[][] index = new char[][]{{1,2,3,0},{3,2,4,0},
                                     {5,6,7,0},{7,6,8,0},
                                     {1,3,5,1},{5,3,7,1},
                                     {2,6,4,1},{4,6,8,1},
                                     {1,5,2,2},{2,5,6,2},
                                     {3,4,7,2},{7,4,8,2}};

            // One random texture shift per piece, shared by its 12 triangles.
            float offset = rand.nextFloat();
            for(int j = 0; j < 12; j++)
            {
                // Points des triangles
                Vector3D p1 = points.get(((index[j][0])-1));
                Vector3D p2 = points.get((index[j][1])-1);
                // The table indices are 1-based. The cross product gives a normal whose direction
                // depends on the vertex order, and it is flipped below when it points into the
                // piece.
                Vector3D p3 = points.get((index[j][2])-1);

                // Normale extérieure du triangle
                Vector3D n = p2.minus(p1).cross(p3.minus(p1)).normalize();

                // Détermine le type de la matière à partir du nom de la classe
                // vrmt pas opti cette solution mais why not
                char type = 0;
                // The classes named here map to types 1–5, and any other class keeps type 0.
                if (pieces.get(i).getClass().getName() == "Domain.Piece.Poteau")
                    type = 1;
                else if (pieces.get(i).getClass().getName() == "Domain.Piece.Poutre")
                    type = 2;
                else if (pieces.get(i).getClass().getName() == "Domain.Piece.Solive")
                    type = 3;
                else if (pieces.get(i).getClass().getName() == "Domain.Piece.Recouvrement")
                    type = 4;
                else if (pieces.get(i).getClass().getName() == "Domain.Piece.ExtraPatio")
                {
                    // The 12 triangles share corner objects, so each triangle copies its corners
                    // before the Y shift. Otherwise one triangle's shift would move the others.
                    type = 5;
                    // Each triangle shifts its own copies, since the 12 triangles share the 8 corners.
                    p1 = new Vector3D(p1); p2 = new Vector3D(p2); p3 = new Vector3D(p3);

                    float angle = pieces.get(i).getAngle();
                    // offsety = largeur/2 · sin(angle°), so a width of 10 at 30° gives 2.5. A
                    // vertex farther from centroid than the piece centre has its Y increased by
                    // offsety, and the others have it decreased.
                    float offsety = pieces.get(i).getLargeur()/2*(float)Math.sin((Math.PI/180)*angle);

                    // Clipper une des faces ou sur les faces verticales la face opposée à la tuile supérieure
                    // Centre de masse
                    Vector3D centroid = (max.minus(min)).div(2);
                    // Si le point est face extérieure du patio donc plus loin que le centroid, translation vers le bas
                    if (p1.minus(centroid).norme()-centre.minus(centroid).norme() > 0)
                        p1.setY(p1.getY()+offsety);
                    else
                        p1.setY(p1.getY()-offsety);

                    if (p2.minus(centroid).norme()-centre.minus(centroid).norme() > 0)
                        p2.setY(p2.getY()+offsety);
                    else
                        p2.setY(p2.getY()-offsety);

                    if (p3.minus(centroid).norme()-centre.minus(centroid).norme() > 0)
                        p3.setY(p3.getY()+offsety);
                    else
                        p3.setY(p3.getY()-offsety);
                }

                // Création du triangle
                Triangle newTri = new Triangle(p1, p2, p3, n, type);
                newTri.setID(pieces.get(i).getID());
                // Edges p1→p2 and p2→p3 are flagged for contour and p3→p1 is not. The normal is
                // then inverted when it points from the piece centre inward.
                newTri.setLines(true, true, false);

                // Si la normale de dirige vers l'intérieur de la pièce
                if (newTri.getCenter().minus(centre).dot(n) < 0)
                {
                     //Inverse
                    newTri.invertNorm();
                }

                float len1 = Math.abs(p2.minus(p1).norme());
                float len2 = Math.abs(p2.minus(p3).norme());
                float minval = 0.3f;
                // Column 3 of the index table names the face: 0 for constant x, 1 for constant
                // height, 2 for constant width. The texture coordinates keep the grain to scale,
                // with the shorter edge spanning 0.3 units and the other growing with the ratio.
                // Here len1 = 10 and len2 = 100 give y = 0.3 and x = 3. Groups 1 and 2 below map
                // len1 to x and len2 to y instead.
                if (index[j][3] == 0)
                {
                    float y;
                    float x;
                    if (len1 < len2)
                    {
                        y = minval;
                        x = minval*len2/len1;
                    }
                    else
                    {
                        x = minval;
                        y = minval*len1/len2;
                    }
                    newTri.setTexture(new Vector2D(offset, 0),
                                        new Vector2D(offset,y),
                                        new Vector2D(offset+x,y),
                                        true, wood);
                }
                else {
                    float x;
                    float y;
                    if (len1 < len2) {
                        x = minval;
                        y = minval * len2 / len1;
                    } else {
                        y = minval;
                        x = minval * len1 / len2;
                    }
                    newTri.setTexture(new Vector2D(offset, 0),
                                      new Vector2D(offset+x,0),
                                      new Vector2D(offset+x,y),
                                      false, wood);
                }

                triangles.add(newTri);
            }
        }

        for(int i = 0; i < couvreEscalier.size(); i++)
        {
            // Stair-cover triangles are copied, given ID "1", and assigned one full 0–1 wood tile.
            Triangle couvreTri = new Triangle(couvreEscalier.get(i));
            couvreTri.setID("1");
            couvreTri.setTexture(new Vector2D(0, 0),
                    new Vector2D(0,1),
                    new Vector2D(1,1),
                    false, wood);
            triangles.add(couvreTri);
        }


        // --------------------------- Terrain ----------------------------------
        // Grid
        Vector3D fp1 = new Vector3D(max.getX()+100, max.getY(), min.getZ()-100);
        Vector3D fp2 = new Vector3D(min.getX()-100, max.getY(), min.getZ()-100);
        Vector3D fp3 = new Vector3D(min.getX()-100, max.getY(), max.getZ()+100);
        Vector3D fp4 = new Vector3D(max.getX()+100, max.getY(), max.getZ()+100);
        Vector3D fn =  new Vector3D(0f, -1f, 0f);
        Color col = new Color(35, 135, 30, 255);
        Triangle floor1 = new Triangle(fp1, fp2, fp3, fn, (char) 6,col);
        Triangle floor2 = new Triangle(fp1, fp4, fp3, fn, (char) 6, col);
        floor1.setLines(true, true, false);
        floor2.setLines(true, true, false);
        floor1.setTexture(new Vector2D(0, 0),
                new Vector2D(2,0),
                new Vector2D(2,2),
                false, gazon);
        floor2.setTexture(new Vector2D(0, 0),
                new Vector2D(0,2),
                new Vector2D(2,2),
                true, gazon);
        triangles.add(0,floor1);
        // Inserted at the front, floor2 ahead of floor1, so with the stride split threads 0 and 1
        // draw the ground.
        triangles.add(0,floor2);

        // Maison
        for(int i = 0; i < maison.size(); i++)
        {
            triangles.add(new Triangle(maison.get(i)));
        }

        // Arbre
        int coin = rand.nextInt(2);
        float angle = rand.nextFloat()*(float)Math.PI/2f;
        Vector3D offset;
        if (coin == 1)
            offset = new Vector3D(max.getX()+60, max.getY(), min.getZ()-60);
        else
            offset = new Vector3D(max.getX()+60, max.getY(), max.getZ()+60);

        for(int i = 0; i < trunk.size(); i++)
        {
            Triangle tri = new Triangle(trunk.get(i));
            tri.rotateY(angle);
            // Rotates about Y, then moves to the chosen spot. Trunk and branches use the same
            // angle and offset.
            triangles.add(tri.plus(offset));
        }
        for(int i = 0; i < branches.size(); i++)
        {
            Triangle tri = new Triangle(branches.get(i));
            tri.rotateY(angle);
            triangles.add(tri.plus(offset));
        }


        // Shift everything so that centroid is at 0,0,0
        Vector3D centroid = ((max.minus(min)).div(2));
        centroid = centroid.add(min);
        shiftCentroid(centroid);
        // Must come after the shift, because the light projection uses the recentred positions and
        // the maxDist computed there.
        computeLight();
    }

    // Reads a binary STL resource and adds its triangles to dest
    public void readSTL(String filename, float scale, Color col, ArrayList<Triangle> dest)
    {
        // Loaded from the classpath. A missing resource or a truncated file ends in the catch
        // below, and any triangles already added stay in dest.
        try (InputStream stream = getClass().getResourceAsStream(filename)) {
            byte[] bytes = ByteStreams.toByteArray(stream);

            // The count follows the 80-byte header, and each record then takes 50 bytes, so n
            // triangles need 84 + 50·n bytes.
            int ntri = ByteBuffer.wrap(bytes, 80, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

            // Triangles
            int readbyte = 84;
            for(int i = 0; i < ntri; i++)
            {
                // Normal
                float n1 = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float n2 = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float n3 = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;

                // Position 1
                float v1x = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float v1y = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float v1z = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;

                // Position 2
                float v2x = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float v2y = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float v2z = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;

                // Position 3
                float v3x = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float v3y = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                readbyte = readbyte + 4;
                float v3z = ByteBuffer.wrap(bytes, readbyte ,4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                // Vertices are multiplied by scale but the normal is not, and each imported
                // triangle is type 6 with the given colour.
                readbyte = readbyte + 4;

                // Attribute (skipped)
                readbyte = readbyte + 2;

                // stores the triangle
                dest.add(new Triangle(
                        (new Vector3D(v1x, v1y,v1z)).times(scale),
                        (new Vector3D(v2x, v2y,v2z)).times(scale),
                        (new Vector3D(v3x, v3y,v3z)).times(scale),
                        new Vector3D(n1, n2, n3),
                        (char)6,
                        col
                        ));
            }
        } catch (Exception e) {
            // Errors go to standard error, and the constructor carries on with the models that
            // loaded.
            System.err.println("Error: " + e.getMessage());
        }
    }

    public float getPhi(){
        return phi;
    }

    public float getDelta(){
        return delta;
    }


    /**
     * Calls minus with newCentroid on every triangle, then raises maxDist to the largest vertex
     * norm read afterwards. maxDist is never lowered here, so a caller resets it first, as
     * computePatioGeometry does.
     */
    public void shiftCentroid(Vector3D newCentroid)
    {
        // Bounding box
        Vector3D min = new Vector3D(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        Vector3D max = new Vector3D(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        for (int i = 0; i < triangles.size(); i++)
        {
            // Shifts points
            triangles.get(i).minus(newCentroid);

            // Computes max distance for light stuff
            if (triangles.get(i).getP1().norme() > maxDist)
                maxDist = triangles.get(i).getP1().norme();
            if (triangles.get(i).getP2().norme() > maxDist)
                maxDist = triangles.get(i).getP2().norme();
            if (triangles.get(i).getP3().norme() > maxDist)
                maxDist = triangles.get(i).getP3().norme();

            // Bounding box stuff
            min = min.min(triangles.get(i).getP1());
            max = max.max(triangles.get(i).getP1());
            min = min.min(triangles.get(i).getP2());
            max = max.max(triangles.get(i).getP2());
            min = min.min(triangles.get(i).getP3());
            max = max.max(triangles.get(i).getP3());
        }
    }
}
