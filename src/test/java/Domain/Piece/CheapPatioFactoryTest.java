/*
 * Checks that CheapPatioFactory returns the cheapest valid patio for the given magic dimensions
 * under the controller's current prices, and null when no option is valid.
 */
package Domain.Piece;

import Domain.Engin3D;
import Domain.ListePieces;
import Domain.MagicPatioDTO;
import Domain.Patio;
import Domain.PatioControleur;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CheapPatioFactoryTest {

    private static MagicPatioDTO magic(float longueur, float largeur) {
        // Every request uses a 2 x 6 covering at 6 in spacing, so only the length and width change
        // between cases.
        return new MagicPatioDTO.MagicPatioDTOBuilder().withLongueurPatio(longueur).withLargeurPatio(largeur)
                .withTypeRecouvrementPatio(TypeRecouvrement.DEUX).withEspacementRecouvrementPatio(6).build();
    }

    @Test
    void gardeLePatioLeMoinsCher() {
        PatioControleur controleur = new PatioControleur(new Engin3D());
        CheapPatioFactory factory = new CheapPatioFactory(controleur);
        Patio premier = factory.createCheapestPatio(magic(96, 48));
        HauteurSolives hauteur = premier.getPatioOptionDTO().getHauteurSolives();

        // Joists of that size become dear: the first patio is still a candidate, so the new pick
        // costs no more than it, and it takes other joists.
        controleur.getPrix().put(hauteur.getString().replace(" ", ""), 100f);
        Patio second = factory.createCheapestPatio(magic(96, 48));
        // The comparison is strict: under the same raised prices, the first patio must now cost
        // more than the new pick.
        assertTrue(ListePieces.computeCost(second, controleur.getPrix()) < ListePieces.computeCost(premier, controleur.getPrix()));
        assertNotEquals(hauteur, second.getPatioOptionDTO().getHauteurSolives());
    }

    @Test
    void aucunPatioValide() {
        PatioControleur controleur = new PatioControleur(new Engin3D());
        // A width of 2 leaves no valid patio, so the factory returns null rather than a patio.
        assertNull(new CheapPatioFactory(controleur).createCheapestPatio(magic(96, 2)));
    }
}
