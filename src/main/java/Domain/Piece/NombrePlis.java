/*
 * Ply count of one to three, with conversion to and from its digit label.
 */
package Domain.Piece;

public enum NombrePlis {
    UN(1), DEUX(2), TROIS(3);

    private final int nombrePlis;

    NombrePlis(int nombrePlis) {
        this.nombrePlis = nombrePlis;
    }

    public int getValue() {
        return nombrePlis;
    }

    public static NombrePlis fromString(String selectedItem) {
        NombrePlis retour;
        // Only "2" and "3" are matched; any other label gives UN, and null throws
        // NullPointerException.
        switch (selectedItem) {
            case "2" -> retour = DEUX;
            case "3" -> retour = TROIS;
            default  -> retour = UN;
        }
        return retour;
    }

    /**
     * Returns the digit that fromString reads back.
     */
    public String getString(){
        if (this.equals(NombrePlis.UN)){
            return "1";
        } else if (this.equals(NombrePlis.DEUX)) {
            return "2";
        } else
            return "3";
    }
}
