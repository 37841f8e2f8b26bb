package Domain;

import Domain.Math.Triangle;
import Domain.Math.Vector3D;
import Domain.Piece.Dimensions;
import Domain.Piece.ExtraPatio;
import Domain.Piece.Piece;
import Domain.Piece.Poteau;
import Domain.Piece.Poutre;
import Domain.Piece.Recouvrement;
import Domain.Piece.Solive;

import java.util.ArrayList;
import java.util.List;

/*
 * FORMAT DES POSITIONS :
 * Les positions des pièces sont de la forme position(x,y,z) et sont mesurées au centre de chaque pièce.
 */
public class Patio {
	private List<Piece> pieces = new ArrayList<>();
	private ArrayList<Triangle> couvreEscalier = new ArrayList<>();
	private ContraintesPatio contraintesPatio;
	private int positionEscalier;
	private float longueurPatio;
	private float largeurPatio;
	
	private PatioOptionsDTO patioOptionDTO;

	public Patio(PatioOptionsDTO patioOptionsDTO) {
		this.contraintesPatio = new ContraintesPatio(patioOptionsDTO, false);
		this.patioOptionDTO = patioOptionsDTO;
		
		calculateLongueurPatio();
		calculateLargeurPatio();

		createPoteaux();
		float newEspacement = createSolives();
		createPoutres();
		createRecouvrement();
		createPlancheBout();
		createPoteauRambarde();
		createBeauxEscaliers();

		if (patioOptionsDTO.getFitSolive()) {
			this.patioOptionDTO = new PatioOptionsDTO.PatioOptionsDTOBuilder()
				.withHauteurSolives(patioOptionsDTO.getHauteurSolives())
				.withPorteSolives(patioOptionsDTO.getPorteSolives())
				.withNombrePoteaux(patioOptionsDTO.getNombrePoteaux())
				.withNombrePoutres(patioOptionsDTO.getNombrePoutres())
				.withLargeurPoutres(patioOptionsDTO.getLargeurPoutres())
				.withTypePoutreDouble(patioOptionsDTO.getTypePoutreDouble())
				.withNombreDePlisDouble(patioOptionsDTO.getNombreDePlisDouble())
				.withEspacementRecouvrementPatio(patioOptionsDTO.getEspacementRecouvrement())
				.withEspacementSolives(newEspacement)
				.withTypeRecouvrementPatio(patioOptionsDTO.getTypeRecouvrement())
				.withHauteurPoteaux(patioOptionsDTO.getHauteurPoteaux())
				.withLongueurPorteAFaux(patioOptionsDTO.getLongueurPorteAFaux())
				.withPosEscalierCard(patioOptionsDTO.getPosEscalierCard())
				.withPosEscalierNum(patioOptionsDTO.getPosEscalierNum())
				.withFitSolive(false)
				.build();
		} else {
			this.patioOptionDTO = patioOptionsDTO;
		}
	}

	private void calculateLongueurPatio() {
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 
		float porteAFaux = this.contraintesPatio.getLongueurPorteAFaux();
		int nbPoutres = this.contraintesPatio.getNombrePoutres() ;
		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		int nombreDePlisDouble = this.contraintesPatio.getNombreDePlisDouble();

		this.longueurPatio = porteAFaux+dimSolives.getLongueur()+(nbPoutres-2)*(dimSolives.getLongueur()-(nombreDePlisDouble*dimPoutresPorteeDoubles.getLongueur()));
	}

	private void calculateLargeurPatio() {
		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		this.largeurPatio = dimPoutresPorteeDoubles.getLargeur();
	}

	private void createPoutres() {

		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 
		float hauteurPoteaux = this.contraintesPatio.getDimensionsPoteauxPorteDouble().getHauteur();

		float positionY = (dimPoutresPorteeDoubles.getLargeur()/2);
		float positionZ = hauteurPoteaux +(dimPoutresPorteeDoubles.getHauteur()/2.0f);
		int nombreDePlis = this.contraintesPatio.getNombreDePlisDouble();
		int nombrePoutres = this.contraintesPatio.getNombrePoutres();

		for(int i = 0;i<nombrePoutres;i++){
			float positionX;
			if (i==0) {
				for(int j = 0;j<nombreDePlis;j++){
					positionX=j*dimPoutresPorteeDoubles.getLongueur();
					pieces.add(new Poutre(positionX,positionY,positionZ,dimPoutresPorteeDoubles));
				}
			} else if (i==nombrePoutres-1){
				for(int j = 0;j<nombreDePlis;j++){
					positionX=(i*dimSolives.getLongueur())-((i-1)*(dimPoutresPorteeDoubles.getLongueur()*nombreDePlis))-(dimPoutresPorteeDoubles.getLongueur()*j) - dimPoutresPorteeDoubles.getLongueur();
					pieces.add(new Poutre(positionX,positionY,positionZ,dimPoutresPorteeDoubles));
				}    
			} else{
				for(int j = 0;j<nombreDePlis;j++){
					positionX=(i*(dimSolives.getLongueur()-(dimPoutresPorteeDoubles.getLongueur()*nombreDePlis)))+ ((dimPoutresPorteeDoubles.getLongueur())*j);
					pieces.add(new Poutre(positionX,positionY,positionZ,dimPoutresPorteeDoubles));
				}
			}
		}
	}

