package Domain;

import Domain.Piece.Piece;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Builds the parts list shown to the user: one text line per Piece, with identical lines grouped
 * and counted. Building it also refreshes the controller's total price.
 */
public class ListePieces {
	
	private PatioControleur patioControleur;
	
	public ListePieces(PatioControleur patioControleur) {
		this.patioControleur = patioControleur;
	}
	
	/**
	 * Each distinct description maps to the number of pieces that produced it. Twelve identical
	 * joists give one entry with a count of 12.
	 */
	public Map<String, Long> getListePiecesFormate(Patio patio){
		return groupeSameElements(separerListe(patio));
	}

	/**
	 * Takes a Patio and prices and returns the total cost of the Pieces in the Patio
	 * @param patio A Patio object
	 * @param prixs A map of String matched to Floats
	 * @return The total cost of the Pieces
	 */
	public static float computeCost(Patio patio, Map<String, Float> prixs) {
		List<Piece> pieces = patio.getPieces();
		float total = 0;
		float prix = 0;
		
		for (Piece piece : pieces) {
			// Classes are matched by fully qualified name, so a renamed or moved piece class is
			// skipped here and adds nothing to the total.
			if (piece.getClass().getName().equals("Domain.Piece.Poutre")) {
				prix = 0;
				// [hauteurxlongueur]. ne pas oublier le ceil car la hauteur des 2x6
				// est de 1.5 po; les x sont en minuscule
							
				if (prixs.containsKey((int)Math.ceil(piece.getHauteur()) + "x" + (int)Math.ceil(piece.getLongueur()))) {
					// The Poutre's largeur is its running length in inches, so the price is a rate
					// per 12 inches. A beam of 1.5 by 7.25 gives key "2x8"; at price 3.0 and
					// largeur 144 it costs 3.0*144/12 = 36.
					prix = prixs.get( (int)Math.ceil(piece.getHauteur()) + "x" + (int)Math.ceil(piece.getLongueur()) ) * piece.getLargeur()/12;					
				}
				
				// [longueurxhauteur]. permute les X au cas ou ce n'est pas dans le bon sens
				else if (prixs.containsKey((int)Math.ceil(piece.getLongueur()) + "x" + (int)Math.ceil(piece.getHauteur()))) {
					prix = prixs.get( (int)Math.ceil(piece.getLongueur()) + "x" + (int)Math.ceil(piece.getHauteur()) ) * piece.getLargeur()/12;
				}
				// If neither orientation of the key is in prixs, the cost stays 0 and is still
				// stored on the piece.
				piece.setCout(prix);
				total += prix;
			} 
			if (piece.getClass().getName().equals("Domain.Piece.Solive")) {
				prix = 0;
				// [hauteurxlargeur]. ne pas oublier le ceil car la hauteur des 2x6
				// est de 1.5 po; les x sont en minuscule
				if (prixs.containsKey((int)Math.ceil(piece.getHauteur()) + "x" + (int)Math.ceil(piece.getLargeur()))) {
					// For a Solive the key is built from hauteur and largeur, and longueur is the
					// running length.
					prix = prixs.get( (int)Math.ceil(piece.getHauteur()) + "x" + (int)Math.ceil(piece.getLargeur()) ) * piece.getLongueur()/12;
				}
				
				// [largeurxhauteur]. permute les X au cas ou ce n'est pas dans le bon sens
				else if (prixs.containsKey((int)Math.ceil(piece.getLargeur()) + "x" + (int)Math.ceil(piece.getHauteur()))) {
					prix = prixs.get( (int)Math.ceil(piece.getLargeur()) + "x" + (int)Math.ceil(piece.getHauteur()) ) * piece.getLongueur()/12;
				}
				piece.setCout(prix);
				total += prix;
			}	
			
			if (piece.getClass().getName().equals("Domain.Piece.Recouvrement")) {
				prix = 0;
				// s'il ne s'agit pas d'un 2x6
				if (piece.getHauteur() != 1.5) {	
					// Every height other than exactly 1.5 is priced as "5/4x6". Both "5/4x6" and
					// "2x6" must be present in prixs, because a missing key unboxes null and
					// throws.
					prix = prixs.get( ("5/4x6") ) * piece.getLargeur()/12;
				}
				// s'il s'agit d'un 2x6
				
				else if (piece.getHauteur() == 1.5) {
					prix = prixs.get( ("2x6" ) ) * piece.getLargeur()/12;
				}
				piece.setCout(prix);
				total += prix;
			}
		}
		return total;
	}


