package Domain;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UndoRedoHandlerTest {

    @Test
    void plancherDAnnulationEtFinDeRetablissement() {
        PatioControleur controleur = new PatioControleur(new Engin3D());
        UndoRedoHandler handler = new UndoRedoHandler(controleur);
        PatioOptionsDTO a = controleur.getPatioOptionsDTO();
        controleur.setPatioOptions(new PatioOptionsDTO.PatioOptionsDTOBuilder(a).withPorteSolives(100).build(), PatioControleur.PATIO_CHANGE);
        PatioOptionsDTO b = controleur.getPatioOptionsDTO();

        handler.undo();
        handler.undo();
        assertEquals(a, controleur.getPatioOptionsDTO());
        handler.redo();
        handler.redo();
        assertEquals(b, controleur.getPatioOptionsDTO());
        // A redo past the end leaves the position on the last snapshot.
        handler.undo();
        assertEquals(a, controleur.getPatioOptionsDTO());
        assertEquals(2, handler.listeDeChangements.size());
    }

    @Test
    void unChangementApresAnnulerEffaceLesEtatsAnnules() {
        PatioControleur controleur = new PatioControleur(new Engin3D());
        UndoRedoHandler handler = new UndoRedoHandler(controleur);
        PatioOptionsDTO a = controleur.getPatioOptionsDTO();
        controleur.setPatioOptions(new PatioOptionsDTO.PatioOptionsDTOBuilder(a).withPorteSolives(100).build(), PatioControleur.PATIO_CHANGE);
        handler.undo();
        controleur.setPatioOptions(new PatioOptionsDTO.PatioOptionsDTOBuilder(a).withPorteSolives(110).build(), PatioControleur.PATIO_CHANGE);
        PatioOptionsDTO c = controleur.getPatioOptionsDTO();

        handler.redo();
        assertEquals(c, controleur.getPatioOptionsDTO());
        handler.undo();
        assertEquals(a, controleur.getPatioOptionsDTO());
    }
}
