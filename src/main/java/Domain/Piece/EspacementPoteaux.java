/*
 * Post spacing choices, holding spacing values of 48, 72 and 96.
 */
package Domain.Piece;

public enum EspacementPoteaux {
    QUATREPIEDS (48f),
    SIXPIEDS (72f),
    HUITPIEDS (96f);

    private final float espacement;

    EspacementPoteaux(float espacement) {
        this.espacement = espacement;
    }

    public float getValue() {
        return espacement;
    }

    public static EspacementPoteaux fromString(String selectedItem) {
        EspacementPoteaux retour;
        // Only "6 pieds" and "8 pieds" are matched; any other text falls back to QUATREPIEDS, and
        // a null string throws NullPointerException.
        switch (selectedItem) {
            case "6 pieds" -> retour = SIXPIEDS;
            case "8 pieds" -> retour = HUITPIEDS;
            default -> retour = QUATREPIEDS;
        }
        return retour ;
    }
}
