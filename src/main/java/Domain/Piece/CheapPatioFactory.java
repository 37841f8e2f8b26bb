package Domain.Piece;

import Domain.ListePieces;
import Domain.MagicPatioDTO;
import Domain.Patio;
import Domain.PatioControleur;
import Domain.PatioOptionsDTO;
import Domain.ValeursParDefaut;
import Domain.Validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Classe qui créer le patio le moins cher possible.
 */
public class CheapPatioFactory {

    /**
     * Liste des nombres de plis possible pour l'algorithme.
     */
    private final static List<NombrePlis> nombrePlisPossible = List.of(NombrePlis.UN, NombrePlis.DEUX, NombrePlis.TROIS);
    /**
     * Liste des hauteurs de solives possible pour l'algorithme.
     */
    private final static List<HauteurSolives> hauteurSolivesPossible = List.of(HauteurSolives.QUATRE, HauteurSolives.SIX, HauteurSolives.HUIT, HauteurSolives.DIX, HauteurSolives.DOUZE);
    /**
     * Liste des types de poutre possibles pour l'algoritme.
     */
    private final static List<TypePoutre> typePoutrePossible = List.of(TypePoutre.SIX, TypePoutre.HUIT, TypePoutre.DIX, TypePoutre.DOUZE);

    private final PatioControleur patioControleur;

    public CheapPatioFactory(PatioControleur patioControleur) {
        this.patioControleur = patioControleur;
    }

    /**
     * Enumerates every combination of options, keeps those Validation accepts, builds a Patio for
     * each and returns the cheapest one. Returns null when no combination is valid, including when
     * one of the ranges below yields no candidate.
     */
    public Patio createCheapestPatio(MagicPatioDTO magicPatioDTO) {
        List<PatioOptionsDTO> allPatioDTOS = generatePatioDtos(magicPatioDTO);
        List<PatioOptionsDTO> filteredPatioDTOS = validatePatioDTOS(allPatioDTOS);
        List<Patio> patios = generatePatios(filteredPatioDTOS);
        return findPoorManPatio(patios);
    }

    /**
     * Créer les espacements entre solives possibles pour l'algorithme.
     * @param largeurPatio largeur du patio.
     * @return une liste de valeurs possible.
     */
    private List<Float> createEspacementsSolivePossible(float largeurPatio) {
        List<Float> espacementsSolivePossible = new ArrayList<>();

        // Only spacings that split the width into i equal parts are tried, with i from 1 to 30,
        // and they must lie between 4 and 24. Example: a width of 120 gives 24 (i = 5) down to 4
        // (i = 30).
        for (int i = 1; i < 31; i++) {
            if (largeurPatio / i >= 4 && largeurPatio / i <= 24) {
                espacementsSolivePossible.add(largeurPatio / i);
            }
        }

        return espacementsSolivePossible;
    }

    /**
     * Créer les nombres de poteaux possibles.
     * @param largeurPatio largeur du patio.
     * @return une liste de valeurs possible.
     */
    private List<Integer> createNombresPoteauxPossible(float largeurPatio) {
        List<Integer> nombresPoteauxPossible = new ArrayList<>();

        // Returns post counts, not spacings. A count i from 1 to 5 is kept when the width divided
        // by i lies between 24 and 96. Example: a width of 240 keeps 3, 4 and 5 (80, 60, 48) but
        // not 2 (120).
        for (int i = 1; i < 6; i++) {
            if (largeurPatio / i >= 24 && largeurPatio / i <= 96) {
                nombresPoteauxPossible.add(i);
            }
        }

        return nombresPoteauxPossible;
    }

    /**
     * Créer un nombre de poutre possible pour l'algorithme.
     * @param longeurPatio longueur du patio.
     * @return une liste de valeurs possibles.
     */
    private List<Integer> createNombresPoutresPossible(float longeurPatio) {
        List<Integer> nombresPoutresPossible = new ArrayList<>();

        // Keeps beam counts from 1 to 9 whose share of the length lies between 10 and 192.
        // Example: a length of 400 keeps 3 to 9, since 400 / 2 = 200 is too long.
        for (int i = 1; i < 10; i++) {
            if (longeurPatio / i >= 10 && longeurPatio / i <= 192) {
                nombresPoutresPossible.add(i);
            }
        }

        return nombresPoutresPossible;
    }

