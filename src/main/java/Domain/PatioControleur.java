/*
 * Keeps the current patio, its settings and the wood prices, and pushes every change to the 3D
 * engine and to attached observers. Each setter stores the new DTO in the shared GlobalSettings,
 * rebuilds the patio or reconfigures the engine, then calls notifyAllObservers with an event code
 * so listeners can tell what changed. A patio is rebuilt in one of two ways. From patio options,
 * it is first cleaned by ValidationTextfield and then checked by Validation. From magic-patio
 * options, the cheapest-patio factory builds it. ListePieces reads the price map through getPrix
 * and writes the computed total back through setPrixTotal.
 */
package Domain;

import Domain.Piece.CheapPatioFactory;
import Domain.Piece.Piece;

import GUI.ColorPalette;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PatioControleur {
	/**
	 * Event codes passed to Observer.update. Observers compare against these fields to decide what
	 * to refresh.
	 */
	public static int INIT = 0;
	public static int PATIO_CHANGE = 1;
	public static int LOAD_STATE = 2;
	public static int VIEW_CHANGE = 3;
    public static int PRICE_CHANGE = 4;
	
	private final Engin3D engin3d;

	private Patio currentPatio;
	private PatioValidationDTO patioValidationDTO;
	private GlobalSettings globalSettings;
	private EngineDTO engineSettings;
	private CheapPatioFactory cheapPatioFactory;
	/**
	 * Price per unit, keyed by section such as "2x6" or "5/4x6". ListePieces.computeCost
	 * multiplies the matched value by one piece dimension divided by 12.
	 */
	private Map<String, Float> prix = new HashMap<>();
	/**
	 * Last total set by ListePieces.separerListe; it stays 0 until a piece list is built.
	 */
	float prixTotal = 0;
	
	/**
	 * Notified in attach order. An observer attached twice gets each event twice.
	 */
	private List<Observer> observers = new ArrayList<>();
	
	public PatioControleur(Engin3D engin)
	{
		this.engin3d = engin;
		this.cheapPatioFactory = new CheapPatioFactory(this);
		this.engineSettings = createInitialEngineSettings();
		// globalSettings must exist before setPatioOptions, which writes into it. The observer
		// list is still empty here, so the INIT notifications reach nobody.
		this.globalSettings = new GlobalSettings(createInitialPatioOptionsDTO(), createInitialMagicPatioDTO(),
				createInitialDisplayOptionsDTO());

		setPatioOptions(createInitialPatioOptionsDTO(), INIT);
		setDisplayOptions(createInitialDisplayOptionsDTO(),INIT);

		// Every section starts at a price of 1, so a beam whose priced dimension is 96 costs 1 *
		// 96 / 12 = 8. The keys must match those ListePieces builds from rounded-up piece
		// dimensions.
		prix.put("6x6", 1f);
		prix.put("2x4", 1f);
		prix.put("2x6", 1f);
		prix.put("2x8", 1f);
		prix.put("2x10", 1f);
		prix.put("2x12", 1f);
		prix.put("5/4x6", 1f);
	}
	
	/**
	 * The patio is built from the given patio options; the magic-patio settings are only stored,
	 * so no cheapest patio replaces the one given. Observers are notified twice.
	 */
	public void setGlobalSettings(GlobalSettings globalSettings, int eventType) {
		setPatioOptions(globalSettings.getPatioOptionsDTO(), eventType);
		this.globalSettings.setMagicPatioDTO(globalSettings.getMagicPatioDTO());
		setDisplayOptions(globalSettings.getDisplayOptionsDTO(), eventType);

	}

	public void setPatioFeatures(PatioFeatures patioFeatures, int eventType) {
		setPatioOptions(patioFeatures.getPatioOptionsDTO(), eventType);
		setDisplayOptions(patioFeatures.getDisplayOptionsDTO(), eventType);
	}

	public void setPatioOptions(PatioOptionsDTO patioOptionsDTO, int eventType) {

		// The textfield check returns the options to use, and these replace the raw input in every
		// step below.
		PatioOptionsDTO patioValide = ValidationTextfield.validationPatioTextfield(patioOptionsDTO);
		globalSettings.setPatioOptionsDTO(patioValide);
		createPatio(patioValide);
		notifyAllObservers(eventType);
	}

	public void setMagicOptions(MagicPatioDTO magicPatioDTO, int eventType) {
		
		// Stored before the patio is built, so observers notified afterwards read the new magic
		// options.
		globalSettings.setMagicPatioDTO(magicPatioDTO);
	
		// Create cheapest patio
		createPatio(magicPatioDTO);

		notifyAllObservers(eventType);
	}

	public void setDisplayOptions(DisplayOptionsDTO displayOptionsDTO,int eventType) {
		globalSettings.setDisplayOptionsDTO(displayOptionsDTO);
		engin3d.setContour(displayOptionsDTO.isWireFrame());
		engin3d.setOmbres(displayOptionsDTO.isOmbres());
		engin3d.setHeure(displayOptionsDTO.getHeure());
		engin3d.setTextures(displayOptionsDTO.isTextures());
		final Color poteauxColor = displayOptionsDTO.getPoteauxColor();
		// Each color is sent with alpha fixed at 255, so any alpha in the chosen Color is ignored.
		// Part transparency goes through setTranspieces instead.
		engin3d.setPoteauColor(poteauxColor.getRed(), poteauxColor.getGreen(), poteauxColor.getBlue(), 255);

		final Color poutresColor = displayOptionsDTO.getPoutreColor();
		engin3d.setPoutreColor(poutresColor.getRed(), poutresColor.getGreen(), poutresColor.getBlue(), 255);

		final Color solivesColor = displayOptionsDTO.getSoliveColor();
		engin3d.setSoliveColor(solivesColor.getRed(), solivesColor.getGreen(), solivesColor.getBlue(), 255);

		final Color recouvrementColor = displayOptionsDTO.getRecouvrementColor();
		engin3d.setRecouvrementColor(recouvrementColor.getRed(), recouvrementColor.getGreen(),
				recouvrementColor.getBlue(), 255);
		final Color extraColor = displayOptionsDTO.getExtraColor();
		engin3d.setExtraColor(extraColor.getRed(), extraColor.getGreen(), extraColor.getBlue(), 255);

		engin3d.setAffichagePieces(displayOptionsDTO.isAffichagePoteaux(), displayOptionsDTO.isAffichagePoutres(),
				displayOptionsDTO.isAffichageSolives(), displayOptionsDTO.isAffichageRecouvrement(),
				displayOptionsDTO.isAffichageExtra(), displayOptionsDTO.isAffichageDecore());
		engin3d.setTranspieces(displayOptionsDTO.isTransparencePoteaux(), displayOptionsDTO.isTransparencePoutres(),
				displayOptionsDTO.isTransparenceSolives(), displayOptionsDTO.isTransparenceRecouvrement());
		notifyAllObservers(eventType);

	}

	public void setEngineOptions(EngineDTO engineOptions) {
		this.engineSettings = engineOptions;
		engin3d.setOrientation(engineOptions.getPhi(), engineOptions.getDelta());
		// The engine takes a perspective flag, which is the inverse of the DTO's orthographic
		// flag.
		engin3d.setPerspProj(!engineOptions.isOrthographicProjection());
		notifyAllObservers(VIEW_CHANGE);
	}
	
	/**
	 * Changes no value itself. It only tells observers that the prices, held in the map returned
	 * by getPrix, may have changed.
	 */
	public void setWoodPrices() {
		
		notifyAllObservers(PRICE_CHANGE);
	}
	
	public void createPatio(PatioOptionsDTO patioOptionsDTO) {
		currentPatio = new Patio(patioOptionsDTO);
		// Replaces the stored options with those the new Patio reports. Validation then runs on
		// that stored value, not on the argument.
		globalSettings.setPatioOptionsDTO(currentPatio.getPatioOptionDTO());
		computePatioGeometry();
		validationPatio(globalSettings.getPatioOptionsDTO());
	}

	public void createPatio(MagicPatioDTO magicPatioDTO) {
		this.currentPatio = cheapPatioFactory.createCheapestPatio(magicPatioDTO);
		globalSettings.setPatioOptionsDTO(currentPatio.getPatioOptionDTO());
		computePatioGeometry();
		// Skips Validation and marks the factory's patio valid with no warnings.
		patioValidationDTO = new PatioValidationDTO(true, Collections.emptyList());

	}

	private void validationPatio(PatioOptionsDTO patioOptionDTO) {
		Validation validation = new Validation(patioOptionDTO);
		patioValidationDTO = new PatioValidationDTO(validation.isPatioValid, validation.warningMessages);
	}

	public Engin3D getEngin3d() {
		return engin3d;
	}

	public String getID(int x, int y) {
		return engin3d.getID(x, y);
	}

	public void computePatioGeometry() {
		// Sends the whole piece list and the stair covering to the engine. Both createPatio
		// overloads call this so the view matches currentPatio.
		engin3d.computePatioGeometry(currentPatio.getPieces(), currentPatio.getCouvreEscalier());
	}
	
	/**
	 * Linear scan that returns the first piece whose ID equals the given one. Objects.equals
	 * accepts null on either side, and the method returns null when nothing matches.
	 */
	public Piece getPieceFromID(String ID) {
		for(int i=0;i<currentPatio.getPieces().size();i++) {
				
			if (Objects.equals(currentPatio.getPieces().get(i).getID(), ID)) {
				return currentPatio.getPieces().get(i);
				
			}	
		}
		return null;
	}
	
	public void attach(Observer observer) {
		observers.add(observer);
	}

	public void trigRepaint() {
		notifyAllObservers(VIEW_CHANGE);
	}

	
	public void notifyAllObservers(int eventType) {
		for (Observer observer : observers) {
			observer.update(eventType);
		}

	}
	/**
	 * Initial display: shadows on at hour 8, textures on, every part shown and opaque, colors
	 * taken from ColorPalette.
	 */
	private static DisplayOptionsDTO createInitialDisplayOptionsDTO() {
		return new DisplayOptionsDTO.DisplayOptionsDTOBuilder().withWireFrame(false).withOmbres(true).withHeure(8)
				.withTextures(true).withPoteauxColor(ColorPalette.POTEAUX).withPoutreColor(ColorPalette.POUTRES)
				.withSoliveColor(ColorPalette.SOLIVES).withRecouvrementColor(ColorPalette.RECOUVREMENT)
				.withExtraColor(ColorPalette.EXTRA).withAffichagePoteaux(true).withAffichagePoutres(true)
				.withAffichageSolives(true).withAffichageRecouvrement(true).withAffichageExtra(true).withAffichageDecore(true)
				.withTransparencePoteaux(false).withTransparencePoutres(false).withTransparenceSolives(false)
				.withTransparenceRecouvrement(false).build();
	}

	private static MagicPatioDTO createInitialMagicPatioDTO() {
		
		return new MagicPatioDTO.MagicPatioDTOBuilder()
				.withLargeurPatio(ValeursParDefaut.LARGEURPATIO)
				.withLongueurPatio(ValeursParDefaut.LONGUEURPATIO)
				.withEspacementRecouvrementPatio(ValeursParDefaut.ESPACEMENTRECOUVREMENT)
				.withTypeRecouvrementPatio(ValeursParDefaut.TYPERECOUVREMENT)
				.build();
	}
	private static PatioOptionsDTO createInitialPatioOptionsDTO() {
		return new PatioOptionsDTO.PatioOptionsDTOBuilder()
				.withLongueurPorteAFaux(ValeursParDefaut.LONGUEURPORTEAFAUX)
				.withPorteSolives(ValeursParDefaut.LONGUEURSOLIVES)
				.withLargeurPoutres(ValeursParDefaut.LARGEURPOUTRES)
				.withHauteurPoteaux(ValeursParDefaut.HAUTEURPOTEAUX)
				.withEspacementRecouvrementPatio(ValeursParDefaut.ESPACEMENTRECOUVREMENT)
				.withHauteurSolives(ValeursParDefaut.HAUTEURSOLIVES)
				.withEspacementSolives(ValeursParDefaut.ESPACEMENTSOLIVES)
				.withNombrePoutres(ValeursParDefaut.NOMBREPOUTRES)
				.withTypePoutreDouble(ValeursParDefaut.TYPEPOUTREDOUBLE)
				.withNombreDePlisDouble(ValeursParDefaut.NOMBREPLISDOUBLE)
				.withNombrePoteaux(ValeursParDefaut.NOMBREPOTEAUX)
				.withTypeRecouvrementPatio(ValeursParDefaut.TYPERECOUVREMENT)
				.withPosEscalierNum(ValeursParDefaut.POSITIONESCALIER)
				.withPosEscalierCard("SOUTH")
				.withFitSolive(false)
				.build();
	}

	private static EngineDTO createInitialEngineSettings() {
		return new EngineDTO.EngineDTOBuilder().withOrthographicProjection(true).withPhi(0).withDelta(0).build();
	}

	// getter class DTO
	public PatioValidationDTO getPatioValidationDTO() {
		return patioValidationDTO;
	}

	public PatioOptionsDTO getPatioOptionsDTO() {
		return globalSettings.getPatioOptionsDTO();
	}

	public DisplayOptionsDTO getDisplayOptionsDTO() {
		return globalSettings.getDisplayOptionsDTO();
	}

	public MagicPatioDTO getMagicPatioDTO() {
		return globalSettings.getMagicPatioDTO();
	}

	public GlobalSettings getGlobalSettings() {
		return globalSettings;
	}

	public EngineDTO getEngineSettings() {
		return engineSettings;
	}

	public Patio getCurrentPatio() {
		return currentPatio;
	}
	
	/**
	 * Returns the live settings object, not a copy. Later setter calls change what the caller
	 * holds unless it serializes the object first.
	 */
	public GlobalSettings savePatio() {
		return globalSettings;
	}

	public void openPatio(GlobalSettings globalSettings) {
		// Reloads through setGlobalSettings so observers receive LOAD_STATE.
		setGlobalSettings(globalSettings,LOAD_STATE);
	}

	/**
	 * Returns the controller's own map, so entries a caller puts change the prices used by later
	 * cost computations.
	 */
	public Map<String, Float> getPrix() {
		
		return prix;
	}

    public float getPrixTotal() {
        return prixTotal;
    }

    public void setPrixTotal(float prixTotal) {
        this.prixTotal = prixTotal;
    }
}
