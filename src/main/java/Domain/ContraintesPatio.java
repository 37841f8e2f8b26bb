/*
 * Converts the options in a PatioOptionsDTO into the dimensions and quantities of the patio's
 * pieces: posts, beams, joists, cantilevered joists and covering. The constructor's boolean
 * selects one of two sets of sizes, the nominal calculators or the smaller "Reel" ones. The
 * constructor first copies the scalar options, then fills the dimension fields in a fixed order,
 * because later calculators read fields that earlier steps set. The result is immutable and is
 * read through getters.
 */
package Domain;

import Domain.Piece.Dimensions;
import Domain.Piece.HauteurSolives;
import Domain.Piece.NombrePlis;
import Domain.Piece.TypePoutre;
import Domain.Piece.TypeRecouvrement;

public class ContraintesPatio {

	//Dimensions
	private final Dimensions dimensionsSolivesNormales;
	private final Dimensions dimensionsSolivesPorteAFaux;
	private final Dimensions dimensionsPoutresPorteeDouble;
	private final Dimensions dimensionsPoteauxPorteDouble;
	private final Dimensions dimensionsRecouvrement;

	//Dimension variables
	private final float porteSolives;

	//Quantités
	private final int nombreSolives;
	private final int nombrePoutres;
	private final int nombrePoteaux;
	
	//Typing
	private final NombrePlis nombreDePlisDouble;
	
	//Mesures
	private final float longueurPorteAFaux;
	
	//Espacement
	private final float espacementSolives;
	private final float espacementRecouvrementPatio;
	
	//Recouvrement
	private final TypeRecouvrement typeRecouvrementPatio;
	
	//Escalier
	private final String posEscalierCard;
	private final int posEscalierNum;

	public ContraintesPatio(PatioOptionsDTO patioOptionsDTO, boolean isNominale) {

		nombreSolives = patioOptionsDTO.getNombreSolives();
		nombrePoutres = patioOptionsDTO.getNombrePoutres();
		nombrePoteaux = patioOptionsDTO.getNombrePoteaux();

		nombreDePlisDouble = patioOptionsDTO.getNombreDePlisDouble();

		longueurPorteAFaux = patioOptionsDTO.getLongueurPorteAFaux();
		
		espacementSolives = patioOptionsDTO.getEspacementSolives();
		espacementRecouvrementPatio = patioOptionsDTO.getEspacementRecouvrement();
		
		typeRecouvrementPatio = patioOptionsDTO.getTypeRecouvrement();
		
		posEscalierCard = patioOptionsDTO.getPosEscalierCard();
		posEscalierNum = patioOptionsDTO.getPosEscalierNum();
		
		porteSolives = patioOptionsDTO.getPorteSolives();

		// Both branches assign the same five dimension fields in the same order, so each final
		// field is set exactly once whichever branch runs.
		if(isNominale) {
			//Dimensions poutres
			dimensionsPoutresPorteeDouble = calculateDimensionsNominalePoutres(patioOptionsDTO.getTypePoutreDouble(),
					patioOptionsDTO.getLargeurPoutres());

			//Dimensions recouvrements
			dimensionsRecouvrement = calculateDimensionNominaleRecouvrement(patioOptionsDTO.getTypeRecouvrement());

			//Dimensions poteaux
			dimensionsPoteauxPorteDouble = calculateDimensionsNominalesPoteaux(patioOptionsDTO.getHauteurPoteaux(),
					nombreDePlisDouble);

			//Dimensions solives
			dimensionsSolivesNormales = calculateDimensionsNominaleSolives(patioOptionsDTO.getHauteurSolives(),
					patioOptionsDTO.getPorteSolives());
			// Cantilevered joists use the same height, with the span lengthened by
			// longueurPorteAFaux; for example, a span of 120 and an overhang of 24 give 144 before
			// plies are added.
			dimensionsSolivesPorteAFaux = calculateDimensionsNominaleSolives(patioOptionsDTO.getHauteurSolives(),
					patioOptionsDTO.getPorteSolives() + longueurPorteAFaux);
			
		} else {
			//Dimensions poutres
			dimensionsPoutresPorteeDouble = calculateDimensionsReelPoutres(patioOptionsDTO.getTypePoutreDouble(),
					patioOptionsDTO.getLargeurPoutres());

			//Dimensions recouvrements
			dimensionsRecouvrement = calculateDimensionReelRecouvrement(patioOptionsDTO.getTypeRecouvrement());

			//Dimensions poteaux
			dimensionsPoteauxPorteDouble = calculateDimensionsReelPoteaux(patioOptionsDTO.getHauteurPoteaux(), 
					nombreDePlisDouble);

			//Dimensions solives
			dimensionsSolivesNormales = calculateDimensionsReelSolives(patioOptionsDTO.getHauteurSolives(),
					patioOptionsDTO.getPorteSolives());
			dimensionsSolivesPorteAFaux = calculateDimensionsReelSolives(patioOptionsDTO.getHauteurSolives(),
					patioOptionsDTO.getPorteSolives() + longueurPorteAFaux);

		}

	}

	/**
	 * Posts are 4 by 4 only when both the height is at most 78 and there are at most 2 plies.
	 * Otherwise they are 6 by 6; for example, height 80 with 2 plies, or height 78 with 3 plies,
	 * gives 6 by 6. The height passes through unchanged.
	 */
	public Dimensions calculateDimensionsNominalesPoteaux(float hauteurPoteaux, NombrePlis nombreDePlis) {
		if (hauteurPoteaux <= 78f && nombreDePlis.getValue() <= 2) {
			return new Dimensions(4f, 4f, hauteurPoteaux);
		} else {
			return new Dimensions(6f, 6f, hauteurPoteaux);
		}
	}
	
