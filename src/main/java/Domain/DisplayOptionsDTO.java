/*
 * Holds an immutable set of 3D view settings: wireframe, shadows, hour, textures, a colour,
 * visibility and transparency flag per piece family, plus a "decore" visibility flag. Instances
 * are made only through the nested builder. The builder can start empty or from an existing DTO,
 * so a caller can change a few settings and build a new instance instead of mutating one. equals
 * and hashCode compare by value, and the class is Serializable so it can be stored inside
 * GlobalSettings.
 */
package Domain;

import java.awt.Color;
import java.io.Serializable;
import java.util.Objects;

public class DisplayOptionsDTO implements Serializable{
	
	/**
	 * A fixed version id lets previously serialized instances still deserialize after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	//Wireframe, ombres, heure, textures
	private final boolean wireFrame, ombres, textures;
	private final int heure;
	
	//Couleur
	private final Color poteauxColor, poutreColor, soliveColor, recouvrementColor, extraColor;
	
	//Affichage
	private final boolean affichagePoteaux, affichagePoutres, affichageSolives, affichageRecouvrement, affichageExtra, affichageDecore;
	
	//Transparence
	private final boolean transparencePoteaux, transparencePoutres, transparenceSolives, transparenceRecouvrement;
	
	
	//Builder
	public static class DisplayOptionsDTOBuilder {
		
		//Wireframe, ombres, heure, textures
		private boolean wireFrame, ombres, textures;
		/**
		 * Settings never given default to false, 0 and null respectively, and build() passes those
		 * defaults straight into the DTO.
		 */
		private int heure;
		
		//Couleur
		private Color poteauxColor, poutreColor, soliveColor, recouvrementColor, extraColor;
		
		//Affichage
		private boolean affichagePoteaux, affichagePoutres, affichageSolives, affichageRecouvrement, affichageDecore, affichageExtra;
		
		//Transparence
		private boolean transparencePoteaux, transparencePoutres, transparenceSolives, transparenceRecouvrement;
		
		public DisplayOptionsDTOBuilder() {}
		
		/**
		 * Copies every setting of an existing DTO, so chained with* calls change only the chosen
		 * settings. A new setting must be added here, to the DTO constructor, and to equals and
		 * hashCode, or it silently resets or is ignored in comparisons.
		 */
		public DisplayOptionsDTOBuilder(final DisplayOptionsDTO displayOptionsDTO) {
			this.wireFrame = displayOptionsDTO.wireFrame;
			this.ombres = displayOptionsDTO.ombres;
			this.heure = displayOptionsDTO.heure;
			this.textures = displayOptionsDTO.textures;
			this.poteauxColor = displayOptionsDTO.poteauxColor;
			this.poutreColor = displayOptionsDTO.poutreColor;
			this.soliveColor = displayOptionsDTO.soliveColor;
			this.recouvrementColor = displayOptionsDTO.recouvrementColor;
			this.extraColor = displayOptionsDTO.extraColor;
			this.affichagePoteaux = displayOptionsDTO.affichagePoteaux;
			this.affichagePoutres = displayOptionsDTO.affichagePoutres;
			this.affichageSolives = displayOptionsDTO.affichageSolives;
			this.affichageRecouvrement = displayOptionsDTO.affichageRecouvrement;
			this.affichageExtra = displayOptionsDTO.affichageExtra;
			this.affichageDecore = displayOptionsDTO.affichageDecore;
			this.transparencePoteaux = displayOptionsDTO.transparencePoteaux;
			this.transparencePoutres = displayOptionsDTO.transparencePoutres;
			this.transparenceSolives = displayOptionsDTO.transparenceSolives;
			this.transparenceRecouvrement = displayOptionsDTO.transparenceRecouvrement;
		}
		
