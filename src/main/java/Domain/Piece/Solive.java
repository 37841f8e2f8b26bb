package Domain.Piece;

import Domain.Math.Vector3D;

import java.util.UUID;

/**
 * Représente une solive de patio.
 */
public class Solive implements Piece{
    private final String pieceID;
    private final Vector3D position;
    private final Dimensions dimensions;
    private final Dimensions dimensionsNominale;
    private float cout = 0;


    /**
     * Initialise une solive avec les coordonnées X, Y, Z et les dimensions.
     * @param positionX   Coordonnée X
     * @param positionY   Coordonnée Y
     * @param positionZ   Coordonnée Z
     * @param dimensions Dimensions de la solive
     */
    public Solive(float positionX, float positionY, float positionZ, Dimensions dimensions) {
        // A fresh random ID is drawn per construction, and the cost stays 0 until setCout is
        // called.
        this.pieceID = UUID.randomUUID().toString();
        this.position = new Vector3D(positionX, positionY, positionZ);
        this.dimensions = dimensions;
        // Exact matches map actual heights to nominal ones: 3.5 to 4, 5.5 to 6, 7.25 to 8 and 9.25
        // to 10. Any other value becomes 12.
        if (dimensions.getHauteur() == 3.5f){
            // The nominal width is always 2 and the length is kept as given.
            this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), 2, 4);
        } else if (dimensions.getHauteur() == 5.5f) {
            this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), 2, 6);
        } else if (dimensions.getHauteur() == 7.25f) {
            this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), 2, 8);
        } else if (dimensions.getHauteur() == 9.25f) {
            this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), 2, 10);
        } else {
            this.dimensionsNominale = new Dimensions(dimensions.getLongueur(), 2, 12);
        }
    }


    /**
     * Définit le coût total de la pièce.
     *
     * @param value Valeur du coût
     */
    public void setCout(float value) {
        this.cout = value;
    }


    /**
     * Obtient la largeur de la pièce.
     *
     * @return Largeur de la pièce
     */
    public float getLargeur() {
        return dimensions.getLargeur();
    }


    /**
     * Obtient la hauteur de la pièce.
     *
     * @return Hauteur de la pièce
     */
    public float getHauteur() {
        return dimensions.getHauteur();
    }


    /**
     * Obtient la longueur de la pièce.
     *
     * @return Longueur de la pièce
     */
    public float getLongueur() {
        return dimensions.getLongueur();
    }


    /**
     * Obtient le vecteur de position de la pièce.
     *
     * @return Vecteur de position
     */
    public Vector3D getPosition() {
        return position;
    }


    /**
     * Obtient les dimensions de la pièce.
     *
     * @return Dimensions de la pièce
     */
    public Dimensions getDimensions() {
        return dimensions;
    }


    /**
     * Obtient l'identifiant de la pièce sous forme de chaîne.
     *
     * @return Identifiant de la pièce
     */
    public String getID() {
        return pieceID;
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
    public float getAngle() {
        return 0;
    }
}
