/*
 * A single shared counter with no methods; any code that changes it must use the stored form.
 */
package unnamed;

/**
 * The count of game ticks the client has run. Kept in stored form: read × 594523323 (write
 * × 624980083).
 */
public class TickClock {

   static int ticks;
}
