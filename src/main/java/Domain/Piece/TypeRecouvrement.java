/*
 * Decking thickness choices, 1.25 and 2, with their "5/4 X 6" and "2 X 6" labels.
 */
package Domain.Piece;

public enum TypeRecouvrement {
    CINQQUART (1.25f),
    DEUX (2f);

    public final float recouvrement;

    private TypeRecouvrement(float value) {
        this.recouvrement = value;
    }

    public static TypeRecouvrement fromString(String selectedItem) {
        // Only the exact "2 X 6", with uppercase X, gives DEUX; every other label, null included,
        // gives CINQQUART.
        if ("2 X 6".equals(selectedItem)){
            return TypeRecouvrement.DEUX;
        }
        return  TypeRecouvrement.CINQQUART;
    }

    public String getString(){
        if (this.equals(TypeRecouvrement.CINQQUART)){
            return "5/4 X 6";
        } else
            return "2 X 6";
    }
}
