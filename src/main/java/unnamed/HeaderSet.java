/*
 * An empty class; instances carry no data and differ only by identity.
 */
package unnamed;

public class HeaderSet {
}
