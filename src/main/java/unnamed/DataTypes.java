/*
 * Gives one shared layout description, an unsigned short, under several names.
 */
package unnamed;

/**
 * The layout a model id is read with (Buffer2.readByTypeTag): an unsigned short. The model-id
 * readers spell it SHORT, model and DEFAULT, and its layout encoding, id and tag; all are the
 * same.
 */
public class DataTypes {

   public static final DataTypes SHORT = new DataTypes(new FieldType(3));
   public static final DataTypes model = SHORT;
   public static final DataTypes DEFAULT = SHORT;

   final FieldType encoding;
   final FieldType id;
   final FieldType tag;

   /**
    * All three fields refer to the same FieldType object, so reading any of them gives the same
    * layout.
    */
   DataTypes(FieldType encoding) {
      this.encoding = encoding;
      this.id = encoding;
      this.tag = encoding;
   }
}
