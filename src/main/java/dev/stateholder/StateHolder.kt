/*
 * Defines a state container: readers observe state as a StateFlow, and writers change it either
 * with update or by collecting another flow through addSource.
 */
package dev.stateholder

import dev.stateholder.internal.DefaultStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KProperty

public interface StateHolder<State> {

    public fun update(block: (State) -> State)

    public fun <T> addSource(
        flow: Flow<T>,
        scope: CoroutineScope,
        block: suspend (State, T) -> State
    ): Job

    public val state: StateFlow<State>

    /**
     * Property delegate support, so a StateOwner can declare its state with by and receive this
     * holder's flow.
     */
    public operator fun getValue(stateOwner: StateOwner<State>, property: KProperty<*>): StateFlow<State> = state

    public companion object {

        internal fun <State> create(initialStateProvider: StateProvider<State>): StateHolder<State> =
            DefaultStateHolder(initialStateProvider)
    }
}
