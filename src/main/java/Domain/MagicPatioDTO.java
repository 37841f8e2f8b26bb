/*
 * Holds the four inputs of a magic patio request (length, width, covering type and covering
 * spacing) as an immutable, serializable value. Instances are made only through the nested
 * builder, whose fields the constructor copies. The builder's copy constructor starts from an
 * existing value, so one field can be changed and a new value built. PatioControleur stores it in
 * its global settings and hands it to the cheapest-patio factory.
 */
package Domain;

import Domain.Piece.TypeRecouvrement;

import java.io.Serializable;
import java.util.Objects;

public class MagicPatioDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private final float longueurPatio;
	private final float largeurPatio;
	private final TypeRecouvrement typeRecouvrement;
	private final float espacementRecouvrement;

	public float getLongueurPatio() {
		return longueurPatio;
	}

	public float getLargeurPatio() {
		return largeurPatio;
	}

	public TypeRecouvrement getTypeRecouvrement() {
		return typeRecouvrement;
	}

	public float getEspacementRecouvrement() {
		return espacementRecouvrement;
	}

	/**
	 * Reads the builder's private fields directly, so any field never set on the builder stays 0
	 * or null here.
	 */
	public MagicPatioDTO(MagicPatioDTOBuilder magicDTOBuilder) {
		this.longueurPatio = magicDTOBuilder.longueurPatio;
		this.largeurPatio = magicDTOBuilder.largeurPatio;
		this.typeRecouvrement = magicDTOBuilder.typeRecouvrement;
		this.espacementRecouvrement = magicDTOBuilder.espacementRecouvrement;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof MagicPatioDTO))
			return false;
		MagicPatioDTO that = (MagicPatioDTO) o;
		// Float.compare makes NaN equal to NaN and treats 0.0f and -0.0f as different, which
		// matches the boxed Floats hashed in hashCode.
		return Float.compare(that.longueurPatio, longueurPatio) == 0
				&& Float.compare(that.largeurPatio, largeurPatio) == 0
				&& Float.compare(that.espacementRecouvrement, espacementRecouvrement) == 0
				&& typeRecouvrement == that.typeRecouvrement;
	}

	@Override
	public int hashCode() {
		return Objects.hash(longueurPatio, largeurPatio, typeRecouvrement, espacementRecouvrement);
	}

	public static class MagicPatioDTOBuilder {

		private float longueurPatio;
		private float largeurPatio;
		private TypeRecouvrement typeRecouvrement;
		private float espacementRecouvrement;

		public MagicPatioDTOBuilder() {
			super();
		}

		/**
		 * Copy constructor: chain the with-methods after it to derive a changed value without
		 * touching the original.
		 */
		public MagicPatioDTOBuilder(MagicPatioDTO patio) {
			this.largeurPatio = patio.largeurPatio;
			this.longueurPatio = patio.longueurPatio;
			this.typeRecouvrement = patio.typeRecouvrement;
			this.espacementRecouvrement = patio.espacementRecouvrement;
		}

		public MagicPatioDTOBuilder withLongueurPatio(float longueurPatio) {
			this.longueurPatio = longueurPatio;
			return this;
		}

		public MagicPatioDTOBuilder withLargeurPatio(float largeurPatio) {
			this.largeurPatio = largeurPatio;
			return this;
		}

		public MagicPatioDTOBuilder withTypeRecouvrementPatio(TypeRecouvrement typeRecouvrement) {
			this.typeRecouvrement = typeRecouvrement;
			return this;
		}

		public MagicPatioDTOBuilder withEspacementRecouvrementPatio(float espacementRecouvrementPatioPouces) {
			this.espacementRecouvrement = espacementRecouvrementPatioPouces;
			return this;
		}

		public MagicPatioDTO build() {
			return new MagicPatioDTO(this);
		}

	}

}
