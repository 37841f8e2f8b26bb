/*
 * Checks a patio configuration against fixed span tables and turns each broken rule into a French
 * warning message while clearing one validity flag. The constructor runs four checks in a fixed
 * order: joist length and overhang by joist height and spacing, covering type against spacing,
 * then two beam checks. The beam checks use a post spacing computed from a ContraintesPatio built
 * from the same options. No check stops early, so one input can produce several messages, and the
 * two beam checks can add the same text twice. Callers read the public flag and list once
 * construction has finished.
 */
package Domain;

import Domain.Piece.HauteurSolives;
import Domain.Piece.TypeRecouvrement;

import java.util.ArrayList;
import java.util.List;

// Valide les options du patio et accumule les messages d'avertissement.
public class Validation {
    /**
     * Starts true and is only ever set to false. Every assignment to false in this class is paired
     * with a message, so after construction the flag is false exactly when warningMessages is not
     * empty.
     */
    public boolean isPatioValid;
    /**
     * Source of joist span, spacing, height, overhang and covering type. The beam checks also read
     * only the joist span from it.
     */
    private PatioOptionsDTO patioOptionsDTOValid;
    /**
     * Built with the same options and a true flag. The beam checks take beam and post dimensions,
     * post count and ply count from here rather than from the options object.
     */
    private ContraintesPatio contraintesPatio;

    /**
     * Messages appear in the order the checks run, so the joist messages always come before the
     * covering and beam messages.
     */
    public List<String> warningMessages;

    // Les validations sont exécutées dès la construction.
    public Validation(PatioOptionsDTO patioOptionsDTO){
        contraintesPatio = new ContraintesPatio(patioOptionsDTO, true);
        patioOptionsDTOValid = patioOptionsDTO;
        isPatioValid = true;
        warningMessages = new ArrayList<>();

        // The checks are independent of each other, and their order only sets the order of the
        // messages. validationPorteeDesSolives is package-visible, so a second call from this
        // package would append its messages again.
        validationPorteeDesSolives();
        validationDuRecouvrement();
        validationDesPoutresSimple();
        validationDesPoutresDouble();
    }