    /**
     * Génère un ensemble de patios dto avec l'objet magic patio dto comme paramètre.
     * @param magicPatioDTO magic patio dto utilisé pour générer les dtos.
     * @return Une liste de patios dto générés.
     */
    private List<PatioOptionsDTO> generatePatioDtos(MagicPatioDTO magicPatioDTO) {
        float largeurPatio = magicPatioDTO.getLargeurPatio();
        float longeurPatio = magicPatioDTO.getLongueurPatio();

        List<Float> espacementSolivesPossible = createEspacementsSolivePossible(largeurPatio);
        List<Integer> nombrePoteauxPossible = createNombresPoteauxPossible(largeurPatio);
        List<Integer> nombrePoutresPossible = createNombresPoutresPossible(longeurPatio);

        List<PatioOptionsDTO> patioOptionsDTOS = new ArrayList<>();
        // The candidate count is the product of all six list sizes. The last three loops are fixed
        // at 3 × 5 × 4 = 60 per spacing, post and beam combination.
        for (float espacementSolives : espacementSolivesPossible) {
            for (Integer nombrePoteaux : nombrePoteauxPossible) {
                for (Integer nombrePoutres : nombrePoutresPossible) {
                    for (NombrePlis nombrePlis : nombrePlisPossible) {
                        for (HauteurSolives hauteurSolives : hauteurSolivesPossible) {
                            for (TypePoutre typePoutre : typePoutrePossible) {
                                // The joist span is the length divided by the gaps between beams,
                                // less 1.5 per ply. Example: length 192, 3 beams and 2 plies give
                                // 96 − 3 = 93. Cantilever, stair position and fitSolive are the
                                // same for every candidate, so only the loop values differ.
                                PatioOptionsDTO patioOptionsDTO = new PatioOptionsDTO.PatioOptionsDTOBuilder()
                                        .withHauteurSolives(hauteurSolives)
                                        .withPorteSolives(longeurPatio / (nombrePoutres-1) - nombrePlis.getValue() * 1.5f)
                                        .withNombrePoteaux(nombrePoteaux)
                                        .withNombrePoutres(nombrePoutres)
                                        .withLargeurPoutres(largeurPatio)
                                        .withTypePoutreDouble(typePoutre)
                                        .withNombreDePlisDouble(nombrePlis)
                                        .withEspacementRecouvrementPatio(magicPatioDTO.getEspacementRecouvrement())
                                        .withEspacementSolives(espacementSolives)
                                        .withTypeRecouvrementPatio(magicPatioDTO.getTypeRecouvrement())
                                        .withHauteurPoteaux(ValeursParDefaut.HAUTEURPOTEAUX)
                                        .withLongueurPorteAFaux(0)
                                        .withPosEscalierCard("NORTH")
                                        .withPosEscalierNum(0)
                                        .withFitSolive(true)
                                        .build();

                                patioOptionsDTOS.add(patioOptionsDTO);
                            }
                        }
                    }
                }
            }
        }

        return patioOptionsDTOS;
    }

    /**
     * Elimine et ignore les dto qui ne sont pas valides.
     * @param patioOptionsDTOS les dtos que l'on veut valider.
     * @return les dto qui son valides dans une liste.
     */
    private List<PatioOptionsDTO> validatePatioDTOS(List<PatioOptionsDTO> patioOptionsDTOS) {
        return patioOptionsDTOS.stream()
                .filter(this::isValideDTO)
                .collect(Collectors.toList());
    }

    /**
     * Valide si le patio est valide
     * @param patioOptionsDTO le patio a valider.
     * @return vrai si le patio est valide ou faux si il est pas valide.
     */
    private boolean isValideDTO(PatioOptionsDTO patioOptionsDTO) {
        // A new Validation is built for each candidate, and its verdict is read from isPatioValid
        // right after construction.
        Validation validation = new Validation(patioOptionsDTO);
        return validation.isPatioValid;
    }

    /**
     * Utilise une liste de patio options dto pour générer une liste de patio.
     * @param patioOptionsDTOS la liste de patio options dto.
     * @return une liste de patios.
     */
    private List<Patio> generatePatios(List<PatioOptionsDTO> patioOptionsDTOS) {
        return patioOptionsDTOS.stream()
                .map(this::createPatio)
                .collect(Collectors.toList());
    }

    /**
     * Générer un patio avec un patio option dto.
     * @param patioOptionsDTO le patio options dto.
     * @return le patio généré.
     */
    private Patio createPatio(PatioOptionsDTO patioOptionsDTO) {
        return new Patio(patioOptionsDTO);
    }

    /**
     * Trouve le patio le moins cher parmi la liste.
     * @param patios les patios à comparer.
     * @return le patio le moins cher, ou null si la liste est vide.
     */
    private Patio findPoorManPatio(List<Patio> patios) {
        // Prices are fetched once and reused for every candidate.
        Map<String, Float> prixPieces = patioControleur.getPrix();
        Patio poorManPatio = null;
        float currentPrice = 0;

        for (Patio patio : patios) {

            // The first patio sets the baseline. Later ones replace it only when strictly cheaper,
            // so on a tie the earlier candidate in generation order wins.
            if (poorManPatio == null) {
                poorManPatio = patio;
                currentPrice = ListePieces.computeCost(patio, prixPieces);
            } else {
                float newPatioPrice = ListePieces.computeCost(patio, prixPieces);

                if (currentPrice > newPatioPrice) {
                    poorManPatio = patio;
                    currentPrice = newPatioPrice;
                }
            }
        }

        return poorManPatio;
    }
}
