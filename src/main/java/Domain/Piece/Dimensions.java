/*
 * Immutable value for a piece's length, width and height, compared and hashed on all three fields
 * together, so the equals checks of the pieces that hold it depend on it.
 */
package Domain.Piece;

import java.util.Objects;

/**
 * Classe pour représenter les dimensions d'une pièce.
 */
public class Dimensions {

    private final float longeur;
    private final float largeur;
    private final float hauteur;


    public Dimensions(float longeur, float largeur, float hauteur) {
        this.longeur = longeur;
        this.largeur = largeur;
        this.hauteur = hauteur;
    }

    /**
     * @return longueur
     */
    public float getLongueur() {
        return longeur;
    }

    /**
     * @return largeur
     */
    public float getLargeur() {
        return largeur;
    }

    /**
     * @return hauteur
     */
    public float getHauteur() {
        return hauteur;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Dimensions)) return false;
        Dimensions that = (Dimensions) o;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from -0.0,
        // which matches the bit-based Float.hashCode that Objects.hash uses below.
        return Float.compare(that.longeur, longeur) == 0 && Float.compare(that.largeur, largeur) == 0 && Float.compare(that.hauteur, hauteur) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(longeur, largeur, hauteur);
    }

    @Override
    public String toString() {
        return "Dimensions{" +
                "longeur=" + longeur +
                ", largeur=" + largeur +
                ", hauteur=" + hauteur +
                '}';
    }
}
