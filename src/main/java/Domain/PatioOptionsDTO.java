/*
 * Carries one immutable set of patio options (joists, beams, posts, covering, overhang, stair
 * position and a fit flag) from code that fills a PatioOptionsDTOBuilder to code that reads the
 * getters. The constructor is private, so the builder is the only way to make an instance; it
 * copies every builder field once, and the final fields cannot change afterwards. To alter an
 * option, a caller copies an existing instance into a new builder, changes the fields it needs and
 * builds again. equals compares all sixteen option fields, while hashCode hashes thirteen of them.
 */
package Domain;

import Domain.Piece.HauteurSolives;
import Domain.Piece.NombrePlis;
import Domain.Piece.TypePoutre;
import Domain.Piece.TypeRecouvrement;

import java.io.Serializable;
import java.util.Objects;

public class PatioOptionsDTO implements Serializable {

    /**
     * Fixed serial version id, so instances written by one compiled build can still be read after
     * recompiling, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private final int nombreSolives;
    private final float porteSolives;
    private final HauteurSolives hauteurSolives;
    private final float espacementSolives;
    private final int nombrePoutres;
    private final float largeurPoutres;
    private final TypePoutre typePoutreDouble;
    private final NombrePlis nombreDePlisDouble;
    private final int nombrePoteaux;
    private final float hauteurPoteaux;
    private final TypeRecouvrement typeRecouvrement;
    private final float espacementRecouvrement;
    private final float longueurPorteAFaux;
    private final String posEscalierCard;
    private final int posEscalierNum;
    private final boolean fitSolive;

    /**
     * Copies the builder's values field by field with no checks, so any option never set on the
     * builder arrives as 0, 0f, false or null.
     */
    private PatioOptionsDTO(PatioOptionsDTOBuilder patioOptionsDTOBuilder) {
        nombreSolives = patioOptionsDTOBuilder.nombreSolives;
        porteSolives = patioOptionsDTOBuilder.porteSolives;
        hauteurSolives = patioOptionsDTOBuilder.hauteurSolives;
        espacementSolives = patioOptionsDTOBuilder.espacementSolives;
        nombrePoutres = patioOptionsDTOBuilder.nombrePoutres;
        largeurPoutres = patioOptionsDTOBuilder.largeurPoutres;
        typePoutreDouble = patioOptionsDTOBuilder.typePoutreDouble;
        nombreDePlisDouble = patioOptionsDTOBuilder.nombreDePlisDouble;
        nombrePoteaux = patioOptionsDTOBuilder.nombrePoteaux;
        hauteurPoteaux = patioOptionsDTOBuilder.hauteurPoteaux;
        typeRecouvrement = patioOptionsDTOBuilder.typeRecouvrement;
        espacementRecouvrement = patioOptionsDTOBuilder.espacementRecouvrement;
        longueurPorteAFaux = patioOptionsDTOBuilder.longueurPorteAFaux;
        posEscalierCard = patioOptionsDTOBuilder.posEscalierCard;
        posEscalierNum = patioOptionsDTOBuilder.posEscalierNum;
        fitSolive = patioOptionsDTOBuilder.fitSolive;
    }

    public int getNombreSolives() {
        return nombreSolives;
    }

    public float getPorteSolives() {
        return porteSolives;
    }

    public HauteurSolives getHauteurSolives() {
        return hauteurSolives;
    }

    public float getEspacementSolives() {
        return espacementSolives;
    }

    public int getNombrePoutres() {
        return nombrePoutres;
    }

    public float getLargeurPoutres() {
        return largeurPoutres;
    }

    public TypePoutre getTypePoutreDouble() {
        return typePoutreDouble;
    }

    public NombrePlis getNombreDePlisDouble() {
        return nombreDePlisDouble;
    }

    public int getNombrePoteaux() {
        return nombrePoteaux;
    }

    public float getHauteurPoteaux() {
        return hauteurPoteaux;
    }

    public TypeRecouvrement getTypeRecouvrement() {
        return typeRecouvrement;
    }