		/**
		 * Each with* method stores one value and returns the same builder so calls can be chained;
		 * none of them validates its argument.
		 */
		public DisplayOptionsDTOBuilder withWireFrame(boolean wireFrame) {
			this.wireFrame = wireFrame;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withOmbres(boolean ombres) {
			this.ombres = ombres;
			return this;
		}
		
		/**
		 * Any int is accepted; no range is enforced here.
		 */
		public DisplayOptionsDTOBuilder withHeure(int heure) {
			this.heure = heure;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withTextures(boolean textures) {
			this.textures = textures;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withPoteauxColor(Color poteauxColor) {
			this.poteauxColor = poteauxColor;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withPoutreColor(Color poutreColor) {
			this.poutreColor = poutreColor;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withSoliveColor(Color soliveColor) {
			this.soliveColor = soliveColor;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withRecouvrementColor(Color recouvrementColor) {
			this.recouvrementColor = recouvrementColor;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withExtraColor(Color extraColor) {
			this.extraColor = extraColor;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withAffichagePoteaux(boolean affichagePoteaux) {
			this.affichagePoteaux = affichagePoteaux;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withAffichagePoutres(boolean affichagePoutres) {
			this.affichagePoutres = affichagePoutres;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withAffichageSolives(boolean affichageSolives) {
			this.affichageSolives = affichageSolives;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withAffichageRecouvrement(boolean affichageRecouvrement) {
			this.affichageRecouvrement = affichageRecouvrement;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withAffichageExtra(boolean affichageExtra) {
			this.affichageExtra = affichageExtra;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withAffichageDecore(boolean affichageDecore) {
			this.affichageDecore = affichageDecore;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withTransparencePoteaux(boolean transparencePoteaux) {
			this.transparencePoteaux = transparencePoteaux;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withTransparencePoutres(boolean transparencePoutres) {
			this.transparencePoutres = transparencePoutres;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withTransparenceSolives(boolean transparenceSolives) {
			this.transparenceSolives = transparenceSolives;
			return this;
		}
		
		public DisplayOptionsDTOBuilder withTransparenceRecouvrement(boolean transparenceRecouvrement) {
			this.transparenceRecouvrement = transparenceRecouvrement;
			return this;
		}
		
		/**
		 * Each call creates a new DTO from the builder's current values. The builder can be
		 * changed and built again without affecting DTOs already built.
		 */
		public DisplayOptionsDTO build() {
			return new DisplayOptionsDTO(this);
		}
	}

	/**
	 * Copies the builder's values field by field; together with the copy builder this lets
	 * settings round-trip from DTO to builder and back.
	 */
	public DisplayOptionsDTO(DisplayOptionsDTOBuilder displayOptionsDTOBuilder) {
		this.wireFrame = displayOptionsDTOBuilder.wireFrame;
		this.ombres = displayOptionsDTOBuilder.ombres;
		this.heure = displayOptionsDTOBuilder.heure;
		this.textures = displayOptionsDTOBuilder.textures;
		this.poteauxColor = displayOptionsDTOBuilder.poteauxColor;
		this.poutreColor = displayOptionsDTOBuilder.poutreColor;
		this.soliveColor = displayOptionsDTOBuilder.soliveColor;
		this.recouvrementColor = displayOptionsDTOBuilder.recouvrementColor;
		this.extraColor = displayOptionsDTOBuilder.extraColor;
		this.affichagePoteaux = displayOptionsDTOBuilder.affichagePoteaux;
		this.affichagePoutres = displayOptionsDTOBuilder.affichagePoutres;
		this.affichageSolives = displayOptionsDTOBuilder.affichageSolives;
		this.affichageRecouvrement = displayOptionsDTOBuilder.affichageRecouvrement;
		this.affichageExtra = displayOptionsDTOBuilder.affichageExtra;
		this.affichageDecore = displayOptionsDTOBuilder.affichageDecore;
		this.transparencePoteaux = displayOptionsDTOBuilder.transparencePoteaux;
		this.transparencePoutres = displayOptionsDTOBuilder.transparencePoutres;
		this.transparenceSolives = displayOptionsDTOBuilder.transparenceSolives;
		this.transparenceRecouvrement = displayOptionsDTOBuilder.transparenceRecouvrement;
	}

	public boolean isWireFrame() {
		return wireFrame;
	}

	public boolean isOmbres() {
		return ombres;
	}

	public int getHeure() {
		return heure;
	}

	public boolean isTextures() {
		return textures;
	}

	public Color getPoteauxColor() {
		return poteauxColor;
	}

	public Color getPoutreColor() {
		return poutreColor;
	}

	public Color getSoliveColor() {
		return soliveColor;
	}

	public Color getRecouvrementColor() {
		return recouvrementColor;
	}

	public Color getExtraColor() {
		return extraColor;
	}

	public boolean isAffichagePoteaux() {
		return affichagePoteaux;
	}

	public boolean isAffichagePoutres() {
		return affichagePoutres;
	}

	public boolean isAffichageSolives() {
		return affichageSolives;
	}

	public boolean isAffichageRecouvrement() {
		return affichageRecouvrement;
	}

	public boolean isAffichageExtra() {
		return affichageExtra;
	}

	public boolean isAffichageDecore() {
		return affichageDecore;
	}

	public boolean isTransparencePoteaux() {
		return transparencePoteaux;
	}

	public boolean isTransparencePoutres() {
		return transparencePoutres;
	}

	public boolean isTransparenceSolives() {
		return transparenceSolives;
	}

	public boolean isTransparenceRecouvrement() {
		return transparenceRecouvrement;
	}

	/**
	 * Compares every setting, primitives with == and colours through Objects.equals. Because the
	 * check uses instanceof, a subclass instance with the same values also compares equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DisplayOptionsDTO)) return false;
		DisplayOptionsDTO that = (DisplayOptionsDTO) o;
		// Colors are compared with Objects.equals, so a color that was never set (null) only
		// equals another null.
		return wireFrame == that.wireFrame &&
				ombres == that.ombres &&
				heure == that.heure &&
				textures == that.textures &&
				affichagePoteaux == that.affichagePoteaux &&
				affichagePoutres == that.affichagePoutres &&
				affichageSolives == that.affichageSolives &&
				affichageRecouvrement == that.affichageRecouvrement &&
				affichageExtra == that.affichageExtra &&
				affichageDecore == that.affichageDecore &&
				transparencePoteaux == that.transparencePoteaux &&
				transparencePoutres == that.transparencePoutres &&
				transparenceSolives == that.transparenceSolives &&
				transparenceRecouvrement == that.transparenceRecouvrement &&
				Objects.equals(poteauxColor, that.poteauxColor) &&
				Objects.equals(poutreColor, that.poutreColor) &&
				Objects.equals(soliveColor, that.soliveColor) &&
				Objects.equals(recouvrementColor, that.recouvrementColor) &&
				Objects.equals(extraColor, that.extraColor);
	}

	@Override
	public int hashCode() {
		// Hashes the same values as equals except affichageExtra. Objects that are equal still get
		// equal hashes; two DTOs that differ only in affichageExtra simply share a hash.
		return Objects.hash(wireFrame,
				ombres,
				heure,
				textures,
				poteauxColor,
				poutreColor,
				soliveColor,
				recouvrementColor,
				extraColor,
				affichagePoteaux,
				affichagePoutres,
				affichageSolives,
				affichageRecouvrement,
				affichageDecore,
				transparencePoteaux,
				transparencePoutres,
				transparenceSolives,
				transparenceRecouvrement);
	}

}
