package Domain;

/**
 * Simple Observer interface to be used for the Observer Design Pattern
 */
public interface Observer {
	/**
	 * Receives an event code such as PatioControleur.PATIO_CHANGE.
	 */
	void update(int eventType);
}