    public float getEspacementRecouvrement() {
        return espacementRecouvrement;
    }

    public float getLongueurPorteAFaux() {
        return longueurPorteAFaux;
    }

    public int getPosEscalierNum() {
        return posEscalierNum;
    }

    public String getPosEscalierCard() {
        return posEscalierCard;
    }

    public boolean getFitSolive() {
        return fitSolive;
    }

    /**
     * Mutable fluent builder: each with method stores one value and returns the same builder so
     * calls chain, e.g. new
     * PatioOptionsDTOBuilder().withNombreSolives(12).withPorteSolives(124f).build().
     */
    public static class PatioOptionsDTOBuilder {
        private int nombreSolives;
        private float porteSolives;

        private HauteurSolives hauteurSolives;
        private float espacementSolives;
        private int nombrePoutres;
        private float largeurPoutres;
        private TypePoutre typePoutreDouble;
        private NombrePlis nombreDePlisDouble;
        private int nombrePoteaux;
        private float hauteurPoteaux;
        private TypeRecouvrement typeRecouvrement;
        private float espacementRecouvrement;
        private float longueurPorteAFaux;
        private String posEscalierCard;

        private int posEscalierNum;
        private boolean fitSolive;

        /**
         * Starts with every option at its Java default (0, 0f, false, null); callers that want the
         * values in ValeursParDefaut must pass them through the with methods.
         */
        public PatioOptionsDTOBuilder() {
        }

        /**
         * Copies every field of an existing instance so one option can be changed without touching
         * the others, e.g. new PatioOptionsDTOBuilder(current).withNombrePoteaux(4).build()
         * returns a copy of current with four posts while current stays as it was. Enum and String
         * values are shared, not duplicated, which is harmless because neither can be modified.
         */
        public PatioOptionsDTOBuilder(PatioOptionsDTO patio) {
            nombreSolives = patio.nombreSolives;
            porteSolives = patio.porteSolives;
            hauteurSolives = patio.hauteurSolives;
            espacementSolives = patio.espacementSolives;
            nombrePoutres = patio.nombrePoutres;
            largeurPoutres = patio.largeurPoutres;
            typePoutreDouble = patio.typePoutreDouble;
            nombreDePlisDouble = patio.nombreDePlisDouble;
            nombrePoteaux = patio.nombrePoteaux;
            hauteurPoteaux = patio.hauteurPoteaux;
            typeRecouvrement = patio.typeRecouvrement;
            espacementRecouvrement = patio.espacementRecouvrement;
            longueurPorteAFaux = patio.longueurPorteAFaux;
            posEscalierCard = patio.posEscalierCard;
            posEscalierNum = patio.posEscalierNum;
            fitSolive = patio.fitSolive;
        }

        public PatioOptionsDTOBuilder withNombreSolives(int nombreSolives) {
            this.nombreSolives = nombreSolives;
            return this;
        }

        public PatioOptionsDTOBuilder withPorteSolives(float porteSolives) {
            this.porteSolives = porteSolives;
            return this;
        }

        public PatioOptionsDTOBuilder withHauteurSolives(HauteurSolives hauteurSolives) {
            this.hauteurSolives = hauteurSolives;
            return this;
        }

        public PatioOptionsDTOBuilder withEspacementSolives(float espacementSolives) {
            this.espacementSolives = espacementSolives;
            return this;
        }

        public PatioOptionsDTOBuilder withNombrePoutres(int nombrePoutres) {
            this.nombrePoutres = nombrePoutres;
            return this;
        }

        public PatioOptionsDTOBuilder withLargeurPoutres(float largeurPoutres) {
            this.largeurPoutres = largeurPoutres;
            return this;
        }

        public PatioOptionsDTOBuilder withTypePoutreDouble(TypePoutre typePoutreDouble) {
            this.typePoutreDouble = typePoutreDouble;
            return this;
        }

        public PatioOptionsDTOBuilder withNombreDePlisDouble(NombrePlis nombreDePlisDouble) {
            this.nombreDePlisDouble = nombreDePlisDouble;
            return this;
        }

