/*
 * Default holder that keeps state in a private MutableStateFlow seeded by a single provide call;
 * both writers below compute a new state from a snapshot and retry through compareAndSet when
 * another writer got in first.
 */
package dev.stateholder.internal

import dev.stateholder.StateHolder
import dev.stateholder.StateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class DefaultStateHolder<State>(
    initialStateProvider: StateProvider<State>
) : StateHolder<State> {

    private val _state = MutableStateFlow(initialStateProvider.provide())

    override val state: StateFlow<State> = _state.asStateFlow()

    override fun <T> addSource(
        flow: Flow<T>,
        scope: CoroutineScope,
        block: suspend (State, T) -> State
    ) = scope.launch {
        flow.collect { value ->
            do {
                val currentState = _state.value
                // The suspending block may run several times for one value, once for each failed
                // compareAndSet.
                val newState = block(currentState, value)
            } while (!_state.compareAndSet(currentState, newState))
        }
    }

    override fun update(block: (State) -> State) {
        // Example: with state 1 and two racing update { it + 1 } calls, one wins with 2; the
        // other's compareAndSet fails, so it rereads 2 and sets 3.
        do {
            val currentState = _state.value
            val newState = block(currentState)
            // Keep the current instance when the new state is equal to it
            val nextState = if (newState == currentState) currentState else newState
        } while (!_state.compareAndSet(currentState, nextState))
    }
}