	private float createSolives() {
		//Get les dimensions utiles des pièces

		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 
		Dimensions dimSolivesPorteAFaux = this.contraintesPatio.getDimensionsSolivesPorteAFaux();
		float espacementSolives = this.contraintesPatio.getEspacementSolives();
		float hauteurPoteaux = this.contraintesPatio.getDimensionsPoteauxPorteDouble().getHauteur();
		float porteAFaux = this.contraintesPatio.getLongueurPorteAFaux();

		float positionZ = hauteurPoteaux+dimPoutresPorteeDoubles.getHauteur()+(dimSolives.getHauteur()/2.0f);
		int nombreDePlisDouble = this.contraintesPatio.getNombreDePlisDouble();
		int nbColonne = this.contraintesPatio.getNombrePoutres() - 1;	//À partir de la deuxième poutre on commence une colonne de solive 
		int nombreSolivesParColonne;

		//Le nombre de solives par colonne dépend du nombre de poutres

		if (this.contraintesPatio.getNombrePoutres() > 2) 	{
			nombreSolivesParColonne = (int) ((dimPoutresPorteeDoubles.getLargeur()-2*dimSolives.getLargeur()) / espacementSolives) ;
		} else {	
			nombreSolivesParColonne = (int) ((dimPoutresPorteeDoubles.getLargeur()-dimSolives.getLargeur()) / espacementSolives);
		}

		//Si on a besoin de recalculer l'espacement entre les solives
		if (this.patioOptionDTO.getFitSolive()) {
			if (this.contraintesPatio.getNombrePoutres() > 2) {
				nombreSolivesParColonne = (int) Math.ceil((dimPoutresPorteeDoubles.getLargeur() - 2*dimSolives.getLargeur()) / espacementSolives);
				espacementSolives = (dimPoutresPorteeDoubles.getLargeur() - 2*dimSolives.getLargeur())/nombreSolivesParColonne;
			} else {
				nombreSolivesParColonne = (int) Math.ceil((dimPoutresPorteeDoubles.getLargeur() - dimSolives.getLargeur()) / espacementSolives);
				espacementSolives = (dimPoutresPorteeDoubles.getLargeur() - dimSolives.getLargeur())/nombreSolivesParColonne;
			} 
		}
		for (int i=0;i<=nbColonne-1;i++) {
			for(int j=0;j<=nombreSolivesParColonne;j++) {
				if(nbColonne==0) {
					float positionX = dimSolives.getLongueur()/2.0f ;
					float positionY = (dimSolives.getLargeur()/2.0f)+(espacementSolives*j)+((i%2)*dimSolives.getLargeur());  
					pieces.add(new Solive(positionX,positionY,positionZ,dimSolives));
				} else {
					if (i==nbColonne-1) {
						//Si on est dans la dernière colonne de solive ces solive sont en porte à faux 
						float positionX = (i*(dimSolives.getLongueur()-(dimPoutresPorteeDoubles.getLongueur()*nombreDePlisDouble))) + ((dimSolives.getLongueur()/2.0f)) - (dimPoutresPorteeDoubles.getLongueur()/2.0f) + (porteAFaux/2.0f) ;
						float positionY = (dimSolives.getLargeur()/2.0f)+(espacementSolives*j)+((i%2)*dimSolives.getLargeur());  
						pieces.add(new Solive(positionX,positionY,positionZ,dimSolivesPorteAFaux));
					} else {		
						float positionX = (i*(dimSolives.getLongueur()-(dimPoutresPorteeDoubles.getLongueur()*nombreDePlisDouble))) + ((dimSolives.getLongueur()/2.0f)) - (dimPoutresPorteeDoubles.getLongueur()/2.0f) ;
						float positionY = (dimSolives.getLargeur()/2.0f)+(espacementSolives*j)+((i%2)*dimSolives.getLargeur());  
						pieces.add(new Solive(positionX,positionY,positionZ,dimSolives));
					}
				}
			}
		}

		return espacementSolives;
	}


