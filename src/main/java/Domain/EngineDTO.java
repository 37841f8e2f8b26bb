/*
 * Holds immutable view-projection settings: an orthographic flag and two angles, phi and delta.
 * Instances are made through the nested builder, which can start from an existing instance to
 * change one value and build a new DTO.
 */
package Domain;

public class EngineDTO {
	
	private final boolean orthographicProjection;
	
	private final float phi, delta;
	
	/**
	 * Builder
	 */
	public static class EngineDTOBuilder {
		
		private boolean orthographicProjection;
		private float phi, delta;
		
		public EngineDTOBuilder() {}
		
		/**
		 * Starts from every value of an existing DTO, so a single with* call yields a copy
		 * differing only in that value.
		 */
		public EngineDTOBuilder(final EngineDTO engineDTO) {
			this.orthographicProjection = engineDTO.orthographicProjection;
			this.phi = engineDTO.phi;
			this.delta = engineDTO.delta;
		}
		
		public EngineDTOBuilder withOrthographicProjection(boolean orthographicProjection) {
			this.orthographicProjection = orthographicProjection;
			return this;
		}
		
		public EngineDTOBuilder withPhi(float phi) {
			this.phi = phi;
			return this;
		}
		
		public EngineDTOBuilder withDelta(float delta) {
			this.delta = delta;
			return this;
		}
		
		/**
		 * Each call returns a new DTO; the builder can keep being changed afterwards.
		 */
		public EngineDTO build() {
			return new EngineDTO(this);
		}
	}

	public EngineDTO(EngineDTOBuilder engineDTOBuilder) {
		this.orthographicProjection = engineDTOBuilder.orthographicProjection;
		this.phi = engineDTOBuilder.phi;
		this.delta = engineDTOBuilder.delta;
	}
	
	public boolean isOrthographicProjection() {
		return orthographicProjection;
	}

	public float getPhi() {
		return phi;
	}

	public float getDelta() {
		return delta;
	}

}
