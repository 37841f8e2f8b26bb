/*
 * Groups the patio options, magic patio options and display options into one mutable, Serializable
 * holder. Setters replace references directly.
 */
package Domain;

import java.io.Serializable;

public class GlobalSettings implements Serializable{
	

	private static final long serialVersionUID = 1L;
	private PatioOptionsDTO patioOptionsDTO;
	private MagicPatioDTO magicPatioDTO;
	private DisplayOptionsDTO displayOptionsDTO;
	
	/**
	 * Leaves all three references null until they are set.
	 */
	public GlobalSettings() {}
	
	public GlobalSettings(PatioOptionsDTO patioOptionsDTO, MagicPatioDTO magicPatioDTO, DisplayOptionsDTO displayOptionsDTO) {
		this.patioOptionsDTO = patioOptionsDTO;
		this.magicPatioDTO = magicPatioDTO;
		this.displayOptionsDTO = displayOptionsDTO;
	}

	public PatioOptionsDTO getPatioOptionsDTO() {
		return this.patioOptionsDTO;
	}
	
	public void setPatioOptionsDTO(PatioOptionsDTO patioOptionsDTO) {
		this.patioOptionsDTO = patioOptionsDTO;
	}
	
	public MagicPatioDTO getMagicPatioDTO() {
		return this.magicPatioDTO;
	}
	
	public void setMagicPatioDTO(MagicPatioDTO magicPatioDTO) {
		this.magicPatioDTO = magicPatioDTO;
	}
	
	public DisplayOptionsDTO getDisplayOptionsDTO() {
		return this.displayOptionsDTO;
	}
	
	public void setDisplayOptionsDTO(DisplayOptionsDTO displayOptionsDTO) {
		this.displayOptionsDTO = displayOptionsDTO;
	}
	
	/**
	 * Builds a new holder that shares the same three DTO references. Setters on the copy do not
	 * affect the original, but the DTO objects themselves are shared between the two holders.
	 */
	public GlobalSettings copy() {
		return new GlobalSettings(this.patioOptionsDTO, this.magicPatioDTO, this.displayOptionsDTO);
	}

}
