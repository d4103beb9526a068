/*
 * Carries data only: there are no methods, and the fields start as null or zero.
 */
package unnamed;

/**
 * An item definition as the equipment of players reads it: its team, its model, and the colours
 * and textures that replace the model's own when it is worn.
 */
public class ModelHolder {

	/**
	 * Stored scaled; readers multiply by 1212350531.
	 */
	int team;

	ModelGeometry model;

	short[] recolorTo;

	short[] retextureTo;
}
