/*
 * Lets a caller swap in a whole parameter table, for example the HashTable3 that
 * ParamReader.readParams returns.
 */
package unnamed;

/**
 * A definition whose parameter table can be replaced from outside.
 */
public interface ParamsHolder {
	void setParams(HashTable3 params);
}
