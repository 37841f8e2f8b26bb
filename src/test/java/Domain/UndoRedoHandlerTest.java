/*
 * Checks the bounds and branch behaviour of UndoRedoHandler. Option changes are made with
 * PATIO_CHANGE through the same PatioControleur, then undone and redone.
 */
package Domain;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UndoRedoHandlerTest {
    private PatioControleur controleur;
    private UndoRedoHandler handler;
    private PatioOptionsDTO a;

    /** Starts from the default options a, then records one change: a span of 100. */
    @BeforeEach
    void unChangement() {
        controleur = new PatioControleur(new Engin3D());
        handler = new UndoRedoHandler(controleur);
        // a is the state before any change. Every later option set is built from it, so the states
        // differ only in the span.
        a = controleur.getPatioOptionsDTO();
        changerPortee(100);
    }

    private void changerPortee(float portee) {
        controleur.setPatioOptions(new PatioOptionsDTO.PatioOptionsDTOBuilder(a).withPorteSolives(portee).build(), PatioControleur.PATIO_CHANGE);
    }

    @Test
    void plancherDAnnulationEtFinDeRetablissement() {
        PatioOptionsDTO b = controleur.getPatioOptionsDTO();

        // The second undo goes past the start and must leave the options on a.
        handler.undo();
        handler.undo();
        assertEquals(a, controleur.getPatioOptionsDTO());
        handler.redo();
        handler.redo();
        assertEquals(b, controleur.getPatioOptionsDTO());
        // A redo past the end leaves the position on the last snapshot.
        handler.undo();
        assertEquals(a, controleur.getPatioOptionsDTO());
        // There are two snapshots, a and the span of 100; repeated undo and redo add none.
        assertEquals(2, handler.listeDeChangements.size());
    }

    @Test
    void unChangementApresAnnulerEffaceLesEtatsAnnules() {
        handler.undo();
        // A change made after an undo drops the undone state b, so the redo that follows has
        // nothing to reach and stays on c.
        changerPortee(110);
        PatioOptionsDTO c = controleur.getPatioOptionsDTO();

        handler.redo();
        assertEquals(c, controleur.getPatioOptionsDTO());
        handler.undo();
        assertEquals(a, controleur.getPatioOptionsDTO());
    }
}