	private void createRecouvrement() {
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales();
		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimRecouvrement = this.contraintesPatio.getDimensionsRecouvrement();
		float espacementRecouvrement = this.contraintesPatio.getEspacementRecouvrementPatio();
		float hauteurPoteaux = this.contraintesPatio.getDimensionsPoteauxPorteDouble().getHauteur();

		float positionY = (dimRecouvrement.getLargeur()/2.0f);
		float positionZ = hauteurPoteaux+dimPoutresPorteeDoubles.getHauteur()+dimSolives.getHauteur()+(dimRecouvrement.getHauteur()/2.0f);
		float espaceRecouvert = -espacementRecouvrement;				// permet de commencer le recouvrement au bout du patio
		float videRecouvrement = espacementRecouvrement - dimRecouvrement.getLongueur();
		int nbPlancheRecouvrement = (int) ((this.longueurPatio-dimRecouvrement.getLongueur())/espacementRecouvrement) + 1 ;

		for (int i=0; i<nbPlancheRecouvrement; i++) {
			espaceRecouvert += espacementRecouvrement;
			float positionX = (this.longueurPatio - (2 * dimPoutresPorteeDoubles.getLongueur())) - (i*espacementRecouvrement) - 0.5f;
			pieces.add(new Recouvrement(positionX,positionY,positionZ,dimRecouvrement));
		}

		// On place le bout de recouvrement (bout pas sur le reste du patio)
		if(this.longueurPatio-espaceRecouvert-dimRecouvrement.getLongueur()-videRecouvrement > 0) {
			float longueurBoutRecouvrement = (this.longueurPatio-espaceRecouvert-dimRecouvrement.getLongueur()-videRecouvrement);
			float positionX = (this.longueurPatio - (2 * dimPoutresPorteeDoubles.getLongueur())) - (nbPlancheRecouvrement*espacementRecouvrement) + ((dimRecouvrement.getLongueur()-longueurBoutRecouvrement)/2);
			Dimensions dimensionsBoutRecouvrement = new Dimensions(longueurBoutRecouvrement,dimRecouvrement.getLargeur(),dimRecouvrement.getHauteur());
			pieces.add(new Recouvrement(positionX-0.5f,positionY,positionZ,dimensionsBoutRecouvrement));
		}


	}

	private void createPoteaux() {
		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimPoteauxPorteDouble = this.contraintesPatio.getDimensionsPoteauxPorteDouble();
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 

		int nombrePoteaux = this.contraintesPatio.getNombrePoteaux();
		int nombreDePoutre = this.contraintesPatio.getNombrePoutres();
		int nombreDePlis = this.contraintesPatio.getNombreDePlisDouble();
		float espacementPoteaux = (dimPoutresPorteeDoubles.getLargeur()-dimPoteauxPorteDouble.getLongueur())/(nombrePoteaux-1);
		float positionX = 0;
		float positionY = 0;

		for(int i =1;i<nombreDePoutre;i++){
			if(i==nombreDePoutre-1){
				//Si on est à la dernière poutre on prend une marge supplémentaire pour le calcul de la position du pôteaux pour tenir en compte le porte à faux
				if(nombreDePlis==1) {
					positionX = (i*dimSolives.getLongueur())-((i-1)*nombreDePlis*dimPoutresPorteeDoubles.getLongueur())-(dimPoteauxPorteDouble.getLongueur()/2.0f);
				} else {
					positionX = (i*dimSolives.getLongueur())-((i-1)*nombreDePlis*dimPoutresPorteeDoubles.getLongueur())-(dimPoteauxPorteDouble.getLongueur()/2.0f) - (dimPoutresPorteeDoubles.getLongueur()/2.0f);
				}
				for(int j=0;j<nombrePoteaux;j++){
					positionY = (dimPoteauxPorteDouble.getLongueur()/2.0f)+(espacementPoteaux*j);
					pieces.add(new Poteau(positionX,positionY,dimPoteauxPorteDouble));}
			} else {
				positionX = (i*dimSolives.getLongueur())-((nombreDePlis*dimPoutresPorteeDoubles.getLongueur())/2.0f)-((i-1)*nombreDePlis*dimPoutresPorteeDoubles.getLongueur())-(dimPoutresPorteeDoubles.getLongueur()/2.0f);							
				for(int j=0;j<nombrePoteaux;j++){
					positionY = (dimPoteauxPorteDouble.getLongueur()/2.0f)+(espacementPoteaux*j);
					pieces.add(new Poteau(positionX,positionY,dimPoteauxPorteDouble));}
			}
		}
	}

