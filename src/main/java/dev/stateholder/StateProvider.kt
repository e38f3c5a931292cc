/*
 * A single-method functional interface that yields a State value each time provide is called.
 */
package dev.stateholder

public fun interface StateProvider<State> {
    public fun provide(): State
}
