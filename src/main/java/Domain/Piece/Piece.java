package Domain.Piece;

import Domain.Math.Vector3D;

/**
 * Interface pour définir les objets piece.
 * @see Poutre
 * @see Poteau
 * @see Solive
 * @see Recouvrement
 */
public interface Piece {
    /**
     * Interface fields are implicitly static and final. These are shared constants, not per-piece
     * state; the getters below return each piece's own values.
     */
    public static final int largeur = 0;
    public static final float longueur = 0;
    public static final int hauteur = 0;
    public static final Vector3D position = new Vector3D(0, 0, 0);
    public static final int ID = 0;

    /**
     * Fixe le cout de la piece
     * @param value cout de la piece.
     */
    void setCout(float value);

    /**
     * Retourne le cout de la piece.
     * @return cout de la piece.
     */
    float getCout();

    /**
     * Retourne la largeur de la piece.
     * @return largeur de la piece.
     */
    float getLargeur();

    /**
     * Retourne la hauteur de la piece.
     * @return hauteur de la piece.
     */
    float getHauteur();

    /**
     * Retourne la longueur de la piece.
     * @return longueur de la piece.
     */
    float getLongueur();

    /**
     * Retourne les dimensions nominales de la piece.
     * @return les dimensions nominales de la piece.
     */
    Dimensions getDimensionsNominale();

    /**
     * Retourne la position de la piece.
     * @return position de la piece.
     */
    Vector3D getPosition();

    String getID();

    /**
     * Poteau, Poutre, Recouvrement and Solive always return 0; ExtraPatio returns the angle given
     * at construction.
     */
    float getAngle();
}
