/*
 * Joist height choices, each holding its number as a float, converting to and from the "2 x N"
 * labels.
 */
package Domain.Piece;

public enum HauteurSolives {
    QUATRE (4), SIX (6), HUIT (8), DIX (10), DOUZE (12);

    private final float hauteurSolives;

    HauteurSolives(float hauteurSolives) {
        this.hauteurSolives = hauteurSolives;
    }

    public float getValue() {
        return hauteurSolives;
    }

    public static HauteurSolives fromString(String selectedItem) {
        HauteurSolives retour;
        // Unmatched labels, "2 x 4" included, fall back to QUATRE; a null label throws
        // NullPointerException from the string switch.
        switch (selectedItem) {
            case "2 x 6"  -> retour = SIX;
            case "2 x 8"  -> retour = HUIT;
            case "2 x 10" -> retour = DIX;
            case "2 x 12" -> retour = DOUZE;
            default       -> retour = QUATRE;
        }
        return retour;
    }

    /**
     * Inverse of fromString, so each constant survives a round trip; the last branch covers DOUZE.
     */
    public String getString(){
        if (this.equals(HauteurSolives.QUATRE)){
            return "2 x 4";
        } else if (this.equals(HauteurSolives.SIX)) {
            return "2 x 6";
        } else if (this.equals(HauteurSolives.HUIT)) {
            return "2 x 8";
        } else if (this.equals(HauteurSolives.DIX)) {
            return "2 x 10";
        } else
            return "2 x 12";
    }
}
