/*
 * Loads an albedo image, a normal map and optionally a roughness map from classpath resources. It
 * then builds six mip levels of each, with every level half the size of the one before. Level 0's
 * height/width ratio and largest side are kept for Triangle, which picks a level from 0 to 5
 * through the getters. getRoughness tells callers whether roughness maps exist.
 */
package Domain.Math;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class texture{
    /**
     * Index 0 holds the loaded image, and computeScales fills indices 1 to 5.
     */
    private BufferedImage[] albedos = new BufferedImage[6];
    private BufferedImage[] normalMaps = new BufferedImage[6];
    private BufferedImage[] roughMaps = new BufferedImage[6];
    private boolean roughness=false;
    private float ratio;

    public texture(String albedoName, String normalName){
        // Names are passed to getResource, which resolves them against this class's package unless
        // they start with '/'. Load failures are swallowed, so a missing albedo or normal map
        // leaves level 0 null and computeScales then throws NullPointerException.
        try{
            albedos[0]=ImageIO.read(getClass().getResource(albedoName));
            normalMaps[0]=ImageIO.read(getClass().getResource(normalName));
        } catch(Exception i){
        }
        computeScales();
        // Height over width of level 0, for example 512/1024 = 0.5; the float cast avoids integer
        // division.
        ratio=(float)albedos[0].getHeight()/albedos[0].getWidth();
    }

    public texture(String albedoName, String normalName, String roughName){
        try{
            albedos[0]=ImageIO.read(getClass().getResource(albedoName));
            normalMaps[0]=ImageIO.read(getClass().getResource(normalName));
            roughMaps[0]=ImageIO.read(getClass().getResource(roughName));
            // Set only after all three images load; if only the roughness read fails, the object
            // is built without roughness maps.
            roughness = true;
        } catch(Exception i){
        }
        computeScales();
        ratio=(float)albedos[0].getHeight()/albedos[0].getWidth();
    }

    public BufferedImage getAlbedo(int indice){
        return albedos[indice];
    }

    public BufferedImage getNormalMap(int indice){
        return normalMaps[indice];
    }

    public BufferedImage getRoughMap(int indice){
        return roughMaps[indice];
    }

    // builds each mipmap level at half the size of the previous one
    public void computeScales(){
        
        // Each level shrinks the previous one: 1024×512 goes to 512×256, then 256×128, down to
        // 32×16 at level 5. Drawing into a new TYPE_INT_ARGB image turns the scaled Image back
        // into a BufferedImage that getRGB can read.
        for(int i=1; i<albedos.length;i++){
            Image tmp = albedos[i-1].getScaledInstance(moitie(albedos[i-1].getWidth()), moitie(albedos[i-1].getHeight()), Image.SCALE_SMOOTH);
            albedos[i] = new BufferedImage(moitie(albedos[i-1].getWidth()), moitie(albedos[i-1].getHeight()), BufferedImage.TYPE_INT_ARGB);
            albedos[i].getGraphics().drawImage(tmp, 0, 0 , null);

            Image tmp2 = normalMaps[i-1].getScaledInstance(moitie(normalMaps[i-1].getWidth()), moitie(normalMaps[i-1].getHeight()), Image.SCALE_SMOOTH);
            normalMaps[i] = new BufferedImage(moitie(normalMaps[i-1].getWidth()), moitie(normalMaps[i-1].getHeight()), BufferedImage.TYPE_INT_ARGB);
            normalMaps[i].getGraphics().drawImage(tmp2, 0, 0 , null);

            // Roughness levels are built only when the roughness map loaded; otherwise roughMaps
            // stays all null.
            if(roughness){
                
                Image tmp3 = roughMaps[i-1].getScaledInstance(moitie(roughMaps[i-1].getWidth()), moitie(roughMaps[i-1].getHeight()), Image.SCALE_SMOOTH);
                roughMaps[i] = new BufferedImage(moitie(roughMaps[i-1].getWidth()), moitie(roughMaps[i-1].getHeight()), BufferedImage.TYPE_INT_ARGB);
                roughMaps[i].getGraphics().drawImage(tmp3, 0, 0 , null);
            }

        }
    }

    // half of a side, never below 1 pixel, so every mipmap level can be built
    private static int moitie(int cote){
        return Math.max(1, cote/2);
    }

    /**
     * Largest side of the level-0 albedo in pixels, which Triangle uses as the texel count for its
     * density.
     */
    public float getMaxSize(){
        return Math.max(albedos[0].getHeight(), albedos[0].getWidth());
    }

    public float getRatio(){
        return ratio;
    }

    public boolean getRoughness(){
        return roughness;
    }
}
