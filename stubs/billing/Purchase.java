package billing;

/**
 * Stand-in for a billing purchase record; the app reads none of its fields.
 */
public class Purchase {
}
