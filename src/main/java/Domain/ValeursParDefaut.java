/*
 * Holds default patio option values in public static fields, which any code can read and, because
 * none is final, reassign while the program runs.
 */
package Domain;

import Domain.Piece.HauteurSolives;
import Domain.Piece.NombrePlis;
import Domain.Piece.TypePoutre;
import Domain.Piece.TypeRecouvrement;

public class ValeursParDefaut {
    public static float LONGUEURPORTEAFAUX = 14;
    public static float LONGUEURSOLIVES = 124;
    public static float LARGEURPOUTRES = 183;
    public static float HAUTEURPOTEAUX = 42;
    public static float ESPACEMENTRECOUVREMENT = 6;
    public static HauteurSolives HAUTEURSOLIVES = HauteurSolives.HUIT;
    public static float ESPACEMENTSOLIVES = 10;
    public static int NOMBREPOUTRES = 3;
    /**
     * Beam type and ply count each have a simple and a double default; PatioOptionsDTO carries
     * only the double ones.
     */
    public static TypePoutre TYPEPOUTRESIMPLE = TypePoutre.SIX;
    public static TypePoutre TYPEPOUTREDOUBLE = TypePoutre.DIX;
    public static NombrePlis NOMBREPLISSIMPLE = NombrePlis.TROIS;
    public static NombrePlis NOMBREPLISDOUBLE = NombrePlis.TROIS;
    public static int NOMBREPOTEAUX = 3;
    public static TypeRecouvrement TYPERECOUVREMENT = TypeRecouvrement.CINQQUART;
    public static int POSITIONESCALIER = 1;
    public static float LONGUEURPATIO = 128;
    public static float LARGEURPATIO = 69;
}