    void validationPorteeDesSolives(){
        // Portée des solives plus 1,5 par pli double
        float longueurSolives = patioOptionsDTOValid.getPorteSolives() + patioOptionsDTOValid.getNombreDePlisDouble().getValue()*1.5f;

        // The joist height picks a table. Within it, the first spacing tier that fits (≤8, ≤12,
        // ≤16, ≤24) gives the maximum length. For example, a span of 80 with two double plies
        // gives 80 + 2 × 1.5 = 83; with QUATRE and spacing 12 the limit is 77, so the check fails.
        // If the height matches none of the five values, neither the length rule nor the overhang
        // rule runs.
        if(patioOptionsDTOValid.getHauteurSolives() == HauteurSolives.QUATRE){
            // Tier bounds are inclusive. With QUATRE, a spacing of exactly 12 uses the limit 77,
            // while 12.5 falls to the ≤16 tier and its limit of 70.
            if(patioOptionsDTOValid.getEspacementSolives() <= 8.0f){
                if(longueurSolives > 88f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive.");
                }
            } else if(patioOptionsDTOValid.getEspacementSolives() <= 12.0f){
                if(longueurSolives > 77f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 16.0f){
                if(longueurSolives > 70f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 24.0f){
                if(longueurSolives > 61f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            }
            // The overhang limit depends only on joist height, not on spacing. It is 8 for QUATRE,
            // 16 for SIX and HUIT, and 24 for DIX and DOUZE. It is checked even when the length
            // passed.
            if(patioOptionsDTOValid.getLongueurPorteAFaux() > 8.0f){
                isPatioValid = false;
                warningMessages.add("La longueur du porte-à-faux est trop long pour la hauteur de la solive.");
            }
        } else if(patioOptionsDTOValid.getHauteurSolives() == HauteurSolives.SIX){
            if(patioOptionsDTOValid.getEspacementSolives() <= 8.0f){
                if(longueurSolives > 138f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive.");
                }
            } else if(patioOptionsDTOValid.getEspacementSolives() <= 12.0f){
                if(longueurSolives > 120f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 16.0f){
                if(longueurSolives > 109f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 24.0f){
                if(longueurSolives > 96f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            }
            if(patioOptionsDTOValid.getLongueurPorteAFaux() > 16.0f){
                isPatioValid = false;
                warningMessages.add("La longueur du porte-à-faux est trop long pour la hauteur de la solive.");
            }
        } else if(patioOptionsDTOValid.getHauteurSolives() == HauteurSolives.HUIT){
            if(patioOptionsDTOValid.getEspacementSolives() <= 8.0f){
                if(longueurSolives > 181f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive.");
                }
            } else if(patioOptionsDTOValid.getEspacementSolives() <= 12.0f){
                if(longueurSolives > 158f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 16.0f){
                if(longueurSolives > 144f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 24.0f){
                if(longueurSolives > 124f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            }
            if(patioOptionsDTOValid.getLongueurPorteAFaux() > 16.0f){
                isPatioValid = false;
                warningMessages.add("La longueur du porte-à-faux est trop long pour la hauteur de la solive.");
            }
        }  else if (patioOptionsDTOValid.getHauteurSolives() == HauteurSolives.DIX){
            if(patioOptionsDTOValid.getEspacementSolives() <= 8.0f){
                if(longueurSolives > 192f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives ne devrait pas dépasser 16 pieds.");
                }
            } else if(patioOptionsDTOValid.getEspacementSolives() <= 12.0f){
                if(longueurSolives > 192f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives ne devrait pas dépasser 16 pieds.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 16.0f){
                if(longueurSolives > 182f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 24.0f){
                if(longueurSolives > 149f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            }
            if(patioOptionsDTOValid.getLongueurPorteAFaux() > 24.0f){
                isPatioValid = false;
                warningMessages.add("La longueur du porte-à-faux est trop long pour la hauteur de la solive.");
            }
        } else if(patioOptionsDTOValid.getHauteurSolives() == HauteurSolives.DOUZE){
            if(patioOptionsDTOValid.getEspacementSolives() <= 8.0f){
                if(longueurSolives > 192f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives ne devrait pas dépasser 16 pieds.");
                }
            } else if(patioOptionsDTOValid.getEspacementSolives() <= 12.0f){
                if(longueurSolives > 192f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives ne devrait pas dépasser 16 pieds.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 16.0f){
                if(longueurSolives > 192f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives ne devrait pas dépasser 16 pieds.");
                }
            } else if (patioOptionsDTOValid.getEspacementSolives() <= 24.0f){
                if(longueurSolives > 172f){
                    isPatioValid = false;
                    warningMessages.add("La longueur des solives est trop longue pour la hauteur de la solive et/ou l'espacement des solives est trop grande.");
                }
            }
            if(patioOptionsDTOValid.getLongueurPorteAFaux() > 24.0f){
                isPatioValid = false;
                warningMessages.add("La longueur du porte-à-faux est trop long pour la hauteur de la solive.");
            }
        }
        // Runs for every height, including heights no table matched. A spacing above 24 matches no
        // tier, so it never gets a length message, only this one. With QUATRE and spacing 30, the
        // overhang is still checked and then this message is added.
        if(patioOptionsDTOValid.getEspacementSolives() > 24.0f){
            isPatioValid = false;
            warningMessages.add("L'espacement des solives est plus grand que l'espacement maximale permis de 24 pouces'");
        }
    }


    /**
     * Post spacing is beam width divided by the gaps between posts, minus the beam's length
     * dimension. For example, width 200, 3 posts and length 4 give 200 / 2 − 4 = 96, which lands
     * in the ≤96 tier. The ply count compared below is the integer from contraintesPatio, not the
     * DTO value used for joist length.
     */
    private void validationDesPoutresSimple(){
        float espacementDesPoteaux = contraintesPatio.getDimensionsPoutresPorteeDouble().getLargeur()
                / (contraintesPatio.getNombrePoteaux() - 1)
                - contraintesPatio.getDimensionsPoutresPorteeDouble().getLongueur();
        float porteeDesSolives = patioOptionsDTOValid.getPorteSolives();

        // Up to 48: spans of 180 or less need nothing. Spans above 180 up to 192 need at least two
        // plies. Spans above 192 are rejected.
        if(espacementDesPoteaux <= 48){
            if(porteeDesSolives > 180f && porteeDesSolives <= 192f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
            } else if ( porteeDesSolives > 192f){
                isPatioValid = false;
                warningMessages.add("La portée des solives est trop grande.");
            }
        } else if (espacementDesPoteaux <= 72) {
            if(porteeDesSolives <= 132f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
            } else if ( porteeDesSolives <= 192f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande.");
                }
            } else if (porteeDesSolives > 192f){
                isPatioValid = false;
                warningMessages.add("La portée des solives est trop grande.");
            }
        } else if(espacementDesPoteaux <= 96){
            if(porteeDesSolives < 96){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
            } else if (porteeDesSolives >= 96f && porteeDesSolives < 144){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande.");
                }
            } else if(porteeDesSolives <= 192f) {
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getNombreDePlisDouble() == 2 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 10){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                } else if (contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                } else if (porteeDesSolives > 192f){
                    isPatioValid = false;
                    warningMessages.add("La portée des solives est trop grande.");
                }
            } else {
                isPatioValid = false;
                warningMessages.add("La portée des solives est trop grande.");
            }
        } else {
            isPatioValid = false;
            warningMessages.add("L'espacement des poteaux est trop grands.");
        }
    }

    /**
     * Same tiers and formula as the simple-beam check, except that it subtracts the post length
     * instead of the beam length. So the same options can land in different spacing tiers in the
     * two checks, and messages with identical text may both appear.
     */
    private void  validationDesPoutresDouble(){
        float espacementDesPoteaux = contraintesPatio.getDimensionsPoutresPorteeDouble().getLargeur()
                / (contraintesPatio.getNombrePoteaux() - 1)
                - contraintesPatio.getDimensionsPoteauxPorteDouble().getLongueur();
        float porteeDesSolives = patioOptionsDTOValid.getPorteSolives();

        // Up to 48: spans under 96 pass. Spans from 96 to just under 192 need two plies. Exactly
        // 192 also needs a beam height of 8, and this uses exact float equality, so 191.9 takes
        // the first branch. Spans above 192 are rejected.
        if(espacementDesPoteaux <= 48){
            if(porteeDesSolives >= 96f && porteeDesSolives < 192f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
            } else if ( porteeDesSolives == 192f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande.");
                }
            } else if (porteeDesSolives > 192f){
                isPatioValid = false;
                warningMessages.add("La portée des solives est trop grande.");
            }
        } else if (espacementDesPoteaux <= 72) {
            if(porteeDesSolives < 96f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
            } else if (porteeDesSolives < 132f){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande.");
                }
            } else if(porteeDesSolives < 192) {
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                // Only exact counts of 2 or 3 plies get a height rule. A count of 1 gets only the
                // ply message from the line above, and 4 or more passes on height.
                if(contraintesPatio.getNombreDePlisDouble() == 2 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 10){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                } else if (contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                }
            } else if ( porteeDesSolives == 192f ){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getNombreDePlisDouble() == 2 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 12){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                } else if (contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 10){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                }
            } else if (porteeDesSolives > 192f){
                isPatioValid = false;
                warningMessages.add("La portée des solives est trop grande.");
            }
        } else if(espacementDesPoteaux <= 96){
            if(porteeDesSolives < 72){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande.");
                }
            } else if (porteeDesSolives < 108){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getNombreDePlisDouble() == 2 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 10){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                } else if (contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 8){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                }
            } else if (porteeDesSolives < 144){
                if(contraintesPatio.getNombreDePlisDouble() < 2){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getNombreDePlisDouble() == 2 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 12){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                } else if (contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 10){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                }
            } else if (porteeDesSolives < 180) {
                // With two plies a span such as 150 gets only the ply message, because the height
                // rule below applies only to exactly three plies. Three plies at height 8 get the
                // height message instead.
                if(contraintesPatio.getNombreDePlisDouble() < 3){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 10){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                }
            } else if (porteeDesSolives <= 192f) {
                if(contraintesPatio.getNombreDePlisDouble() < 3){
                    isPatioValid = false;
                    warningMessages.add("Le nombre de plis n'est pas assez grand.");
                }
                if(contraintesPatio.getNombreDePlisDouble() == 3 && contraintesPatio.getDimensionsPoutresPorteeDouble().getHauteur() < 12){
                    isPatioValid = false;
                    warningMessages.add("La hauteur des poutres n'est pas assez grande ou Le nombre de plis n'est pas assez grand.");
                }
            } else {
                isPatioValid = false;
                warningMessages.add("La portée des solives est trop grande.");
            }
        } else {
            isPatioValid = false;
            warningMessages.add("L'espacement des poteaux est trop grands.");
        }
    }

    /**
     * Only the CINQQUART covering is restricted: spacing must be at most 12, so exactly 12 passes
     * and 12.5 fails. No other covering type is checked here.
     */
    private void  validationDuRecouvrement(){
        if(patioOptionsDTOValid.getTypeRecouvrement() == TypeRecouvrement.CINQQUART){
            if(patioOptionsDTOValid.getEspacementSolives() > 12){
                isPatioValid = false;
                warningMessages.add("L'espacement des solvies est trop grandes pour avoir un recouvrement 5/4.");
            }
        }
    }
}
