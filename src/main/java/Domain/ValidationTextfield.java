/*
 * Checks patio option values from text fields against fixed ranges, replaces each out-of-range
 * value with its default from ValeursParDefaut, and shows one information dialog per rejected
 * field. Each test reads the incoming DTO but writes into a builder seeded from it, so every
 * correction shows up in the returned DTO. The poteaux check also keeps static state across calls.
 * The magic patio overload checks only the recouvrement spacing.
 */
package Domain;

import javax.swing.JOptionPane;

public class ValidationTextfield {

    /**
     * Shared by every call. It starts at the default count, so an incoming count equal to the
     * default skips the range check until some other count has been kept.
     */
    private static int dernierNombrePoteaux = ValeursParDefaut.NOMBREPOTEAUX;

    /**
     * Checks run in a fixed order and each one is independent, so one call can show several modal
     * dialogs in a row, each blocking until dismissed.
     */
    public static PatioOptionsDTO validationPatioTextfield(PatioOptionsDTO patioOptionsDTO) {
        PatioOptionsDTO.PatioOptionsDTOBuilder patioOptions = new PatioOptionsDTO.PatioOptionsDTOBuilder(patioOptionsDTO);

        if (patioOptionsDTO.getNombrePoutres() < 2) {
            patioOptions.withNombrePoutres(ValeursParDefaut.NOMBREPOUTRES);
            JOptionPane.showMessageDialog(null, "Le nombre de poutres doit être plus grand ou égale à 2",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        // The poteaux range is checked only when the count differs from the one kept on the
        // previous call. dernierNombrePoteaux then stores the count kept, the default when the
        // incoming count was replaced.
        if (dernierNombrePoteaux != patioOptionsDTO.getNombrePoteaux()) {
            if (patioOptionsDTO.getNombrePoteaux() < 2 || patioOptionsDTO.getNombrePoteaux() > 32) {
                patioOptions.withNombrePoteaux(ValeursParDefaut.NOMBREPOTEAUX);
                JOptionPane.showMessageDialog(null, "Le nombre de pôteaux doit être entre 2 et 32 pouces",
                        "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
            }
            // Worked example: if the last kept count is 4 and 40 arrives, the default is kept and
            // stored. If 4 arrives next, it differs from the stored default, so it is checked,
            // kept and stored.
            dernierNombrePoteaux = patioOptions.build().getNombrePoteaux();
        }

        // Only a lower bound of 5.5 inches applies here. There is no upper limit.
        if (patioOptionsDTO.getEspacementRecouvrement() < 5.5) {
            patioOptions.withEspacementRecouvrementPatio(ValeursParDefaut.ESPACEMENTRECOUVREMENT);
            JOptionPane.showMessageDialog(null, "L'espacement du recouvrement doit être d'au moins 5 1/2 pouces'",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        if (patioOptionsDTO.getEspacementSolives() < 2 || patioOptionsDTO.getEspacementSolives() > 24) {
            patioOptions.withEspacementSolives(ValeursParDefaut.ESPACEMENTSOLIVES);
            JOptionPane.showMessageDialog(null, "L'espacement des solives doit être entre 2 et 24 pouces",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        if (patioOptionsDTO.getPorteSolives() < 12 || patioOptionsDTO.getPorteSolives() > 192) {
            patioOptions.withPorteSolives(ValeursParDefaut.LONGUEURSOLIVES);
            JOptionPane.showMessageDialog(null, "La longueur des solives doit être entre 12 et 192 pouces",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        if (patioOptionsDTO.getLargeurPoutres() < 12 || patioOptionsDTO.getLargeurPoutres() > 192) {
            patioOptions.withLargeurPoutres(ValeursParDefaut.LARGEURPOUTRES);
            JOptionPane.showMessageDialog(null, "La largeur des Poutres doit être entre 12 et 192 pouces",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        // Zero is rejected while 500 itself is accepted, so the valid range is greater than 0 up
        // to 500.
        if ((patioOptionsDTO.getHauteurPoteaux() <= 0) || (patioOptionsDTO.getHauteurPoteaux() > 500)) {
            patioOptions.withHauteurPoteaux(ValeursParDefaut.HAUTEURPOTEAUX);
            JOptionPane.showMessageDialog(null, "La hauteur des poteaux doit être entre 0 et 500 pouces",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        // Both ends are inclusive, so 0 and 24 are accepted.
        if ((patioOptionsDTO.getLongueurPorteAFaux() < 0) || (patioOptionsDTO.getLongueurPorteAFaux() > 24)) {
            patioOptions.withLongueurPorteAFaux(ValeursParDefaut.LONGUEURPORTEAFAUX);
            JOptionPane.showMessageDialog(null, "La longueur de la porte à faux doit être entre 0 et 24 pouces inclusivement",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        // Only negative positions are rejected here. No upper bound is checked.
        if (patioOptionsDTO.getPosEscalierNum()<0){
            patioOptions.withPosEscalierNum(ValeursParDefaut.POSITIONESCALIER);
            JOptionPane.showMessageDialog(null, "La position de l'escalier doit être plus grand ou égale à 0",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        return patioOptions.build();

    }

    /**
     * Java picks this overload by the argument's static type. Only the recouvrement spacing is
     * checked, with the same 5.5 inch minimum.
     */
    public static MagicPatioDTO validationPatioTextfield(MagicPatioDTO magicPatioDTO) {
        MagicPatioDTO.MagicPatioDTOBuilder magicPatioDTOBuilder =new MagicPatioDTO.MagicPatioDTOBuilder(magicPatioDTO);

        if (magicPatioDTO.getEspacementRecouvrement() < 5.5) {
            magicPatioDTOBuilder.withEspacementRecouvrementPatio(ValeursParDefaut.ESPACEMENTRECOUVREMENT);
            JOptionPane.showMessageDialog(null, "L'espacement du recouvrement doit être d'au moins 5 1/2 pouces'",
                    "Entrée invalide", JOptionPane.INFORMATION_MESSAGE);
        }

        return magicPatioDTOBuilder.build();

    }
}