	public ArrayList<String> separerListe(Patio patio){
		List<Piece> pieces = patio.getPieces();
		ArrayList<String> listePieces = new ArrayList<String>();
		// This must run before the loop, because it stores on each piece the cost that the lines
		// below print.
		patioControleur.setPrixTotal(computeCost(patio, patioControleur.getPrix()));
		
		// parcours la liste des pieces du patio
		for (Piece piece : pieces) {
			// ajoute une description de la piece avec ses dimensions
			
			if (piece.getClass().getName().equals("Domain.Piece.Poteau")) {
				// Posts get no cost in their line, and computeCost does not price them.
				listePieces.add(" Poteaux :  " + (int)Math.ceil(piece.getLargeur()) +"\" x " + (int)Math.ceil(piece.getLongueur()) + "\" x "+ round(piece.getHauteur()));
			}

			if (piece.getClass().getName().equals("Domain.Piece.Poutre")) {
				listePieces.add(" Poutres :  " + (int)Math.ceil(piece.getLongueur()) +"\" x " + (int)Math.ceil(piece.getHauteur()) + "\" x " + round(piece.getLargeur())+"\" co\u00fbt par planche : " + String.format("%.2f$",piece.getCout()));
			}	
			
			if (piece.getClass().getName().equals("Domain.Piece.Solive")) {
				listePieces.add(" Solives :  " + (int)Math.ceil(piece.getLargeur()) +"\" x " + (int)Math.ceil(piece.getHauteur()) + "\" x " +round(piece.getLongueur())+"\" co\u00fbt par planche : " + String.format("%.2f$",piece.getCout()));
			}	
			
			
			if (piece.getClass().getName().equals("Domain.Piece.Recouvrement")) {
				// s'il ne s'agit pas d'un 2x6
				if (piece.getHauteur() != 1.5) {
					// The printed length comes from the nominal dimensions, not from the piece's
					// own largeur.
					listePieces.add(" Planches de recouvrement : 5/4\" x 6\" x " + round(piece.getDimensionsNominale().getLargeur()) +"\" co\u00fbt par planche : " + String.format("%.2f$",piece.getCout()));
				}
				
				// s'il s'agit d'un 2x6
				else if (piece.getHauteur() == 1.5) {
					listePieces.add(" Planches de recouvrement :  " + (int) Math.ceil((piece.getHauteur())) +"\" x 6\" x " + round(piece.getDimensionsNominale().getLargeur()) +"\" co\u00fbt par planche : " + String.format("%.2f$",piece.getCout()) );
				}
			}
		}
		
		return listePieces;
	}
	
	/**
	 * Rounds a given double to two decimals
	 * @param value Double value to round
	 * @return The rounded value
	 */
	private static double round (double value) {

		int scale = (int) Math.pow(10, 2);	
		// Keeps two decimals, for example 95.256 becomes 95.26.
		return (double) Math.round(value * scale) / scale;
	}
	

	/**
	 * Equal strings are grouped together, and each value is the number of times that string
	 * occurs.
	 */
	public Map<String, Long> groupeSameElements(ArrayList list){
		return (Map<String, Long>) list.stream().collect(Collectors.groupingBy(getIdentity(), Collectors.counting()));
	}
	
	private Function<Object, Object> getIdentity() {
		// Typed on Object so that groupingBy accepts the raw list.
		return Function.identity();
	}
}
