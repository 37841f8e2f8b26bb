package Domain.Piece;

import Domain.Math.Vector3D;

import java.util.Objects;
import java.util.UUID;

/**
 * Représente un poteau dans un cadre de patio.
 */
public class Poteau implements Piece{

    private final String pieceID;
    private final Vector3D position;
    private final Dimensions dimensions;

    private final Dimensions dimensionsNominale;
    private float cout = 0;

    /**
     * Initialise un poteau avec les coordonnées X, Y et les dimensions.
     *
     * @param positionX Coordonnée X
     * @param positionY Coordonnée Y
     * @param dimensions Dimensions du poteau
     */
    public Poteau(float positionX, float positionY, Dimensions dimensions) {
        // Each construction draws a fresh random ID, and the cost stays 0 until setCout is called.
        this.pieceID = UUID.randomUUID().toString();
        this.dimensions = dimensions;
        // Z is half the height, so the position is the vertical center of the post, not its base.
        this.position = new Vector3D(positionX, positionY, dimensions.getHauteur()/2);
        // This is an exact comparison. An actual width of 3.5 maps to a nominal 4 x 4, and any
        // other width, even one very close to 3.5, maps to 6 x 6.
        if (dimensions.getLargeur() == 3.5f){
            this.dimensionsNominale = new Dimensions(4, 4, dimensions.getHauteur());
        } else {
            this.dimensionsNominale = new Dimensions(6, 6, dimensions.getHauteur());
        }

    }


    /**
     * Définit le coût total de la pièce.
     *
     * @param value Valeur du coût à définir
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

    @Override
    public Dimensions getDimensionsNominale() {
        return dimensionsNominale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poteau)) return false;
        Poteau poteau = (Poteau) o;
        // Equality uses position and dimensions only. ID and cost are ignored, matching hashCode.
        return position.equals(poteau.position) && dimensions.equals(poteau.dimensions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, dimensions);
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
    public float getCout() {
        return cout;
    }

    @Override
    public float getAngle() {
        // A post is never rotated.
        return 0;
    }
}
