/*
 * Builds StateProvider values: the value overloads capture a fixed state, while the block overload
 * calls block on every provide.
 */
@file:JvmName("StateProviderKt")

package dev.stateholder

public fun <State> provideState(
    state: State
): StateProvider<State> = StateProvider { state }

public fun <State> provideState(
    block: () -> State
): StateProvider<State> = StateProvider { block() }

public fun <T : Any> T.asStateProvider(): StateProvider<T> =
    StateProvider { this }
