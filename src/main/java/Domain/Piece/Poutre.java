package Domain.Piece;

import Domain.Math.Vector3D;

import java.util.Objects;
import java.util.UUID;

/**
 * Représente une poutre dans le cadre de construction d'un patio.
 */
public class Poutre implements Piece{
    private final String pieceID;
    private final Vector3D position;
    private final Dimensions dimensions;

    private final Dimensions dimensionsNominale;
    private float cout = 0;


    /**
     * Initialise une poutre avec les coordonnées X, Y, Z et les dimensions.
     * @param positionX Coordonnée X
     * @param positionY Coordonnée Y
     * @param positionZ Coordonnée Z
     * @param dimensions Dimensions de la poutre
     */
    public Poutre(float positionX, float positionY, float positionZ, Dimensions dimensions) {
        // Unlike Poteau, the position is used as given, with no offset from the height.
        this.pieceID = UUID.randomUUID().toString();
        this.position = new Vector3D(positionX, positionY, positionZ);
        this.dimensions = dimensions;
        // Actual heights map to nominal sizes by exact match: 5.5 to 6, 7.25 to 8, 9.25 to 10, and
        // any other value to 12. These literals are exact in binary, so only the same values
        // written as float match.
        if (dimensions.getHauteur() == 5.5f){
            // The nominal length is fixed at 2 and the width is kept as given.
            this.dimensionsNominale = new Dimensions(2, dimensions.getLargeur(), 6);
        } else if (dimensions.getHauteur() == 7.25f) {
            this.dimensionsNominale = new Dimensions(2, dimensions.getLargeur(), 8);
        } else if (dimensions.getHauteur() == 9.25f) {
            this.dimensionsNominale = new Dimensions(2, dimensions.getLargeur(), 10);
        } else {
            this.dimensionsNominale = new Dimensions(2, dimensions.getLargeur(), 12);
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poutre)) return false;
        Poutre poutre = (Poutre) o;
        // Equality uses position and dimensions only. ID and cost are ignored, matching hashCode.
        return position.equals(poutre.position) && dimensions.equals(poutre.dimensions);
    }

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
        return 0;
    }
}
