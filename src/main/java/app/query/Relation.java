/*
 * Declares a generic type with source and destination parameters and no members.
 */
package app.query;

public final class Relation<SRC, DST> {}
