/*
 * Beam size choices, each with its nominal depth in a public value field, converting to and from
 * "2 x N" labels.
 */
package Domain.Piece;

public enum TypePoutre {
    SIX (6),
    HUIT (8),
    DIX (10),
    DOUZE (12);

    public final float value;

    private TypePoutre(float value) {
        this.value = value;
    }

    public static TypePoutre fromString(String selectedItem) {
        // With the literal on the left of equals, a null label does not throw; null or any
        // unmatched label gives DOUZE.
        if ("2 x 6".equals(selectedItem)){
            return TypePoutre.SIX;
        } else if ("2 x 8".equals(selectedItem)) {
            return TypePoutre.HUIT;
        } else if ("2 x 10".equals(selectedItem)) {
            return TypePoutre.DIX;
        }
        return  TypePoutre.DOUZE;
    }

    /**
     * Yields exactly the labels that fromString matches.
     */
    public String getString(){
        if (this.equals(TypePoutre.SIX)){
            return "2 x 6";
        } else if (this.equals(TypePoutre.HUIT)) {
            return "2 x 8";
        } else if (this.equals(TypePoutre.DIX)) {
            return "2 x 10";
        } else
            return "2 x 12";
    }
}
