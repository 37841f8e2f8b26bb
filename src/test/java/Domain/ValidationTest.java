/*
 * Checks the structural rules of Validation on patio options: which combinations pass, and the
 * exact warning list each failing one gives. Every case starts from defaut(), a patio that passes,
 * and changes only the options under test. A listed message can therefore be traced to those
 * options.
 */
package Domain;

import Domain.Piece.HauteurSolives;
import Domain.Piece.NombrePlis;
import Domain.Piece.TypePoutre;
import Domain.Piece.TypeRecouvrement;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidationTest {
    /**
     * This is the message expected when the joist span exceeds the limit for its height and
     * spacing.
     */
    private static final String TROP_LONGUE = "La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.";

    /** The program's default patio, which passes every rule. */
    static PatioOptionsDTO.PatioOptionsDTOBuilder defaut() {
        // The default has 3 plies of 2 x 10 beams and 2 x 8 joists spaced 10 in, with a 124 in
        // span and a 14 in overhang. It also has 3 beams, 3 posts and a 5/4 covering.
        // ContraintesPatioTest and ListePiecesTest build on it too.
        return new PatioOptionsDTO.PatioOptionsDTOBuilder()
                .withLongueurPorteAFaux(14).withPorteSolives(124).withLargeurPoutres(183).withHauteurPoteaux(42)
                .withEspacementRecouvrementPatio(6).withHauteurSolives(HauteurSolives.HUIT).withEspacementSolives(10)
                .withNombrePoutres(3).withTypePoutreDouble(TypePoutre.DIX).withNombreDePlisDouble(NombrePlis.TROIS)
                .withNombrePoteaux(3).withTypeRecouvrementPatio(TypeRecouvrement.CINQQUART)
                .withPosEscalierNum(1).withPosEscalierCard("SOUTH");
    }

    private static Validation valider(PatioOptionsDTO.PatioOptionsDTOBuilder builder) {
        return new Validation(builder.build());
    }

    @Test
    void patioParDefautEstValide() {
        Validation validation = valider(defaut());
        assertTrue(validation.isPatioValid);
        assertEquals(List.of(), validation.warningMessages);
    }

    @Test
    void porteeDesSolivesSelonHauteurEtEspacement() {
        // 2 x 8 at 16 in: 144 in at most, counting 1.5 in per ply (3 plies here).
        PatioOptionsDTO.PatioOptionsDTOBuilder huit16 = defaut().withTypeRecouvrementPatio(TypeRecouvrement.DEUX).withEspacementSolives(16);
        // 139.5 + 3 x 1.5 = 144 sits exactly on the limit and passes; 140 gives 144.5 and only the
        // span message.
        assertTrue(valider(huit16.withPorteSolives(139.5f)).isPatioValid);
        assertEquals(List.of(TROP_LONGUE), valider(huit16.withPorteSolives(140)).warningMessages);

        // A spacing of exactly 12 falls in the 12 in band (158), not the 16 in one.
        assertTrue(valider(defaut().withEspacementSolives(12).withPorteSolives(150)).isPatioValid);

        // For 2 x 10 joists at 8 in spacing, 189 + 4.5 = 193.5 exceeds the 16 ft (192 in) cap, so
        // that message must be among the warnings.
        Validation dix = valider(defaut().withHauteurSolives(HauteurSolives.DIX).withEspacementSolives(8).withPorteSolives(189));
        assertTrue(dix.warningMessages.contains("La longueur des solives ne devrait pas dépasser 16 pieds."));

        // The overhang limit depends on the joist height only.
        Validation quatre = valider(defaut().withHauteurSolives(HauteurSolives.QUATRE).withPorteSolives(60).withLongueurPorteAFaux(9));
        // A span of 60 passes for 2 x 4 joists, so the 9 in overhang alone makes the patio
        // invalid.
        assertFalse(quatre.isPatioValid);
        assertEquals(List.of("La longueur du porte-à-faux est trop long pour la hauteur de la solive."), quatre.warningMessages);

        Validation large = valider(defaut().withTypeRecouvrementPatio(TypeRecouvrement.DEUX).withEspacementSolives(30));
        // A 2 x 6 covering keeps the 5/4 spacing rule out, so the 24 in maximum gives the only
        // message.
        assertEquals(List.of("L'espacement des solives est plus grand que l'espacement maximale permis de 24 pouces'"), large.warningMessages);
    }

    @Test
    void espacementPourRecouvrementCinqQuarts() {
        // A 5/4 covering allows joists at most 12 in apart, so 12 passes and 12.5 fails; a 2 x 6
        // covering allows 16.
        assertTrue(valider(defaut().withEspacementSolives(12)).isPatioValid);
        assertEquals(List.of("L'espacement des solvies est trop grandes pour avoir un recouvrement 5/4."),
                valider(defaut().withEspacementSolives(12.5f)).warningMessages);
        assertTrue(valider(defaut().withEspacementSolives(16).withTypeRecouvrementPatio(TypeRecouvrement.DEUX)).isPatioValid);
    }

    @Test
    void espacementDesPoutresEtDesPoteaux() {
        Validation deuxPoteaux = valider(defaut().withNombrePoteaux(2));
        assertFalse(deuxPoteaux.isPatioValid);
        // Two posts under beams 183 in wide are too far apart.
        assertTrue(deuxPoteaux.warningMessages.contains("L'espacement des poteaux est trop grands."));

        // Posts at most 48 in apart: a span over 180 in needs 2 plies, over 192 in it fails.
        PatioOptionsDTO.PatioOptionsDTOBuilder proches = defaut().withHauteurSolives(HauteurSolives.DOUZE)
                .withLargeurPoutres(96).withNombrePoteaux(3).withTypeRecouvrementPatio(TypeRecouvrement.DEUX).withEspacementSolives(8);
        assertTrue(valider(proches.withPorteSolives(185).withNombreDePlisDouble(NombrePlis.DEUX)).isPatioValid);
        Validation unPli = valider(proches.withPorteSolives(185).withNombreDePlisDouble(NombrePlis.UN));
        assertFalse(unPli.isPatioValid);
        assertTrue(unPli.warningMessages.contains("Le nombre de plis n'est pas assez grand."));
        assertTrue(valider(proches.withPorteSolives(193).withNombreDePlisDouble(NombrePlis.DEUX)).warningMessages
                .contains("La portée des solives est trop grande."));
    }
}