	private void createPlancheBout() {

		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 
		int nombreDePlisDouble = this.contraintesPatio.getNombreDePlisDouble();
		int nbPoutres = this.contraintesPatio.getNombrePoutres();
		float hauteurPoteaux = this.contraintesPatio.getDimensionsPoteauxPorteDouble().getHauteur();
		float porteAFaux = this.contraintesPatio.getLongueurPorteAFaux();

		float positionX = porteAFaux + dimSolives.getLongueur()+(nbPoutres-2)*(dimSolives.getLongueur()-(nombreDePlisDouble*dimPoutresPorteeDoubles.getLongueur()));
		float positionY = (dimPoutresPorteeDoubles.getLargeur()/2.0f);
		float positionZ = hauteurPoteaux+dimPoutresPorteeDoubles.getHauteur()+(dimSolives.getHauteur()/2.0f);

		Dimensions dimensionsBoutSolive = new Dimensions(dimSolives.getLargeur(),dimPoutresPorteeDoubles.getLargeur(),dimSolives.getHauteur());
		pieces.add(new ExtraPatio(positionX,positionY,positionZ,dimensionsBoutSolive));

	}


	private void createBeauxEscaliers() {
		String dirEscalier = this.contraintesPatio.getPosEscalierCard();
		Dimensions dimPoteauxPorteDouble = this.contraintesPatio.getDimensionsPoteauxPorteDouble();
		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 
		Dimensions dimRecouvrement = this.contraintesPatio.getDimensionsRecouvrement();

		int nbPoteauxLongeur = (int)(Math.ceil(this.longueurPatio-3.5f)/72.00f)+2;
		float espacementPoteauxLongeur = (this.longueurPatio-3.5f+1.5f)/(nbPoteauxLongeur-1);

		int nbPoteauxLargeur = (int)(Math.ceil(this.largeurPatio-3.5f)/72.00f)+2;
		float espacementPoteauxLargeur = (this.largeurPatio-3.5f)/(nbPoteauxLargeur-1);

		float hauteurPatio = dimPoteauxPorteDouble.getHauteur() + dimPoutresPorteeDoubles.getHauteur() + dimSolives.getHauteur() + dimRecouvrement.getHauteur();
		float hauteurMarche = 6.00f;
		float profondeurMarche = 10.00f;
		int nbMarche = (int)((hauteurPatio-1.5f)/hauteurMarche);
		float profondeurEscalier = nbMarche*profondeurMarche;

		float longueurCouvertDepacement = 4.0f;

		if("SOUTH".equals(dirEscalier)) {
			//ESCALIER COTE SUD

			/* POSITIONS DES COTES SUD ET NORD */
			float largeurEscalier = espacementPoteauxLongeur-3.50f;					//On laisse une place pour chaque demi poteau
			float positionX = (largeurEscalier/2)+(espacementPoteauxLongeur*this.positionEscalier)+3.50f-0.75f;	//Le -0.75 permet de compenser les demi poteaux
			
			Dimensions dimensionsBoutSolive = new Dimensions(largeurEscalier,2.00f,hauteurMarche);
			Dimensions dimensionsDessusEscalier = new Dimensions(largeurEscalier,5.50f,1.50f);


			for(int i = 0;i < nbMarche;i++){
				float positionZ = i*hauteurMarche+(hauteurMarche/2.0f);
				float positionY = dimPoutresPorteeDoubles.getLargeur() + profondeurEscalier -1.00f - i*profondeurMarche;
				pieces.add(new ExtraPatio(positionX,positionY,positionZ,dimensionsBoutSolive,true));//Ligne pour ajouter une marche

				//Ligne pour ajouter le dessus de la marche
				float positionZTop = positionZ+(hauteurMarche/2)+0.75f;
				float positionYDessus = positionY-0.75f;
				pieces.add(new ExtraPatio(positionX,positionYDessus,positionZTop,dimensionsDessusEscalier,true));


				//Autre dessus de la marche pour finir la ligne
				float positionYDessusFin = positionY-6.25f;
				pieces.add(new ExtraPatio(positionX,positionYDessusFin,positionZTop,dimensionsDessusEscalier,true));

				
				// SOUTH - Action de les recouvrir de "tôle"
				/* Construit 1 triangle à gauche */
				Vector3D tri11 = new Vector3D((positionX - ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZ - (dimensionsBoutSolive.getHauteur()/2)+ dimensionsDessusEscalier.getHauteur()),(positionY + (dimensionsBoutSolive.getLargeur()/2) ) );
				Vector3D tri12 = new Vector3D((positionX - ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY + (dimensionsBoutSolive.getLargeur()/2)));
				Vector3D tri13 = new Vector3D((positionX - ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionYDessusFin - (dimensionsDessusEscalier.getLargeur()/2)));

				float factor = Math.abs(tri13.minus(tri12).norme()/tri11.minus(tri12).norme());
				tri11.setY(tri11.getY() + longueurCouvertDepacement);
				tri13.setZ(tri13.getZ() - (longueurCouvertDepacement * factor));

				this.couvreEscalier.add(new Triangle(tri11,tri12,tri13,new Vector3D(1,0,0),(char) 5));

				/* Construit 1 triangle à droite*/
				Vector3D tri21 = new Vector3D((positionX + ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZ - (dimensionsBoutSolive.getHauteur()/2)+ dimensionsDessusEscalier.getHauteur()  - longueurCouvertDepacement ),(positionY + (dimensionsBoutSolive.getLargeur()/2) ) );
				Vector3D tri22 = new Vector3D((positionX + ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY + (dimensionsBoutSolive.getLargeur()/2)));
				Vector3D tri23 = new Vector3D((positionX + ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionYDessusFin - (dimensionsDessusEscalier.getLargeur()/2) - (longueurCouvertDepacement * factor)));

				this.couvreEscalier.add(new Triangle(tri21,tri22,tri23,new Vector3D(1,0,0),(char) 5));
			}

			// FIN ESCALIER COTE SUD

		} else if ("NORTH".equals(dirEscalier)) {
			//ESCALIER COTE NORD

			/* POSITION DES COTES NORD ET SUD */
			float largeurEscalier = espacementPoteauxLongeur-3.50f;					//On laisse une place pour chaque demi poteau
			float positionX = (largeurEscalier/2)+(espacementPoteauxLongeur*this.positionEscalier)+3.50f-0.75f;	//Le -0.75 permet de compenser les demi poteaux
			
			Dimensions dimensionsBoutSolive = new Dimensions(largeurEscalier,2.00f,hauteurMarche);
			Dimensions dimensionsDessusEscalier = new Dimensions(largeurEscalier,5.50f,1.50f);
			for(int i = 0;i < nbMarche;i++){
				float positionZ = i*hauteurMarche+(hauteurMarche/2.0f);
				float positionY = -profondeurEscalier + 1.00f + profondeurMarche*i;
				pieces.add(new ExtraPatio(positionX,positionY,positionZ,dimensionsBoutSolive,true));//Ligne pour ajouter une marche

				float positionZTop = positionZ+(hauteurMarche/2)+0.75f;
				float positionYDessus = positionY+7.00f-0.75f;
				pieces.add(new ExtraPatio(positionX,positionYDessus,positionZTop,dimensionsDessusEscalier,true));

				//Autre dessus de la marche pour finir l'escalier
				float positionYDessusFin = positionY+7.00f-6.25f;

				pieces.add(new ExtraPatio(positionX,positionYDessusFin,positionZTop,dimensionsDessusEscalier,true));

				
				// NORTH - Action de les recouvrir de "tôle"
				/* Construit 1 triangle à gauche */
				Vector3D tri11 = new Vector3D((positionX - ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZ - (dimensionsBoutSolive.getHauteur()/2)+ dimensionsDessusEscalier.getHauteur()),(positionY - (dimensionsBoutSolive.getLargeur()/2) ) );
				Vector3D tri12 = new Vector3D((positionX - ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY - (dimensionsBoutSolive.getLargeur()/2)));
				Vector3D tri13 = new Vector3D((positionX - ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionYDessus + (dimensionsDessusEscalier.getLargeur()/2)));

				float factor = Math.abs(tri13.minus(tri12).norme()/tri11.minus(tri12).norme());
				tri11.setY(tri11.getY() + longueurCouvertDepacement);
				tri13.setZ(tri13.getZ() + (longueurCouvertDepacement * factor));

				this.couvreEscalier.add(new Triangle(tri11,tri12,tri13,new Vector3D(1,0,0),(char) 5));

				/* Construit 1 triangle à droite*/
				Vector3D tri21 = new Vector3D((positionX + ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZ - (dimensionsBoutSolive.getHauteur()/2)+ dimensionsDessusEscalier.getHauteur()  - longueurCouvertDepacement ),(positionY - (dimensionsBoutSolive.getLargeur()/2) ) );
				Vector3D tri22 = new Vector3D((positionX + ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY - (dimensionsBoutSolive.getLargeur()/2)));
				Vector3D tri23 = new Vector3D((positionX + ((dimensionsDessusEscalier.getLongueur()/2.0f)+ 0.01f)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionYDessus + (dimensionsDessusEscalier.getLargeur()/2) + (longueurCouvertDepacement * factor)));

				this.couvreEscalier.add(new Triangle(tri21,tri22,tri23,new Vector3D(1,0,0),(char) 5));
			}
			
			//END ESCALIER COTE NORD
		} else {
			//ESCALIER COTE OUEST

			float positionZ = 0;
			float largeurEscalier = espacementPoteauxLargeur-3.50f;
			float positionY = (largeurEscalier/2) + 3.50f + (espacementPoteauxLargeur*this.positionEscalier);
			Dimensions dimensionsBoutSolive = new Dimensions(2.00f, largeurEscalier, hauteurMarche);
			Dimensions dimensionsDessusEscalier = new Dimensions(5.50f, largeurEscalier, 1.50f);

			for(int i =0; i<nbMarche;i++){
				positionZ=i*hauteurMarche+(hauteurMarche/2.0f);
				float positionX = this.longueurPatio + profondeurEscalier -1.75f - i*profondeurMarche;
				pieces.add(new ExtraPatio(positionX,positionY,positionZ,dimensionsBoutSolive,true));

				float positionZTop = positionZ + (hauteurMarche/2) + 0.75f;
				float positionXDessus = positionX - 0.75f;
				pieces.add(new ExtraPatio(positionXDessus,positionY,positionZTop,dimensionsDessusEscalier,true));

				//Autre dessus de la marche pour finir l'escalier
				float positionXDessusFin = positionX-6.25f;

				pieces.add(new ExtraPatio(positionXDessusFin,positionY,positionZTop,dimensionsDessusEscalier,true));

				// WEST - Action de les recouvrir de "tôle"
				/* Construit 1 triangle à gauche */
				Vector3D tri11 = new Vector3D((positionX + (dimensionsBoutSolive.getLongueur()/2)),-(positionZ - (dimensionsBoutSolive.getHauteur()/2) + dimensionsDessusEscalier.getHauteur()),(positionY - ((dimensionsDessusEscalier.getLargeur()/2.0f)+ 0.01f) ) );
				Vector3D tri12 = new Vector3D((positionX + (dimensionsBoutSolive.getLongueur()/2)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY - ((dimensionsDessusEscalier.getLargeur()/2.0f)+ 0.01f)));
				Vector3D tri13 = new Vector3D((positionXDessusFin - (dimensionsDessusEscalier.getLongueur()/2)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY - ((dimensionsDessusEscalier.getLargeur()/2.0f)+ 0.01f)));

				float factor = Math.abs(tri13.minus(tri12).norme()/tri11.minus(tri12).norme());
				tri11.setY(tri11.getY() + longueurCouvertDepacement);
				tri13.setX(tri13.getX() - (longueurCouvertDepacement * factor));

				this.couvreEscalier.add(new Triangle(tri11,tri12,tri13,new Vector3D(1,0,0),(char) 5));

				/* Construit 1 triangle à droite*/
				Vector3D tri21 = new Vector3D((positionX + (dimensionsBoutSolive.getLongueur()/2)),-(positionZ - (dimensionsBoutSolive.getHauteur()/2) + dimensionsDessusEscalier.getHauteur()  - longueurCouvertDepacement),(positionY + ((dimensionsDessusEscalier.getLargeur()/2.0f)+ 0.01f) ) );
				Vector3D tri22 = new Vector3D((positionX + (dimensionsBoutSolive.getLongueur()/2)),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY + ((dimensionsDessusEscalier.getLargeur()/2.0f)+ 0.01f)));
				Vector3D tri23 = new Vector3D((positionXDessusFin - (dimensionsDessusEscalier.getLongueur()/2) - (longueurCouvertDepacement * factor) ),-(positionZTop + (dimensionsDessusEscalier.getHauteur()/2) ),(positionY + ((dimensionsDessusEscalier.getLargeur()/2.0f)+ 0.01f)));

				this.couvreEscalier.add(new Triangle(tri21,tri22,tri23,new Vector3D(1,0,0),(char) 5));
			}
							
		} // END ESCALIER COTE OUEST

	}


	private void createPoteauRambarde() {

		String dirEscalier = this.contraintesPatio.getPosEscalierCard();
		int posEscalier = this.contraintesPatio.getPosEscalierNum();
		Dimensions dimRecouvrement = this.contraintesPatio.getDimensionsRecouvrement();
		Dimensions dimPoutresPorteeDoubles = this.contraintesPatio.getDimensionsPoutresPorteeDouble();
		Dimensions dimPoteauxPorteDouble = this.contraintesPatio.getDimensionsPoteauxPorteDouble();
		Dimensions dimSolives = this.contraintesPatio.getDimensionsSolivesNormales(); 
		float hauteurRambarde = 36.00f + dimSolives.getHauteur() + dimRecouvrement.getHauteur();

		// Petit commencement avec les dimensions utiles et constantes.
		Dimensions dimPoteauRambarde = new Dimensions(3.50f,3.50f,hauteurRambarde); 
		Dimensions dimPoteauRailing = new Dimensions(1.5f,1.5f,26.00f);


		/* Position 1er poteaux rambarde */
		float positionX = ((dimPoteauRambarde.getLargeur()/2) - 0.75f);	//-0.75 permet de compenser les demi poteaux
		float positionY = (-dimPoteauRambarde.getLargeur()/2) ;
		float positionZ = dimPoteauxPorteDouble.getHauteur()+(hauteurRambarde/2) + dimPoutresPorteeDoubles.getHauteur();

		/* Espacement entre chaque poteaux rambarde : ils sont positionnés à partir du coin du patio. */

		//Poteaux rambarde côtés NORD et SUD
		int nbPoteauxLongeur = (int)(Math.ceil(this.longueurPatio-3.5f)/72.00f)+2;
		float espacementPoteauxLongeur = (this.longueurPatio-3.5f+1.5f)/(nbPoteauxLongeur-1);

		//Poteaux railing entre 2 poteaux rambarde côtés NORD et SUD
		int nbPoteauRailingLongueur = (int)(Math.ceil(espacementPoteauxLongeur-1.5f)/4.0f);
		float espacementPoteauRailingLongueur = (espacementPoteauxLongeur-1.5f+1.75f)/(nbPoteauRailingLongueur-1);

		//Poteaux rambarde côté OUEST
		int nbPoteauxLargeur = (int)(Math.ceil(this.largeurPatio-3.5f)/72.00f)+2;
		float espacementPoteauxLargeur = (this.largeurPatio-3.5f)/(nbPoteauxLargeur-1);

		// Poteaux railing entre 2 poteaux rambarde côté OUEST
		int nbPoteauRailingLargeur = (int)(Math.ceil(espacementPoteauxLargeur-1.5f)/4.0f);
		float espacementPoteauRailingLargeur = (espacementPoteauxLargeur-1.5f+1.75f)/(nbPoteauRailingLargeur-1);

		//Barre de rambarde
		Dimensions dimRailLongueur = new Dimensions(espacementPoteauxLongeur-3.5f,1.5f,3.5f);
		Dimensions dimRailLargeur = new Dimensions(1.5f,espacementPoteauxLargeur-3.5f,3.5f);
		Dimensions dimTopPoteau = new Dimensions(5.5f,5.5f,1.5f);				//Dimension du top du Poteau

		if (("SOUTH".equals(dirEscalier) || "NORTH".equals(dirEscalier)) && posEscalier + 1 > nbPoteauxLongeur-1) {
			//L'escalier dépasse le dernier emplacement : on le place au dernier emplacement
			posEscalier = nbPoteauxLongeur - 2;
		} else {
			if("WEST".equals(dirEscalier) && posEscalier + 1 >  nbPoteauxLargeur - 1) {
				//L'escalier dépasse le dernier emplacement : on le place au dernier emplacement
				posEscalier = nbPoteauxLargeur - 2;
			}
		}
		this.positionEscalier = posEscalier;


		for (int i=0;i<nbPoteauxLongeur;i++) {
			for(int j=1;j<nbPoteauRailingLongueur-1;j++){
				if (i<nbPoteauxLongeur-1) {
					//Coté NORD
					if (i != posEscalier || !"NORTH".equals(dirEscalier)) {
						pieces.add(new ExtraPatio(positionX+(espacementPoteauRailingLongueur*j)+(espacementPoteauxLongeur*i), (positionY-0.5f), (positionZ+(hauteurRambarde-31.00f)/2 - 2.5f) , dimPoteauRailing));
					}
					//Coté SUD
					if (i != posEscalier || !"SOUTH".equals(dirEscalier)) {
						pieces.add(new ExtraPatio(positionX+(espacementPoteauRailingLongueur*j)+(espacementPoteauxLongeur*i), (positionY+0.5f+dimPoutresPorteeDoubles.getLargeur()+3.5f), (positionZ+(hauteurRambarde-31.00f)/2 - 2.5f) , dimPoteauRailing));
					}
				}				
			}
			if (i<nbPoteauxLongeur-1) {
				//NORD
				if (i != posEscalier || !"NORTH".equals(dirEscalier)) {
					pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i)+(espacementPoteauxLongeur/2.0f),(positionY+1.0f), (positionZ+(hauteurRambarde-3.5f)/2 - 5.0f) ,dimRailLongueur));
					pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i)+(espacementPoteauxLongeur/2.0f),(positionY+1.0f), (positionZ+(hauteurRambarde-3.5f)/2 - dimPoteauRailing.getHauteur() +3.5f -5.0f),dimRailLongueur));
				}
				//SUD
				if (i != posEscalier || !"SOUTH".equals(dirEscalier)) {
					pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i)+(espacementPoteauxLongeur/2.0f),(positionY-1.0f+dimPoutresPorteeDoubles.getLargeur()+3.5f), (positionZ+(hauteurRambarde-3.5f)/2 - 5.0f) ,dimRailLongueur));
					pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i)+(espacementPoteauxLongeur/2.0f),(positionY-1.0f+dimPoutresPorteeDoubles.getLargeur()+3.5f), (positionZ+(hauteurRambarde-3.5f)/2 - dimPoteauRailing.getHauteur() +3.5f -5.0f),dimRailLongueur));
				}				
			}

			//Pose chaque poteau suivant un espacement commun, avec son dessus, de chaque côté
			pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i), positionY,positionZ,dimPoteauRambarde));
			/* TOP POTEAU RAMBARDE */
			pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i), positionY,positionZ + (dimPoteauRambarde.getHauteur()/2) + (dimTopPoteau.getHauteur()/2),dimTopPoteau));
			pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i),positionY+dimPoutresPorteeDoubles.getLargeur()+3.5f,positionZ,dimPoteauRambarde));
			/* TOP POTEAU RAMBARDE */
			pieces.add(new ExtraPatio(positionX+(espacementPoteauxLongeur*i), positionY+dimPoutresPorteeDoubles.getLargeur()+3.5f,positionZ + (dimPoteauRambarde.getHauteur()/2) + (dimTopPoteau.getHauteur()/2),dimTopPoteau));
		}
		for (int i=0;i<nbPoteauxLargeur;i++) {
			for(int j=1;j<nbPoteauRailingLargeur-1;j++){
				//Coté OUEST
				if (i<nbPoteauxLargeur-1 && (i != posEscalier || !"WEST".equals(dirEscalier))) {
					pieces.add(new ExtraPatio(positionX+this.longueurPatio+0.5f+1.5f, positionY+0.375f+3.5f+(espacementPoteauRailingLargeur*j)+(espacementPoteauxLargeur*i), (positionZ+(hauteurRambarde-31.00f)/2 - 2.5f) , dimPoteauRailing));
				}	
			}
			if (i<nbPoteauxLargeur-1 && (i != posEscalier || !"WEST".equals(dirEscalier))) {
				//OUEST
				pieces.add(new ExtraPatio( positionX+this.longueurPatio-1.0f+1.5f, positionY+(espacementPoteauxLargeur*i) +(espacementPoteauxLargeur/2.0f)+3.5f ,  (positionZ+(hauteurRambarde-3.5f)/2 - 5.0f) ,dimRailLargeur));
				pieces.add(new ExtraPatio( positionX+this.longueurPatio-1.0f+1.5f, positionY+(espacementPoteauxLargeur*i) +(espacementPoteauxLargeur/2.0f)+3.5f ,  (positionZ+(hauteurRambarde-3.5f)/2 - dimPoteauRailing.getHauteur() +3.5f -5.0f),dimRailLargeur));
			}

			pieces.add(new ExtraPatio(positionX+this.longueurPatio+1.5f,positionY +3.5f +(espacementPoteauxLargeur*i), positionZ,dimPoteauRambarde));
			/* TOP POTEAU RAMBARDE */
			pieces.add(new ExtraPatio(positionX+this.longueurPatio+1.5f, positionY +3.5f +(espacementPoteauxLargeur*i),positionZ + (dimPoteauRambarde.getHauteur()/2) + (dimTopPoteau.getHauteur()/2),dimTopPoteau));
		}
	}

	public List<Piece> getPieces() {
		return this.pieces;
	}

	public ArrayList<Triangle> getCouvreEscalier() {
		return this.couvreEscalier;
	}

	/**
	 * @return the longueurPatio
	 */
	public float getLongueurPatio() {
		return longueurPatio;
	}

	/**
	 * @return the largeurPatio
	 */
	public float getLargeurPatio() {
		return largeurPatio;
	}

	public PatioOptionsDTO getPatioOptionDTO() {
		return this.patioOptionDTO;
	}

}