	/**
	 * Same rule and thresholds as the nominal version, with 3.5 and 5.5 in place of 4 and 6.
	 */
	public Dimensions calculateDimensionsReelPoteaux(float hauteurPoteaux, NombrePlis nombreDePlis) {
		if (hauteurPoteaux <= 78f && nombreDePlis.getValue() <= 2) {
			return new Dimensions(3.5f, 3.5f, hauteurPoteaux);
		} else {
			return new Dimensions(5.5f, 5.5f, hauteurPoteaux);
		}
	}
	
	/**
	 * The width is copied from the beam dimensions, so it reads dimensionsPoutresPorteeDouble and
	 * must not run before that field is set. The third value comes straight from the enum's
	 * recouvrement field.
	 */
	public Dimensions calculateDimensionNominaleRecouvrement(TypeRecouvrement typeRecouvrement) {
		return new Dimensions(6f, dimensionsPoutresPorteeDouble.getLargeur(),
				typeRecouvrement.recouvrement);
	}
	
	public Dimensions calculateDimensionReelRecouvrement(TypeRecouvrement typeRecouvrement) {
		// Only CINQQUART and DEUX are mapped. Any other covering type leaves the height at 0.
		float hauteur = 0f;
		if (typeRecouvrement == TypeRecouvrement.CINQQUART) {
			hauteur = 1f;
		} else if (typeRecouvrement == TypeRecouvrement.DEUX) {
			hauteur = 1.5f;
		}
		return new Dimensions(5.5f, dimensionsPoutresPorteeDouble.getLargeur(), hauteur);
	}
	
	/**
	 * Length is the span plus plies times the post longueur. For example, span 120 with 2 plies of
	 * 4-inch posts gives 128. Width is fixed at 2. The method needs both nombreDePlisDouble and
	 * dimensionsPoteauxPorteDouble to be set.
	 */
	public Dimensions calculateDimensionsNominaleSolives(HauteurSolives hauteurSolives, float porteSolives) {
		return new Dimensions(porteSolives + (nombreDePlisDouble.getValue()*dimensionsPoteauxPorteDouble.getLongueur()),
				2f, hauteurSolives.getValue());
	}
	
	public Dimensions calculateDimensionsReelSolives(HauteurSolives hauteurSolives, float porteSolives) {
		// A HauteurSolives value without a branch here keeps a height of 0.
		float hauteur = 0f;
		if (hauteurSolives == HauteurSolives.QUATRE) {
			hauteur = 3.5f;
		} else if (hauteurSolives == HauteurSolives.SIX) {
			hauteur = 5.5f;
		} else if (hauteurSolives == HauteurSolives.HUIT) {
			hauteur = 7.25f;
		} else if (hauteurSolives == HauteurSolives.DIX) {
			hauteur = 9.25f;
		} else if (hauteurSolives == HauteurSolives.DOUZE) {
			hauteur = 11.25f;
		}
		// Length is the span plus 1.5 per ply, independent of the post size; for example, span 120
		// with 2 plies gives 123.
		return new Dimensions(porteSolives + (1.5f*nombreDePlisDouble.getValue()), 1.5f, hauteur);
	}
	
	private Dimensions calculateDimensionsNominalePoutres(TypePoutre typePoutre, float largeurPoutres) {
		// The nominal beam depth is the TypePoutre's value field, with a fixed thickness of 2.
		return new Dimensions(2f, largeurPoutres, typePoutre.value);
	}
	
	private Dimensions calculateDimensionsReelPoutres(TypePoutre typePoutre, float largeurPoutres) {
		// A TypePoutre without a branch here gives a height of 0.
		float hauteur = 0f;
		if (typePoutre == TypePoutre.SIX) {
			hauteur = 5.5f;
		} else if (typePoutre == TypePoutre.HUIT) {
			hauteur = 7.25f;
		} else if (typePoutre == TypePoutre.DIX) {
			hauteur = 9.25f;
		} else if (typePoutre == TypePoutre.DOUZE) {
			hauteur = 11.25f;
		}
		return new Dimensions(1.5f, largeurPoutres, hauteur);
	}

	public int getNombrePoutres() {
		return nombrePoutres;
	}

	public int getNombrePoteaux() {
		return nombrePoteaux;
	}

	/**
	 * Returns the ply count as an int, unwrapping the NombrePlis enum.
	 */
	public int getNombreDePlisDouble() {
		return nombreDePlisDouble.getValue();
	}

	public float getEspacementSolives() {
		return espacementSolives;
	}

	public float getEspacementRecouvrementPatio() {
		return espacementRecouvrementPatio;
	}
	
	public float getLongueurPorteAFaux() {
		return longueurPorteAFaux;
	}

	public Dimensions getDimensionsPoteauxPorteDouble() {
		return dimensionsPoteauxPorteDouble;
	}

	public TypeRecouvrement getTypeRecouvrementPatio() {
		return typeRecouvrementPatio;
	}

	public Dimensions getDimensionsRecouvrement() {
		return dimensionsRecouvrement;
	}

	public Dimensions getDimensionsSolivesNormales() {
		return dimensionsSolivesNormales;
	}

	public Dimensions getDimensionsSolivesPorteAFaux() {
		return dimensionsSolivesPorteAFaux;
	}

	public Dimensions getDimensionsPoutresPorteeDouble() {
		return dimensionsPoutresPorteeDouble;
	}

	public String getPosEscalierCard() {
		return posEscalierCard;
	}

	public int getPosEscalierNum() {
		return posEscalierNum;
	}

	public float getPorteSolives() {
		return porteSolives;
	}
}