        public PatioOptionsDTOBuilder withNombrePoteaux(int nombrePoteaux) {
            this.nombrePoteaux = nombrePoteaux;
            return this;
        }

        public PatioOptionsDTOBuilder withHauteurPoteaux(float hauteurPoteaux) {
            this.hauteurPoteaux = hauteurPoteaux;
            return this;
        }

        /**
         * Fills typeRecouvrement; the built instance returns it through getTypeRecouvrement.
         */
        public PatioOptionsDTOBuilder withTypeRecouvrementPatio(TypeRecouvrement typeRecouvrement) {
            this.typeRecouvrement = typeRecouvrement;
            return this;
        }

        /**
         * Stores the value exactly as given into espacementRecouvrement, with no conversion or
         * range check.
         */
        public PatioOptionsDTOBuilder withEspacementRecouvrementPatio(float espacementRecouvrementPatioPouces) {
            espacementRecouvrement = espacementRecouvrementPatioPouces;
            return this;
        }

        public PatioOptionsDTOBuilder withLongueurPorteAFaux(float longueur) {
            longueurPorteAFaux = longueur;
            return this;
        }

        public PatioOptionsDTOBuilder withPosEscalierNum(int posEscalierNum) {
            this.posEscalierNum = posEscalierNum;
            return this;
        }

        public PatioOptionsDTOBuilder withPosEscalierCard(String posEscalierCard) {
            this.posEscalierCard = posEscalierCard;
            return this;
        }

        public PatioOptionsDTOBuilder withFitSolive(boolean fitSolive) {
            this.fitSolive = fitSolive;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values and leaves the builder
         * as it is, so more with calls followed by another build give a second, separate DTO and
         * the first one is unaffected.
         */
        public PatioOptionsDTO build() {
            return new PatioOptionsDTO(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also makes a null argument return false; because the class is not final, an
        // instance of a subclass holding the same values also compares equal.
        if (!(o instanceof PatioOptionsDTO)) return false;
        PatioOptionsDTO that = (PatioOptionsDTO) o;
        // Float.compare is used instead of == so that two NaN values count as equal and 0.0f and
        // -0.0f count as different, which matches the Float objects hashed below. Enum options are
        // compared with == because each constant is a single instance, and posEscalierCard goes
        // through Objects.equals so two null values are equal.
        return nombreSolives == that.nombreSolives &&
                Float.compare(that.porteSolives, porteSolives) == 0 &&
                Float.compare(that.espacementSolives, espacementSolives) == 0 &&
                nombrePoutres == that.nombrePoutres &&
                Float.compare(that.largeurPoutres, largeurPoutres) == 0 &&
                nombrePoteaux == that.nombrePoteaux &&
                Float.compare(that.hauteurPoteaux, hauteurPoteaux) == 0 &&
                Float.compare(that.espacementRecouvrement, espacementRecouvrement) == 0 &&
                Float.compare(that.longueurPorteAFaux, longueurPorteAFaux) == 0 &&
                hauteurSolives == that.hauteurSolives &&
                typePoutreDouble == that.typePoutreDouble &&
                nombreDePlisDouble == that.nombreDePlisDouble &&
                typeRecouvrement == that.typeRecouvrement &&
                Objects.equals(posEscalierCard, that.posEscalierCard) &&
                posEscalierNum == that.posEscalierNum &&
                fitSolive == that.fitSolive;
    }

    @Override
    public int hashCode() {
        // Hashes only the first thirteen declared options and leaves out posEscalierCard,
        // posEscalierNum and fitSolive. Instances that differ only in those fields get the same
        // hash code but are not equal, which the equals/hashCode contract allows.
        return Objects.hash(nombreSolives, porteSolives, hauteurSolives, espacementSolives,
                nombrePoutres, largeurPoutres, typePoutreDouble, nombreDePlisDouble,
                nombrePoteaux, hauteurPoteaux, typeRecouvrement, espacementRecouvrement,
                longueurPorteAFaux);
    }
}
