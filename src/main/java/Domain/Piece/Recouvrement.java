/*
 * Decking piece placed at a 3D position, keeping its actual dimensions, nominal dimensions derived
 * once in the constructor, a random identifier and a cost that stays 0 until setCout is called.
 */
package Domain.Piece;

import Domain.Math.Vector3D;

import java.util.Objects;
import java.util.UUID;

public class Recouvrement implements Piece {
    private final String pieceID;
    private final Vector3D position;
    private final Dimensions dimensions;
    private final Dimensions dimensionsNominale;
    private float cout = 0;

    public Recouvrement(float positionX, float positionY, float positionZ, Dimensions dimensions) {
        this.pieceID = UUID.randomUUID().toString();
        this.position = new Vector3D(positionX, positionY, positionZ);
        this.dimensions = dimensions;
        // Exact float checks: a length of 5.5 becomes a nominal 6 and any other length is kept; a
        // height of exactly 1 becomes a nominal 5/4 and any other height 2. For example, (5.5, 96,
        // 1) gives nominal (6, 96, 1.25).
        if (dimensions.getLongueur() == 5.5f){
            if (dimensions.getHauteur() == 1){
                this.dimensionsNominale = new Dimensions(6, dimensions.getLargeur(), 5f/4f);
            } else {
                this.dimensionsNominale = new Dimensions(6, dimensions.getLargeur(), 2);
            }
        } else {
            if (dimensions.getHauteur() == 1){
                this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), dimensions.getLargeur(), 5f/4f);
            } else {
                this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), dimensions.getLargeur(), 2);
            }
        }
    }


    public void setCout(float value) {
        this.cout = value;
    }

    public float getLargeur() {
        return dimensions.getLargeur();
    }

    public float getHauteur() {
        return dimensions.getHauteur();
    }

    public float getLongueur() {
        return dimensions.getLongueur();
    }

    public Vector3D getPosition() {
        return position;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }

    public String getID() {
        return pieceID;
    }

    /**
     * Hashes position and dimensions; equals is not overridden here, so instances compare by
     * identity.
     */
    @Override
    public int hashCode() {
        return Objects.hash(position, dimensions);
    }

    @Override
    public Dimensions getDimensionsNominale() {
        return dimensionsNominale;
    }

    @Override
    public float getCout() {
        return cout;
    }

    @Override
    public float getAngle(){
        // Decking is not rotated, so the angle is always 0.
        return 0;
    }
}
