package Domain.Piece;

import Domain.Math.Vector3D;

import java.util.Objects;
import java.util.UUID;

/**
 * Représente un élément supplémentaire ajouté à un cadre de patio, tel qu'un escalier ou autre.
 *
 */
public class ExtraPatio implements Piece {
    private final String pieceID;
    private final Vector3D position;
    private final Dimensions dimensions;

    private final Dimensions dimensionsNominale;
    private final boolean isEscalier;
    private float cout = 0;
    private final float angle;

    /**
     * The cost stays 0 until setCout is called. This constructor makes a non-stair piece with no
     * angle.
     */
    public ExtraPatio(float positionX, float positionY, float positionZ, Dimensions dimensions) {
        // A fresh random ID is drawn on every construction, so IDs differ even between pieces that
        // compare equal.
        this.pieceID = UUID.randomUUID().toString();
        this.position = new Vector3D(positionX, positionY, positionZ);
        this.dimensions = dimensions;
        this.isEscalier = false;
        this.angle = 0;
        // Nominal dimensions are always 4 by 4 whatever the given length and width; only the
        // height is carried over.
        this.dimensionsNominale = new Dimensions(4, 4, dimensions.getHauteur());
    }

    /**
     * Same as above, but it also sets whether the piece is a stair; the angle stays 0.
     */
    public ExtraPatio(float positionX, float positionY, float positionZ, Dimensions dimensions, boolean isEscalier) {
        this.pieceID = UUID.randomUUID().toString();
        this.position = new Vector3D(positionX, positionY, positionZ);
        this.dimensions = dimensions;
        this.isEscalier = isEscalier;
        this.angle = 0;
        this.dimensionsNominale = new Dimensions(4, 4, dimensions.getHauteur());
    }

    /**
     * Only this constructor sets a non-zero angle, which getAngle returns.
     */
    public ExtraPatio(float positionX, float positionY, float positionZ, Dimensions dimensions, boolean isEscalier, float angle) {
        this.pieceID = UUID.randomUUID().toString();
        this.position = new Vector3D(positionX, positionY, positionZ);
        this.dimensions = dimensions;
        this.isEscalier = isEscalier;
        this.angle = angle;
        this.dimensionsNominale = new Dimensions(4, 4, dimensions.getHauteur());
    }

    /**
     * Définit le coût de la pièce.
     *
     * @param value Le coût de la pièce.
     */
    public void setCout(float value) {
        this.cout = value;
    }

    /**
     * Obtient la largeur de la pièce.
     *
     * @return La largeur de la pièce.
     */
    public float getLargeur() {
        return dimensions.getLargeur();
    }

    /**
     * Obtient la hauteur de la pièce.
     *
     * @return La hauteur de la pièce.
     */
    public float getHauteur() {
        return dimensions.getHauteur();
    }

    /**
     * Obtient la longueur de la pièce.
     *
     * @return La longueur de la pièce.
     */
    public float getLongueur() {
        return dimensions.getLongueur();
    }

    /**
     * Obtient la position de la pièce.
     *
     * @return La position de la pièce.
     */
    public Vector3D getPosition() {
        return position;
    }

    /**
     * Obtient les dimensions de la pièce.
     *
     * @return Les dimensions de la pièce.
     */
    public Dimensions getDimensions() {
        return this.dimensions;
    }

    /**
     * Obtient l'identifiant de la pièce.
     *
     * @return L'identifiant de la pièce.
     */
    public String getID() {
        return pieceID;
    }

    /**
     * Two pieces are equal when position and dimensions match. ID, stair flag, angle and cost are
     * ignored, and hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtraPatio)) return false;
        ExtraPatio extraPatio = (ExtraPatio) o;
        return position.equals(extraPatio.position) && dimensions.equals(extraPatio.dimensions);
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
    public float getAngle() {
        return this.angle;
    }
}
