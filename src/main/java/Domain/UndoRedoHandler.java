/*
 * Keeps a history of PatioFeatures snapshots and a cursor into it, so the controller's patio can
 * be stepped back and forth. Each PATIO_CHANGE event adds a snapshot just after the cursor, while
 * undo and redo move the cursor and load that snapshot into the controller.
 */
package Domain;

import java.util.ArrayList;

public class UndoRedoHandler implements Observer {
    public ArrayList<PatioFeatures> listeDeChangements = new ArrayList<>();
    private int currentPosition;
    private final PatioControleur patioControleur;

    /**
     * Records the starting settings as snapshot 0 and registers for change events.
     */
    public UndoRedoHandler(PatioControleur patioControleur) {
        this.patioControleur = patioControleur;
        listeDeChangements.add(new PatioFeatures(patioControleur.getGlobalSettings()));
        currentPosition = 0;
        patioControleur.attach(this);
    }

    public void undo() {
        if (currentPosition != 0) {
            currentPosition -= 1;
            patioControleur.setPatioFeatures(listeDeChangements.get(currentPosition), PatioControleur.LOAD_STATE);
        }
    }

    public void redo() {
        // Moves the cursor first and reads afterwards; past the last snapshot get throws, the
        // cursor moves back, and redo does nothing.
        currentPosition += 1;

        try {
            patioControleur.setPatioFeatures(listeDeChangements.get(currentPosition), PatioControleur.LOAD_STATE);
        } catch (IndexOutOfBoundsException e) {
            currentPosition -= 1;
        }
    }

    public void saveChange(GlobalSettings globalSettings) {

        currentPosition += 1;
        // A new change drops the snapshots that were undone, so redo cannot bring them back.
        listeDeChangements.subList(currentPosition, listeDeChangements.size()).clear();
        listeDeChangements.add(currentPosition, new PatioFeatures(globalSettings));
    }

    @Override
    public void update(int eventType) {
        if (PatioControleur.PATIO_CHANGE == eventType) {
            saveChange(patioControleur.getGlobalSettings());
        }
    }
}
