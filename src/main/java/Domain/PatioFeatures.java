/*
 * Serializable pair of patio options and display options, without the magic-patio settings that
 * GlobalSettings also holds. PatioControleur.setPatioFeatures applies both parts.
 */
package Domain;

import java.io.Serializable;

public class PatioFeatures implements Serializable {
	private static final long serialVersionUID = 1L;
	private PatioOptionsDTO patioOptionsDTO;
	private DisplayOptionsDTO displayOptionsDTO;

	public PatioFeatures() {
		super();
	}

	public PatioFeatures(PatioOptionsDTO patioOptionsDTO, DisplayOptionsDTO displayOptionsDTO) {
		super();
		this.patioOptionsDTO = patioOptionsDTO;
		this.displayOptionsDTO = displayOptionsDTO;
	}

	public PatioFeatures(GlobalSettings globalSettings) {
		super();
		patioOptionsDTO = globalSettings.getPatioOptionsDTO();
		displayOptionsDTO = globalSettings.getDisplayOptionsDTO();
	}

	public PatioOptionsDTO getPatioOptionsDTO() {
		return patioOptionsDTO;
	}

	public void setPatioOptionsDTO(PatioOptionsDTO patioOptionsDTO) {
		this.patioOptionsDTO = patioOptionsDTO;
	}

	public DisplayOptionsDTO getDisplayOptionsDTO() {
		return displayOptionsDTO;
	}

	public void setDisplayOptionsDTO(DisplayOptionsDTO displayOptionsDTO) {
		this.displayOptionsDTO = displayOptionsDTO;
	}

	/**
	 * Shallow copy: the new holder refers to the same two DTO objects. It stays independent only
	 * if those DTOs are not changed in place.
	 */
	public PatioFeatures copy() {
		return new PatioFeatures(patioOptionsDTO, displayOptionsDTO);
	}
}
