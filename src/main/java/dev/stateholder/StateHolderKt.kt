/*
 * Public entry points: both stateContainer overloads build the default holder, and the plain-value
 * overload wraps its argument with provideState first; collectToState is addSource called from the
 * flow's side.
 */
@file:JvmName("StateHolderKt")

package dev.stateholder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

public fun <State> stateContainer(
    initialStateProvider: StateProvider<State>
): StateHolder<State> = StateHolder.create(initialStateProvider)

public fun <State> stateContainer(
    initialState: State
): StateHolder<State> = StateHolder.create(provideState(initialState))

public fun <T, State> Flow<T>.collectToState(
    container: StateHolder<State>,
    scope: CoroutineScope,
    block: suspend (State, T) -> State
): Job = container.addSource(this, scope, block)
