/*
 * Checks the piece dimensions that ContraintesPatio derives from patio options. Its second
 * argument is false for real lumber sizes and true for nominal sizes. Each case starts from
 * ValidationTest.defaut() and changes one option.
 */
package Domain;

import Domain.Piece.Dimensions;
import Domain.Piece.HauteurSolives;
import Domain.Piece.NombrePlis;
import Domain.Piece.TypePoutre;
import Domain.Piece.TypeRecouvrement;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ContraintesPatioTest {

    private static ContraintesPatio reel(PatioOptionsDTO.PatioOptionsDTOBuilder builder) {
        return new ContraintesPatio(builder.build(), false);
    }

    @Test
    void dimensionsReelles() {
        ContraintesPatio c = reel(ValidationTest.defaut());
        // The default 3-ply 2 x 10 beams have a real section of 1.5 x 9.25 and are as long as the
        // beam width of 183.
        assertEquals(new Dimensions(1.5f, 183, 9.25f), c.getDimensionsPoutresPorteeDouble());
        // A joist is the span plus 4.5, which is 3 plies at 1.5 in; an overhang joist adds the 14
        // in overhang on top.
        assertEquals(new Dimensions(124 + 4.5f, 1.5f, 7.25f), c.getDimensionsSolivesNormales());
        assertEquals(new Dimensions(124 + 14 + 4.5f, 1.5f, 7.25f), c.getDimensionsSolivesPorteAFaux());
        // A 5/4 x 6 deck board is 5.5 wide, 1 thick and as long as the beams; a 2 x 6 covering is
        // 1.5 thick.
        assertEquals(new Dimensions(5.5f, 183, 1), c.getDimensionsRecouvrement());
        assertEquals(1.5f, reel(ValidationTest.defaut().withTypeRecouvrementPatio(TypeRecouvrement.DEUX)).getDimensionsRecouvrement().getHauteur());
        assertEquals(11.25f, reel(ValidationTest.defaut().withTypePoutreDouble(TypePoutre.DOUZE)).getDimensionsPoutresPorteeDouble().getHauteur());
        assertEquals(3.5f, reel(ValidationTest.defaut().withHauteurSolives(HauteurSolives.QUATRE)).getDimensionsSolivesNormales().getHauteur());
    }

    @Test
    void poteauxSelonHauteurEtPlis() {
        // With two plies a post stays 4 x 4 (3.5 real) up to a height of 78 and becomes 6 x 6
        // (5.5) at 78.5; three plies give 6 x 6 even at 42.
        assertEquals(3.5f, reel(ValidationTest.defaut().withHauteurPoteaux(78).withNombreDePlisDouble(NombrePlis.DEUX)).getDimensionsPoteauxPorteDouble().getLongueur());
        assertEquals(5.5f, reel(ValidationTest.defaut().withHauteurPoteaux(78.5f).withNombreDePlisDouble(NombrePlis.DEUX)).getDimensionsPoteauxPorteDouble().getLongueur());
        assertEquals(5.5f, reel(ValidationTest.defaut().withHauteurPoteaux(42).withNombreDePlisDouble(NombrePlis.TROIS)).getDimensionsPoteauxPorteDouble().getLongueur());

        ContraintesPatio nominal = new ContraintesPatio(ValidationTest.defaut().withNombreDePlisDouble(NombrePlis.DEUX).build(), true);
        assertEquals(new Dimensions(4, 4, 42), nominal.getDimensionsPoteauxPorteDouble());
        // In nominal sizes, two plies add 8 to the 124 span, against 4.5 for three plies in real
        // sizes.
        assertEquals(new Dimensions(124 + 2 * 4, 2, 8), nominal.getDimensionsSolivesNormales());
    }
}
